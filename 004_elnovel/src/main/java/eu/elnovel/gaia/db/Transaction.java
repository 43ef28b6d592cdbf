package eu.elnovel.gaia.db;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.cache.SoftReferenceCache;
import eu.elnovel.gaia.validation.ValidationException;
import eu.elnovel.gaia.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An active transaction.
 *
 */
public class Transaction {
    Database database;

    /**
     * Parent transaction if this transaction is an inner transaction.
     */
    Transaction parentTransaction;

    /**
     * True if this transaction is active.
     */
    boolean isActive;
    private Cache<Long, Object> cache;

    /**
     * Newly created objects.
     */
    private List<Persistent> newObjects;

    /**
     * Modified existing objects.
     */
    private List<Persistent> modifiedObjects;

    /**
     * Deleted objects.
     */
    private List<Persistent> deletedObjects;

    /**
     * Creates a new instance.
     */
    Transaction() {
        cache = new SoftReferenceCache<Long, Object>();
        newObjects = new ArrayList<Persistent>();
        modifiedObjects = new ArrayList<Persistent>();
        deletedObjects = new ArrayList<Persistent>();
        isActive = true;
    }

    /**
     * Throws a RuntimeException if this transaction is not active.
     */
    private void checkActive() {
        if (!isActive) {
            throw new RuntimeException("This transaction is not active");
        }
    }

    /**
     * Get this transaction's current database.
     *
     * @return The database.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Get this transaction's parent transaction.
     * If there is an active inner transaction, its parent is the current
     * transaction.
     * @return The parent transaction or null if there is no parent transaction.
     */
    public Transaction getParentTransaction() {
        return parentTransaction;
    }

    /**
     * Starts a new inner transaction.
     *
     * @return The new inner transaction.
     */
    public Transaction startInnerTransaction() {
        checkActive();
        Transaction tx = new Transaction();
        tx.database = database;
        tx.parentTransaction = this;
        isActive = false;
        database.currentTransaction = tx;
        return tx;
    }

