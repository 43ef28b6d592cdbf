/*
 * Loads a class's resource bundle entries into a map and chains instances through a parent, so any
 * lookup falls back up the chain. It then uses those entries to configure components and actions
 * by reflection. build fills the map for one class and records the parent. getString and the typed
 * getters read the map. decorateComponent and decorateAction match prefixed keys to setter
 * methods, which are found once per class and cached in a static map shared by all instances. Each
 * matched key's string value is converted to the setter's parameter type, and the setter is
 * invoked.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class Resources {
    
    /**
     * Maps each class to its property-name-to-setter table, shared across instances. Every access
     * goes through getSetters inside a lock on this map, because HashMap does not synchronize its
     * own access.
     */
    private static Map<Class<?>, Map<String, Method>> settersByClass = new HashMap<Class<?>, Map<String, Method>>();
    /**
     * Holds only this level's bundle entries; inherited entries are reached through parent.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    private Resources parent;

    public void build(Class<?> clazz, Locale locale, Resources parent) {
        // The parent is recorded even when the class is skipped or has no bundle, so an empty
        // level still forwards lookups.
        this.parent = parent;
        String className = clazz.getName();
        // Classes in java. and javax. packages are never searched for bundles.
        if (className.startsWith("java.")
                || className.startsWith("javax.")) {
            return;
        }
        ResourceBundle bundle = null;
        // A missing bundle makes getBundle throw, and the exception is swallowed, leaving this
        // level empty; calling build again adds keys, with later values replacing earlier ones.
        try {
            bundle = ResourceBundle.getBundle(clazz.getName(), locale);
        } catch (Exception error) {
            // do nothing
        }
        if (bundle != null) {
            Enumeration<String> enumeration = bundle.getKeys();
            if (enumeration != null) {
                while (enumeration.hasMoreElements()) {
                    String key = enumeration.nextElement();
                    String value = bundle.getString(key);
                    properties.put(key, value);
                }
            }
        }
    }

    public boolean containsKey(String key) {
        boolean result = properties.containsKey(key);
        if (!result && parent != null) {
            result = parent.containsKey(key);
        }
        return result;
    }

    /**
     * Returns true if this level or any ancestor has a key starting with prefix.
     */
    public boolean containsPrefixedKey(String prefix) {
        for (String key : properties.keySet()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        if (parent != null) {
            return parent.containsPrefixedKey(prefix);
        }
        return false;
    }

    public List<String> getPrefixedKeys(String prefix) {
        List<String> result = new ArrayList<String>();
        getPrefixedKeys(prefix, result);
        return result;
    }
    
    /**
     * Adds ancestor keys first, then this level's, so a key defined at several levels appears once
     * per level; decorateComponent tolerates this because it applies each property only once.
     */
    private void getPrefixedKeys(String prefix, List<String> result) {
        if (parent != null) {
            parent.getPrefixedKeys(prefix, result);
        }
        for (String key : properties.keySet()) {
            if (key.startsWith(prefix)) {
                result.add(key);
            }
        }
    }
    
    public Boolean getBoolean(String key) {
        Boolean result = null;
        String value = getString(key);
        if (value != null) {
            // Boolean.valueOf gives true only for "true" in any case; any other present value
            // gives false, and a missing key gives null.
            result = Boolean.valueOf(value);
        }
        return result;
    }
    
    public Integer getInteger(String key) {
        Integer result = null;
        String value = getString(key);
        if (value != null) {
            try {
                // A value that is not a decimal int, for example "12px", yields null just like a
                // missing key.
                result = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return result;
    }
    
    public String getString(String key) {
        String value = properties.get(key);
        if (value == null && parent != null) {
            value = parent.getString(key);
        }
        return value;
    }
    
    public Icon getIcon(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return new Icon(value);
    }
    
    /**
     * Keys prefixed by the given name are applied first. Then, for the component's class and each
     * superclass, keys prefixed by the fully qualified or the simple class name are applied,
     * stopping at the first class whose name starts with eu.elnovel.gaia.ui. Each property is set
     * at most once, so a name key beats a class key and a subclass key beats a superclass key.
     */
    public void decorateComponent(Component component, String name) {
        if (component == null) {
            return;
        }
        Class<?> clazz = component.getClass();
        Map<String, Method> setters = null;
        // Lookup and any insertion into the shared static cache happen under its lock; the
        // returned map is only read afterwards.
        synchronized(settersByClass) {
            setters = getSetters(clazz);
        }
        // Working copy of the settable property names; applied names are removed, which is what
        // enforces once-only setting.
        List<String> unprocessedProperties = new ArrayList<String>(setters.keySet());
        List<String> keys = new ArrayList<String>();
        if (name != null) {
            String prefix = name + ".";
            getPrefixedKeys(prefix, keys);
            for (String key : keys) {
                decorateComponent(component, key, name, unprocessedProperties, setters);
            }
        }
        while (clazz != null) {
            String className = clazz.getName();
            if (className.startsWith("eu.elnovel.gaia.ui")) {
                break;
            }
            // keys is reused for every class level, so it is cleared first.
            keys.clear();
            String prefix = className + ".";
            getPrefixedKeys(prefix, keys);
            // For com.example.MyButton, index is 11 and the prefixes are "com.example.MyButton."
            // and "MyButton."; each key is passed with its matching prefix name so the private
            // overload can check the property follows that prefix directly.
            int index = className.lastIndexOf('.');
            if (index > 0) {
                prefix = className.substring(index+1) + ".";
                getPrefixedKeys(prefix, keys);
            }
            for (String key : keys) {
                decorateComponent(component, key, key.startsWith(className + ".") ? className : className.substring(index+1), unprocessedProperties, setters);
            }
            clazz = clazz.getSuperclass();
        }
    }
    
    /**
     * Performs the same name-prefixed step as decorateComponent, without the class-hierarchy step;
     * a null name applies nothing.
     */
    public void decorateAction(Action action, String name) {
        if (action == null) {
            return;
        }
        Class<?> clazz = action.getClass();
        Map<String, Method> setters = null;
        synchronized(settersByClass) {
            setters = getSetters(clazz);
        }
        List<String> unprocessedProperties = new ArrayList<String>(setters.keySet());
        List<String> keys = new ArrayList<String>();
        if (name != null) {
            String prefix = name + ".";
            getPrefixedKeys(prefix, keys);
            for (String key : keys) {
                decorateComponent(action, key, name, unprocessedProperties, setters);
            }
            return;
        }
    }
    
    /**
     * Builds the cache entry recursively from the superclass down, copying the superclass map
     * first so that a same-named field here replaces the inherited setter. Static and final fields
     * are skipped, and a field counts only when Reflection.getSetter finds a setter for it. The
     * caller must hold the lock on settersByClass.
     */
    private Map<String, Method> getSetters(Class<?> clazz) {
        Map<String, Method> settersByName = settersByClass.get(clazz);
        if (settersByName == null) {
            Map<String, Method> parentSettersByName = null;
            Class<?> parent = clazz.getSuperclass();
            if (parent != null) {
                parentSettersByName = getSetters(parent);
            }
            settersByName = new HashMap<String, Method>();
            if (parentSettersByName != null) {
                settersByName.putAll(parentSettersByName);
            }
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    String name = field.getName();
                    Method method = Reflection.getSetter(name, clazz);
                    if (method != null) {
                        settersByName.put(name, method);
                    }
                }
            }
            settersByClass.put(clazz, settersByName);
        }
        return settersByName;
    }
    
    /**
     * With name "okButton", key "okButton.text" has its last dot at 8, equal to the name length,
     * so property "text" is set. "okButton.font.size" has its last dot at 13 and is ignored. A
     * property that is already applied or has no setter is skipped.
     */
    private void decorateComponent(Object component, String key, String name, List<String> unprocessedProperties, Map<String, Method> setters) {
        // invoke set (key, value) with converted value
        String property = key;
        int index = property.lastIndexOf('.');
        if (index >= 0) {
            // make sure it is exact
            if (name.length() != index) {
                return;
            }
            property = property.substring(index+1);
        }
        if (!unprocessedProperties.contains(property)) {
            return;
        }

        String value = getString(key);

        Object arg = value;
        
        // The property came from the setters key set through unprocessedProperties, so a method is
        // found. Its first parameter picks the conversion: an Icon is built from the string, and
        // any other type goes through Objects.convert.
        Method method = setters.get(property);
        Class<?> parameterType = method.getParameterTypes()[0];
        if (Icon.class.isAssignableFrom(parameterType)) {
            arg = new Icon(value);
        }
        else {
            arg = Objects.convert(value, parameterType);
        }
        Reflection.invoke(method, component, arg);
        // Removing the property after the call marks it done for the remaining keys.
        unprocessedProperties.remove(property);
    }

}
