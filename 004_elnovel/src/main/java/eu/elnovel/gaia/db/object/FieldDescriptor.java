package eu.elnovel.gaia.db.object;

import java.lang.reflect.Field;

/**
 * Describes a persisted field by name. Each class descriptor holds its own copy, whose owner
 * gives the Java field the value is read from and written to.
 */
public class FieldDescriptor extends NameDescriptor {

	private transient ClassDescriptor owner;

	private transient Field javaField;

	public void setOwner(ClassDescriptor owner) {
		this.owner = owner;
	}

	/*
	 * The field of this name declared by the owner's Java class or by one of its superclasses,
	 * null if there is none (e.g. the field was removed from the class since it was stored).
	 */

	public Field getJavaField() {

		if (javaField == null && owner != null) {

			Class<?> clazz = owner.getJavaClass();
			while (clazz != null && javaField == null) {
				try {
					javaField = clazz.getDeclaredField(getName());
					javaField.setAccessible(true);
				} catch (NoSuchFieldException e) {
					clazz = clazz.getSuperclass();
				}
			}
		}
		return javaField;
	}
}
