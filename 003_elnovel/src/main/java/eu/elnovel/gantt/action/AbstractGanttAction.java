/*
 * Base for every JavaGantt action. It fills the Swing action's name, tool tip, icon and enabled
 * flag from the JavaGantt resource bundle, and it runs each subclass operation inside an undo
 * step. Construction stores the JavaGantt instance, loads the properties once through init, and
 * registers with the Language singleton so init runs again on every language change.
 * actionPerformed creates a fresh UndoStep and lets the subclass fill it through executeAction;
 * only on a true result does it close the step and hand it to the JavaGantt undo manager.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.LanguageListener;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This is an abstract convenience class for actions in JavaGantt.
 *
 * Subclasses shall implement the method "boolean executeAction(ActionEvent,
 * UndoStep)".
 *
 * The JavaGantt component for this class is passed to the constructor and may
 * be retrieved in subclasses by calling the method "getGantt()".
 *
 * Actions are internationalized using resource bundles. It takes the resource
 * bundle name from JavaGantt so that subclasses do not need to implement
 * Interface LanguageListener directly and also do not need to be concerned
 * about resource bundles.
 *
 * The properties in the resource bundle shall be set as follows:
 *
 * 1.) A property is first looked up with a key of the format
 * "[fully qualified class name].[property name]" (e.g.
 * "eu.elnovel.gantt.action.AttachAction.text").
 *
 * 2.) If no value is found, the key "[simple class name].[property name]"
 * (e.g. "AttachAction.text") is used. If properties are stored with a
 * different key, an internationalized value for the property is not found and
 * won't be set.
 *
 * 3.) The following property names are supported by this class:
 * <ul>
 * <li>text - Use it to set the text value to display for the action.</li>
 * <li>tooltip - Use it to set a tool tip text value.</li>
 * <li>icon - Use it to set the icon to display for the action.</li>
 * <li>enabled - Use it to indicate whether the action is enabled.</li>
 * </ul>
 *
 * The Language listener is added internally by this class. Hence, you don't
 * need to add or remove a Language listener in subclasses.
 */
