/*
 * Builds one configured object from one parsed XML element's attributes. setup adds the builder to
 * its parent's child list and creates the object, either by reflection from a "class" attribute or
 * through the subclass's createObject. Later, initObjectProperties sends every other attribute to
 * a subclass method named init plus the attribute name that takes one String. Before that, it
 * applies the attributes of any builder named in an "as" attribute. The parse helpers turn those
 * String values into numbers, constants, classes and instances, finding builder ids through the
 * shared ObjectBuilderFactory.
 */
package eu.elnovel.gaia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class ObjectBuilder<T> {

	/**
	 * Cache of init-method tables for each concrete builder class, shared by all builders and
	 * filled only while holding a lock on this map.
	 */
	private static Map<Class<?>,Map<String,Method>> builderMethodsByClass = new HashMap<Class<?>,Map<String,Method>>();
	private Map<String,Method> builderMethods;
	private ObjectBuilderFactory factory;
	private ObjectBuilder<?> parent;
	private List<ObjectBuilder<?>> children;
	private Map<String,String> properties;
	/**
	 * Set once initObjectProperties starts; the factory reads it to skip builders that were
	 * already initialized through "as" or parseInstance references.
	 */
	boolean built;
	private T object;
	private String id;

//---------------------------------------------------------------------------------------------	
	void setup(ObjectBuilderFactory factory, ObjectBuilder<?> parent, Map<String, String> properties) {
		this.factory = factory;
		this.parent = parent;
		if (parent != null) {
			if (parent.children == null) {
				parent.children = new ArrayList<ObjectBuilder<?>>();
			}
			parent.children.add(this);
		}
		this.properties = properties;
		// getProperty ignores case, so "Class" or "CLASS" also selects creation by reflection.
		String clazz = getProperty("class");
		if (clazz == null){
			object = createObject();
		} else {
			object = createObject(clazz);
		}
	}
//---------------------------------------------------------------------------------------------	
	public ObjectBuilderFactory getFactory() {
		return factory;
	}
//---------------------------------------------------------------------------------------------	
	public T getObject() {
		return object;
	}
//---------------------------------------------------------------------------------------------
	protected abstract T createObject();
//---------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	protected T createObject(String className){
		return (T)Reflection.createInstance(className);
	}
//---------------------------------------------------------------------------------------------
	public Map<String,String> getProperties() {
		if (properties == null) {
			return Collections.emptyMap();
		}
		return properties;
	}
//---------------------------------------------------------------------------------------------
	public String getProperty(String name) {
		Map<String,String> properties = getProperties();
		Iterator<String> iterator = properties.keySet().iterator();
		while (iterator.hasNext()){
			String key = iterator.next();
			if (key.equalsIgnoreCase(name)){
				return properties.get(key);
			}
		}
		return null;
	}
//---------------------------------------------------------------------------------------------
	public void initObjectProperties() {
		// The flag is set before the work starts, so a builder reached again through its own
		// references is not initialized a second time.
		if (!built) {
			built = true;
			// Holds the builders whose attributes this pass has already applied; it stops cycles
			// such as two builders naming each other in "as".
			Collection<ObjectBuilder<?>> processedBuilders = new ArrayList<ObjectBuilder<?>>();
			initObjectProperties(this, processedBuilders);
		}
	}
//---------------------------------------------------------------------------------------------
	private void initObjectProperties(String id, Collection<ObjectBuilder<?>> processedBuilders){
		ObjectBuilder<?> builder = getFactory().getBuilder(id);
		if (builder == null){
			throw new RuntimeException("Cannot find builder with id = "+id+" (declared in \'as\' attribute)");
		}
		initObjectProperties(builder, processedBuilders);
	}
