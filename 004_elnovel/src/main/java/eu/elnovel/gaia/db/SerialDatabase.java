/*
 * Keeps every persistent object in one in-memory map by id, saved to and read from a single file
 * with Java serialization. On start-up the map is read back and a tree of class records is rebuilt
 * from the runtime classes, so a query on any type, including an abstract class or interface, can
 * walk down to the concrete subclasses that hold objects. Stored and returned objects are copies,
 * and references between persistent objects become id-only proxies. Ids carry their class number
 * in the top 16 bits and a per-class counter below.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.util.Reflection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SerialDatabase {

	/**
	 * CLASS_INC is one step of the class number, so the first class gets 0x0001000000000000 and
	 * the next 0x0002000000000000.
	 */
	private static final long CLASS_MASK = 0xFFFF000000000000L;
	private static final long CLASS_INC = 0x0001000000000000L;
	
	private static SerialDatabase instance;
	private static String filename = "d:/serial.db"; 
	
	/**
	 * Only this map is written to the file; the class records are derived from it.
	 */
	private Map<Long, Persistent> objectById = new HashMap<Long, Persistent>();
	private Map<String, ClassRef<?>> classRefByName = new HashMap<String, ClassRef<?>>();
	private long nextClassId = CLASS_INC;
	
	private boolean changed = false;
	
	/**
	 * One record per runtime class or interface, linked to its direct subtypes through descendant;
	 * objects holds only instances whose exact class is this one.
	 */
	private class ClassRef<T extends Persistent> {
		
		public String name;
		public boolean isConcrete;
		public Long classId;
		public List<ClassRef<T>> descendant;
		public Map<Long, T> objects;
		public long nextObjectId;
		
		
		/**
		 * Counting starts right after the class id, so the first object of class
		 * 0x0001000000000000 gets 0x0001000000000001; a counter already raised by addObject is
		 * kept.
		 */
		public Long nextObjectId() {
			if (nextObjectId == 0L) {
				nextObjectId = classId + 1L;
			}
			long result = nextObjectId;
			nextObjectId++;
			return new Long(result);
		}
		
		public void addDescendant(ClassRef<T> desc) {
			if (descendant == null) {
				descendant = new ArrayList<ClassRef<T>>();
			}
			descendant.add(desc);
		}
		
		public void addObject(T object) {
			if (object == null) {
				throw new RuntimeException("object cannot be null");
			}
			if (objects == null) {
				objects = new HashMap<Long, T>();
			}
			objects.put(object.getId(), object);
			long id = object.getId();
			// Keeps the counter past every id seen, so ids read from the file are not handed out
			// again.
			if (nextObjectId <= id) {
				nextObjectId = id + 1;
			}
		}
	}
	
	static SerialDatabase getInstance() {
		if (instance == null) {
			instance = new SerialDatabase();
		}
		return instance;
	}
	
	/**
	 * With no file the database starts empty; otherwise each loaded object is filed under its
	 * class record.
	 */
	private SerialDatabase() {
		
		File file = new File(filename);
		if (!file.exists()) {
			return;
		}
		
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				objectById = (Map<Long, Persistent>) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		for (Persistent p: objectById.values()) {
			Class<?> c = p.getClass();
			ClassRef ref = getClassRef(c);
			
			// The class number is taken back from the id itself: an id of 0x0002000000000005 gives
			// class 0x0002000000000000 and moves nextClassId to at least 0x0003000000000000.
			if (ref.classId == null) {
				long id = p.getId();
				id = id & CLASS_MASK;
				ref.classId = new Long(id);
				if (nextClassId <= id) {
					nextClassId = id + CLASS_INC;
				}
			}
			ref.addObject(p);
		}
	}
	
	private ClassRef<?> getClassRef(Class<?> clazz) {
		String className = clazz.getName();
		ClassRef<?> ref = classRefByName.get(className);
		if (ref != null) {
			return ref;
		}
		
		ref = new ClassRef();
		ref.name = className;
		int mod = clazz.getModifiers();
		if (!Modifier.isAbstract(mod) && !Modifier.isInterface(mod)) {
			ref.isConcrete = true;
		}
		
		// Registered before the supertypes are visited, so a type reached again by another route
		// is found in the map instead of being built again.
		classRefByName.put(className, ref);

		// Both the superclass chain and the interfaces are walked, so each supertype record up to
		// Object lists this class as a descendant.
		Class<?> superclass = clazz.getSuperclass();
		if (superclass != null) {
			ClassRef superclassRef = getClassRef(superclass);
			superclassRef.addDescendant(ref);
		}
		Class<?>[] interfaces = clazz.getInterfaces();
		if (interfaces != null) {
			for (Class<?> c: interfaces) {
				ClassRef i = getClassRef(c);
				i.addDescendant(ref);
			}
		}
		return ref;
	}
	
	void save() {
		try {
			FileOutputStream fos = new FileOutputStream(filename);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(objectById);
				oos.flush();
				oos.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a copy, so changes by the caller do not reach the stored object until it is stored
	 * again.
	 */
	Persistent load(Long id) {
		Persistent p = objectById.get(id);
		if (p == null) {
			return null;
		}
		return this.copy(p);
	}
	
	<T extends Persistent> long count(Query<T> query) {
		// Counts every match without sorting or applying startIndex and maxCount.
		List<T> result = new ArrayList<T>();
		Class<?> clazz = query.getPersistentClass();
		ClassRef ref = getClassRef(clazz);
		find(query, ref, result);
		return result.size();
	}
	
	<T extends Persistent> List<T> find(Query<T> query) {
		List<T> result = new ArrayList<T>();
		Class<?> clazz = query.getPersistentClass();
		ClassRef ref = getClassRef(clazz);
		find(query, ref, result);
		
		int size = result.size();
		if (size > 1) {
			if (query.getSortBy() != null) {
				Collections.sort(result, query);
			}
		}
		
		int start = query.getStartIndex();
		int max = query.getMaxCount();
		
		// Paging example: with 10 matches, start 3 and max 5, the end index becomes 8 and items 3
		// to 7 are returned; a start of 10 or more yields an immutable empty list.
		if ((start > 0) || (size > max)) {
			if (start < size) {
				List<T> source = result;
				result = new ArrayList<T>();
				// max becomes the exclusive end index of the page
				if (max >= size - start) {
					max = size;
				}
				else {
					max = start + max;
				}
				for (int i = start; i < max; i++) {
					T object = source.get(i);
					result.add(object);
				}
				return result;
			}
			else {
				result = Collections.emptyList();
			}
		}
		return result;
	}
	
	/**
	 * Depth-first over the class tree: objects are taken only from concrete classes, and each
	 * match is copied before it is added.
	 */
	private <T extends Persistent> void find(Query<T> query, ClassRef<T> ref, List<T> result) {
		
		if (ref.isConcrete) {
			if (ref.objects != null) {
				for (T p: ref.objects.values()) {
					if (query.matches(p)) {
						T c = this.copy(p);
						result.add(c);
					}
				}
			}
		}
		if (ref.descendant != null) {
			for (ClassRef<T> d: ref.descendant) {
				find(query, d, result);
			}
		}
	}
	
	/**
	 * An object without an id gets one first; the caller's object keeps that id, while a copy is
	 * what goes into both maps, replacing any earlier entry with the same id.
	 */
	void store(Persistent object) {
		if (object == null) {
			return;
		}
		assignId(object);
		Long id = object.getId();
		
		Persistent copy = this.copy(object);

		objectById.put(id, copy);
		
		ClassRef ref = getClassRef(object.getClass());
		ref.addObject(copy);
		
		changed = true;
	}
	
	private void assignId(Persistent object) {
		if (object == null) {
			return;
		}
		ClassRef<?> ref = getClassRef(object.getClass());
		// Class numbers are handed out lazily, the first time an object of the class is stored or
		// referenced.
		if (ref.classId == null) {
			ref.classId = new Long(nextClassId);
			nextClassId += CLASS_INC;
		}
		Long id = object.getId();
		if (id == null) {
			id = ref.nextObjectId();
			object.setId(id);
		}
	}
	
	/**
	 * Walks the class and each superclass, passing every instance field that is not static, final
	 * or transient through copyValue.
	 */
	private <T extends Persistent> T copy(T object) {
		Class<?> c = object.getClass();
		T copy = (T) Reflection.createInstance(c);
		while (c != null) {
			
			Field[] fields = c.getDeclaredFields();
			if (fields != null) {
				for (Field field: fields) {
					int mod = field.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) &&
							!Modifier.isTransient(mod)) {
						Object value = Reflection.getFieldValue(field, object);
						Object copiedValue = this.copyValue(value);
						Reflection.setFieldValue(field, copy, copiedValue);
					}
				}
			}
			c = c.getSuperclass();
		}
		return copy;
	}
	
	private Object copyValue(Object original) {
		Object copy = null;
		if (original instanceof Persistent) {
			
			// A referenced object gets an id here even if it is never stored itself, and is
			// replaced by an instance of the class named with a Proxy suffix that carries only
			// that id.
			assignId((Persistent) original);
			
			String className = original.getClass().getName();
			if (!className.endsWith("Proxy")) {
				className = className + "Proxy";
			}
			Class<?> pc = Reflection.getClass(className);
			Persistent proxy = (Persistent) Reflection.createInstance(pc);
			proxy.setId(((Persistent) original).getId());
			copy = proxy;
		}
		else {
			// Collections are rebuilt element by element so their persistent members become
			// proxies too; any other value, such as a String or Date, is shared with the original.
			if (original instanceof java.util.Collection) {
				Collection<Object> collection;
				try {
					collection = (Collection<Object>) Reflection.createInstance(original.getClass());
				}
				catch (RuntimeException e) {
					// fixed-size and unmodifiable lists and sets cannot be made empty: plain ones take their elements
					collection = original instanceof Set ? new LinkedHashSet<Object>() : new ArrayList<Object>();
				}
				Collection<Object> originalCollection = (Collection <Object>) original;
				for (Object o: originalCollection) {
					Object c = this.copyValue(o);
					collection.add(c);
				}
				copy = collection;
			}
			else {
				copy = original;
			}
		}
		
		return copy;
	}
	
	/**
	 * Does nothing for an object that has no id yet.
	 */
	void delete(Persistent object) {
		Long id = object.getId();
		if (id != null) {
			objectById.remove(id);
			ClassRef ref = getClassRef(object.getClass());
			if (ref.objects != null) {
				ref.objects.remove(id);
			}
			changed = true;
		}
	}
	
	/**
	 * Prints an object tree for debugging: persistent objects show class, id and then their
	 * fields; collections list their elements one level deeper; maps print only a line break and
	 * arrays print [].
	 */
	private void dump(Object object, int indent) {
		indent(indent);
		indent++;
		if (object == null) {
			System.out.println("<NULL>");
			return;
		}
		System.out.print("object ");
		Class<?> c = object.getClass();
		System.out.print(c.getName());
		if (object instanceof Persistent) {
			System.out.print(" id = ");
			System.out.println(((Persistent) object).getId());
		}
		else {
			if (object instanceof java.util.Collection) {
				System.out.println();
				Collection<Object> collection = (Collection<Object>) object;
				for (Object o: collection) {
					dump(o, indent);
				}
				return;
			}
			else {
				if (object instanceof Map) {
					System.out.println();
					return;
				}
				else {
					if (c.isArray()) {
						System.out.println("[]");
						return;
					}
					else {
						System.out.println(" value = " + object);
						return;
					}
				}
			}
		}

		while (c != null) {
			Field[] fields = c.getDeclaredFields();
			if (fields != null) {
				for (Field field: fields) {
					int mod = field.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) &&
							!Modifier.isTransient(mod)) {
						indent(indent);
						String name = field.getName();
						System.out.println(name + ":");
						Object value = Reflection.getFieldValue(field, object);
						dump(value, indent + 1);
					}
				}
			}
			c = c.getSuperclass();
		}
	}
	
	private void indent(int i) {
		while(i > 0) {
			System.out.print("  ");
			i--;
		}
	}
}
