/*
 * Static helpers: null-safe toString, hashing and equality, mapping arguments to their types,
 * converting a value (usually a string) to a target type, and testing for emptiness. convert picks
 * a branch by target type. When it cannot convert, it throws a RuntimeException that names the
 * value's class, the value and the target type.
 */
package eu.elnovel.gaia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public final class Objects {

	private static final Class<?>[] NO_TYPES = new Class<?>[0];

	private Objects() {
	}

	/**
	 * Null becomes the empty string rather than "null".
	 */
	public static String toString(Object object) {
		String string = null;
		if (object == null) {
			string = "";
		} else if (object instanceof String) {
			string = (String) object;
		} else {
			string = object.toString();
		}
		return string;
	}

	/**
	 * Adds up the hash codes of the non-null elements, with int overflow wrapping. Order does not
	 * matter, so (a, b) and (b, a) hash alike, and a null array gives 0.
	 */
	public static int hashCode(Object... object) {
		int hash = 0;
		if (object != null){
			for (Object obj: object) {
				if (obj!= null){
					hash += obj.hashCode();
				}
			}
			return hash;
		} else {
			return hash;
		}
	}
	
	/**
	 * Two nulls are equal; a null and a non-null value are not.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		} else if (obj1 != null && obj2 != null) {
			if (obj1 == obj2) {
				return true;
			}
			return obj1.equals(obj2);
		}
		return false;
	}

	/**
	 * A Class argument stands for itself rather than for Class.class, and a null argument stays
	 * null; with no arguments the shared empty array is returned.
	 */
	public static Class<?>[] getTypes(Object... arg) {
		Class<?>[] types = NO_TYPES;
		if (arg != null && arg.length > 0) {
			types = new Class<?>[arg.length];
			for (int i = 0; i < arg.length; i++) {
				if (arg[i] == null) {
					types[i] = null;
				} else if (arg[i] instanceof Class<?>) {
					types[i] = (Class<?>) arg[i];
				} else {
					types[i] = arg[i].getClass();
				}
			}
			return types;
		} else {
			return types;
		}
	}

	/**
	 * Null and already-assignable values are returned unchanged. A primitive target never counts
	 * as assignable, so converting an Integer to int.class goes through the Integer branch and
	 * returns a boxed Integer.
	 */
	public static Object convert(Object object, Class<?> targetType) {
		Object value = object;
		if ((object != null) && !targetType.isAssignableFrom(object.getClass())){
			// Enum names must match a public static field exactly, case included.
			if (targetType.isEnum()) {
				value = null;
				String name = toString(object);
				Field[] fields = targetType.getFields();
				if (fields != null) {
					for (int i = 0; i < fields.length; i++) {
						Field field = fields[i];
						if (Modifier.isStatic(field.getModifiers())) {
							if (field.getName().equals(name)) {
								value = Reflection.getFieldValue(field, null);
								break;
							}
						}
					}
				}
				if (value == null) {
					throwConversionException(object,targetType);
				}
			} else if (String.class.equals(targetType)) {
				if (!(object instanceof String)) {
					value = object.toString();
				}
			} else if (Boolean.class.equals(targetType) || (boolean.class.equals(targetType))) {
				String s = toString(object);
				s = s.trim();
				value = Boolean.valueOf(s);
			} else if (Byte.class.equals(targetType) || (byte.class.equals(targetType))) {
				// Byte and short go through Integer and then narrow, so "300" becomes the byte 44
				// (300 minus 256).
				Integer newValue = (Integer)convert(value,Integer.class);
				value = new Byte(newValue.byteValue());
			} else if (Short.class.equals(targetType) || (short.class.equals(targetType))) {
				Integer newValue = (Integer)convert(value,Integer.class);
				value = new Short(newValue.shortValue());
			} else if (Integer.class.equals(targetType) || (int.class.equals(targetType))) {
				if (object instanceof Number) {
					value = new Integer(((Number)object).intValue());
				} else {
					String s = Objects.toString(object);
					// Blank strings convert to zero instead of failing.
					if ("".equals(s.trim())) {
						value = new Integer(0);
					} else {
						try {
							value = Integer.valueOf(s.trim());
						} catch (NumberFormatException nfe){
							throwConversionException(object,targetType);
						}
					}
				}
			} else if (Long.class.equals(targetType) || (long.class.equals(targetType))) {
				if (object instanceof Number) {
					value = new Long(((Number)object).longValue());
				} else {
					String s = toString(object);
					if ("".equals(s.trim())){
						value = new Long(0l);
					} else {
						try {
							value = Long.valueOf(s.trim());
						} catch (NumberFormatException nfe){
							throwConversionException(object,targetType);
						}
					}
				}
			} else if (Float.class.equals(targetType) || (float.class.equals(targetType))) {
				// Floats go through Double and then narrow.
				Double newValue = (Double)convert(value,Double.class);
				value = new Float(newValue.floatValue());
			} else if (Double.class.equals(targetType) || (double.class.equals(targetType))) {
				if (object instanceof Number) {
					value = new Double(((Number)object).doubleValue());
				} else {
					String s = toString(object);
					if ("".equals(s.trim())){
						value = new Double(0d);
					} else {
						// A decimal comma is accepted: "3,5" becomes 3.5.
						s = s.replace(',', '.');
						try {
							value = Double.valueOf(s);
						} catch (NumberFormatException nfe){
							throwConversionException(object,targetType);
						}
					}
				}
			} else if (Class.class.equals(targetType)){
				String s = Objects.toString(object);
				try {
					value = Class.forName(s);
				} catch (ClassNotFoundException cnfe) {
					throwConversionException(object,targetType);
				}
			} else {
				throwConversionException(object,targetType);
			}
		}
		return value;
	}
	
	/**
	 * Always throws, so no caller continues past a failed conversion.
	 */
	private static void throwConversionException(Object object, Class<?> targetType){
		StringBuffer sb = new StringBuffer();
		sb.append("Cannot convert ");
		sb.append(object.getClass().getName());
		sb.append(" = '");
		sb.append(object.toString());
		sb.append("' to ");
		sb.append(targetType.getName());
		throw new RuntimeException(sb.toString());		
	}
	
	/**
	 * A string of only whitespace counts as empty.
	 */
	public static boolean isEmpty(String string){
		if (string == null){
			return true;
		}
		string = string.trim();
		return "".equals(string);
	}
	
	public static boolean isEmpty(Collection<?> collection){
		if (collection == null){
			return true;
		}
		return collection.isEmpty();
	}
	
	public static boolean isEmpty(Map<?,?> map){
		if (map == null){
			return true;
		}
		return map.isEmpty();
	}
	
	/**
	 * An array whose elements are all null, such as new Object[3], counts as empty.
	 */
	public static boolean isEmpty(Object[] array){
		if (array == null) {
			return true;
		}
		for (int i=0; i<array.length; i++){
			if (array[i] != null){
				return false;
			}
		}		
		return true;
	}
	
	/**
	 * Branches on the runtime type, whereas the overloads above are chosen by static type; objects
	 * of any other kind are never empty.
	 */
	public static boolean isEmpty(Object object) {
		if (object == null) {
			return true;
		} else if (object instanceof String){
			String s = (String)object;
			s = s.trim();
			return "".equals(s);
		} else if (object instanceof Collection<?>) {
			return ((Collection<?>)object).isEmpty();
		} else if (object instanceof Map<?,?>) {
			return ((Map<?,?>)object).isEmpty();
		} else if (object.getClass().isArray()){
			int arrayLength = java.lang.reflect.Array.getLength(object);
			if (arrayLength == 0){
				return true;
			}
			Class<?> type = object.getClass().getComponentType();
			// A primitive array with at least one element is never empty, even if every element is
			// zero.
			if (type.isPrimitive()){
				return false;
			} else {
				for (int i = 0; i<arrayLength; i++){
					Object value = java.lang.reflect.Array.get(object, i);
					if (value != null){
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
}