public abstract class AbstractGanttAction extends AbstractAction
        implements LanguageListener
{
    /**
     * Set once in the constructor before init runs, since every resource lookup and the undo
     * manager are reached through it.
     */
    private JavaGantt component;

    /**
     * Creates a new AbstractGanttAction instance with the corresponding
     * JavaGantt instance, where actions are triggered on.
     *
     * @param component The corresponding JavaGantt instance.
     */
    public AbstractGanttAction( JavaGantt component )
    {
        super();
        // Must precede init, which reads the resource bundle name from this instance.
        this.component = component;
        init();
        // Registered after the first init, so later language changes repeat the property loading
        // through languageChanged.
        Language.getInstance().addLanguageListener( this );
    }

    /**
     * Returns the corresponding JavaGantt instance.
     *
     * @return the JavaGantt instance.
     */
    protected final JavaGantt getGantt()
    {
        return component;
    }

    @Override
    public void languageChanged( Language source )
    {
        // Reloads all properties in the new language; a property missing from the bundle keeps the
        // value set earlier rather than being cleared.
        init();
    }

    /**
     * Initializes this action. Properties of this action will be set according
     * to the specified resource bundle by calling this method (see
     * documentation of this class).
     */
    private void init()
    {
        // Let's set the text value
        String text = getTextFromResourceBundle( "text", false, null );
        if ( text != null )
        {
            super.putValue( Action.NAME, text );
        }
        // The tool tip
        String tooltip = getTextFromResourceBundle( "tooltip", false, null );
        if ( tooltip == null )
        {
            // Without a tooltip entry the display text doubles as the tool tip, so an action with
            // only a text property still shows one.
            tooltip = text;
        }
        if ( tooltip != null )
        {
            super.putValue( Action.SHORT_DESCRIPTION, tooltip );
        }
        // And the icon
        String iconName = getTextFromResourceBundle( "icon", false, null );
        if ( iconName != null )
        {
            // Class.getResource resolves a name without a leading slash relative to the runtime
            // subclass's package, and a name with one from the classpath root.
            URL resource = this.getClass().getResource( iconName );
            if ( resource == null )
            {
                // Retries with the slash toggled: for example, 'icons/undo.png' not found beside
                // the class is tried as '/icons/undo.png' from the root, and the reverse.
                if ( iconName.startsWith( "/" ) )
                {
                    iconName = iconName.substring( 1 );
                } else
                {
                    iconName = "/" + iconName;
                }
                resource = this.getClass().getResource( iconName );
            }
            // If neither form resolves, no icon is set and any earlier icon stays.
            if ( resource != null )
            {
                Icon icon = new ImageIcon( resource );
                super.putValue( Action.SMALL_ICON, icon );
            }
        }
        // Some actions are disabled from the start
        String enabled = getTextFromResourceBundle( "enabled", false, null );
        if ( enabled != null )
        {
            // Boolean.valueOf yields true only for 'true' in any letter case, so any other value,
            // such as 'yes', disables the action.
            boolean b = Boolean.valueOf( enabled );
            super.setEnabled( b );
        }
    }

    /**
     * Returns a text value for the specified key taken from this action's
     * resource bundle.
     *
     * @param key The key referencing a text value.
     * @param keyIsComplete Indicates whether the specified key is already
     * "complete". If this flag is set to "true" the key won't be changed. If
     * it is set to "false" this method first searches a text value for the key
     * with form "[fully qualified class name].key" (see documentation of this
     * class). If a text value cannot be found, a text value for the key with
     * form "[simple class name].key" is searched.
     * @param defaultValue The value to return, if no value could be found for
     * the key.
     *
     * @return the text value or the default value, if no value could be found
     * for the key.
     */
    protected String getTextFromResourceBundle( String key, boolean keyIsComplete, String defaultValue )
    {
        String text = defaultValue;
        // Read on every call, so a bundle name changed on JavaGantt takes effect at the next
        // lookup.
        String resourceBundle = component.getResourceBundleName();
        if ( keyIsComplete )
        {
            if ( resourceBundle == null )
            {
                // Without a resource bundle name, the text is looked up for the component.
                text = Language.getInstance().getText( component, key, defaultValue );
            } else
            {
                text = Language.getInstance().getText( resourceBundle, key, defaultValue );
            }
        } else
        {
            // The first attempt passes null as its default so that a miss can be told apart from a
            // found value; only the second attempt gets the caller's default. For AttachAction and
            // key 'text', the keys tried are 'eu.elnovel.gantt.action.AttachAction.text' and then
            // 'AttachAction.text', built from the runtime subclass, not this abstract class.
            text = getTextFromResourceBundle( this.getClass().getName() + "." + key, true, null );
            if ( text == null )
            {
                // If no value for the full class name could be found, I take the simple class name.
                text = getTextFromResourceBundle( this.getClass().getSimpleName() + "." + key, true, defaultValue );
            }
        }
        return text;
    }

    /**
     * Considers the result from method "executeAction(ActionEvent, UndoStep)".
     * If the result is "true", the specified UndoStep will be automatically
     * added to JavaGantt's undo manager.
     */
    @Override
    public void actionPerformed( ActionEvent evt )
    {
        // A new, empty step per invocation, so edits from separate invocations never share a step.
        UndoStep undo = new UndoStep();
        if ( executeAction( evt, undo ) )
        {
            // Closed before it is added, so the undo manager only receives finished steps; on
            // false the step is dropped and nothing becomes undoable.
            undo.end();
            component.getUndoManager().addEdit( undo );
        }
    }

    /**
     * Executes this action.
     *
     * @param evt The causing event.
     * @param undo The UndoStep for this action.
     * @return "true", if this action was successful and the result shall be
     * stored in JavaGantt's undo manager. Otherwise "false" is returned.
     */
    protected abstract boolean executeAction( ActionEvent evt, UndoStep undo );
}
