package eu.elnovel.gaia.util;

import eu.elnovel.gaia.test.Assert;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The utility helper for class <code>java.lang.Class</code> operations.
 *
 * <p>Offers functionality of reflection.</p>
 */
public class Reflection {

  /** The list of parameter types - no parameter types. */
  private static final Class<?>[] NO_PARAMETER_TYPES = new Class<?>[0];

  /** The list of argument values - no arguments. */
  private static final Object[] NO_ARGUMENTS = new Object[0];

    /**
     * Constructor.
     */
    private Reflection() {
    } // Reflection()

  /**
   * Gets the field.
   * @param fieldName the field name
   * @param objectOrClass the object or class that contains the field
   * @return field or null
   */
  public static Field getField(final String fieldName,
      final Object objectOrClass) {
    final Class<?> c = Reflection.getClassOfObject(objectOrClass);
    return Reflection.getField(fieldName, c, false);
  } // getField()

  /**
   * Gets the field.
   * @param fieldName the field name ignore case
   * @param objectOrClass the object or class that contains the field
   * @return field or null
   */
  public static Field getFieldIgnoreCase(final String fieldName,
      final Object objectOrClass) {
    final Class<?> c = Reflection.getClassOfObject(objectOrClass);
    return Reflection.getField(fieldName, c, true);
  } // getFieldIgnoreCase()

  /**
   * Gets the field.
   * @param fieldName the field name
   * @param c the class that contains the field or its anchestor
   * @return field or null
   */
  private static Field getField(final String fieldName, final Class<?> c) {
    return Reflection.getField(fieldName, c, false);
  } // getField()

  /**
   * Gets the field ignoring case.
   * @param fieldName the field name
   * @param c the class that contains the field or its anchestor
   * @return field or null
   */
  private static Field getFieldIgnoreCase(final String fieldName,
      final Class<?> c) {
    return Reflection.getField(fieldName, c, true);
  } // getFieldIgnoreCase()

  /**
   * Gets the field.
   * @param fieldName the field name
   * @param c the class that contains the field or its anchestor
   * @param ignoreCase if true the field name is case ignored, false otherwise
   * @return field or null
   */
  private static Field getField(final String fieldName, Class<?> c,
      final boolean ignoreCase) {
    Field field = null;
    while (c != null && field == null) {
      final Field[] fields = c.getDeclaredFields();
      if (fields != null) {
        for (int i = 0; i < fields.length; i++) {
          final Field f = fields[i];
          final String n = f.getName();
          if (ignoreCase && n.equalsIgnoreCase(fieldName)
              || n.equals(fieldName)) {
            field = f;
            break;
          } // if
        } // for
      } // if
      c = c.getSuperclass();
    } // while
    return field;
  } // getField()

  /**
   * Safely gets value of field.
   * @param field the field for extracting the value
   * @param object the object that contains the field, can be null if field
   * is static
   * @return value of field or null if anything went wrong
   */
  public static Object getFieldValue(final Field field, final Object object) {
    Object value = null;
    if (field != null) {
      final boolean accessible = field.isAccessible();

      if (!accessible) {
        field.setAccessible(true);
      } // if

      try {
        value = field.get(object);
      } catch (final Throwable e) {
        // ignored, null is returned
      } // try

      if (!accessible) {
        field.setAccessible(false);
      } // if
    } // if
    return value;
  } // getFieldValue()

  /**
   * Safely sets value of the field.
   * @param field the field for setting the value
   * @param object the object that contains the field, can be null if field
   *        is static
   * @param value the value to be set
   */
  public static void setFieldValue(final Field field, final Object object,
      final Object value) {
    if (field != null) {
      final boolean accessible = field.isAccessible();

      if (!accessible) {
        field.setAccessible(true);
      } // if

      try {
        field.set(object, value);
      } catch (final Throwable e) {
        // ignored
      } // try

      if (!accessible) {
        field.setAccessible(false);
      } // if
    } // if
  } // setFieldValue()

