package eu.elnovel.gaia.ui.text;

import eu.elnovel.gaia.ui.Component;
import eu.elnovel.gaia.util.Objects;

import java.util.Set;

/**
 * Base of the text components: holds the text, which the client sends back as the user edits it.
 */
public abstract class AbstractTextComponent extends Component
{
    private String text;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
        methodInvoked("setText", text);
        firePropertyChanged("text");
    }

    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding)
    {
        setText(value == null ? null : Objects.toString(value));
    }

    @Override
    protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding)
    {
        return getText();
    }
}
