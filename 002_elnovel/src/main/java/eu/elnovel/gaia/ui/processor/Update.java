package eu.elnovel.gaia.ui.processor;

/**
 * One recorded method call on a UI object, waiting to be sent to the other side.
 */
public class Update
{
    private Object object;
    private String methodName;
    private Object[] arguments;

    public Update(Object object, String methodName, Object[] arguments)
    {
        this.object = object;
        this.methodName = methodName;
        this.arguments = arguments;
    }

    public Object getObject()
    {
        return object;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Object[] getArguments()
    {
        return arguments;
    }

    public void setArguments(Object[] arguments)
    {
        this.arguments = arguments;
    }
}