//---------------------------------------------------------------------------------------------	
	private void initObjectProperties(ObjectBuilder<?> builder, Collection<ObjectBuilder<?>> processedBuilders) {
		if (processedBuilders.contains(builder)){
			return;
		}
		processedBuilders.add(builder);
		String id = null;
		String as = null;
		Map<String,String> properties = builder.getProperties();
		for (String name: properties.keySet()) {
			if ("as".equalsIgnoreCase(name)){
				as = properties.get(name);
				continue;
			}
			if ("id".equalsIgnoreCase(name)){
				id = properties.get(name);
				continue;
			}
		}
		// The recursion runs first, so templates, and the templates they name in turn, are applied
		// before this builder's own values.
		if (as != null){
			initObjectProperties(as, processedBuilders);
		}
		// Only this builder's own id is applied, so a template's id never replaces it.
		if ((id != null) && (builder == this)) {
			initObjectProperty("id", id);
		}
		for (String name: properties.keySet()) {
			String value = properties.get(name);
			if ("as".equalsIgnoreCase(name) || "id".equalsIgnoreCase(name)) {
				continue;
			}
			initObjectProperty(name, value);
		}
	}
//---------------------------------------------------------------------------------------------	
	protected void initObjectProperty(String name, String value) {
		// The table is built once per concrete class, walking from the subclass up through its
		// superclasses. Each declared method named init plus at least one more character, with a
		// single String parameter, is stored under the lowercased rest of its name. So
		// initFontSize(String) answers to "fontsize", "FontSize" or "fontSize". The first class to
		// declare a key keeps it, so subclass methods shadow superclass ones. The
		// initObjectProperties overloads take zero or two parameters, so they never enter the
		// table.
		if (builderMethods == null) {
			synchronized (builderMethodsByClass) {
				Class<?> clazz = getClass();
				builderMethods = builderMethodsByClass.get(clazz);
				if (builderMethods == null) {
					builderMethods = new HashMap<String,Method>();
					builderMethodsByClass.put(clazz, builderMethods);
					while (clazz != null){
						Method[] methods = clazz.getDeclaredMethods();
						if (methods != null){
							for (Method method: methods){
								String methodName = method.getName();
								if (methodName.startsWith("init") && (methodName.length() > 4)){
									Class<?>[] types = method.getParameterTypes();
									if ((types != null) && (types.length == 1)){
										Class<?> type = types[0];
										if (String.class.equals(type)){
											methodName = methodName.substring(4).toLowerCase();
											if (!builderMethods.containsKey(methodName)){
												builderMethods.put(methodName, method);
											}
										}
									}
								}
							}
						}
						clazz = clazz.getSuperclass();
					}
				}
			}
		}
		// An attribute with no matching method throws; for "width" with no initWidth(String), the
		// message names initWidth(String).
		String loweredName = name.toLowerCase();
		Method initMethod = builderMethods.get(loweredName);
		if (initMethod == null){
			throw new RuntimeException("Cannot initialize property "+name+", no init"+name.substring(0,1).toUpperCase()+name.substring(1)+"(String) method found in "+getClass().getName());
		}
		Reflection.invoke(initMethod, this, value);
	}
//---------------------------------------------------------------------------------------------	
	protected void initId(String value) {
		this.id = value;
	}
//---------------------------------------------------------------------------------------------	
	public String getId(){
		return id;
	}
//---------------------------------------------------------------------------------------------
	protected void initClass(String value) {
	}
//---------------------------------------------------------------------------------------------
	public ObjectBuilder<?> getParent(){
		return parent;
	}
//---------------------------------------------------------------------------------------------
	protected void  addChild(ObjectBuilder<?> builder){
	}
//---------------------------------------------------------------------------------------------
	public List<ObjectBuilder<?>> getChildren() {
		if (children == null){
			return Collections.emptyList();
		}
		return children;
	}
//---------------------------------------------------------------------------------------------	
	protected boolean parseBoolean(String value) {
		if (value == null) {
			return false;
		}
		return Boolean.parseBoolean(value);
	}
//---------------------------------------------------------------------------------------------	
	protected int parseInt(String value){
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {		
		}
		throw new RuntimeException("Cannot parse '"+value+"', not valid integer");
	}