  /**
   * Converts object to its type.
   * @param argument the argument to convert to its type
   * @return the type of the argument or null if there is no argument
   */
  private static Class<?> argumentToType(final Object argument) {
    if (argument == null) {
      return null;
    } else {
      return Reflection.getClassOfObject(argument);
    } // if
  } // argumentToType()

  /**
   * Converts an array of objects to array of their types.
   * @param arguments the arguments to convert objects to their types
   * @return array of types of objects
   */
  private static Class<?>[] argumentsToTypes(final Object[] arguments) {
    if (arguments == null) {
      return Reflection.NO_PARAMETER_TYPES;
    } else {
      final Class<?>[] types = new Class<?>[arguments.length];
      for (int i = 0; i < arguments.length; i++) {
        types[i] = Reflection.argumentToType(arguments[i]);
      } // for
      return types;
    } // if
  } // argumentsToTypes()

  /**
   * Extracts class of the given parameter.
   * @param objectOrClass the object or class - cannot be null
   * @return the class of the object if it is the object or the object itself
   */
  private static Class<?> getClassOfObject(final Object objectOrClass) {
    Class<?> c = null;
    if (objectOrClass == null) {
      throw new RuntimeException(
          "Given objectOrClass cannot be null.");
    } // if
    if (objectOrClass instanceof Class<?>) {
      c = (Class<?>) objectOrClass;
    } else {
      c = objectOrClass.getClass();
    } // if
    return c;
  } // getClassOfObject()

  /**
   * Gets the method.
   * @param methodName the method name
   * @param objectOrClass either object or class that contains the method,
   *                      can be also an ancestor of given objectOrClass
   * @return method or null
   */
  public static Method getMethod(final String methodName,
      final Object objectOrClass) {
    return Reflection.getMethod(methodName,
        Reflection.NO_PARAMETER_TYPES, objectOrClass);
  } // getMethod()

  /**
   * Gets the method.
   * @param methodName the method name
   * @param arguments the arguments that should be compatible with
   *        the method signature
   * @param objectOrClass either object or class that contains the method
   *        or is its ascendant
   * @return method or null
   */
  public static Method getMethod(final String methodName,
      final Object[] arguments, final Object objectOrClass) {
    return Reflection.getMethod(methodName,
        Reflection.argumentsToTypes(arguments), objectOrClass);
  } // getMethod()

  /**
   * Finds the method.
   * @param methodName the methodName to find
   * @param argumentTypes the argumentTypes types, can be null
   * @param objectOrClass the object or class that contains the method
   * @return the found method or null
   */
  public static Method getMethod(final String methodName,
      final Class<?>[] argumentTypes, final Object objectOrClass) {
    Method maxMethod = null;
    int maxCmp = 0;
    Class<?> c = Reflection.getClassOfObject(objectOrClass);
    while (c != null) {
      final Method[] mc = c.getDeclaredMethods();
      if (mc != null) {
        for (int i = 0; i < mc.length; i++) {
          final Method m = mc[i];
          if (methodName.equals(m.getName())) {
            final int cmp = Reflection.compareArgumentTypes(argumentTypes,
                m.getParameterTypes());
            if (cmp == 10) {
              return m; // exact match
            } else if (cmp > maxCmp) {
              maxCmp = cmp;
              maxMethod = m;
            } // if 
          } // if
        } // for
      } // if
      c = c.getSuperclass();
    } // while
    return maxMethod;
  } // getMethod()

