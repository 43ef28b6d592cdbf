package eu.elnovel.gaia.db.descriptor;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Describes one stored field of a class: its name, its owner and the java field behind it.
 * Field descriptors sort by name.
 */
public class FieldDescriptor extends NameDescriptor implements Comparable<FieldDescriptor> {

	private ClassDescriptor owner;
	private Field javaField;

	public void setOwner(ClassDescriptor owner) {
		this.owner = owner;
	}

	public void setJavaField(Field javaField) {
		this.javaField = javaField;
	}

	public Field getJavaField() {
		return javaField;
	}

	/** Id of the field name within its class: its position among the owner's fields. */
	public int getNameId() {
		return owner == null ? -1 : owner.getFieldDescriptors().indexOf(this);
	}

	/** Value of this field in the object. */
	public Object getValue(Object object) {
		try {
			javaField.setAccessible(true);
			return javaField.get(object);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Type of the stored value, from the declared type of the java field. */
	public ValueType getValueType() {
		Class<?> type = javaField.getType();
		if (type == boolean.class || type == Boolean.class) return ValueType.BOOLEAN;
		if (type == byte.class || type == Byte.class) return ValueType.BYTE;
		if (type == short.class || type == Short.class) return ValueType.SHORT;
		if (type == int.class || type == Integer.class) return ValueType.INTEGER;
		if (type == long.class || type == Long.class) return ValueType.LONG;
		if (type == float.class || type == Float.class) return ValueType.FLOAT;
		if (type == double.class || type == Double.class) return ValueType.DOUBLE;
		if (type == char.class || type == Character.class) return ValueType.CHAR;
		if (type == String.class) return ValueType.STRING;
		if (Collection.class.isAssignableFrom(type)) return ValueType.COLLECTION;
		if (Map.class.isAssignableFrom(type)) return ValueType.MAP;
		if (type.isArray()) return ValueType.ARRAY;
		return ValueType.OBJECT;
	}

	public int compareTo(FieldDescriptor other) {
		return getName().compareTo(other.getName());
	}
}
