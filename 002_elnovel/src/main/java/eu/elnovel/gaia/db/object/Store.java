/*
 * Writes one Persistent object's fields into a DataBuffer and reads them back. storeObject fetches
 * the class descriptor from the repository, which creates it on first use, then walks its field
 * descriptors in list order, reading each value by reflection. The repository field must be set
 * before storeObject runs.
 */
package eu.elnovel.gaia.db.object;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.descriptor.ClassDescriptor;
import eu.elnovel.gaia.db.descriptor.DescriptorRepository;
import eu.elnovel.gaia.db.descriptor.FieldDescriptor;
import eu.elnovel.gaia.db.descriptor.ValueType;
import eu.elnovel.gaia.db.file.DataBuffer;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Low level store of one object.
 * Will provide the Load and Store object operations.
 */
public class Store {

	private DescriptorRepository	repository;
	
	/**
	 * A null object writes nothing. For each field the layout is the int name id, a one-byte
	 * ValueType id, then the value in the buffer's encoding for that type; because a null value
	 * has only the marker, a reader must read the marker before it knows what follows.
	 */
	private void storeObject(Persistent object, DataBuffer buffer) {
		
		if (object == null) return;
		// Get descriptor for the class of the object 
		Class<?> classOfObject = object.getClass();
		ClassDescriptor cd = repository.getClassDescriptor(classOfObject);
		cd.getClassId();
		
		List<FieldDescriptor> fields = cd.getFieldDescriptors();
		
		
		for (FieldDescriptor fd : fields) {
		
			int fieldId = fd.getNameId();
			buffer.writeInt(fieldId);
			
			Field f = fd.getJavaField();
			Object value = Reflection.getFieldValue(f, object);
			
			if (value == null) {
				
				// only the type marker is written for a null value
				buffer.writeByte(ValueType.NULL.getId());
			}
			else {
				// Reflection boxes primitive field values, so an int field arrives here as an
				// Integer; each wrapper type matches exactly one of these branches.
				if (value instanceof Boolean) {
					
					buffer.writeByte(ValueType.BOOLEAN.getId());
					buffer.writeBoolean((Boolean) value);
				}
				else if (value instanceof Byte) {
					
					buffer.writeByte(ValueType.BYTE.getId());
					buffer.writeByte((Byte) value);
				}
				else if (value instanceof Short) {
					
					buffer.writeByte(ValueType.SHORT.getId());
					buffer.writeShort((Short) value);
				}
				else if (value instanceof Integer) {
					
					buffer.writeByte(ValueType.INTEGER.getId());
					buffer.writeInt((Integer) value);
				}
				else if (value instanceof Long) {
					
					buffer.writeByte(ValueType.LONG.getId());
					buffer.writeLong((Long) value);
				}
				else if (value instanceof Float) {
					
					buffer.writeByte(ValueType.FLOAT.getId());
					buffer.writeFloat((Float) value);
				}
				else if (value instanceof Double) {
					
					buffer.writeByte(ValueType.DOUBLE.getId());
					buffer.writeDouble((Double) value);
				}
				else if (value instanceof Character) {
					
					buffer.writeByte(ValueType.CHAR.getId());
					buffer.writeChar((Character) value);
				}
				else if (value instanceof String) {
					
					buffer.writeByte(ValueType.STRING.getId());
					buffer.writeString((String) value);
				}
				else if (value instanceof Date) {
					
				}
				else if (value instanceof Persistent) {
					
				}
				else if (value instanceof Collection) {
					
				}
				else if (value instanceof Map) {
					
				}
				else if (value instanceof Persistent) {
					
					
				}
				else if (value instanceof Persistent) {
					
					
				}
			}
			
			fd.getValueType().getSize();
		}
	}

	/**
	 * Reads an int, then one field's name id as an int and its type marker as a byte, the same
	 * order in which storeObject writes name id and marker.
	 */
	private Persistent loadObject(DataBuffer buffer) {
	
		int classVersion = buffer.readInt();
		ClassDescriptor cd = null;
		
		int fieldNameId = buffer.readInt();
		int typeId = buffer.readByte();
		FieldDescriptor fd = cd.getFieldDescriptor(fieldNameId);
		return null;
	}

	
}
