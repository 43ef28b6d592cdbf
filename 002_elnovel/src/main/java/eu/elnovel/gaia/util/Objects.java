package eu.elnovel.gaia.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The objects helper class.
 * <p>
 * Offers functionality for dealing with objects. It is like subclass of the class <code>Object</code>.
 */
public final class Objects {

    /** No parameter types. */
    private static final Class<?>[] NO_TYPES = new Class[0];

    /**
     * Constructor.
     */
    private Objects() {
        // Nothing to do
    } // Objects()

    /**
     * Simple conversion to text.
     *
     * @param object
     *            the object to convert
     * @return text, null objects are converted to empty string
     */
    public static String toString(final Object object) {
        String string = null;
        if (object == null) {
            string = "";
        } else if (object instanceof String) {
            string = (String) object;
        } else {
            string = object.toString();
        } // if
        return string;
    } // toString()

    /**
     * Safely compare two objects.
     *
     * @param obj1
     *            the first object to compare
     * @param obj2
     *            the second object to compare
     * @return true equal, false not equal
     */
    public static boolean equals(final Object obj1, final Object obj2) {
        if (obj1 == null && obj2 == null) {
            return true;
        } else if (obj1 != null && obj2 != null) {
            if (obj1 == obj2) {
                return true;
            } else {
                return obj1.equals(obj2);
            } // if
        } // if
        return false;
    } // equals()

    /**
     * Extracts the types of given objects.
     *
     * @param arg
     *            the objects or their types
     * @return array of types
     */
    public static Class<?>[] getTypes(final Object[] arg) {
        Class<?>[] types = Objects.NO_TYPES;
        if (arg != null && arg.length > 0) {
            types = new Class[arg.length];
            for (int i = 0; i < arg.length; i++) {
                if (arg[i] == null) {
                    types[i] = null;
                } else if (arg[i] instanceof Class<?>) {
                    types[i] = (Class<?>) arg[i];
                } else {
                    types[i] = arg[i].getClass();
                } // if
            } // for
        } // if
        return types;
    } // getTypes()

    /**
     * Conversion of object to object of some type.
     *
     * @param object
     *            the object to convert
     * @param targetType
     *            the target type
     * @return converted object
     */
    public static Object convert(final Object object, final Class<?> targetType) {
        Object value = object;

        if (object != null && !targetType.isAssignableFrom(object.getClass())) {
            if (targetType.isEnum()) {
                value = null;
                final String name = Objects.toString(object);
                final Field[] fields = targetType.getFields();
                if (fields != null) {
                    for (int i = 0; i < fields.length; i++) {
                        final Field field = fields[i];
                        if (Modifier.isStatic(field.getModifiers())) {
                            if (field.getName().equals(name)) {
                                value = Reflection.getFieldValue(field, null);
                                break;
                            } // if
                        } // if
                    } // for
                } // if
                if (value == null) {
                    Objects.throwConversionException(object, targetType);
                } // if
            } else if (String.class.equals(targetType)) {
                if (!(object instanceof String)) {
                    value = object.toString();
                } // if
            } else if (Boolean.class.equals(targetType)
                  || Boolean.TYPE.equals(targetType)) {
                String string = Objects.toString(object);
                string = string.trim();
                value = Boolean.valueOf(string);
            } else if (Byte.class.equals(targetType)
                  || Byte.TYPE.equals(targetType)) {
                final Integer newValue = (Integer) Objects.convert(value,
                      Integer.class);
                value = new Byte(newValue.byteValue());
            } else if (Short.class.equals(targetType)
                  || Short.TYPE.equals(targetType)) {
                final Integer newValue = (Integer) Objects.convert(value,
                      Integer.class);
                value = new Short(newValue.shortValue());
            } else if (Integer.class.equals(targetType)
                  || Integer.TYPE.equals(targetType)) {
                if (object instanceof Number) {
                    value = new Integer(((Number) object).intValue());
                } else {
                    final String string = Objects.toString(object);
                    try {
                        value = Integer.valueOf(string.trim());
                    } catch (final NumberFormatException nfe) {
                        Objects.throwConversionException(object, targetType);
                    } // try
                } // if
            } else if (Long.class.equals(targetType)
                  || Long.TYPE.equals(targetType)) {
                if (object instanceof Number) {
                    value = new Long(((Number) object).longValue());
                } else {
                    final String string = Objects.toString(object);
                    try {
                        value = Long.valueOf(string.trim());
                    } catch (final NumberFormatException nfe) {
                        Objects.throwConversionException(object, targetType);
                    } // try
                } // if
            } else if (Float.class.equals(targetType)
                  || Float.TYPE.equals(targetType)) {
                final Double newValue = (Double) Objects.convert(value,
                      Double.class);
                value = new Float(newValue.floatValue());
            } else if (Double.class.equals(targetType)
                  || Double.TYPE.equals(targetType)) {
                if (object instanceof Number) {
                    value = new Double(((Number) object).doubleValue());
                } else {
                    final String string = Objects.toString(object);
                    try {
                        value = Double.valueOf(string);
                    } catch (final NumberFormatException nfe) {
                        Objects.throwConversionException(object, targetType);
                    } // try
                } // if
            } else if (Class.class.equals(targetType)) {
                final String string = Objects.toString(object);
                try {
                    value = Class.forName(string);
                } catch (final ClassNotFoundException cnfe) {
                    Objects.throwConversionException(object, targetType);
                } // try
            } else {
                Objects.throwConversionException(object, targetType);
            } // if
        } // if
        return value;
    } // convert()

