/*
 * Worker value object whose name accessors call materialize() and forward to the WorkerValueObject
 * it returns; isProxy reports true.
 */
package eu.elnovel.hephaistos.project.gantt;

public class WorkerProxyObject extends WorkerValueObject
{
	public WorkerProxyObject()
	{
		super();
	}

	public WorkerProxyObject(Object object)
	{
		super(object);
	}

	public boolean isProxy()
	{
		return true;
	}

	public String getName()
	{
		WorkerValueObject thisObject = (WorkerValueObject)materialize();
		return thisObject.getName();
	}

	public void setName(String name)
	{
		WorkerValueObject thisObject = (WorkerValueObject)materialize();
		thisObject.setName(name);
	}
}
