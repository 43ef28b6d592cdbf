/*
 * Tracks the objects one unit of work creates, changes and deletes, and gives it its own view of
 * loaded objects. Transactions nest: starting an inner one deactivates the parent and makes the
 * child current in the Database, and the child's commit or rollback reactivates the parent. An
 * inner transaction works on copies of objects its ancestors hold, and its commit replays its
 * lists into the parent, so only the outermost commit hands them to Database.commit. Copies are
 * made field by field, with referenced persistent objects reduced to id-only proxies.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.cache.SoftReferenceCache;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.validation.ValidationException;
import eu.elnovel.gaia.validation.ValidationResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A single transaction.
 */
public class Transaction {
  
  Database database;
  Transaction parentTransaction;
  boolean isActive;
  
  /**
   * Objects this transaction has loaded or stored, keyed by id; load and find answer from here
   * first, and inner transactions copy from it.
   */
  private Cache<Long, Object> cache = new SoftReferenceCache<Long, Object>();

  
  private List<Persistent> newObjects = new ArrayList<Persistent>();
  private List<Persistent> modifiedObjects = new ArrayList<Persistent>();
  private List<Persistent> deletedObjects = new ArrayList<Persistent>();
  
  
  Transaction() {
    isActive = true;
  }
  
  private void checkActive() {
    if (!isActive) {
      throw new RuntimeException("This transaction is not active");
    }
  }
  
  public Database getDatabase() {
    return database;
  }
  
  public Transaction getParentTransaction() {
    return parentTransaction;
  }
  
  /**
   * Only an active transaction may nest; the parent then stays inactive, rejecting commit and
   * further nesting, until the child finishes.
   */
  public Transaction startInnerTransaction() {
    checkActive();
    Transaction tx = new Transaction();
    tx.database = this.database;
    tx.parentTransaction = this;
    this.isActive = false;
    database.currentTransaction = tx;
    return tx;
  }
  
  public boolean isDirty() {
    if (newObjects != null && !newObjects.isEmpty()) {
      return true;
    }
    if (modifiedObjects != null && !modifiedObjects.isEmpty()) {
      return true;
    }
    if (deletedObjects != null && !deletedObjects.isEmpty()) {
      return true;
    }
    return false;
  }
  
  public void commit() throws ValidationException {
    checkActive();
    
    // New and modified objects are validated before anything is written or merged, so one error
    // aborts the whole commit and leaves every list as it was; deleted objects are not validated.
    ValidationResult errors = new ValidationResult();
    if (newObjects != null) {
      for (Persistent p: newObjects) {
        p.validate(errors);
      }
    }
    if (modifiedObjects != null) {
      for (Persistent p: modifiedObjects) {
        p.validate(errors);
      }
    }
    if (!errors.isEmpty()) {
      throw new ValidationException(errors);
    }
    
    if (parentTransaction != null) {
      this.parentTransaction.commit(this);
    } else {
      database.commit(newObjects, modifiedObjects, deletedObjects);
    }
    
    isActive = false;
    database.currentTransaction = parentTransaction;
    if (parentTransaction != null) {
      parentTransaction.isActive = true;
    }
  }
  
  /**
   * Replays a finished child's changes into this transaction through store and delete, so they are
   * sorted by id the same way as direct calls.
   */
  private void commit(Transaction tx) {
    if (tx.newObjects != null) {
      for (Persistent p: tx.newObjects) {
        store(p);
      }
    }
    if (tx.modifiedObjects != null) {
      for (Persistent p: tx.modifiedObjects) {
        store(p);
      }
    }
    if (tx.deletedObjects != null) {
      for (Persistent p: tx.deletedObjects) {
        delete(p);
      }
    }
  }
  
  /**
   * Nothing is undone: the lists and cache of this transaction are simply dropped as the parent
   * becomes current again.
   */
  public void rollback() {
    this.isActive = false;
    database.currentTransaction = parentTransaction;
    if (parentTransaction != null) {
      parentTransaction.isActive = true;
    }
  }
  
  public Persistent load(Long id) {
    if (id == null) {
      return null;
    }
    
    Persistent object = (Persistent) cache.get(id);
    if (object == null) {
      if (parentTransaction != null) {
        // Any ancestor's cached object is copied here, modified or not, so edits in this
        // transaction never touch the ancestor's instance.
        object = loadCopyFromParentTransactions(id, false);
      }
      if (object == null) {
        object = database.loadDirect(id);
      }
      if (object != null) {
        cache.put(id, object);
      }
    }
    return object;
  }
  