//---------------------------------------------------------------------------------------------	
	protected int parseInt(StringTokenizer tokenizer){
		String s = tokenizer.nextToken();
		return parseInt(s);
	}
//---------------------------------------------------------------------------------------------
	protected double parseDouble(String value){
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException nfe) {		
		}
		throw new RuntimeException("Cannot parse '"+value+"', not valid number");
	}
//---------------------------------------------------------------------------------------------	
	protected Object parseConstant(String name, Class<?> owner) {
			Field field = Reflection.getFieldIgnoreCase(name, owner);
			if (field == null){
				throw new RuntimeException("Cannot parse '"+name+"', no constant with such name is defined in "+owner.getName());
			}
			return Reflection.getFieldValue(field, owner);
	}
//---------------------------------------------------------------------------------------------	
	protected Class<?> parseClass(String value) {
		try {
			return Class.forName(value);
		} catch (ClassNotFoundException cnfe){
			throw new RuntimeException("Cannot find class "+value);
		}
	}
//---------------------------------------------------------------------------------------------	
	protected Object parseInstance(String value) {
		if ("null".equalsIgnoreCase(value)){
			return null;
		}
		ObjectBuilder<?> builder = null;
		try {
			builder = getFactory().getBuilder(value);
		} catch (Exception e){
		}
		if (builder != null) {
			builder.initObjectProperties();
			return builder.getObject();
		}
		Class<?> clazz = parseClass(value);
		return Reflection.createInstance(clazz);
	}
//---------------------------------------------------------------------------------------------	
	protected Object parseInstance(String value, Class<?> instanceOf) {
		Object object = parseInstance(value);
		if ((object != null) && !instanceOf.isInstance(object)) {
			throw new RuntimeException("Object "+value+" is not instance of "+instanceOf.getName());
		}
		return object;
	}
//---------------------------------------------------------------------------------------------	
	protected Object parseConstructor(String value, String defaultPackage) {
		value = value.trim();
		if (value.startsWith("new")) {
			value = value.substring(3);
			value = value.trim();
		}
		String className = null;
		int leftParenthese = value.indexOf('(');
		if (leftParenthese < 0) {
			className = value;
		} else {
			className = value.substring(0,leftParenthese);
		}
		if (className.indexOf('.') < 0){
			if (defaultPackage != null) {
				if (!defaultPackage.endsWith(".")) {
					defaultPackage += "."; 
				}
				className = defaultPackage + className;
			}
		}
		Class<?> clazz = Reflection.getClass(className);
		if (clazz == null){
			throw new RuntimeException("Cannot create instance of "+value);
		}
		List<Object> arguments = new ArrayList<Object>();
		// Arguments are split on commas and closing parentheses, so no argument can contain
		// either. For "Name()", only ")" follows the parenthesis, so the tokenizer yields no token
		// and the no-argument path is used.
		if (leftParenthese > 0) {
			StringTokenizer stk = new StringTokenizer(value.substring(leftParenthese+1),",)");
			while (stk.hasMoreTokens()){
				String s = stk.nextToken().trim();
				// A token starting with a digit is a number. One starting with a quote loses its
				// first and last character. Anything else is a constant field of the class being
				// built, which also covers "-1", since a minus sign is not a digit.
				char c = s.charAt(0);
				if ((c >= '0') && (c <= '9')) {
					if (s.indexOf('.') > 0){
						double d = parseDouble(s);
						arguments.add(new Double(d));
					} else {
						int i  = parseInt(s);
						arguments.add(new Integer(i));
					}
				} else if (c == '\"') {
					String ss = s.substring(1, s.length()-1);
					arguments.add(ss);
				} else  {
					Object arg = parseConstant(s, clazz);
					arguments.add(arg);
				}
			}
		}
		Object object = null;
		if (arguments.isEmpty()) {
			object = Reflection.createInstance(clazz);
		} else {
			object = Reflection.createInstance(clazz, arguments.toArray());
		}
		return object;
	}
}
