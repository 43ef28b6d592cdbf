/*
 * Keeps the in-memory registry of class and field descriptors, indexed both by name and by 64-bit
 * id, and builds descriptors for Java classes on demand through reflection. Two built-in
 * descriptors, for ClassDescriptor and FieldDescriptor themselves, act as id counters: new
 * concrete classes take ids from the first and new field names from the second. Initializing a
 * class first resolves its superclass and interfaces through the same lookup, then merges
 * inherited and declared field descriptors. Newly numbered descriptors are queued until a caller
 * fetches them with getNewDescriptors and clears them with resetNewDescriptors, while descriptors
 * read back from storage enter through the addStored methods, which push the counters past their
 * ids.
 */
package eu.elnovel.gaia.db.object;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.util.AbstractBean;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is the main 'meta object' repository. It stores all objects related to persisted classes:
 * - structure of persisted classes
 * - Java classes that can be persisted
 * 
 * The repository is initialized with ClassDescriptor objects, which describe 
 * the ClassDescriptor and FieldDescriptor classes. All other descriptors are created dynamically
 * on demand.
 */

public class DescriptorRepository {
		
	/**
	 * The name map holds every described class, including abstract classes and interfaces; the id
	 * map holds only descriptors that have an id.
	 */
	private Map<String, ClassDescriptor> classDescriptorByName = new HashMap<String, ClassDescriptor>();
	private Map<Long, ClassDescriptor> classDescriptorById = new HashMap<Long, ClassDescriptor>();

	/**
	 * One field descriptor per field name across all classes, so equally named fields in different
	 * classes share one id; each class keeps its own copies.
	 */
	private Map<String, FieldDescriptor> fieldDescriptorByName = new HashMap<String, FieldDescriptor>();
	private Map<Long, FieldDescriptor> fieldDescriptorById = new HashMap<Long, FieldDescriptor>();

	private ClassDescriptor classDescriptorDescriptor;
	private ClassDescriptor fieldDescriptorDescriptor;

	/**
	 * Created lazily; holds descriptors given ids in this session that resetNewDescriptors has not
	 * yet removed.
	 */
	private List<NameDescriptor> newDescriptors;

	public DescriptorRepository() {
		
		// initialize descriptor of class ClassDescriptor
		
		classDescriptorDescriptor = new ClassDescriptor();
		// With id CLASS_ID + 1, getClassId shifts it to 0x0001000000000000, so the class ids this
		// descriptor assigns carry the same top 16 bits as CLASS_ID.
		classDescriptorDescriptor.setId(ClassDescriptor.CLASS_ID + 1);
		classDescriptorDescriptor.setName(ClassDescriptor.class.getName());
		classDescriptorByName.put(classDescriptorDescriptor.getName(), classDescriptorDescriptor);
		classDescriptorById.put(classDescriptorDescriptor.getId(), classDescriptorDescriptor);
			
		// initialize descriptor of class FieldDescriptor
		
		fieldDescriptorDescriptor = new ClassDescriptor();
		// With id CLASS_ID + 2, getClassId yields 0x0002000000000000, the prefix of every field
		// descriptor id.
		fieldDescriptorDescriptor.setId(ClassDescriptor.CLASS_ID + 2);
		fieldDescriptorDescriptor.setName(FieldDescriptor.class.getName());
		classDescriptorByName.put(fieldDescriptorDescriptor.getName(), fieldDescriptorDescriptor);
		classDescriptorById.put(fieldDescriptorDescriptor.getId(), fieldDescriptorDescriptor);
	}
	
	private FieldDescriptor registerFieldDescriptor(String name) {
		
		// The counter value comes back already combined with the 0x0002 prefix by
		// assignNextObjectId.
		return registerFieldDescriptor(name, fieldDescriptorDescriptor.assignNextObjectId());
	}
	
	private FieldDescriptor registerFieldDescriptor(String name, long objectId) {
		
		FieldDescriptor descriptor = new FieldDescriptor();

		// The OR also sets the field prefix on ids passed in without it; e.g. counter value 1
		// gives 0x0002000000000001.
		Long id = new Long(objectId | 0x0002000000000000L);

		descriptor.setId(id);
		descriptor.setVersion(0);
		descriptor.setName(name);
		
		fieldDescriptorById.put(id, descriptor);
		fieldDescriptorByName.put(name, descriptor);
		
		registerNewDescriptor(descriptor);
		
		return descriptor;
	}	

	private synchronized void registerNewDescriptor(NameDescriptor descriptor) {
		
		if (newDescriptors == null) {
			
				newDescriptors = new ArrayList<NameDescriptor>();
		}
		newDescriptors.add(descriptor);		
	}
	