  /**
   * Walks from the parent upward and copies the first cached object found; with onlyIfModified, an
   * ancestor counts only if its modifiedObjects list holds that object.
   */
  private Persistent loadCopyFromParentTransactions(Long id, boolean onlyIfModified) {
    Persistent object = null;
    Transaction tx = parentTransaction;
    while (tx != null) {
      object = (Persistent) tx.cache.get(id);
      if (onlyIfModified) {
        if (tx.modifiedObjects == null || !tx.modifiedObjects.contains(object)) {
          object = null;
        }
      }
      if (object != null) {
        object = copy(object);
        break;
      }
      tx = tx.parentTransaction;
    }
    return object;
  }

  public <T extends Persistent> List<T> find(Query<T> query) {
    // Storage results are patched: each row whose id this transaction already holds, or an
    // ancestor has modified, is swapped for that instance, so uncommitted edits show in the list.
    List<T> result = database.findDirect(query);
    
    ListIterator<T> it = result.listIterator();
    while (it.hasNext()) {
      Persistent original = it.next();
      Long id = original.getId();
      if (id != null) {
        Persistent cached = (Persistent) cache.get(id);
        if (cached == null) {
          if (parentTransaction != null) {
            cached = loadCopyFromParentTransactions(id, true);
            if (cached != null) {
              cache.put(id, cached);
            }
          }
        }
        if (cached != null) {
          @SuppressWarnings("unchecked")
          T replacement = (T) cached;
          it.set(replacement);
        }
      }
    }
    
    return result;
  }
  
  public void store(Persistent object) {
    if (object == null) {
      return;
    }
    
    Long id = object.getId();
    // No id means the object is not stored yet, so it is queued as new; with an id it is a
    // modification, recorded once and cached so later loads see it.
    if (id == null) {
      if (!newObjects.contains(object)) {
        newObjects.add(object);
      }
    } else {
      if (!modifiedObjects.contains(object)) {
        // A proxy carries only the id, so the full object is put in the list and cache instead.
        if (object.isProxy()) {
          object = object.materialize();
        }
        modifiedObjects.add(object);
        cache.put(id, object);
      }
    }
  }
  
  public void delete(Persistent object) {
    if (object == null) {
      return;
    }
    
    Long id = object.getId();
    // Deleting an unsaved object only drops it from the new list; a stored one leaves the modified
    // list and is queued for deletion.
    if (id == null) {
      newObjects.remove(object);
    } else {
      if (modifiedObjects.contains(object)) {
        modifiedObjects.remove(object);
      }
      deletedObjects.add(object);
    }
  }
  
  private Persistent copy(Persistent object) {
    Persistent copy = null;
    if (object != null) {
      Class<?> clazz = object.getClass();
      copy = (Persistent) Reflection.createInstance(clazz);
      while (clazz != null) {
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null) {
          for (Field field: fields) {
            int mod = field.getModifiers();
            // Static, final and transient fields keep whatever value the new instance was created
            // with.
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
              continue;
            }
            try {
              field.setAccessible(true);
              Object value = field.get(object);
              if (value != null) {
                value = copyValue(value);
                field.set(copy, value);
              }
            } catch (Exception e) {
              throw new RuntimeException("Cannot access field " + field.getName() + " in " + object.getClass().getName(), e);
            }
          }
        }
        clazz = clazz.getSuperclass();
      }
    }
    return copy;
  }
  
  // Referenced persistent objects are replaced by proxies carrying only the id
  private Object copyValue(Object value) {
    // For an entity class Foo the proxy class looked up is FooProxy, while a proxy keeps its own
    // class; the fresh instance gets only the id.
    if (value instanceof Persistent) {
      Persistent object = (Persistent) value;
      Class<?> c = object.getClass();
      if (!object.isProxy()) {
        c = Reflection.getClass(c.getName() + "Proxy");
      }
      Persistent proxy = (Persistent) Reflection.createInstance(c);
      proxy.setId(object.getId());
      value = proxy;
    } else if (value instanceof Collection) {
      @SuppressWarnings("unchecked")
      Collection<Object> oldCollection = (Collection<Object>) value;
      @SuppressWarnings("unchecked")
      Collection<Object> newCollection = (Collection<Object>) Reflection.createInstance(value.getClass());
      for (Object obj: oldCollection) {
        obj = copyValue(obj);
        newCollection.add(obj);
      }
      value = newCollection;
    } else if (value instanceof Map) {
      // Map fields stop the copy with an exception; any other value, such as a string or number,
      // is shared as is.
      throw new RuntimeException("Unsupported field type: Map");
    }
    return value;
  }
  
}