  /**
   * Compares argumentTypes to method types and returns the degree of
   * compatibility.
   * @param givenTypes the given argumentTypes types, can be null
   * @param operationTypes the method parameter types, can be null
   * @return 0 - not compatible, &gt; 0 - compatible, higher means more
   *         compatible to compared method.
   *         Exact compatibility is 10
   */
  private static int compareArgumentTypes(Class<?>[] givenTypes,
      Class<?>[] operationTypes) {
    if (operationTypes == null) {
      operationTypes = Reflection.NO_PARAMETER_TYPES;
    } // if

    if (givenTypes == null) {
      givenTypes = Reflection.NO_PARAMETER_TYPES;
    } // if

    int result = 0;
    final int unit = operationTypes.length;

    if (operationTypes.length == givenTypes.length) {
      if (unit == 0) {
        return 10;  // exact method with no parameters
      } // if

      loop :
      for (int i = 0; i < operationTypes.length; i++) {
        final Class<?> givenType = givenTypes[i];
        final Class<?> operationType = operationTypes[i];

        // operation accepts everything
        if (givenType == null) {
          result += unit;
        } else if (operationType.equals(givenType)) {
          result += 10 * unit;
        } else if (operationType.isAssignableFrom(givenType)) {
          result += 5 * unit;  // probably upclass or interface as parent
                               // type
        } else if (Boolean.TYPE.equals(operationType)
          && Boolean.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Byte.TYPE.equals(operationType)
          && Byte.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Short.TYPE.equals(operationType)
          && Short.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Integer.TYPE.equals(operationType)
          && Integer.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Long.TYPE.equals(operationType)
          && Long.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Float.TYPE.equals(operationType)
          && Float.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Double.TYPE.equals(operationType)
          && Double.class.equals(givenType)) {
          result += 3 * unit;
        } else if (Character.TYPE.equals(operationType)
          && Character.class.equals(givenType)) {
          result += 3 * unit;
        } else {
          result = 0;
          break loop;
        }
      } // for
      result /= unit * unit;
    } else {
      result = 0;
    } //  if
    return result;
  } // compareArgumentTypes()

  /**
   * Finds all methods of the given name in given object or class.
   * @param methodName the methodName to find
   * @param objectOrClass the object or class
   * @return array of found methods
   */
  public static Method[] getMethods(final String methodName,
      final Object objectOrClass) {
    final Collection<Method> methods = new ArrayList<Method>();
    Class<?> c = Reflection.getClassOfObject(objectOrClass);
    while (c != null) {
      final Method[] mc = c.getDeclaredMethods();
      if (mc != null) {
        for (int i = 0; i < mc.length; i++) {
          final Method m = mc[i];
          if (methodName.equals(m.getName())) {
            methods.add(m);
          } // if
        } // for
      } // if
      c = c.getSuperclass();
    } // while
    final int count = methods.size();
    final Method[] mArray = new Method[count];
    if (count > 0) {
      methods.toArray(mArray);
    } // if
    return mArray;
  } // getMethods()

  /**
   * Invokes method.
   * Invoking the method without arguments.
   * Invoking a method using reflection. The call is safely executed.
   * If something goes wrong the exception is thrown with useful description.
   * @param method the method for invoking
   * @param objectOrClass the object or the class that contains the method
   * @return the return object from the invoked method, null if nothing is
   *        returned (null or void)
   */
  public static Object invoke(final Method method, final Object objectOrClass) {
    return Reflection.invoke(method, Reflection.NO_ARGUMENTS, objectOrClass);
  } // invoke()

  /**
   * Invokes method.
   * Invoking the method with arguments. The arguments must be compatible
   * with options from method signature. Particular methods of argument
   * should have exactly the same types as types declared in method
   * signature.
   * Invoking a method using reflection. The call is safely executed.
   * If something goes wrong the exception is thrown with useful description.
   * @param method the method for invoking
   * @param arguments the arguments
   * @param objectOrClass the object or the class that contains the method
   * @return the return object from the invoked method, null if nothing is
   *        returned (null or void)
   */
  public static Object invoke(final Method method, final Object[] arguments,
      final Object objectOrClass) {
    Assert.notNull(method, "Argument 'method' cannot be null");
    Assert.notNull(objectOrClass, "Argument 'objectOrClass' cannot be null");

    try {
      method.setAccessible(true);
      return method.invoke(objectOrClass, arguments);
    } catch (final Throwable t) {
      throw new RuntimeException("Exception thrown while invoking "
          + "method " + method.getName(), t);
    } // try/catch
  } // invoke()

