/*
 * Owner side of the one-to-one link between an entity and its History. The setter keeps both ends
 * consistent by calling History.setObject.
 */
package eu.elnovel.hephaistos.server.entity;

import java.io.Serializable;

public abstract class HistorizedObjectGen extends PersistentObject implements Serializable {

    private History history;

    public History getHistory() {
        return history;
    }

    public void setHistory(History newValue) {
        History oldValue = history;
        // Setting the current value again (null to null, or an equal history) returns without
        // firing.
        if (history == null) {
            if (newValue == null) {
                return;
            }
        } else if (history.equals(newValue)) {
            return;
        } else {
            /* Remove this */
            history = null;
            // The field is cleared first so the old history's reverse setHistory(null) call
            // returns at once instead of recursing.
            oldValue.setObject(null);
        }
        /* Add this */
        history = newValue;
        firePropertyChange("history", oldValue, newValue);
        if (history != null) {
            // The reverse call back into setHistory finds an equal value and returns, ending the
            // recursion.
            history.setObject((HistorizedObject) this);
        }
    }

}
