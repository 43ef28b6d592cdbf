package eu.elnovel.hephaistos.server.entity;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

/**
 * Proxy that delegates every property access to the materialized history item.
 */
public final class HistoryItemProxy extends HistoryItem implements Serializable {

    @Override
    public boolean isProxy() {
        // Makes materialize load from the database instead of returning this.
        return true;
    }

    @Override
    public final History getContainer() {
        // The loaded object must be a HistoryItem, or the cast throws ClassCastException.
        Persistent p = materialize();
        return ((HistoryItem) p).getContainer();
    }

    @Override
    public final Person getCreatedBy() {
        // createdBy is inherited from PersistentObjectGen but is still read from the loaded item.
        Persistent p = materialize();
        return ((HistoryItem) p).getCreatedBy();
    }

    @Override
    public final Date getDateCreated() {
        Persistent p = materialize();
        return ((HistoryItem) p).getDateCreated();
    }

    @Override
    public final Modification getModification() {
        Persistent p = materialize();
        return ((HistoryItem) p).getModification();
    }

    @Override
    public final String getValue() {
        Persistent p = materialize();
        return ((HistoryItem) p).getValue();
    }

    @Override
    public final void setContainer(History newValue) {
        // Changes go to the loaded item, including its container back-link logic; the proxy itself
        // stays unchanged.
        Persistent p = materialize();
        ((HistoryItem) p).setContainer(newValue);
    }

    @Override
    public final void setCreatedBy(Person newValue) {
        Persistent p = materialize();
        ((HistoryItem) p).setCreatedBy(newValue);
    }

    @Override
    public final void setDateCreated(Date newValue) {
        Persistent p = materialize();
        ((HistoryItem) p).setDateCreated(newValue);
    }

    @Override
    public final void setModification(Modification newValue) {
        Persistent p = materialize();
        ((HistoryItem) p).setModification(newValue);
    }

    @Override
    public final void setValue(String newValue) {
        // materialize is called on each access.
        Persistent p = materialize();
        ((HistoryItem) p).setValue(newValue);
    }
}
