/*
 * Writes an object graph as XML through an XmlWriter using reflection. encodeObject emits an
 * object element with class and id, then one field element per instance field, walking up the
 * superclass chain. encodeFieldContent chooses how each value is written and calls encodeObject
 * again for plain objects. processedObjects is an identity set shared by every call on one
 * encoder. An object, collection, array, map or Properties seen earlier, even in an earlier
 * encodeObjects call, is therefore written only as a ref element carrying its id. Strings,
 * characters, booleans and numbers are never recorded, so repeated values are written in full each
 * time.
 */
package eu.elnovel.gaia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;

public class XmlEncoder {

	/**
	 * Membership is by identity, so two equal but distinct objects are both written in full.
	 */
	private Collection<Object> processedObjects;
	private XmlWriter output;
	
	public XmlEncoder(XmlWriter output) {
		this.output = output;
		this.processedObjects = Collections.newSetFromMap(new IdentityHashMap<Object,Boolean>());
	}
	
	public void encodeObjects(Collection<Object> objects) {
		output.addElement("objects");
		for (Object object:objects) {
			encodeObject(object);
		}
		output.closeElement("objects");
	}

	public void encodeObject(Object object) {
		if (processedObjects.contains(object)) {
			output.addElement("ref");
			output.addAttribute("id", getObjectId(object));
			output.closeElement("ref");
		}
		else {
			// The object is marked before its fields are written, so a cycle back to it comes out
			// as a ref instead of recursing without end.
			processedObjects.add(object);
			output.addElement("object");
			output.addAttribute("class", getClassName(object));
			output.addAttribute("id", getObjectId(object));
			encodeFields(object);
			output.closeElement("object");
		}
	}
	