	public synchronized List<NameDescriptor> getNewDescriptors() {
		
		if (newDescriptors == null) {
			return Collections.emptyList();
		}
		
		if (newDescriptors.isEmpty()) {
				
				return Collections.emptyList();
			
		} else {
			
			// A copy is returned so the caller can iterate it while further descriptors are
			// queued.
			return new ArrayList<NameDescriptor>(newDescriptors);
		}
	}

	public synchronized void resetNewDescriptors(List<NameDescriptor> descriptors) {

		if (descriptors == null || descriptors.isEmpty() || newDescriptors == null || newDescriptors.isEmpty()) {

			return;
		} else {

			// Only the descriptors passed in are removed, so any queued after the snapshot from
			// getNewDescriptors stay for the next round.
			for (NameDescriptor descriptor : descriptors) {

				newDescriptors.remove(descriptor);
			}
		}
	}
		
	/*
	 * Create copy of field descriptor and store class descriptor that owns the field.
	 */
	
	private FieldDescriptor copyFieldDescriptor(FieldDescriptor source, ClassDescriptor newOwner) {
		
		// The copy keeps the shared id and version but gets its own owner, so the registry entry
		// by name stays unbound to any class.
		FieldDescriptor target = new FieldDescriptor();
		
		target.setId(source.getId());
		target.setVersion(source.getVersion());
		target.setName(source.getName());
		target.setOwner(newOwner);
		
		return target;
	}
	
	/*
	 * Returns the class descriptor for the given ID, creating an uninitialized one if it is not known yet.
	 */
	
	public ClassDescriptor createUninitializedClassDescriptor(Long objectId) {
		
		long pid = objectId;
		// An id whose top 16 bits equal CLASS_ID is already a class descriptor id; any other is an
		// object id whose top 16 bits hold the class number, e.g. 0x0005000000000007 becomes
		// 0x0001000000000005.
		if ((pid & ClassDescriptor.CLASS_ID_MASK) != ClassDescriptor.CLASS_ID) {
			
			pid = (objectId >> 48) & 0xFFFF; // class ID is encoded in the 2 most significant bytes of object ID
			pid = pid | ClassDescriptor.CLASS_ID;
		}
		ClassDescriptor descriptor = classDescriptorById.get(pid);
		if (descriptor == null) {
			
			// This descriptor is entered only by id and has neither name nor Java class, so
			// isInitialized stays false.
			descriptor = new ClassDescriptor();
			descriptor.setId(pid);
			descriptor.setVersion(0);
			classDescriptorById.put(pid, descriptor);
		}
		
		return descriptor;
	}
	
	public synchronized ClassDescriptor getClassDescriptor(Long objectId) {
		
		// Unlike createUninitializedClassDescriptor, this always decodes the top 16 bits, so the
		// argument is taken as an object id.
		long pid = (objectId >> 48) & 0xFFFF; // class ID is encoded in the 2 most significant bytes of object ID
		pid = pid | ClassDescriptor.CLASS_ID;
		ClassDescriptor descriptor = classDescriptorById.get(pid);
		// A descriptor known only by id and name is completed here by loading its class through
		// Reflection.
		if (!descriptor.isInitialized()) {
			Class<?> clazz = Reflection.getClass(descriptor.getName());
			initializeClassDescriptor(descriptor, clazz);
		}
		return descriptor;
	}
	
	/*
	 * Descriptors of ClassDescriptor and FieldDescriptor are created explicitly in the constructor,
	 * all other classes are described by Java reflection. A new concrete class gets its ID here.
	 */
	
	public synchronized ClassDescriptor getClassDescriptor(Class<?> clazz) {

		String className = clazz.getName();
		ClassDescriptor classDescriptor = classDescriptorByName.get(className);
		
		boolean isNew = false;
		
		if (classDescriptor == null) {
			
			isNew = true;
			
			classDescriptor = new ClassDescriptor();
			classDescriptor.setName(className);
			classDescriptorByName.put(className, classDescriptor);

		}
		

		
		// For a new descriptor this runs before an id is assigned and registers superclasses
		// first, so for a concrete B extending a concrete A, A receives its id before B.
		if (!classDescriptor.isInitialized()) {

			initializeClassDescriptor(classDescriptor, clazz);
		}
		
		if (isNew) {
			// Abstract classes, interfaces and classes not implementing Persistent get no id, stay
			// out of the id map and are not queued.
			if (classDescriptor.isConcreteClass()) {
			
				Long id = classDescriptorDescriptor.assignNextObjectId();
				classDescriptor.setId(id);
				classDescriptorById.put(id, classDescriptor);

				registerNewDescriptor(classDescriptor);
			}
		}
		return classDescriptor;
	}
	