    /**
     * Throws conversion exception.
     *
     * @param object
     *            object of conversion
     * @param targetType
     *            the target type
     */
    private static void throwConversionException(final Object object,
          final Class<?> targetType) {
        final StringBuffer sb = new StringBuffer();
        sb.append("Cannot convert ");
        sb.append(object.getClass().getName());
        sb.append(" = '");
        sb.append(object.toString());
        sb.append("' to ");
        sb.append(targetType.getName());
        throw new RuntimeException(sb.toString());
    } // throwConversionException()

    /**
     * Checks if the given string is empty. Empty means null or the string
     * trimmed contains empty string.
     *
     * @param string
     *            the string to check
     * @return true - is empty, false is not empty
     */
    public static boolean isEmpty(final String string) {
        if (string == null) {
            return true;
        } // if
        final String s = string.trim();
        return "".equals(s);
    } // isEmpty()

    /**
     * Checks if the given collection is empty. Empty means null or the
     * collection contains no elements.
     *
     * @param collection
     *            the collection to check
     * @return true - is empty, false is not empty
     */
    public static boolean isEmpty(final Collection<?> collection) {
        if (collection == null) {
            return true;
        } // if
        return collection.isEmpty();
    } // isEmpty()

    /**
     * Checks if the given map is empty. Empty means null or the map
     * contains no entries.
     *
     * @param map
     *            the map to check
     * @return true - is empty, false is not empty
     */
    public static boolean isEmpty(final Map<?, ?> map) {
        if (map == null) {
            return true;
        } // if
        return map.isEmpty();
    } // isEmpty()

    /**
     * Checks if the given object array is empty. Empty means null or the
     * array contains only null elements.
     *
     * @param array
     *            the array to check
     * @return true - is empty, false is not empty
     */
    public static boolean isEmpty(final Object[] array) {
        if (array == null) {
            return true;
        } // if
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null) {
                return false;
            } // if
        } // for
        return true;
    } // isEmpty()

    /**
     * Determines if an object is empty.
     * This is a helper method.
     *
     * The cases depending on the type of argument:
     * <ul>
     *    <li>null - it is empty,</li>
     *    <li>object is of type <code>java.lang.String</code> - if after trimming
     *        it is the empty string it is empty,</li>
     *    <li>collection - if it has no elements it is empty,</li>
     *    <li>map - if it has no entries it is empty,</li>
     *    <li>array of object type (not primitives) - if array length is 0 or
     *        all elements of the array are null,</li>
     *    <li>array of primitive type - if array length is 0,</li>
     *    <li>any other object - it is not empty.</li>
     *  </ul>
     *
     * @param object the object to check
     * @return <code>true</code> when the <code>object</code> is empty,
     *         <code>false</code> otherwise
     */
    public static boolean isEmpty(final Object object) {
        if (object == null) {
            return true;
        } // if

        if (object instanceof String) {
            String string = (String) object;
            string = string.trim();
            return "".equals(string);
        } // if

        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        } // if

        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        } // if

        if (!object.getClass().isArray()) {
            return false;
        } // if

        final int arrayLength = Array.getLength(object);
        if (0 == arrayLength) {
            return true;
        } // if

        final Class<?> type = object.getClass().getComponentType();
        if (type.isPrimitive()) {
            return false;
        }

        for (int i = 0; i < arrayLength; i++) {
            final Object value = Array.get(object, i);
            if (null != value) {
                return false;
            } // if
        } // for
        return true;
    } // isEmpty()

} // class Objects
