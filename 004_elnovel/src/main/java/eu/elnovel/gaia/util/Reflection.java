/*
 * Static reflection helpers that find fields and methods by walking a class and then each of its
 * superclasses, read and write field values, invoke methods, load classes by name (primitive names
 * included) and create objects and arrays. Every lookup accepts either an instance or a Class, and
 * getClassOfObject turns both into a Class. Method lookup scores each candidate with the right
 * name using compareArgumentTypes and keeps the best one. Getter and setter lookup goes through a
 * static cache of ClassDescriptor objects, built once per class, where each descriptor copies its
 * parent's field descriptors before adding its own. The public entry points to that cache are
 * synchronized because the cache is a plain HashMap.
 */
package eu.elnovel.gaia.util;

import eu.elnovel.gaia.test.Assert;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reflection {

	
	/**
	 * Shared empty arrays, used wherever a missing parameter list or argument list must be treated
	 * as empty.
	 */
	private static final Class<?>[] NO_PARAMETER_TYPES = new Class<?>[0];
	private static final Object[] NO_ARGUMENTS = new Object[0];

	
	
	/**
	 * Only static members are used, so no instances are created.
	 */
	private Reflection() {

	}

	
	
	//-------------------------------------------------------------------------
	//  F I E L D S
	//-------------------------------------------------------------------------

	
	public static Field getField(String fieldName, Object objectOrClass) {
		
		// Searches the class and then each superclass for a field with exactly this name, whatever
		// its visibility, and returns null when there is none.
		Class<?> c = getClassOfObject(objectOrClass);
		return getField(fieldName, c, false);
	}
	

	/**
	 * An exact-case match anywhere in the hierarchy wins; a case-insensitive match is used only
	 * when no exact match exists.
	 */
	public static Field getFieldIgnoreCase(String fieldName, Object objectOrClass) {
		
		Class<?> c = getClassOfObject(objectOrClass);
		return getField(fieldName, c, true);
	}
	
	
	/**
	 * Walks from c up through getSuperclass until it finds an exact match or reaches the root.
	 * With ignoreCase, similarField is overwritten by every case-insensitive hit, so the fallback
	 * is the last one seen, which comes from the highest superclass. For example, if a subclass
	 * declares "Name" and its superclass declares "NAME", looking up "name" returns the
	 * superclass's NAME.
	 */
	private static Field getField(String fieldName, Class<?> c, boolean ignoreCase) {

		Field field = null;
		Field similarField = null;
	
		while(c != null && field == null) {
			
			Field[] fields = c.getDeclaredFields();
			if (fields != null) {
				for(int i = 0; i < fields.length; i++) {
			
					Field f = fields[i];
					String n = f.getName();
					if (n.equals(fieldName)) {
			
						field = f;
						break;
			
					} else if (ignoreCase && n.equalsIgnoreCase(fieldName)) {
			
						similarField = f;
					}
				}
			}
		
			c = c.getSuperclass();
		}
		
		if (field == null && ignoreCase && similarField != null) {
		
			field = similarField;
		}
		
		return field;
	}
	
	
	
	
	/**
	 * Returns null for a null field. The field is made accessible for the read so private fields
	 * work, and the finally block restores the previous flag even when get fails. object may be
	 * null only for static fields, and any failure is rethrown as a RuntimeException with the
	 * cause.
	 */
	public static Object getFieldValue(Field field, Object object) {
		
		Object value = null;
	
		if (field != null) {
			
			boolean accessible = field.isAccessible();
		
			if (!accessible) {
			
				field.setAccessible(true);
			}
		
			try {
		
				value = field.get(object);
			
			} catch(Throwable t) {
			
				throw new RuntimeException(
					"Cannot get value from field " + field.getName() + " in " + object, t);
			
			} finally {
			
				if (!accessible) {
					field.setAccessible(false);
				}
			}
		}
	
		return value;
	}
	
	
	
	
	/**
	 * Uses the same accessibility handling as getFieldValue, and a null field makes this a no-op.
	 * Field.set unboxes values for primitive fields; a type mismatch, or null for a primitive
	 * field, ends in a RuntimeException naming the value, the field and the target.
	 */
	public static void setFieldValue(Field field, Object object, Object value) {
	
		if (field != null) {
		
			boolean accessible = field.isAccessible();
			if (!accessible) {
			
				field.setAccessible(true);
			}
		
			try {
			
				field.set(object, value);
			
			} catch(Throwable t) {
			
				throw new RuntimeException(
					"Cannot set value '" + value + "' to field " + 
							field.getName() + " in " + object);
			
			} finally {
				if (!accessible) {
			
					field.setAccessible(false);
				}
			}
		}
	}


	
	//-------------------------------------------------------------------------
	//  M E T H O D S
	//-------------------------------------------------------------------------

	
	private static Class<?> argumentToType(Object argument) {
		
		// A null argument maps to a null type, which compareArgumentTypes lets match any parameter
		// at the lowest score. A Class passed as an argument yields that Class itself, not
		// Class.class, because getClassOfObject unwraps it.
		if (argument == null) {
			return null;
		}
			
		return getClassOfObject(argument);
	}
	
	private static Class<?>[] argumentsToTypes(Object[] arguments) {
		
		// A null argument array, as in getMethod(name, obj, (Object[]) null), means no parameters.
		if (arguments == null) {
			return NO_PARAMETER_TYPES;
		}
		
		Class<?>[] types = new Class<?>[arguments.length];
		for(int i = 0; i < arguments.length; i++) {
			types[i] = argumentToType(arguments[i]);
		}
		
		return types;
	}


	/**
	 * Lets callers pass either an instance or a Class: a Class is used as it is, and anything else
	 * gives its runtime class. Null is rejected with a RuntimeException.
	 */
	private static Class<?> getClassOfObject(Object object) {
		
		if (object == null) {
			throw new RuntimeException("Given objectOrClass cannot be null.");
		}
		
		Class<?> c = null;
		if (object instanceof Class<?>) {
		
			c = (Class<?>)object;
		}
		else {
			c = object.getClass();
		}
		
		return c;
	}

	
	public static Method getMethod(String methodName, Object objectOrClass) {
		
		// NO_PARAMETER_TYPES is a Class array, so this call selects the Class varargs overload and
		// finds a method with no parameters.
		return getMethod(methodName, objectOrClass, NO_PARAMETER_TYPES);
	}
	
	
	public static Method getMethod(String methodName, Object objectOrClass, Object... arguments) {
	
		// Picks the method from the runtime classes of the actual values.
		return getMethod(methodName, objectOrClass, argumentsToTypes(arguments));
	}

	
	/**
	 * Scans the declared methods of the class and of every superclass, so private and inherited
	 * methods are found. A candidate scoring 10 per parameter (10 with no parameters) is returned
	 * at once; otherwise the highest score wins. Only a strictly higher score replaces maxMethod,
	 * so on a tie the first method found is kept, which favours a subclass over its superclass. A
	 * score of 0 means the method cannot take the arguments, so null is returned when nothing fits.
	 */
	public static Method getMethod(String methodName, Object objectOrClass, Class<?>... argumentTypes) {
	
		Method maxMethod = null;
		int maxCmp = 0;
		
		Class<?> c = getClassOfObject(objectOrClass);
		while(c != null) {
		
			Method[] mc = c.getDeclaredMethods();
			if (mc != null) {
				for(int i = 0; i < mc.length; i++) {
				
					Method m = mc[i];
					if (methodName.equals(m.getName())) {
					
						int cmp = compareArgumentTypes(argumentTypes, m.getParameterTypes());
						if (cmp == 10 * Math.max(1, m.getParameterTypes().length)) {
							
							return m;
							
						} else if (cmp > maxCmp) {
							
							maxCmp = cmp;
							maxMethod = m;
						}
					}
				}
			}
	
			c = c.getSuperclass();
		}
		
		return maxMethod;
	}
	
	
	/**
	 * Returns 0 when the parameter counts differ or any position fits no rule. Per position the
	 * score is 1 for a null given type, 10 for an identical type, 5 for an assignable subtype and
	 * 3 for a wrapper passed to its primitive.
	 * Each position adds unit times its score and the total is divided by unit, so the result is
	 * the sum of the per-position scores. For example, (Integer, String) against (int, Object)
	 * gives 3 + 5 = 8, and one String given for one String parameter gives 10.
	 */
	private static int compareArgumentTypes(Class<?>[] givenTypes, Class<?>[] operationTypes) {
		
		if (operationTypes == null) {
			operationTypes = NO_PARAMETER_TYPES;
		}
		
		if (givenTypes == null) {
			givenTypes = NO_PARAMETER_TYPES;
		}
		
		int result = 0;
		
		int unit = operationTypes.length;
		if (operationTypes.length == givenTypes.length) {
	
			if (unit == 0) {
				
				// Two empty lists are the only zero-length case, and they count as the exact
				// score.
				result = 10; // exact!
			
			} else {
	
				for(int i = 0; i < operationTypes.length; i++) {
			
					Class<?> givenType = givenTypes[i];
					Class<?> operationType = operationTypes[i];
					// A null given type can fill any parameter, even a primitive one.
					if (givenType == null) {
					
						result += unit;
					
					} else if (operationType.equals(givenType)) {
					
						result += (unit * 10);
					
					} else if (operationType.isAssignableFrom(givenType)) {
						
						result += (unit * 5);
						
					} else if (boolean.class.equals(operationType) && Boolean.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (byte.class.equals(operationType) && Byte.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (short.class.equals(operationType) && Short.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (int.class.equals(operationType) && Integer.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (long.class.equals(operationType) && Long.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (float.class.equals(operationType) && Float.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (double.class.equals(operationType) && Double.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else if (char.class.equals(operationType) && Character.class.equals(givenType)) {
						
						result += (unit * 3);
						
					} else {
						
						// One position that fits no rule rejects the whole method.
						result = 0; // cannot be assigned!
						break;
					}
				}
				
				result = result / unit;
			}
		}

		return result;
	}


	/**
	 * Collects every method with exactly this name declared in the class or any superclass,
	 * overloads and overridden versions alike, subclass first. Returns an empty array when none
	 * match.
	 */
	public static Method[] getMethods(String methodName, Object objectOrClass) {
	
		Collection<Method> methods = new ArrayList<Method>();
		
		Class<?> c = getClassOfObject(objectOrClass);
		while(c != null) {
		
			Method[] mc = c.getDeclaredMethods();
			if (mc != null) {
				for(int i = 0; i < mc.length; i++) {
				
					Method m = mc[i];
					if (methodName.equals(m.getName())) {
					
						methods.add(m);
					}
				}
			}
	
			c = c.getSuperclass();
		}

		int count = methods.size();
		Method[] mArray = new Method[count];
		if (count > 0) {
			
			methods.toArray(mArray);
		}
		
		return mArray;
	}
	
	
	public static Object invoke(Method method, Object objectOrClass) {
	
		return invoke(method, objectOrClass, NO_ARGUMENTS);
	}
	
	
	/**
	 * Forces accessibility so private methods can be called, and leaves it set afterwards.
	 * objectOrClass is passed to Method.invoke as the target, so for an instance method it must be
	 * an instance of the declaring class, not a Class. Any failure, including an exception thrown
	 * by the method itself, is rethrown as a RuntimeException with the original as the cause.
	 */
	public static Object invoke(Method method, Object objectOrClass, Object... arguments) {

		Assert.notNull(method, "Argument 'method' cannot be null");
		Assert.notNull(objectOrClass, "Argument 'objectOrClass' cannot be null");

		try {
			method.setAccessible(true);
			return method.invoke(objectOrClass, arguments);

		} catch(Throwable t) {
			throw new RuntimeException("Exception thrown while invoking method " + method.getName(), t);
		}
	}
	
	
	
	//-------------------------------------------------------------------------
	//  C L A S S   I N S T A N C E   C R E A T I O N
	//-------------------------------------------------------------------------
	
	public static Class<?> getClass(String className) {
	
		// Class.forName does not know primitive type names, so the eight primitive keywords are
		// mapped to their primitive Class only after forName fails. Any other unknown name ends in
		// a RuntimeException with the ClassNotFoundException as the cause.
		Assert.notNull(className, "Argument 'className' cannot be null");
		
		Class<?> c = null;
		
		try {
		
			c = Class.forName(className);
		
		} catch(ClassNotFoundException cnfe) {
		
			if ("boolean".equals(className)) {
			
				return boolean.class;
			
			} else	if ("byte".equals(className)) {
			
				return byte.class;
			
			} else	if ("short".equals(className)) {
			
				return short.class;
			
			} else	if ("int".equals(className)) {
			
				return int.class;
			
			} else	if ("long".equals(className)) {
			
				return long.class;
			
			} else	if ("float".equals(className)) {
			
				return float.class;
			
			} else	if ("double".equals(className)) {
			
				return double.class;
			
			} else	if ("char".equals(className)) {
			
				return char.class;
			}
			
			throw new RuntimeException("Cannot find class " + className, cnfe);
		}
		
		return c;
	}
	
	
	public static Object createInstance(String className) {

		Class<?> creator = getClass(className);
		return createInstance(creator);
	}
	

	/**
	 * First tries Class.newInstance, which needs an accessible constructor with no arguments. If
	 * that fails for any reason, it looks for a declared no-argument constructor, makes it
	 * accessible and calls it, so private constructors also work. If that also fails, the first
	 * failure is the one rethrown as the cause.
	 */
	public static Object createInstance(Class<?> creator) {
		
		Object object = null;
		
		try {
		
			object = creator.newInstance();
		
		} catch(Throwable t) {

			Constructor[] constructors = creator.getDeclaredConstructors();
			if (constructors != null) {
				for(Constructor<?> constructor : constructors) {
			
					Class[] argTypes = constructor.getParameterTypes();
					if (argTypes == null || argTypes.length == 0) {
				
						try {
			
							constructor.setAccessible(true);
							// Constructor.newInstance accepts a null array as an empty argument
							// list for a constructor with no parameters.
							return constructor.newInstance((Object[])null);
						
						} catch(Throwable e) {
							
							// something went wrong, ignore
						}
					}
				}
			}
			
			throw new RuntimeException("Cannot create instance of " + creator.getName(), t);
		}
		
		return object;
	}
	
	
	public static Object createInstance(Class<?> creator, Object argument) {
		
		return createInstance(creator, new Object[] { argument });
	}


	public static Object createInstance(Class<?> creator, Object[] arguments) {
		
		int argCount = 0;
		if (arguments != null) {
			argCount = arguments.length;
		}
		
		Class[] argTypes = new Class[argCount];
		for(int i = 0; i < argCount; i++) {
			
			Class<?> c = null;
			if (arguments[i] != null) {
				c = arguments[i].getClass();
			}
			
			argTypes[i] = c;
		}
		
		Constructor[] constructors = creator.getConstructors();
		for(int i = 0; i < constructors.length; i++) {
		
			Constructor<?> constructor = constructors[i];
			Class[] types = constructor.getParameterTypes();
			
			int length = arguments.length;
			int typeCount = types.length;
		}
		
		
		
		throw new RuntimeException("Not supported operation");
	}


	/**
	 * The component type is resolved by getClass, so primitive names work: ("int", 3) yields an
	 * int[3].
	 */
	public static Object createArrayInstance(String componentTypeName, int length) {
	
		Class<?> componentType = getClass(componentTypeName);
		return java.lang.reflect.Array.newInstance(componentType, length);
	}


	public static Object createArrayInstance(Class<?> componentType, int length) {
	
		return java.lang.reflect.Array.newInstance(componentType, length);
	}
	
	
	
	
	
	//-------------------------------------------------------------------------
	//  G E T T E R   ,   S E T T E R
	//-------------------------------------------------------------------------

	
	private static Map<Class<?>, ClassDescriptor> classDescriptorByClass = 
			new HashMap<Class<?>, ClassDescriptor>();
	
	
	/**
	 * When the class or a superclass has a field with this name, the cached getter is returned,
	 * even if it is null, so the search by name below runs only for names that are not fields.
	 * That search tries getX, then isX, then the name itself when it starts with "is". The "is"
	 * forms are kept only if they return primitive boolean, and any candidate that takes
	 * parameters is rejected.
	 */
	public synchronized static Method getGetter(String fieldName, Object objectOrClass) {
		
		Class<?> clazz = getClassOfObject(objectOrClass);
		
		FieldDescriptor fd = getFieldDescriptor(clazz, fieldName);
		if (fd != null) {
		
			return fd.getter;
		}
		
		
		Method getter = getMethod(createAccessorName("get", fieldName), objectOrClass);
		if (getter == null) {
		
			getter = getMethod(createAccessorName("is", fieldName), objectOrClass);
			
			// For example, fieldName "isOpen" also tries a method named isOpen.
			if (getter == null && fieldName.startsWith("is")) {
				
				getter = getMethod(fieldName, objectOrClass);
			}
			
			if (getter != null) {
			
				Class<?> type = getter.getReturnType();
				if (!"boolean".equals(type.getName())) {
				
					getter = null;
				}
			}
		}
		
		
		if (getter != null) {
		
			Class[] types = getter.getParameterTypes();
			if (types != null && types.length > 0) {
			
				getter = null;
			}
		}
		
		return getter;
	}




	/**
	 * Unlike getGetter there is no search by name, so a property with no backing field always
	 * yields null.
	 */
	public synchronized static Method getSetter(String fieldName, Object objectOrClass) {
		
		Class<?> clazz = getClassOfObject(objectOrClass);

		FieldDescriptor fd = getFieldDescriptor(clazz, fieldName);
		if (fd != null) {
			
			return fd.setter;
		}
		
		return null;
	}
	
	
	
	/**
	 * Finds the descriptor of a field declared in clazz or inherited by it, or null. The callers
	 * are synchronized on Reflection.class because getClassDescriptor may fill the shared cache.
	 */
	private static FieldDescriptor getFieldDescriptor(Class<?> clazz, String name) {

		ClassDescriptor cd = getClassDescriptor(clazz);
		if (cd != null) {
			
			FieldDescriptor fd = cd.fieldDescriptorByName.get(name);
			if (fd != null) {
				
				return fd;
			}
		}
		
		return null;
	}



	
	/**
	 * Builds the descriptor on first use and caches it for good. The parent descriptor is built
	 * first by recursion up to Object, and its field descriptors are copied, so a subclass starts
	 * with the inherited accessors. Fields and methods declared by clazz are then added on top.
	 */
	private static ClassDescriptor getClassDescriptor(Class<?> clazz) {
		
		if (clazz == null) {
			
			return null;
		}
		
		ClassDescriptor cd = classDescriptorByClass.get(clazz);
		if (cd == null) {
			
			cd = new ClassDescriptor();
			cd.thisClass = clazz;
			classDescriptorByClass.put(clazz, cd);
			
			Class<?> parentClass = clazz.getSuperclass();
			// Object, interfaces and primitives have no superclass, so the recursion stops there.
			if (parentClass != null) {
			
				ClassDescriptor pd = getClassDescriptor(parentClass);
				pd.descendants.add(clazz);
				
				Collection<FieldDescriptor> fieldDescriptors = pd.fieldDescriptorByName.values();
				for(FieldDescriptor pfd : fieldDescriptors) {
				
					// The parent's descriptors are copied rather than shared, so binding this
					// class's accessors below leaves the parent's entries unchanged.
					FieldDescriptor myfd = new FieldDescriptor();
					myfd.name = pfd.name;
					myfd.field = pfd.field;
					myfd.getterName = pfd.getterName;
					myfd.getter = pfd.getter;
					myfd.setterName = pfd.setterName;
					myfd.setter = pfd.setter;
					
					cd.fieldDescriptorByName.put(myfd.name, myfd);
				}
			}
	
			
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
			
				for(Field field : fields) {
					
					String fieldName = field.getName();
						
					FieldDescriptor fd = new FieldDescriptor();
					fd.name = fieldName;
					fd.field = field;
					// A field declared here replaces the inherited descriptor of the same name.
					cd.fieldDescriptorByName.put(fieldName, fd);
					
					
					// These are the default expected names, for example getCount and setCount for
					// a field named "count".
					fd.getterName = createAccessorName("get", fieldName);
					fd.setterName = createAccessorName("set", fieldName);
					
					
					Class<?> fieldType = field.getType();
					// Only primitive boolean fields, not Boolean, expect is-style getters. A field
					// "active" expects isActive, while a field "isActive" expects the getter
					// isActive and the setter setActive.
					if ("boolean".equals(fieldType.getName())) {
					
						if (fieldName.startsWith("is") && Character.isUpperCase(fieldName.charAt(2))) {
					
							fd.getterName = fieldName;
							fd.setterName = createAccessorName("set", fieldName.substring(2)); // relative to getter
						
						} else {
							
							fd.getterName = createAccessorName("is", fieldName);
						}
					}
				}
			}
			
	
			Method[] methods = clazz.getDeclaredMethods();
			if (methods != null) {
				
				for(Method method : methods) {
					
					String methodName = method.getName();
					
					// Records every declared method under its name, with overloads sharing one
					// list.
					List<Method> list = cd.methodsByName.get(methodName);
					if (list == null) {
					
						list = new ArrayList<Method>();
						cd.methodsByName.put(methodName, list);
					}
					list.add(method);
					
					
					boolean isGetter = false;
					boolean isSetter = false;
					
					Class<?> type = null;
					
					// A setter candidate starts with "set", returns void and takes exactly one
					// parameter, and its type is that parameter's type.
					if (methodName.startsWith("set")) {
					
						type = method.getReturnType();
						if (type == null || "void".equals(type.getName())) {
						
							Class[] args = method.getParameterTypes();
							if (args != null && args.length == 1) {
								
								type = args[0];
								isSetter = true;
							}
						}
					}
					else if (methodName.startsWith("get") || methodName.startsWith("is")) {
						
						Class[] args = method.getParameterTypes();
						if (args == null || args.length == 0) {
							
							type = method.getReturnType();
							if (type != null) {
							
								isGetter = true;
							}
						}
					}
					
					
					
					// Binds the method to the first field whose expected name matches and whose
					// type is exactly the accessor's type, so setCount(Integer) does not bind to
					// an int field "count". Only this class's own methods are examined here. An
					// inherited field keeps the accessor copied from its parent unless this class
					// declares a matching method.
					if (isGetter || isSetter) {
						
						Collection<FieldDescriptor> fieldDescriptors = cd.fieldDescriptorByName.values();
						for(FieldDescriptor fd : fieldDescriptors) {
						
							if (isGetter && methodName.equals(fd.getterName) && fd.field.getType().equals(type)) {
								
								fd.getter = method;
								fd.getterName = methodName;
								
								break;
								
							} else if (isSetter && methodName.equals(fd.setterName) && fd.field.getType().equals(type)) {
							
								fd.setter = method;
								fd.setterName = methodName;
								
								break;
							}
						}
					}
				}
			}
		}
		
		return cd;
	}
	
	
	
	/**
	 * Capitalises only the first character: ("get", "url") gives "getUrl". An empty fieldName
	 * throws StringIndexOutOfBoundsException.
	 */
	private static String createAccessorName(String prefix, String fieldName) {
		
		return prefix + 
				fieldName.substring(0, 1).toUpperCase() + 
				fieldName.substring(1);
	}




	/**
	 * Cached reflection data for one class: the subclasses whose descriptors have been built, the
	 * declared methods grouped by name, and descriptors for its own and inherited fields keyed by
	 * name.
	 */
	private static class ClassDescriptor {
	
		public Class<?> thisClass;
		public List<Class<?>> descendants = new ArrayList<Class<?>>();
		
		public Map<String, List<Method>> methodsByName = new HashMap<String, List<Method>>();
		public Map<String, FieldDescriptor> fieldDescriptorByName = new HashMap<String, FieldDescriptor>();
	}
	
	
	/**
	 * Holds one field, its expected accessor names and the methods bound to them. getter or setter
	 * stays null when no method with the field's exact type matched, and a name is replaced by the
	 * real method name once bound.
	 */
	private static class FieldDescriptor {
	
		public String name;
		public Field field;
		
		public String getterName;
		public Method getter;
		
		public String setterName;
		public Method setter;
	}
}
