package eu.elnovel.gaia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes the value of an object's property by name, possibly
 * traversing nested objects, for example propertyName "car.engine.type".
 */
public class Miner {

	public Miner() {
		super();
	}

	/**
	 * Returns the value of the property represented by the given dotted
	 * property name. The retrieval first uses bean introspection, then if the
	 * property doesn't exist, tries to use the fields.
	 */
	public Object getValue(String dottedPropertyName, Object object) {
		if (dottedPropertyName == null) {
			throw new RuntimeException("Argument 'dottedPropertyName' cannot be null");
		}
		if (object == null) {
			return null;
		}
		// iterate over subproperties across linked objects
		int dot = dottedPropertyName.indexOf('.');
		while (dot > 0) {
			String thisPath = dottedPropertyName.substring(0, dot);
			dottedPropertyName = dottedPropertyName.substring(dot + 1);
			object = getValueFromProperty(thisPath, object);
			if (object == null) {
				return null;
			}
			dot = dottedPropertyName.indexOf('.');
		}
		// now retrieve the value
		return getValueFromProperty(dottedPropertyName, object);
	}

	/**
	 * Returns the value of the property represented by the given simple
	 * property name. The retrieval first uses bean introspection, then if the
	 * property doesn't exist, tries to use the fields, and last a ValueObject's own property.
	 */
	protected Object getValueFromProperty(String simplePropertyName, Object object) {
		Method getter = Reflection.getGetter(simplePropertyName, object);
		if (getter != null) {
			return Reflection.invoke(getter, object);
		} else {
			Field field = Reflection.getField(simplePropertyName, object);
			if (field != null) {
				return Reflection.getFieldValue(field, object);
			} else if (object instanceof ValueObject) {
				return ((ValueObject) object).getProperty(simplePropertyName);
			} else {
				throw new RuntimeException("Cannot read property '" + simplePropertyName + "' from instance of " + object.getClass().getName());
			}
		}
	}

	/**
	 * Sets the value for the property represented by the given dotted property
	 * name. The property is set first using introspection, then by using the
	 * fields. If an object is null, then a default object is created instead.
	 */
	public void setValue(Object value, String dottedPropertyName, Object object) {
		if (dottedPropertyName == null) {
			throw new RuntimeException("Argument 'dottedPropertyName' cannot be null");
		}
		if (object == null) {
			// attempt to create object
			object = createObject(null, null);
		}
		// iterate over subproperties across linked objects
		int dot = dottedPropertyName.indexOf('.');
		while (dot > 0) {
			String thisPath = dottedPropertyName.substring(0, dot);
			dottedPropertyName = dottedPropertyName.substring(dot + 1);

			Object nextObject = getValueFromProperty(thisPath, object);
			if (nextObject == null) {
				// attempt to create object
				nextObject = createObject(thisPath, object);
				// set the new created object into current one
				setValueToProperty(nextObject, thisPath, object);
			}

			object = nextObject;
			dot = dottedPropertyName.indexOf('.');
		}

		// now configure the value
		setValueToProperty(value, dottedPropertyName, object);
	}

	/**
	 * Sets the value of the property represented by the given simple property
	 * name. It first uses bean introspection, then if the property doesn't
	 * exist, tries to use fields.
	 */
	protected void setValueToProperty(Object value, String simplePropertyName, Object object) {
		Method setter = Reflection.getSetter(simplePropertyName, object);
		if (setter != null) {
			Reflection.invoke(setter, object, value);
		} else {
			Field field = Reflection.getField(simplePropertyName, object);
			if (field != null) {
				Reflection.setFieldValue(field, object, value);
			} else {
				throw new RuntimeException("Cannot write property '" + simplePropertyName + "' in instance of " + object.getClass().getName());
			}
		}
	}

	/**
	 * Creates a new object for the property.
	 * 
	 * Should be overridden by subclasses.
	 */
	protected Object createObject(String simplePropertyName, Object owner) {
		throw new RuntimeException("Unsupported method");
	}
}
