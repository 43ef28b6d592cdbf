/*
 * History entity holding the list of HistoryItems and the back-reference to its owning object.
 * addItem and removeItem keep each item's container in step through HistoryItem.setContainer.
 * setObject does the same with the owner's history. An unmodifiable view of the list is cached and
 * reset on every change.
 */
package eu.elnovel.hephaistos.server.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HistoryGen extends PersistentObject implements Serializable {

    private List<HistoryItem> item;
    /**
     * Not serialized; getItem rebuilds it lazily.
     */
    private transient List<HistoryItem> itemUnmodifiable;
    private HistorizedObject object;

    public void addItem(HistoryItem item) {
        if (item == null) {
            return;
        }

        if (this.item == null) {
            this.item = new ArrayList<>();
        } else if (this.item.contains(item)) {
            return;
        }
        this.item.add(item);
        itemUnmodifiable = null;
        // setContainer calls addItem back; that call sees the item already listed and returns.
        item.setContainer((History) this);
        // The event carries the whole list as the old value and the added item as the new value.
        firePropertyChange("item", this.item, item);
    }

    public List<HistoryItem> getItem() {
        if (itemUnmodifiable == null) {
            if (item == null) {
                // With no items yet, a shared empty list is returned, and nothing is cached.
                return Collections.emptyList();
            }
            itemUnmodifiable = Collections.unmodifiableList(item);
        }
        return itemUnmodifiable;
    }

    public HistorizedObject getObject() {
        return object;
    }

    public void removeItem(HistoryItem item) {
        if (item == null) {
            return;
        }

        if (this.item != null) {
            if (this.item.contains(item)) {
                this.item.remove(item);
                itemUnmodifiable = null;
                item.setContainer(null);
            }
        }
        // Fires even when the item was not in the list.
        firePropertyChange("item", this.item, item);
    }

    public void setObject(HistorizedObject newValue) {
        HistorizedObject oldValue = object;
        if (object == null) {
            if (newValue == null) {
                return;
            }
        } else if (object.equals(newValue)) {
            return;
        } else {
            /* Remove this */
            object = null;
            // The field is cleared before notifying the old owner, so its reverse setObject(null)
            // call returns early.
            oldValue.setHistory(null);
        }
        /* Add this */
        object = newValue;
        firePropertyChange("object", oldValue, newValue);
        if (object != null) {
            object.setHistory((History) this);
        }
    }

}