  /**
   * Extracts class by name.
   * Specialized case is for primitive type classes like:
   * <code>boolean</code>, ...
   * @param className the class name
   * @return class
   */
  public static Class<?> getClass(final String className) {
    Assert.notNull(className, "Argument 'className' cannot be null");
    Class<?> c = null;
    try {
      c = Class.forName(className);
    } catch (final ClassNotFoundException cnfe) {
      // assume primitive types
      if ("boolean".equals(className)) {
        c = Boolean.TYPE;
      } else if ("byte".equals(className)) {
        c = Byte.TYPE;
      } else if ("short".equals(className)) {
        c = Short.TYPE;
      } else if ("int".equals(className)) {
        c = Integer.TYPE;
      } else if ("long".equals(className)) {
        c = Long.TYPE;
      } else if ("float".equals(className)) {
        c = Float.TYPE;
      } else if ("double".equals(className)) {
        c = Double.TYPE;
      } else if ("char".equals(className)) {
        c = Character.TYPE;
      } else {
        throw new RuntimeException("Cannot find class "
            + className, cnfe);
      } // if
    } // try/catch
    return c;
  } // getClass()

  /**
   * Safely creates instance of the class.
   * @param className the class name
   * @return the created object
   */
  public static Object createInstance(final String className) {
    final Class<?> creator = Reflection.getClass(className);
    return Reflection.createInstance(creator);
  } // createInstance()

  /**
   * Safely creates instance of the class.
   * @param creator the class to creator
   * @return the created object
   */
  public static Object createInstance(final Class<?> creator) {
    Object object = null;
    try {
      object = creator.newInstance();
    } catch (final Throwable t) {
      throw new RuntimeException("Cannot create instance of "
          + creator.getName(), t);
    } // try/catch
    return object;
  } // createInstance()

  /**
   * Safely creates instance of the class.
   * @param creator the class to creator
   * @param argument the argument to set to constructor
   * @return the created object
   */
  public static Object createInstance(final Class<?> creator,
      final Object argument) {
    return Reflection.createInstance(creator, new Object[] {argument});
  } // createInstance()

  /**
   * Creating an instance with constructor arguments is not supported yet,
   * this method always throws an exception.
   * @param creator the class to creator
   * @param arguments the arguments to create instance
   * @return never returns normally
   */
  public static Object createInstance(final Class<?> creator,
      final Object[] arguments) {
    int argCount = 0;
    if (arguments != null) {
      argCount = arguments.length;
    } // if
    final Class<?>[] argTypes = new Class<?>[argCount];
    for (int i = 0; i < argCount; i++) {
      Class<?> c = null;
      if (arguments[i] != null) {
        c = arguments[i].getClass();
      } // if
      argTypes[i] = c;
    } // for
    final Constructor<?>[] constructors = creator.getConstructors();
    for (int i = 0; i < constructors.length; i++) {
      final Constructor<?> constructor = constructors[i];
      final Class<?>[] types = constructor.getParameterTypes();
      final int length = arguments.length;
      final int typesLength = types.length;
    } // for
    throw new RuntimeException("Not supported operation");
  } // createInstance()

  /**
   * Creates an array of the given component type.
   * @param componentTypeName the component type name
   * @param length the length of the array
   * @return the new array
   */
  public static Object createArrayInstance(
      final String componentTypeName, final int length) {
    final Class<?> componentType = Reflection.getClass(componentTypeName);
    return Array.newInstance(componentType, length);
  } // createArrayInstance()

