/*
 * Base for listeners that receive propertyChanged calls and can carry the name of one property to
 * watch.
 */
package eu.elnovel.gaia.ui.event;

public abstract class PropertyChangeListener extends Listener {

    /** Name of the watched property; null watches every property. */
    private String propertyName;

    public PropertyChangeListener() {
        // Passes its own class as the listener type to the Listener base.
        super(PropertyChangeListener.class);
    }

    public PropertyChangeListener(String propertyName) {
        // Runs this() first, so the base receives its type before the name is stored.
        this();
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public abstract void propertyChanged(PropertyChangeEvent event);
}