	private void initializeClassDescriptor(ClassDescriptor classDescriptor, Class<?> clazz) {

		classDescriptor.setJavaClass(clazz);

		Map<String, FieldDescriptor> fieldByName = new HashMap<String, FieldDescriptor>();

		Class<?> parentClass = clazz.getSuperclass();

		if (parentClass != null) {
			// The recursion climbs the superclass chain until getSuperclass returns null, so each
			// ancestor gets a descriptor.
			ClassDescriptor parentDescriptor = getClassDescriptor(parentClass);

			if (parentDescriptor != null) {
				if (!parentDescriptor.isInitialized()) {
					initializeClassDescriptor(parentDescriptor, parentClass);
				}
				parentDescriptor.addDescendant(classDescriptor);
				classDescriptor.setAncestor(parentDescriptor);

				List<FieldDescriptor> parentFields = parentDescriptor.getFieldDescriptors();
				// Inherited fields go in first, so a declared field of the same name replaces the
				// parent's copy in the map.
				for (FieldDescriptor fd : parentFields) {
	
					fd = copyFieldDescriptor(fd, classDescriptor);
					fieldByName.put(fd.getName(), fd);
				}
			}
		}

		/*
		 * Register the class as a descendant of each interface it implements directly.
		 */
		
		Class<?> interfaces[] = clazz.getInterfaces();

		if (interfaces != null) {
			for (Class<?> intrface: interfaces) {

				// Interfaces are resolved through the same path, which also visits their own
				// superinterfaces; being interfaces they never get an id.
				ClassDescriptor interfaceDescriptor = getClassDescriptor(intrface);

				interfaceDescriptor.addDescendant(classDescriptor);
			}
		}
		
		Field javaFields[] = clazz.getDeclaredFields();

		if (javaFields != null) {
			for (Field javaField: javaFields) {

				int mod = javaField.getModifiers();
				
				// Final, static and transient fields are not described and therefore not
				// persisted.
				if (Modifier.isFinal(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
					
					continue;
				}
				
				String fieldName = javaField.getName();
				
				// The changeListeners field of AbstractBean subclasses is skipped as well.
				if (fieldName.equals("changeListeners") && AbstractBean.class.isAssignableFrom(clazz)) {
					
					continue;
				}

				FieldDescriptor fd = fieldDescriptorByName.get(fieldName);

				// The first class declaring a field name creates and numbers its descriptor; later
				// classes reuse that id.
				if (fd == null) {

					fd = registerFieldDescriptor(fieldName);
				}

				fd = copyFieldDescriptor(fd, classDescriptor);
				fieldByName.put(fieldName, fd);
			}
		}

		// The list follows HashMap iteration order, not declaration order.
		List<FieldDescriptor> fields = new ArrayList<FieldDescriptor>(fieldByName.values());

		classDescriptor.setFieldDescriptors(fields);
		
		boolean isConcrete = false;
		// A class counts as concrete only if it is not an interface, not abstract, lacks the
		// transient bit in its modifiers, and implements Persistent.
		if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers()) && !Modifier.isTransient(clazz.getModifiers())) {

			if (Persistent.class.isAssignableFrom(clazz)) {
				
				isConcrete = true;
			}
		}
		classDescriptor.setConcreteClass(isConcrete);
	}
	
	/*
	 * Methods to add class and field descriptors that are loaded from database, these are required
	 * to properly read data from the repository.
	 */
	
	public void addStoredClassDescriptor(ClassDescriptor descriptor) {
		
		Long id = descriptor.getId();
			
		if (id == null) {
			throw new RuntimeException("Cannot add class descriptor with id = null");
		}
		
		String name = descriptor.getName();
		
		if (name == null) {
			throw new RuntimeException("Cannot add class descriptor with name = null");
		}
		
		classDescriptorById.put(id, descriptor);
		classDescriptorByName.put(name, descriptor);
		
		long nextId = classDescriptorDescriptor.getNextObjectId();
		// The low 16 bits are taken as the class counter; e.g. stored id 0x0001000000000005 gives
		// 5, so the next class counter becomes at least 6.
		long classId = id & 0x0000FFFF;
		if (nextId <= classId ) {
			classDescriptorDescriptor.setNextObjectId(classId + 1);
		}
	}
	
	public void addStoredFieldDescriptor(FieldDescriptor descriptor) {
		
		Long id = descriptor.getId();
			
		if (id == null) {
			throw new RuntimeException("Cannot add field descriptor with id = null");
		}
		
		String name = descriptor.getName();
		
		if (name == null) {
			throw new RuntimeException("Cannot add field descriptor with name = null");
		}
		
		fieldDescriptorById.put(id, descriptor);
		fieldDescriptorByName.put(name, descriptor);
		
		// The low 48 bits are the field counter; storing 0x0002000000000009 moves the next field
		// counter to at least 10.
		long thisId = id & ClassDescriptor.OBJECT_ID_MASK;
		long nextId = fieldDescriptorDescriptor.getNextObjectId();
		if (nextId <= thisId) {
			fieldDescriptorDescriptor.setNextObjectId(thisId + 1);
		}
	}
}