    /**
     *  Returns true if new, modified or deleted objects are in this
     *  transaction.
     */
    public boolean isDirty() {
        if (this.newObjects != null && !this.newObjects.isEmpty()) {
            return true;
        }
        if (this.modifiedObjects != null && !this.modifiedObjects.isEmpty()) {
            return true;
        }
        if (this.deletedObjects != null && !this.deletedObjects.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Gets the new objects of this transaction.
     *
     * @return The new objects of this transaction.
     */
    public List<Persistent> getNewObjects() {
        return Collections.unmodifiableList(newObjects);
    }

    /**
     * Gets the modified objects of this transaction.
     *
     * @return The modified objects of this transaction.
     */
    public List<Persistent> getModifiedObjects() {
        return Collections.unmodifiableList(modifiedObjects);
    }

    /**
     * Gets the deleted objects of this transaction.
     *
     * @return The deleted objects of this transaction.
     */
    public List<Persistent> getDeletedObjects() {
        return Collections.unmodifiableList(deletedObjects);
    }

    /**
     * Commits this transaction.
     *
     * @throws ValidationException If one or more objects are invalid.
     */
    public void commit() throws ValidationException {
        checkActive();
        ValidationResult errors = new ValidationResult();
        if (newObjects != null) {
            for (Persistent p : newObjects) {
                p.validate(errors);
            }
        }
        if (modifiedObjects != null) {
            for (Persistent p : modifiedObjects) {
                p.validate(errors);
            }
        }

        // Throw exception if objects are invalid
        if (!errors.isEmpty()) {
            throw new ValidationException(errors);
        }

        // Commit this transaction
        if (parentTransaction != null) {
            parentTransaction.commit(this);
        } else {
            database.commitTx(newObjects, modifiedObjects, deletedObjects);
        }

        isActive = false;
        database.currentTransaction = parentTransaction;
        if (parentTransaction != null) {
            parentTransaction.isActive = true;
        }
    }

    /**
     * Commit the changes of passed transaction into current transaction.
     *
     * @param tx The transaction to commit into this transaction.
     */
    private void commit(Transaction tx) {
        if (tx.newObjects != null) {
            for (Persistent p : tx.newObjects) {
                store(p);
            }
        }
        if (tx.modifiedObjects != null) {
            for (Persistent p : tx.modifiedObjects) {
                store(p);
            }
        }
        if (tx.deletedObjects != null) {
            for (Persistent p : tx.deletedObjects) {
                delete(p);
            }
        }
    }

    /**
     * Rollbacks this transaction.
     */
    public void rollback() {
        isActive = false;
        database.currentTransaction = parentTransaction;
        if (parentTransaction != null) {
            parentTransaction.isActive = true;
        }
    }

    /**
     * Load entity with specified id.
     *
     * @param id The id of the entity.
     * @return The entity or null if not found.
     */
    public Persistent load(Long id) {
        if (id == null) {
            return null;
        }
        // Return cached object
        Persistent object = (Persistent) cache.get(id);
        if (object == null) {
            // Get a copy from a parent transaction
            if (parentTransaction != null) {
                object = loadCopyFromParentTransactions(id, false);
            }
            if (object == null) {
                // Load object from db
                object = database.loadFromDatabase(id);
            }
            if (object != null) {
                // Cache object
                cache.put(id, object);
            }
        }
        return object;
    }

    /**
     * Copy object with specified id from parent transactions.
     * @param id The id of the object to copy.
     * @param onlyIfModified Object is copied from parent transaction only if
     *  found in modified list of other transaction
     * @return The copied object or null if no object is found in parent
     *  transactions.
     */
    private Persistent loadCopyFromParentTransactions(Long id, boolean onlyIfModified) {
        Persistent object = null;
        Transaction tx = this.parentTransaction;
        while (tx != null) {
            object = (Persistent) tx.cache.get(id);
            if (onlyIfModified) {
                // Don't copy object if not in modified list
                if (modifiedObjects == null ||
                        !modifiedObjects.contains(object)) {
                    object = null;
                }
            }
            if (object != null) {
                object = getDatabase().copy(object);
                break;
            }
            tx = tx.parentTransaction;
        }
        return object;
    }

    /**
     * Finds entities according to specified query. Returns empty list if no
     * entity is found.
     *
     * @param query The query.
     * @return A list of found entities of the specified type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Persistent> List<T> find(Query<T> query) {
        List<T> result = new ArrayList<T>();
        List<Long> ids = database.findIds(query);
        for (Long lo : ids) {
            T object = (T) load(lo);
            result.add(object);
        }
        return result;
    }

    /**
     * Stores an object.
     *
     * @param object The entity to save or null to cancel.
     */
    public void store(Persistent object) {
        if (object == null) {
            return;
        }

        Long id = object.getId();
        if (id != null) {
            // Replace proxy object by real object
            while (object.isProxy()) {
                object = object.materialize();
            }
            // Check if object is not already into modified objects list
            if (modifiedObjects.contains(object)) {
                // Replace previous object by this instance
                modifiedObjects.remove(object);
            }
            modifiedObjects.add(object);
            // Update cache
            cache.put(id, object);
        } else {
            // Check if object is not already into new objects list
            if (newObjects.contains(object)) {
                // Replace previous object by this instance
                newObjects.remove(object);
            }
            newObjects.add(object);
        }
    }

    /**
     * Deletes an object.
     *
     * @param object The entity to delete or null to cancel.
     */
    public void delete(Persistent object) {
        if (object == null) {
            return;
        }
        Long id = object.getId();
        if (id == null) {
            if (!newObjects.remove(object) && parentTransaction != null) {
                deletedObjects.add(object);
            }
        } else {
            // Replace proxy object by real object, so its version is checked on commit
            while (object.isProxy()) {
                object = object.materialize();
            }
            if (modifiedObjects.contains(object)) {
                modifiedObjects.remove(object);
            }
            deletedObjects.add(object);
        }
    }

}