  /**
   * Creates an array of the given component type.
   * @param componentType the component's type
   * @param length the length of the arrays
   * @return the new array
   */
  public static Object createArrayInstance(
      final Class<?> componentType, final int length) {
    return Array.newInstance(componentType, length);
  } // createArrayInstance()

  /**
   * Describes a declared field together with its accessors.
   */
  private static class FieldDescriptor {
    /** The described field. */
    public Field field;

    /** The expected or found name of the getter. */
    public String getterName;

    /** The getter, null if not found. */
    public Method getter;

    /** The expected or found name of the setter. */
    public String setterName;

    /** The setter, null if not found. */
    public Method setter;
  } // class FieldDescriptor

  /**
   * Describes a class: its descendants, declared methods and fields.
   */
  private static class ClassDescriptor {
    /** The described class. */
    public Class<?> thisClass;

    /** The known subclasses of the described class. */
    public List<Class<?>> descendants = new ArrayList<Class<?>>();

    /** The declared methods grouped by name. */
    public Map<String, List<Method>> methodsByName =
        new HashMap<String, List<Method>>();

    /** The declared fields' descriptors by field name. */
    public Map<String, FieldDescriptor> fieldDescriptorByName =
      new HashMap<String, FieldDescriptor>();
  } // class ClassDescriptor

  /** Cache of class descriptors. */
  private static Map<Class<?>, ClassDescriptor> classDescriptorByClass =
      new HashMap<Class<?>, ClassDescriptor>();

  /**
   * Gets the getter of the the field.
   * @param fieldName the field name
   * @param objectOrClass the object or class that contains the field
   * @return the getter for the field or null if not applicable
   */
  public static synchronized Method getGetter(final String fieldName,
      final Object objectOrClass) {
    final Class<?> clazz = Reflection.getClassOfObject(objectOrClass);
    final FieldDescriptor fd = Reflection.getFieldDescriptor(clazz, fieldName);
    if (fd != null && fd.getter != null) {
      return fd.getter;
    } // if
    Method getter = null;
    getter = Reflection.getMethod(Reflection.createAccessorName("get", fieldName),
        objectOrClass);
    if (getter == null) {
      getter = Reflection.getMethod(Reflection.createAccessorName("is", fieldName),
          objectOrClass);
      if (getter == null && fieldName.startsWith("is")) {
        getter = Reflection.getMethod(fieldName, objectOrClass);
      } // if
      if (getter != null) {
        final Class<?> type = getter.getReturnType();
        if (!"boolean".equals(type.getName())) {
          getter = null;
        } // if
      } // if
    } // if
    if (getter != null) {
      final Class<?>[] types = getter.getParameterTypes();
      if (types != null && types.length > 0) {
        getter = null;
      } // if
    } // if
    return getter;
  } // getGetter

  /**
   * Gets the setter of the fields.
   * @param fieldName the field name
   * @param objectOrClass the object or class that contains the field
   * @return the setter for the field or null if not applicable
   */
  public static synchronized Method getSetter(final String fieldName,
      final Object objectOrClass) {
    final Class<?> clazz = Reflection.getClassOfObject(objectOrClass);
    final FieldDescriptor fd = Reflection.getFieldDescriptor(clazz, fieldName);
    if (fd != null) {
      return fd.setter;
    } // if
    return null;
  } // getSetter

  /**
   * Finds the field descriptor in the class or its ancestors.
   * @param clazz the class
   * @param name the name of the field
   * @return the descriptor or null when does not exist
   */
  private static FieldDescriptor getFieldDescriptor(final Class<?> clazz,
      final String name) {
    ClassDescriptor cd = Reflection.getClassDescriptor(clazz);
    while (cd != null) {
      final FieldDescriptor fd = cd.fieldDescriptorByName.get(name);
      if (fd != null) {
        return fd;
      } // if
      cd = Reflection.getClassDescriptor(cd.thisClass.getSuperclass());
    } // while
    return null;
  } // getFieldDescriptor()

