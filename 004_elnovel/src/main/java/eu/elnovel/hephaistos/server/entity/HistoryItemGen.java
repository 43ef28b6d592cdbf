/*
 * Single history entry holding its container History, a Modification kind and a text value.
 * setContainer keeps the container's item list in step. The other setters only fire change events.
 */
package eu.elnovel.hephaistos.server.entity;

import java.io.Serializable;

public abstract class HistoryItemGen extends PersistentObject implements Serializable {

    private History container;
    private Modification modification;
    private String value;

    public History getContainer() {
        return container;
    }

    public Modification getModification() {
        return modification;
    }

    public String getValue() {
        return value;
    }

    public void setContainer(History newValue) {
        History oldValue = container;
        // Setting the same container again returns without firing.
        if (container == null) {
            if (newValue == null) {
                return;
            }
        } else if (container.equals(newValue)) {
            return;
        } else {
            /* Remove this */
            container = null;
            // The old container's removeItem calls setContainer(null) back; because the field is
            // already null, that call returns immediately.
            oldValue.removeItem((HistoryItem) this);
        }
        /* Add this */
        container = newValue;
        firePropertyChange("container", oldValue, newValue);
        if (container != null) {
            // addItem sets the container again, which now returns because the values are equal.
            container.addItem((HistoryItem) this);
        }
    }

    public void setModification(Modification newValue) {
        Modification oldValue = modification;
        // Like setContainer, an unchanged value fires no event.
        if (modification == null) {
            if (newValue == null) {
                return;
            }
        } else if (modification.equals(newValue)) {
            return;
        }
        modification = newValue;
        firePropertyChange("modification", oldValue, newValue);
    }

    public void setValue(String newValue) {
        String oldValue = value;
        // Unlike the other setters, this fires even when the value is unchanged.
        value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

}
