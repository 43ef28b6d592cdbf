package eu.elnovel.gaia.db.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class stores 'meta' information about classes that can be 
 * persisted. There is a single instance of this class for every
 * persisted class. 
 * 
 * <p>
 * Every existing class can be described with 'meta' information,
 * but the descriptor can be properly initialized only for persisted (persistent) classes
 */

public class ClassDescriptor extends NameDescriptor {
	
	/** A long constant that identify ClassDescriptor objects - that is a class that describes classes to be persisted*/
	public static final long CLASS_ID = 0x0001000000000000L;
	
	public static final long CLASS_ID_MASK = 0xFFFF000000000000L;
	
	public static final long CLASS_ID_INCREMENT = 0x0001000000000000L;
	
	public static final long OBJECT_ID_MASK = 0x0000FFFFFFFFFFFFL;
	
	private transient ClassDescriptor ancestor;
	
	private transient List<ClassDescriptor> descendant;
	
	private transient boolean concreteClass;

	private transient long classId;

	private transient long nextObjectId = 1;

	public ClassDescriptor getAncestor() {
		return ancestor;
	}
	
	public void setAncestor(ClassDescriptor ancestor) {
		this.ancestor = ancestor;
	}
	
	public List<ClassDescriptor> getDescendants() {
		if (descendant == null) {
			return Collections.emptyList();
		}
		return descendant;
	}
	
	public void addDescendant(ClassDescriptor descendant) {
		
		if (this.descendant == null) {
			this.descendant = new ArrayList<ClassDescriptor>();
		} else {
			if (this.descendant.contains(descendant)) {
				return;
			}
		}
		this.descendant.add(descendant);
	}
	
	public boolean isConcreteClass() {
		return concreteClass;
	}
	
	public void setConcreteClass(boolean value) {
		this.concreteClass = value;
	}
	
	public long getClassId() {

		if (classId == 0) {
			long id = (long)getId();
			this.classId = (id << 48) & ~OBJECT_ID_MASK;      // clear last 48 bits
		}
		return classId;
	}

	/*
	 * Descriptors of the persisted fields of the class.
	 */
	
	private transient List<FieldDescriptor> fieldDescriptors = new ArrayList<FieldDescriptor>();

	public void setFieldDescriptors(List<FieldDescriptor> fields) {
		fieldDescriptors = fields;
	}
		
	public List<FieldDescriptor> getFieldDescriptors() {
		return fieldDescriptors;
	}

	public FieldDescriptor getFieldDescriptor(String name) {
		for (FieldDescriptor fd : fieldDescriptors) {
			if (name.equals(fd.getName())) {
				return fd;
			}
		}
		return null;
	}
	
	public FieldDescriptor getFieldDescriptor(long id) {
		for (FieldDescriptor fd : fieldDescriptors) {
			if (fd.getId() == id) {
				return fd;
			}
		}
		return null;
	}
	
	/*
	 * Association to Java Class. It can be not initialized yet, e.g. when
	 * the descriptor has been created but the corresponding class has not been retrieved from ClassLoader.
	 */
	
	private transient Class<?> javaClass;
	
	public void setJavaClass(Class<?> clazz) {
		this.javaClass = clazz;
	}
	
	/*
	 * In case javaClass is not initialized, this method attempts to retrieve the class by its name
	 */
	
	public Class<?> getJavaClass() {
		
		if (this.javaClass == null) {

			String name = this.getName();
			if (name != null) {
				try {
					javaClass = Class.forName(name);
				} catch (Throwable e) {
					// class not available, leave it uninitialized
				}
			}
		}
		return javaClass;
	}
	
	public boolean isInitialized() {
		
		if (javaClass != null) {
			return true;
		}
		
		return false;
	}
	
	/*
	 * Set/get next available object (not class) ID
	 */
	
	public void setNextObjectId(long id) {
		this.nextObjectId = id;
	}
	
	public long getNextObjectId() {
		return nextObjectId;
	}

	/*
	 * Assign next object id, combined with the class ID in the most significant bits.
	 */
	
	public synchronized long assignNextObjectId() {

		long id = nextObjectId;
		nextObjectId++;
		return id | getClassId();
	}

	@Override
	public String toString() {
	
		return super.toString() + ", nextObjId=" + getNextObjectId();
	}
}
