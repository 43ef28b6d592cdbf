/*
 * Stores and restores an arbitrary object's field state by reflection. storeState walks the class
 * and all its superclasses and records each instance field that is neither final, static nor
 * transient under its bare name. Collections, maps and arrays are copied shallowly, so later
 * changes to the live containers do not alter the snapshot. restoreState writes each recorded
 * value back, trying a setter first and falling back to direct field access.
 */
package eu.elnovel.gantt.undo;

import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

import javax.swing.undo.StateEditable;

/**
 * <b>What it does:</b><br>
 * Implementation of the <b>StateEditable</b> interface for any object.
 * storeState() stores values of all non-final, non-static and non-transient fields
 * of the object (including fields of its superclasses); collections, maps and arrays
 * are copied. restoreState() sets the stored values back.<br><br>
 * 
 * <b>Field-name:</b><br>
 * Every stored value is saved with its field-name as key and is used when restoring values.
 * Method uses <b>Reflection</b> and first checks the object for setter method,
 * when the setter method is not found or fails, the field with given field-name will be used for value setting.
 * 
 */
public class StateEditableObject implements StateEditable {

	/** just a replacement for <i>null</i> -> not to mess with hashtable */
	private static final Object NULL = "NULL";
	
	/**
	 * Never null: the constructor rejects null, and the field is not reassigned afterwards.
	 */
	private Object object;
	
	/**
	 * Create state-editable wrapper for the given object.
	 * Argument must point to some object - cannot be {@code null}.
	 * @param object master object for editing its properties
	 */
	public StateEditableObject(Object object) {
		if (object == null)
			throw new RuntimeException("Given argument cannot be null");
		
		this.object = object;
	}
	
	public Object getObject() {
		return object;
	}
	
	/**
	 * Restore all necessary values and change master's object state related parts.<br>
	 * It is necessary to find all necessary setters or fields for setting the value.
	 */
	public void restoreState(Hashtable<?,?> hashtable) {
		Iterator<?> it = hashtable.keySet().iterator();
		while (it.hasNext()) {
			String fieldName = (String)it.next();
			Object value = hashtable.get(fieldName);
			
			// The placeholder is compared by identity, so only the marker that storeState put in
			// turns back into null.
			if (value == NULL)
				value = null;
			// The live field gets its own copy, so later changes to it leave the stored state as it was.
			value = copyOf(value);
			
			// A setter is preferred so that any side effects it has still run. If invoking it
			// throws, the exception is swallowed and the field is written directly instead.
			Method setter = Reflection.getSetter(fieldName, object);
			if (setter != null) {
				try {
					Reflection.invoke(setter, object, new Object[]{value});
					continue;
				}
				catch (Exception e) { }
			}
			
			Field field = Reflection.getField(fieldName, object);
			Reflection.setFieldValue(field, object, value);
		}
	}

	/**
	 * Shallow copy of a collection, map or array: a collection or map is made with the same class's
	 * no-argument constructor, an array with the same component type and length, and the elements
	 * are shared. Any other value, or one that cannot be copied, is returned as is.
	 */
	@SuppressWarnings("unchecked")
	private static Object copyOf(Object value) {
		try {
			if (value instanceof Collection) {
				Collection<Object> copy = (Collection<Object>)(value.getClass().newInstance());
				copy.addAll((Collection<?>)value);
				return copy;
			}
			else if (value instanceof Map) {
				Map<Object,Object> copy = (Map<Object,Object>)(value.getClass().newInstance());
				copy.putAll((Map<?,?>)value);
				return copy;
			}
			else if (value != null && value.getClass().isArray()) {
				int length = Array.getLength(value);
				Object copy = Array.newInstance(value.getClass().getComponentType(), length);
				System.arraycopy(value, 0, copy, 0, length);
				return copy;
			}
		}
		catch (Exception e) { }
		return value;
	}

	/**
	 * Store values of fields of the object and its superclasses.
	 * @param hashtable receives field values keyed by field name
	 */
	public void storeState(Hashtable<Object,Object> hashtable) {
		// Keys are bare field names, so only the most derived field of a given name is stored;
		// a superclass field with the same name as a subclass field is skipped.
		Set<String> storedNames = new HashSet<String>();
		Class<?> clazz = object.getClass();
		while (clazz != null) {
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
				for (Field field : fields) {
					int mod = field.getModifiers();
					if (Modifier.isFinal(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod))
						continue;

					String name = field.getName();
					if (!storedNames.add(name))
						continue;
					Object value = copyOf(Reflection.getFieldValue(field, object));
					
					// Hashtable does not accept null values, hence the placeholder.
					if (value == null)
						value = NULL;
					
					hashtable.put(name, value);
				}
			}
			
			clazz = clazz.getSuperclass();
		}
	}
}
