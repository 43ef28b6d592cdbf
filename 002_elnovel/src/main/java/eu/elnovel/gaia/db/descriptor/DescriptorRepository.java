/*
 * Keeps one ClassDescriptor per Java class name, each with a class id in the high 16 bits of a
 * long, and answers lookups by class, by name or by any object id. getClassDescriptor(Class)
 * builds descriptors on demand, recursing into the superclass and interfaces to link ancestor and
 * descendants and to gather inherited fields, while addClassDescriptor builds a flat descriptor.
 * Both register the new descriptor under its name and then call assignClassId.
 */
package eu.elnovel.gaia.db.descriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All known classes, descriptors by name and by class id
 *
 */
public class DescriptorRepository {

	private Map<String, ClassDescriptor>	classDescriptorByName = new HashMap<>();
	private						Map<Long, ClassDescriptor>	classDescriptorById = new HashMap<>();

	
	/**
	 * The boolean is ignored: this only looks the name up and returns null for an unknown class,
	 * never creating a descriptor.
	 */
	public ClassDescriptor getClassDescriptor(Class<?> clazz, boolean zrusit) {
		
		return getClassDescriptor(clazz.getName());
	}
	
	
	public synchronized ClassDescriptor getClassDescriptor(String className) {
		return classDescriptorByName.get(className);
	}


	public synchronized ClassDescriptor getClassDescriptor(Long id) {
		// Masking keeps only the high 16 bits, so any object id finds its class, e.g.
		// 0x0002_0000_0000_0005 becomes 0x0002_0000_0000_0000.
		return classDescriptorById.get(id & ClassDescriptor.CLASS_ID_MASK);
	}


	public synchronized ClassDescriptor getClassDescriptor(Class<?> clazz) {
		
		String className = clazz.getName();
		ClassDescriptor classDescriptor = classDescriptorByName.get(className);
		
		if (classDescriptor == null) {
			
			// This class is not known. Create new descriptor.
			classDescriptor = new ClassDescriptor();
			classDescriptor.setName(className);
			classDescriptor.setJavaClass(clazz);
			// Registering name and id before recursing lets a nested lookup of this same class
			// find this descriptor instead of building a second one. Ids thus go to a class before
			// its ancestors: asking first for B extends A gives B id 1, A id 2 and Object id 3,
			// each shifted into the high 16 bits.
			classDescriptorByName.put(className, classDescriptor);
			assignClassId(classDescriptor);
			
			Map<String, FieldDescriptor>	fieldByName = new HashMap<>();
			
			// Get the descriptor of the parent (none for Object and interfaces)
			Class<?>		parentClass = clazz.getSuperclass();
			ClassDescriptor parentDescriptor = parentClass == null ? null : getClassDescriptor(parentClass);
			
			// get all the fields of the parent first
			if (parentDescriptor != null) {
				
				parentDescriptor.addDescendant(classDescriptor);
				classDescriptor.setAncestor(parentDescriptor);
				// Inherited fields get fresh descriptors owned by this class but sharing the same
				// Java Field; they are keyed by name, so an own field of the same name put later
				// replaces the inherited entry.
				for (FieldDescriptor fd : parentDescriptor.getFieldDescriptors()) {
					
					FieldDescriptor f = new FieldDescriptor();
					f.setOwner(classDescriptor);
					f.setName(fd.getName());
					f.setJavaField(fd.getJavaField());
					fieldByName.put(f.getName(), f);
				}
			}
			
			// add this class as descendant to all the interfaces it implements
			Class<?>[] interfaces = clazz.getInterfaces();
			if (interfaces != null) {
				for (Class<?> intrface : interfaces) {
					
					// Creates the class descriptor for the interface if necessary
					ClassDescriptor interfaceDescriptor = getClassDescriptor(intrface);
					interfaceDescriptor.addDescendant(classDescriptor);
				}
			}
			
			// finally get all the fields of my own
			Field[] javaFields = clazz.getDeclaredFields();
			if (javaFields != null) {
				for (Field javaField : javaFields) {
					
					// skip static, final and transient fields
					int mod = javaField.getModifiers();
					if (Modifier.isFinal(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
					
					String fieldName = javaField.getName();
					FieldDescriptor fd = new FieldDescriptor();
					fd.setName(fieldName);
					fd.setOwner(classDescriptor);
					fd.setJavaField(javaField);
					
					fieldByName.put(fieldName, fd);
				}
			}
			
			List<FieldDescriptor> fields = new ArrayList<>(fieldByName.values());
			// Sorting by FieldDescriptor's natural order makes the list order independent of
			// HashMap iteration.
			Collections.sort(fields);
			classDescriptor.setFieldDescriptors(fields);
			
			boolean isConcrete = false;
			if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
				isConcrete = true;
			}
			classDescriptor.setConcreteClass(isConcrete);
		}
		
		return classDescriptor;
	}

	
	
	/**
	 * Builds a flat descriptor instead: it holds fields of the class and every superclass below
	 * Object, with no ancestor, descendants, Java class or concrete flag set and no sorting.
	 */
	public synchronized ClassDescriptor addClassDescriptor(Class<?> clazz) {
		
		String className = clazz.getName();
		ClassDescriptor classDescriptor = classDescriptorByName.get(className);
		if (classDescriptor == null) {
			classDescriptor = createClassDescriptor(clazz);
			classDescriptorByName.put(className, classDescriptor);
			assignClassId(classDescriptor);
		}
		return classDescriptor;
	}

	/** Gives a new descriptor the next class id and maps it by that id */
	private void assignClassId(ClassDescriptor classDescriptor) {
		// The id is (registered count + 1) times the increment, so the first is
		// 0x0001_0000_0000_0000, none is zero and the third is 0x0003_0000_0000_0000; ids stay
		// distinct because entries are only ever added.
		classDescriptor.setClassId((classDescriptorById.size() + 1) * ClassDescriptor.CLASS_ID_INCREMENT);
		classDescriptorById.put(classDescriptor.getClassId(), classDescriptor);
	}

	private ClassDescriptor createClassDescriptor(Class<?> clazz) {
		
		ClassDescriptor cd = new ClassDescriptor();
		cd.setName(clazz.getName());
		
		List<FieldDescriptor> fieldDescriptors = new ArrayList<>();
		
		// Subclass fields come first, and same-named fields from different levels are all kept.
		for ( ; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			
			Field[] fields = clazz.getDeclaredFields();
			if (fields == null) continue;
			
			for (Field field : fields) {
				
				// skip static, final and transient fields
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) continue;
				FieldDescriptor fd = new FieldDescriptor();
				fd.setName(field.getName());
				fd.setJavaField(field);
				fd.setOwner(cd);
				fieldDescriptors.add(fd);
			}
		}
		cd.setFieldDescriptors(fieldDescriptors);
		
		return cd;
	}
	
}
