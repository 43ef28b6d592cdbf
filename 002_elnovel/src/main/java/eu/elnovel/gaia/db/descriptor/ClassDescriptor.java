package eu.elnovel.gaia.db.descriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class descriptor is used to store and load instance of this class below the Java defined fields.
 * It also describes the inheritance relationship between the classes - direct ancestor and all descendants.
 */
public class ClassDescriptor extends NameDescriptor {

	// low 6 bytes are reserved for id
	static final long CLASS_ID_MASK = 0xFFFF_0000_0000_0000l;
	static final long CLASS_ID_INCREMENT =    0x0001_0000_0000_0000l;
	
	private ClassDescriptor ancestor;
	private List<ClassDescriptor> descendant;
	private boolean			isConcreteClass;
	private long			classId;
	/** Next identity */
	private long			nextObjectId = 1;
	/** Corresponding java class */
	private Class<?>		javaClass;

	/** All the fields */
	private List<FieldDescriptor>	fieldDescriptors = new ArrayList<>();
	/** Fields mapped by their name ID */
	private Map<Integer, FieldDescriptor>	fieldDescriptorById = new HashMap<>();

	/** Descriptor of the direct ancestor of this class (extends in java) */
	public ClassDescriptor getAncestor() {
		return ancestor;
	}

	public void setAncestor(ClassDescriptor ancestor) {
		this.ancestor = ancestor;
	}

	/** List of descendants (inherits in java). */
	public List<ClassDescriptor> getDescendants() {
		if (descendant == null) return Collections.emptyList();
		return descendant;
	}
	
	public void addDescendant(ClassDescriptor descendant) {
		if (this.descendant == null)
			this.descendant = new ArrayList<>();
		else if (this.descendant.contains(descendant)) return;
		this.descendant.add(descendant);
	}

	/** True for concrete class (not abstract or interface) */
	public boolean isConcreteClass() {
		return isConcreteClass;
	}

	public void setConcreteClass(boolean value) {
		isConcreteClass = value;
	}

	/** The high 2 bytes assigned to this class. Objects of this class have the low 6 bytes reserved for their id */
	public long getClassId() {
		return classId;
	}

	void setClassId(long classId) {
		this.classId = classId;
	}

	public void setFieldDescriptors(List<FieldDescriptor> fields) {
		this.fieldDescriptors = fields;
	}

	public List<FieldDescriptor> getFieldDescriptors() {
		return fieldDescriptors;
	}

	public FieldDescriptor getFieldDescriptor(String name) {
		for (FieldDescriptor fd : fieldDescriptors) {
			if (name.equals(fd.getName()))
				return fd;
		}
		return null;
	}
	
	
	public FieldDescriptor getFieldDescriptor(int nameId) {
		for (FieldDescriptor fd : fieldDescriptors) {
			if (fd.getNameId() == nameId)
				return fd;
		}
		return null;
	}
	
	/** Java class corresponding to this descriptor */
	public void setJavaClass(Class<?> clazz) {
		this.javaClass = clazz;
	}

	public Class<?> getJavaClass() {
		if (javaClass == null) {
			String name = getName();
			if (name != null) try {
				javaClass = Class.forName(name);
			} catch (Throwable t) {}
		}
		return javaClass;
	}

	/** Next identity to assign to instance of this class */
	public void setNextObjectId(long id) {
		this.nextObjectId = id;
	}

	/** Identity to assign to instance of this class */
	public long getNextObjectId() {
		return nextObjectId;
	}

	/** Assign and post increment the identity, combined with the class id in the high 2 bytes */
	public synchronized long assignNextObjectId() {
		long id = nextObjectId;
		nextObjectId++;
		return id | classId;
	}

	private class Version {
		public int version;
		public Map<String, FieldDescriptor> fieldByName;
		public List<FieldDescriptor> fields;

	}	
	
}