	/**
	 * Fields of the runtime class come first, then those of each superclass up to Object. Static,
	 * transient and final fields are skipped.
	 */
	protected void encodeFields(Object object) {
		Class<?> c = object.getClass();
		while (c!=null) {
			Field[] fields = c.getDeclaredFields();
			if (fields!=null) {
				for (Field field:fields) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod)) {
						continue;
					}
					if (Modifier.isTransient(mod)) {
						continue;
					}
					if (Modifier.isFinal(mod)) {
						continue;
					}
					encodeField(field, object);
				}
			}
			c = c.getSuperclass();
		}
	}
	
	protected void encodeField(Field field,Object fieldOwner) {
		output.addElement("field");
		output.addAttribute("name", field.getName());
		encodeFieldContent(Reflection.getFieldValue(field,fieldOwner));
		output.closeElement("field");
	}

	protected void encodeField(String fieldName, Object fieldValue) {
		output.addElement("field");
		output.addAttribute("name", fieldName);
		encodeFieldContent(fieldValue);
		output.closeElement("field");
	}
	
	/**
	 * Order matters here. The processed check comes before the type checks, so any repeat becomes
	 * a ref. Properties is tested before Map because it is itself a Map and would otherwise get
	 * the generic entry form.
	 */
	protected void encodeFieldContent(Object fieldValue) {
		if (fieldValue == null) {
			encodeNull();
		}
		else if (processedObjects.contains(fieldValue)) {
			encodeReference(fieldValue);
		}
		else if (fieldValue instanceof Collection<?>) {
			encodeCollection((Collection<?>) fieldValue);
		}
		else if (fieldValue.getClass().isArray()) {
			encodeArray(fieldValue);
		}
		else if (fieldValue instanceof Properties) {
			encodeProperties((Properties) fieldValue);
		}
		else if (fieldValue instanceof Map<?,?>) {
			encodeMap((Map<?,?>) fieldValue);
		}
		else if (
				(fieldValue instanceof String) ||
				(fieldValue instanceof Character) ||
				(fieldValue instanceof Boolean) ||
				(fieldValue instanceof Number)
				) {
			encodeValue(fieldValue);
		}
		else {
			encodeObject(fieldValue);
		}
	}
	
	protected void encodeNull() {
		output.addElement("null");
		output.closeElement("null");
	}
	
	protected void encodeReference(Object object) {
		output.addElement("ref");
		output.addAttribute("id", getObjectId(object));
		output.closeElement("ref");
	}

	protected void encodeCollection(Collection<?> value) {
		output.addElement("collection");
		output.addAttribute("class", getClassName(value));
		output.addAttribute("id", getObjectId(value));
		output.addAttribute("size", Integer.toString(value.size()));
		processedObjects.add(value);
		for (Object o:value) {
			encodeFieldContent(o);
		}
		output.closeElement("collection");
	}

	/**
	 * For an int[] the class attribute is "int", since getClassName gives the component type.
	 * Array.get boxes each primitive, so the items become value elements of classes such as
	 * Integer.
	 */
	protected void encodeArray(Object value) {
		output.addElement("array");
		output.addAttribute("class", getClassName(value));
		output.addAttribute("id", getObjectId(value));
		output.addAttribute("size", Integer.toString(java.lang.reflect.Array.getLength(value)));
		processedObjects.add(value);
		int len = java.lang.reflect.Array.getLength(value);
		for (int i=0;i<len;i++) {
			Object o = java.lang.reflect.Array.get(value, i);
			encodeFieldContent(o);
		}
		output.closeElement("array");
	}
	
	/**
	 * Keys are cast to String, so a key of another type throws ClassCastException. Values come
	 * from getProperty and are written as attributes, not through encodeFieldContent.
	 */
	protected void encodeProperties(Properties value) {
		output.addElement("properties");
		output.addAttribute("class", getClassName(value));
		output.addAttribute("id", getObjectId(value));
		output.addAttribute("size", Integer.toString(value.size()));
		processedObjects.add(value);
		for (Object k:value.keySet()) {
			String key = (String) k;
			String pvalue = value.getProperty(key);
			output.addElement("property");
			output.addAttribute("key", key);
			output.addAttribute("value", pvalue);
			output.closeElement("property");
		}
		output.closeElement("properties");
	}

	/**
	 * Each entry holds two child elements, first the key and then its value. Both are encoded like
	 * any field content, so a key can itself be a ref or a nested object.
	 */
	protected void encodeMap(Map<?,?> value) {
		output.addElement("map");
		output.addAttribute("class", getClassName(value));
		output.addAttribute("id", getObjectId(value));
		output.addAttribute("size", Integer.toString(value.size()));
		processedObjects.add(value);
		for (Object key:value.keySet()) {
			Object mvalue = value.get(key);
			output.addElement("entry");
			encodeFieldContent(key);
			encodeFieldContent(mvalue);
			output.closeElement("entry");
		}
		output.closeElement("map");
	}

	protected void encodeValue(Object value) {
		if (value instanceof String) {
			output.addElement("value");
			output.addAttribute("class", getClassName(value));
			output.addAttribute("value", value);
			output.closeElement("value");
		}
		else if (value instanceof Character) {
			output.addElement("value");
			output.addAttribute("class", getClassName(value));
			output.addAttribute("value", value.toString());
			output.closeElement("value");
		}
		else if (value instanceof Boolean) {
			output.addElement("value");
			output.addAttribute("class", getClassName(value));
			output.addAttribute("value", value.toString());
			output.closeElement("value");
		}
		else if (value instanceof Number) {
			output.addElement("value");
			output.addAttribute("class", getClassName(value));
			output.addAttribute("value", value.toString());
			output.closeElement("value");
		}
		else {
			throw new RuntimeException("...");
		}
	}
	
	/**
	 * Ids have the form System.<identity hash>, for example System.12345.
	 */
	protected String getObjectId(Object object) {
		if (object==null) {
			return null;
		}
		return new StringBuilder()
					.append("System.")
					.append(Integer.toString(System.identityHashCode(object)))
					.toString();
	}

	protected String getClassName(Object object) {
		Class<?> c = object.getClass();
		if (c.isArray()) {
			c = c.getComponentType();
		}
		return c.getName();
	}
}