  /**
   * Gets the class descriptor.
   * @param clazz the class for the descriptor
   * @return the descriptor
   */
  private static ClassDescriptor getClassDescriptor(final Class<?> clazz) {
    if (clazz == null) {
      return null;
    } // if
    ClassDescriptor cd = Reflection.classDescriptorByClass.get(clazz);
    if (cd == null) {
      cd = new ClassDescriptor();
      cd.thisClass = clazz;
      Reflection.classDescriptorByClass.put(clazz, cd);

      final Class<?> parentClass = clazz.getSuperclass();
      if (parentClass != null) {
        final ClassDescriptor pd = Reflection.getClassDescriptor(parentClass);
        pd.descendants.add(clazz);
      } // if
      final Field[] fields = clazz.getDeclaredFields();
      if (fields != null) {
        for (final Field field : fields) {
          final FieldDescriptor fd = new FieldDescriptor();
          cd.fieldDescriptorByName.put(field.getName(), fd);
          fd.field = field;
          final String fieldName = field.getName();
          fd.getterName = Reflection.createAccessorName("get", fieldName);
          fd.setterName = Reflection.createAccessorName("set", fieldName);

          final Class<?> fieldType = field.getType();
          if ("boolean".equals(fieldType.getName())) {
            if (fieldName.startsWith("is")
                && Character.isUpperCase(fieldName.charAt(2))) {
              fd.getterName = fieldName;
              fd.setterName = Reflection.createAccessorName("set",
                  fieldName.substring(2));
            } else {
              fd.getterName = Reflection.createAccessorName("is", fieldName);
            } // if
          } // if
        } // for
      } // if
      final Method[] methods = clazz.getDeclaredMethods();
      if (methods != null) {
        methodsLoop :
        for (final Method method : methods) {
          final String methodName = method.getName();
          List<Method> list = cd.methodsByName.get(methodName);
          if (list == null) {
            list = new ArrayList<Method>();
            cd.methodsByName.put(methodName, list);
          } // if
          list.add(method);

          boolean isGetter = false;
          boolean isSetter = false;
          Class<?> type = null;
          if (methodName.startsWith("set")) {
            type = method.getReturnType();
            if (type == null || "void".equals(type.getName())) {
              final Class<?>[] args = method.getParameterTypes();
              if (args != null && args.length == 1) {
                type = args[0];
                isSetter = true;
              } // if
            } // if
          } else if (methodName.startsWith("get")
              || methodName.startsWith("is")) {
            final Class<?>[] args = method.getParameterTypes();
            if (args == null || args.length == 0) {
              type = method.getReturnType();
              if (type != null) {
                isGetter = true;
              } // if
            } // if
          } // if

          if (isGetter || isSetter) {
            boolean found = false;
            for (final FieldDescriptor fd : cd.fieldDescriptorByName.values()) {
              if (isGetter && methodName.equals(fd.getterName)) {
                if (fd.field.getType().equals(type)) {
                  fd.getter = method;
                  fd.getterName = methodName;
                  found = true;
                  continue methodsLoop;
                } // if
              } else if (isSetter && methodName.equals(fd.setterName)) {
                if (fd.field.getType().equals(type)) {
                  fd.setter = method;
                  fd.setterName = methodName;
                  found = true;
                  continue methodsLoop;
                } // if
              } // if
            } // for
          } // if
        } // for
      } // if
    } // if
    return cd;
  } // getClassDescriptor

  /**
   * Creates accessor name.
   * @param accessor the sort of accessor "set", "get" or "is"
   * @param fieldName the field name to which the accesor is going to
   *        be created
   * @return the accesor
   */
  private static String createAccessorName(final String accessor,
      final String fieldName) {
    return accessor + fieldName.substring(0, 1).toUpperCase()
        + fieldName.substring(1);
  } // createAccessorName()

} // class Reflection
