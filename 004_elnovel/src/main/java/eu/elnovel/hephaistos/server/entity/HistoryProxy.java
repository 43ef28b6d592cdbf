package eu.elnovel.hephaistos.server.entity;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Proxy that delegates every property access to the materialized history.
 */
public final class HistoryProxy extends History implements Serializable {

    @Override
    public boolean isProxy() {
        // Makes materialize load from the database instead of returning this.
        return true;
    }

    @Override
    public final void addItem(HistoryItem item) {
        // The loaded object must be a History, or the cast throws ClassCastException.
        Persistent p = materialize();
        ((History) p).addItem(item);
    }

    @Override
    public final Person getCreatedBy() {
        Persistent p = materialize();
        return ((History) p).getCreatedBy();
    }

    @Override
    public final Date getDateCreated() {
        Persistent p = materialize();
        return ((History) p).getDateCreated();
    }

    @Override
    public final List<HistoryItem> getItem() {
        Persistent p = materialize();
        // Returns the loaded history's unmodifiable view, not a list owned by the proxy.
        return ((History) p).getItem();
    }

    @Override
    public final HistorizedObject getObject() {
        Persistent p = materialize();
        return ((History) p).getObject();
    }

    @Override
    public final void removeItem(HistoryItem item) {
        Persistent p = materialize();
        ((History) p).removeItem(item);
    }

    @Override
    public final void setCreatedBy(Person newValue) {
        Persistent p = materialize();
        ((History) p).setCreatedBy(newValue);
    }

    @Override
    public final void setDateCreated(Date newValue) {
        Persistent p = materialize();
        ((History) p).setDateCreated(newValue);
    }

    @Override
    public final void setObject(HistorizedObject newValue) {
        // The loaded history updates both ends of the owner link.
        Persistent p = materialize();
        ((History) p).setObject(newValue);
    }
}
