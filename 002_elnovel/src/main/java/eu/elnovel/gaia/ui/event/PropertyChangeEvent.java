/*
 * Tells listeners that the named property changed on the source object. It carries no old or new
 * value.
 */
package eu.elnovel.gaia.ui.event;

import java.util.EventObject;

public class PropertyChangeEvent extends EventObject {

    private String propertyName;

    public PropertyChangeEvent(Object source, String propertyName) {
        super(source);
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
