/*
 * Base for entities that keep a change history. Each instance listens to its own property changes
 * and forwards them to a subclass hook. The hook runs only for saved objects while a database
 * transaction is current. addHistoryItem records entries by storing a new HistoryItem in the given
 * transaction and creating the History lazily.
 */
package eu.elnovel.hephaistos.server.entity;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Transaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public abstract class HistorizedObject extends HistorizedObjectGen implements Serializable, PropertyChangeListener {

    public HistorizedObject() {
        // Registering itself means every firePropertyChange on this object, including setHistory,
        // passes through propertyChange below.
        addPropertyChangeListener(this);
    }

    protected void addHistoryItem(String text, Modification modification, Transaction tx) {
        HistoryItem historyItem = new HistoryItem();
        // The item is stored before its fields are set.
        tx.store(historyItem);
        historyItem.setModification(modification);
        historyItem.setValue(text);

        History h = getHistory();
        // The first entry creates the History; setHistory links both sides and fires a history
        // change that reaches the hook too.
        if (h == null) {
            h = new History();
            setHistory(h);
            tx.store(h);
        }
        h.addItem(historyItem);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Long id = getId();
        // Objects without an id are skipped, so changes made before saving are never historized.
        if (id == null) {
            return;
        }

        Application app = Application.getInstance();
        if (app == null) {
            return;
        }

        /* Add to history only in context of transaction */
        Database db = (Database) app.getValue("database");
        if (db == null) {
            return;
        }
        Transaction tx = db.getCurrentTransaction();
        if (tx == null) {
            return;
        }

        // Hand the unpacked event to the overridable hook.
        propertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * <pre>
     * Place here propertyChange() functionality for all or any sub-class(es)
     * of HistorizedObject. The source of 'PropertyChangeEvent' is
     * already covered.
     * </pre>
     */
    protected void propertyChange(String propertyName, Object oldValue, Object newValue) {
    }

}
