/*
 * Builds objects from a tree of descriptor types and keeps them in one shared name-keyed map that
 * all threads lock on. An entry in the map is either a finished object or a Descriptor still
 * waiting to be built. Lookups by Class try the full class name first, then the simple name.
 * build() checks the node type, reuses objects already made under the same name, and dispatches to
 * a builder for references, collections, arrays, maps, properties or plain objects. Named
 * singletons are written back into the shared map, so later runs get the built object instead of
 * building it again.
 */
package eu.elnovel.gaia.util;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ObjectFactory {

    /**
     * Keys are full class names, simple class names or descriptor names. Every access in this
     * class synchronizes on this map itself.
     */
    private Map<String,Object> objects = new HashMap<String,Object>();

    public ObjectFactory(InputStream descriptor) {

    }

    /**
     * Both lookups run inside one synchronized block, so no put can land between them; for
     * java.util.ArrayList it tries "java.util.ArrayList", then "ArrayList".
     */
    public boolean hasObject(Class<?> key) {
        String s = key.getName();

        synchronized(objects) {
        
            if(!objects.containsKey(s)) {
                s = key.getSimpleName();
                if(!objects.containsKey(s))
                    return false;
            }

            return true;
        }
    }

    /**
     * Exact key only, with no simple-name fallback; a key stored with a null value still counts as
     * present.
     */
    public boolean hasObject(String key) {        
        synchronized(objects) {
            return objects.containsKey(key);
        }
    }

    /**
     * Replaces any entry already stored under the key, including a singleton that was already
     * built.
     */
    public void putObject(String key, Object object) {
        synchronized(objects) {
            objects.put(key, object);
        }
    }

    /**
     * Picks which key exists while holding the lock, then passes it to getObject(String), which
     * takes the lock again.
     */
    public Object getObject(Class<?> key) { // first full class name, if not, simpleName
        String s = key.getName();

        synchronized(objects) {
            if(!objects.containsKey(s)) {
                s = key.getSimpleName();
                if(!objects.containsKey(s))
                    throw new RuntimeException("No description for class key = " + key.getName());
            }
        }

        return getObject(s);
    }

    /**
     * A missing key throws, but a key mapped to null returns null, so callers cannot tell "absent"
     * from "null" except through hasObject.
     */
    public Object getObject(String key) {
        Object object = null;

        synchronized(objects) {
            if(objects.containsKey(key)) {
                object = objects.get(key);
            } else {
                throw new RuntimeException("No description for key = " + key);
            }
        }

        if(object instanceof Descriptor) {
            Descriptor descriptor = (Descriptor)object;
            Map<String,Object> createdObjects = new HashMap<String, Object>();

            if(descriptor instanceof ObjectDescriptor && ((ObjectDescriptor)descriptor).isSingleton)
                this.putObject(key, object);
        }

        return object;
    }

    /**
     * Resolves one descriptor node; createdObjects is the memo for the current run and is passed
     * through every recursive call.
     */
    private Object build(Descriptor descriptor, Map<String,Object> createdObjects) {
        if(descriptor instanceof NullDescriptor)
            return null;

        if(descriptor instanceof ValueDescriptor)
            return buildValue((ValueDescriptor)descriptor, createdObjects);

        if(descriptor instanceof ObjectDescriptor || descriptor instanceof ReferenceDescriptor) {
            String name = ((NamedDescriptor)descriptor).name;

            // reuse an object already created in this run or a stored singleton
            if(name != null) {
                // A name already built in this run is returned as is, so two references to "db" in
                // one tree share one instance.
                if(createdObjects.containsKey(name)) {
                    return createdObjects.get(name);
                }

                // References always consult the shared map, while object descriptors do so only
                // when marked singleton; a named non-singleton object is therefore fresh on each
                // run but shared within that run.
                boolean check = true;

                if(descriptor instanceof ObjectDescriptor)
                    check = ((ObjectDescriptor)descriptor).isSingleton;

                if(check)
                    synchronized(objects) {
                        if(objects.containsKey(name)) {
                            Object obj = objects.get(name);

                            // An entry that is still a Descriptor has not been built yet, so
                            // control falls through and builds it.
                            if(!(obj instanceof Descriptor))
                                return obj;
                        }
                    }
            }

        }
        
        Object object = null;

        // Collection, Array, Properties and Map descriptors all extend ObjectDescriptor, so they
        // must be tested before the ObjectDescriptor branch or they would be built as plain
        // objects.
        if(descriptor instanceof ReferenceDescriptor)
            object = buildReference((ReferenceDescriptor)descriptor, createdObjects);
        else if(descriptor instanceof CollectionDescriptor)
            object = buildCollection((CollectionDescriptor)descriptor, createdObjects);
        else if(descriptor instanceof ArrayDescriptor)
            object = buildArray((ArrayDescriptor)descriptor, createdObjects);
        else if(descriptor instanceof PropertiesDescriptor)
            object = buildProperties((PropertiesDescriptor)descriptor, createdObjects);
        else if(descriptor instanceof MapDescriptor)
            object = buildMap((MapDescriptor)descriptor, createdObjects);
        else if(descriptor instanceof ObjectDescriptor)
            object = buildObject((ObjectDescriptor)descriptor, null, createdObjects);
        else
            throw new RuntimeException("No support for " + descriptor.getClass().getName());

        // The result is memoized for this run; a singleton also replaces its descriptor in the
        // shared map, so later runs take the early return above.
        if(descriptor instanceof ObjectDescriptor || descriptor instanceof ReferenceDescriptor) {
            String name = ((NamedDescriptor)descriptor).name;

            if(name != null) {
                createdObjects.put(name, object);

                if(descriptor instanceof ObjectDescriptor && ((ObjectDescriptor)descriptor).isSingleton)
                    synchronized(objects) {
                        objects.put(name, object);
                    }
            }
        }

        return object;
    }

    private Object buildValue(ValueDescriptor descriptor,  Map<String,Object> createdObjects) {
        return null;
    }

    /**
     * Throws if the name is unknown; an entry that is already an object is returned directly,
     * otherwise the descriptor it names is built with the same run memo.
     */
    private Object buildReference(ReferenceDescriptor descriptor,  Map<String,Object> createdObjects) {
        Object object = null;
        String name = descriptor.name;

        synchronized(objects) {
            if(!objects.containsKey(name))
                throw new RuntimeException("There is no descriptor for name '" + name + "'.");

            object = objects.get(name);
        }

        if(!(object instanceof Descriptor))
            return object;

        return build((Descriptor)object, createdObjects);
    }

    /**
     * Default container class is java.util.ArrayList; children other than ConstructorDescriptor
     * are built and appended in list order, and null results are added too.
     */
    private Object buildArray(ArrayDescriptor descriptor,  Map<String,Object> createdObjects) {
         Collection<Object> collection = (Collection)createObject(descriptor, "java.util.ArrayList");

         int quantity = descriptor.descriptors.size();

         for(Descriptor d : descriptor.descriptors) {

             if(d instanceof ConstructorDescriptor)
                 continue;
             
             Object value = build(d, createdObjects);

             collection.add(value);
         }

         return collection;
    }

    /**
     * Each FieldDescriptor value is built before its field is looked up, and getField finds only
     * public fields, inherited ones included; any failure to set the field is rethrown naming that
     * field.
     */
    private Object buildObject(ObjectDescriptor descriptor, String defaultClassName,  Map<String,Object> createdObjects) {
         Object object = createObject(descriptor, defaultClassName);     

         for(Descriptor d : descriptor.descriptors) {

            if(d instanceof FieldDescriptor) {
                FieldDescriptor fd = (FieldDescriptor)d;
                String name = fd.name;
                Descriptor valueDescriptor = fd.value;

                Object value = build(valueDescriptor, createdObjects);

                try {
                    Field field = object.getClass().getField(name);
                    field.set(object, value);
                } catch(Exception e) {
                    throw new RuntimeException("Cannot set field '" + name + "'.");
                }

            } else if(d instanceof MethodDescriptor) {
                Object value = build(d, createdObjects);
            }
         }

         return object;
    }

    /**
     * Fields are applied first through buildObject, then acceptable children are added in
     * declaration order.
     */
    private Collection<?> buildCollection(CollectionDescriptor descriptor,  Map<String,Object> createdObjects) {
        Collection<Object> collection = (Collection)buildObject(descriptor, "java.util.ArrayList", createdObjects);

        for(Descriptor d : descriptor.descriptors) {
            if(!isAcceptableMember(d))
                continue;
                 
            Object value = build(d, createdObjects);
            
            collection.add(value);
        }

        return collection;
    }

    /**
     * Admits only descriptors that produce element values; field, method, constructor, map-entry
     * and property descriptors configure the container and are skipped, while nested collections
     * pass because they are ObjectDescriptors.
     */
    private boolean isAcceptableMember(Descriptor d) {
        if(d instanceof ObjectDescriptor ||
           d instanceof ValueDescriptor  ||
           d instanceof ReferenceDescriptor ||
           d instanceof NullDescriptor) {
            return true;
        }

        return false;
    }

    /**
     * Key is built before value for each entry; if two entries produce equal keys, the later put
     * wins.
     */
    private Map<?,?> buildMap(MapDescriptor descriptor,  Map<String,Object> createdObjects) {
        Map<Object,Object> map = (Map)buildObject(descriptor, "java.util.HashMap", createdObjects);

        for(Descriptor d : descriptor.descriptors) {
            if(d instanceof MapEntryDescriptor) {
                MapEntryDescriptor entry = (MapEntryDescriptor)d;

                Object key    = build(entry.key, createdObjects);
                Object value  = build(entry.value,createdObjects);

                map.put(key, value);
            }

        }

        return map;
    }

    /**
     * Property keys and values are literal strings, not built; a repeated key keeps the last
     * value, and a null key or value makes setProperty throw NullPointerException.
     */
    private Properties buildProperties(PropertiesDescriptor descriptor,  Map<String,Object> createdObjects) {
        Properties properties = (Properties)buildObject(descriptor, "java.util.Properties", createdObjects);

        for(Descriptor d : descriptor.descriptors) {
            if(d instanceof PropertyDescriptor) {
                PropertyDescriptor property = (PropertyDescriptor)d;

                String key = property.key;
                String value = property.value;

                properties.setProperty(key, value);
            }
        }

        return properties;
    }

    /**
     * The descriptor's own className wins over the caller's default; when both are null the error
     * names descriptor.name, and any Class.forName failure is rethrown naming the class.
     */
    private Object createObject(ObjectDescriptor descriptor, String defaultClassName) {
        // resolve class for descriptor, if exists

        String className = descriptor.className;

        if(className == null) {
            className = defaultClassName;
            
            if(className == null)
                throw new RuntimeException("Cannot create an object with id = " + descriptor.name + ", missing class");
        }

        Class<?> clazz = null;

        try {
            clazz = Class.forName(className);
            return null;
        } catch(Exception e) {
            throw new RuntimeException("Cannot create an instance of " + className);
        }
    }

    private abstract class Descriptor {
        /**
         * Points to the enclosing descriptor in the tree.
         */
        public Descriptor owner;
    }

    private class NullDescriptor extends Descriptor {

    }

    private class ValueDescriptor extends Descriptor {

    }

    private abstract class NamedDescriptor extends Descriptor {
        /**
         * Used as the key both in the run memo and in the shared map.
         */
        public String name;

    }

    private class ReferenceDescriptor extends NamedDescriptor {

    }

    private class FieldDescriptor extends NamedDescriptor {
        private Descriptor value;
    }

    private abstract class ContainerDescriptor extends NamedDescriptor {
        /**
         * Child order here fixes the order in which fields are set and elements are added.
         */
        public List<Descriptor> descriptors = new ArrayList<Descriptor>();
    }

    private class ConstructorDescriptor extends ContainerDescriptor {

    }

    private class MethodDescriptor extends ContainerDescriptor {

    }

    private class ObjectDescriptor extends ContainerDescriptor {
        /**
         * Null means the builder's default class is used, for example java.util.HashMap for a map.
         */
        public String className;
        /**
         * Controls whether the built object is read from and written to the shared map.
         */
        public boolean isSingleton;
    }

    private class CollectionDescriptor extends ObjectDescriptor {

    }

    private class ArrayDescriptor extends ObjectDescriptor {

    }

    private class MapDescriptor extends ObjectDescriptor {

    }

    private class MapEntryDescriptor extends Descriptor {
        /**
         * Key and value are full descriptors, so either can be a reference, a null or a nested
         * object.
         */
        public Descriptor key;
        public Descriptor value;
    }

    private class PropertiesDescriptor extends ObjectDescriptor {

    }

    private class PropertyDescriptor extends Descriptor {
        /**
         * Plain strings, copied into Properties without building.
         */
        public String key;
        public String value;
    }
}
