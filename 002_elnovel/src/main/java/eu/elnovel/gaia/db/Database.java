/*
 * Keeps the current transaction chain over a SerialDatabase and routes loads and queries through
 * it. open builds an instance bound to SerialDatabase.getInstance(), and startTransaction either
 * creates a top-level Transaction or nests a new one under the current one. While a transaction is
 * current, load and find go to it, and it calls back into loadDirect and findDirect to reach
 * storage. A top-level Transaction.commit ends in commit here, which writes the changes, saves and
 * clears currentTransaction.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.cache.SoftReferenceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The storage.
 */
public class Database {
  
  private SerialDatabase db;
  private Cache<Long, Persistent> cache = new SoftReferenceCache<Long, Persistent>();
  
  /**
   * Innermost open transaction, or null; package-private so Transaction can move it to a child on
   * nesting and back to the parent on commit or rollback.
   */
  Transaction currentTransaction;

  
  private Database() {}
  
  public static Database open(String url, Properties properties) {
    Database db = new Database();
    db.db = SerialDatabase.getInstance();
    return db;
  }
  
  public void close() {
    db.save();
  }
  
  public Transaction getCurrentTransaction() {
    return currentTransaction;
  }
  
  public Transaction startTransaction() {
    if (currentTransaction == null) {
      currentTransaction = new Transaction();
      currentTransaction.database = this;
    } else {
      currentTransaction = currentTransaction.startInnerTransaction();
    }
    return currentTransaction;
  }
  
  void commit(List<Persistent> newObjects, List<Persistent> modifiedObjects, List<Persistent> deletedObjects) {
    System.out.print("Database.commit: new=");
    if (newObjects != null) System.out.print(newObjects.size()); else System.out.print("0");
    System.out.print(", modified=");
    if (modifiedObjects != null) System.out.print(modifiedObjects.size()); else System.out.print("0");
    System.out.print(", deleted=");
    if (deletedObjects != null) System.out.print(deletedObjects.size()); else System.out.print("0");
    System.out.println();
    
    // Modified and new objects go through store and deleted ones through delete, then one save
    // persists the whole batch before the transaction is cleared.
    if (modifiedObjects != null) {
      for (Persistent p: modifiedObjects) {
        db.store(p);
      }
    }
    if (newObjects != null) {
      for (Persistent p: newObjects) {
        db.store(p);
      }
    }
    if (deletedObjects != null) {
      for (Persistent p: deletedObjects) {
        db.delete(p);
      }
    }
    db.save();
    
    currentTransaction.isActive = false;
    currentTransaction = null;
  }
  
  public Persistent load(Long id) {
    if (id == null) {
      return null;
    }
    if (currentTransaction != null) {
      return currentTransaction.load(id);
    } else {
      return loadDirect(id);
    }
  }

  Persistent loadDirect(Long id) {
    Persistent object = cache.get(id);
    if (object == null) {
      object = db.load(id);
    }
    return object;
  }
  
  public <T extends Persistent> long count(Query<T> query) {
    return db.count(query);
  }
  
  public <T extends Persistent> List<T> find(Query<T> query) {
    List<T> result = new ArrayList<T>();
    if (currentTransaction != null) {
      result = currentTransaction.find(query);
    } else {
      result = findDirect(query);
    }
    return result;
  }
  
  <T extends Persistent> List<T> findDirect(Query<T> query) {
    return db.find(query);
  }
  
}
