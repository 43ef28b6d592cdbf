package eu.elnovel.gaia.db;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.cache.SoftReferenceCache;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Database {

	private static Map<String, List<Database>> databasesByKey =
		new HashMap<String, List<Database>>();
	
	private String key;
	private Cache<Long, Persistent> cache = new SoftReferenceCache<Long, Persistent>();
	
	Transaction currentTransaction;

	Database(String key) {
		key = key.trim().toLowerCase();
		this.key = key;
		
		synchronized (databasesByKey) {
			List<Database> databases = databasesByKey.get(key);
			if (databases == null) {
				databases = new LinkedList<Database>();
				databasesByKey.put(key, databases);
			}
			databases.add(this);
		}
	}
	
	public void close() {
		synchronized (databasesByKey) {
			List<Database> databases = databasesByKey.get(key);
			databases.remove(this);
		}
	}
	
	public Cache<Long, Persistent> getCache() {
		return cache;
	}

	public Transaction getCurrentTransaction() {
		return currentTransaction;
	}
	
	public Transaction startTransaction() {
		if (currentTransaction == null) {
			currentTransaction = new Transaction();
			currentTransaction.database = this;
		}
		else {
			currentTransaction = currentTransaction.startInnerTransaction();
		}
		return currentTransaction;
	}
	
	void commitTx(List<Persistent> newObjects, List<Persistent> modifiedObjects,
			List<Persistent> deletedObjects) {
		
		List<Long> ids = new ArrayList<Long>();
		
		if (newObjects == null) {
			newObjects = Collections.emptyList();
		}
		if (modifiedObjects == null) {
			modifiedObjects = Collections.emptyList();
		}
		else {
			if (!modifiedObjects.isEmpty()) {
				for (Persistent p: modifiedObjects) {
					ids.add(p.getId());
				}
			}
		}
		if (deletedObjects == null) {
			deletedObjects = Collections.emptyList();
		}
		else {
			if (!deletedObjects.isEmpty()) {
				for (Persistent p: deletedObjects) {
					ids.add(p.getId());
				}
			}
		}
		
		store(newObjects, modifiedObjects, deletedObjects);

		// caches of all databases with the same key must be cleared
		synchronized (databasesByKey) {
			List<Database> databases = databasesByKey.get(key);
			for (Database db: databases) {
				for (Long id: ids) {
					db.cache.remove(id);
				}
			}
		}
		
		currentTransaction.isActive = false;
		currentTransaction = null;
	}
	
	/**
	 * Must be implemented by subclasses
	 * @param newObjects new objects in the database (always callable, never null)
	 * @param modifiedObjects changed objects in the database (always callable, never null)
	 * @param deletedObjects deleted objects in the database (always callable, never null)
	 */
	protected abstract void store(List<Persistent> newObjects,
			List<Persistent> modifiedObjects, List<Persistent> deletedObjects);

	/**
	 * Loads persistent object from database 
	 * @param id object id, if {@code null}, returns {@code null}
	 * @return persistent object
	 */
	public Persistent load(Long id) {
		if (id == null) {
			return null;
		}
		
		if (currentTransaction != null) {
			return currentTransaction.load(id);
		}
		
		return loadFromDatabase(id);
	}
	
	/**
	 * Must be implemented by subclasses. If object not found, returns {@code null}
	 * @param id object id, always callable, never null
	 * @return persistent object
	 */
	protected abstract Persistent loadFromDatabase(Long id);
	
	/**
	 * Find count of object satisfying query. Start index, max count and sort is ignored
	 * @param query criteria for search (always callable, never null)
	 * @return count of object satisfying query
	 */
	@SuppressWarnings("unused")
	public <T extends Persistent> long count(Query<T> query) {
		List<Long> list = findIds(query);
		return list.size();
	}
	
	/**
	 * Find all objects satisfying query
	 * @param query criteria for search (always callable, never null)
	 * @return list of objects satisfying query if it is outer object, 
	 * 		if it is in transaction then proxy of object or materialized
	 * 		object from heap
	 */
	public <T extends Persistent> List<T> find(Query<T> query) {
		List<T> result = null;
		if (currentTransaction == null) {
			result = new ArrayList<T>();
			List<Long> ids = findIds(query);
			for (Long lo: ids) {
				T object = (T) loadFromDatabase(lo);
				result.add(object);
			}
			return result;
		}
		
		result = currentTransaction.find(query);
		
		return result;
	}
	/**
	 * Must be implemented by subclasses. 
	 * @param query criteria for search (always callable, never null)
	 * @return list of ids satisfying query if it is outer object;
	 * 		if it is inner object, then id with refrence to 
	 * 		heap object
	 */
	protected abstract <T extends Persistent> List<Long> findIds(Query<T> query);
	
	protected Persistent copy(Persistent object) {
		Persistent copy = null;
		if (object != null) {
			Class clazz = object.getClass();
			copy = (Persistent) Reflection.createInstance(clazz);
	
			while (clazz != null) {
		
				Field[] fields = clazz.getDeclaredFields();
				if (fields != null) {
					for (Field field: fields) {
						int mod = field.getModifiers();
						if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) &&
								!Modifier.isTransient(mod)) {
							try {
								field.setAccessible(true);
								Object value = field.get(object);
								if (value != null) {
									value = copyValue(value);
									field.set(copy, value);
								}
							} catch (Exception e) {
								throw new RuntimeException("Cannot access field " +
										field.getName() + " in " + object.getClass().getName(), e);
							}
						}
					}
				}
				clazz = clazz.getSuperclass();
			}
		}
		return copy;
	}
	
	protected Object copyValue(Object value) {
		if (value instanceof Persistent) {
			Persistent object = (Persistent) value;
			value = createProxy(object.getId(), object);
		}
		else {
			if (value instanceof Collection) {
				// empty immutable collections are replaced by their shared instances,
				// other collections are recreated with copied elements
				Collection<Object> oldCollection = (Collection<Object>) value;
				Class<?> collectionClass = oldCollection.getClass();
				String className = collectionClass.getName();
				Collection<Object> newCollection = null;
				
				if ("java.util.Collections$EmptyList".equals(className)) {
					newCollection = Collections.emptyList();
				}
				else {
					if ("java.util.Collections$EmptySet".equals(className)) {
						newCollection = Collections.emptySet();
					}
					else {
						List<Object> copiedElements = new ArrayList<Object>();
						for (Object obj: oldCollection) {
							obj = copyValue(obj);
							copiedElements.add(obj);
						}
						try {
							newCollection = (Collection<Object>) Reflection.createInstance(value.getClass());
							newCollection.addAll(copiedElements);
						} catch (RuntimeException e) {
							if (oldCollection instanceof Set) {
								newCollection = new LinkedHashSet<Object>(copiedElements);
							}
							else {
								newCollection = copiedElements;
							}
						}
					}
				}
				value = newCollection;
			}
			else {
				if (value instanceof java.util.Map) {
					throw new RuntimeException("Unsupported field type: Map");
				}
			}
		}
		
		return value;
	}
	
	protected Persistent createProxy(Long id, Persistent object) {
		throw new RuntimeException("Method createProxy() in " +
				"Database is not supported yet.");
	}
}
