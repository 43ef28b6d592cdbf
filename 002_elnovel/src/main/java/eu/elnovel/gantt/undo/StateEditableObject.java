/*
 * Wraps any non-null object so Swing's undo support can snapshot and restore it by reflection.
 * storeState walks the object's class and every superclass and puts each non-final, non-static,
 * non-transient field into the table under its field name. Nulls are replaced by a sentinel, and
 * collections, maps and arrays are shallow-copied. restoreState reads the same table back,
 * preferring a setter for each name and writing the field directly when no setter works.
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

import javax.swing.undo.StateEditable;

/**
 * Class that in one object covers original object and
 * StateEditable interface that it will be possible to restore stored state.
 */
public class StateEditableObject implements StateEditable {
    
    /**
     * NULL used as replacement when original object value is null.
     */
    private static final Object NULL = "NULL";
    
    /**
     * Original instance of edited object.
     */
    private Object object;
    
    /**
     * Constructor that gets original object, that changes will be 
     * stored and can be restored in the future.
     * @param object Edited object.
     */
    public StateEditableObject(final Object object){
        // Null is refused up front because storeState calls getClass on the wrapped object.
        if (object == null){
            throw new RuntimeException("Given argument cannot be null");
        }
        this.object = object;
    }

    /**
     * Funkce vracia objekt.
     * @return Objekt.
     */
    public Object getObject(){
        return object;
    }

    @Override
    public void restoreState(Hashtable<?, ?> hashtable) {
        Iterator<?> it = hashtable.keySet().iterator();
        while (it.hasNext()){
            // Keys are cast to String to match the field names storeState puts in, so a table
            // holding other key types fails here with ClassCastException.
            String name = (String)it.next();
            Object value = hashtable.get(name);
            if (value == NULL){
                value = null;
            }
            value = copyOf(value);
            //Find setter
            Method setter = Reflection.getSetter(name, object);
            // A setter is tried first so any logic it carries runs. If none is found, or invoking
            // it throws, the exception is swallowed and the field is written directly instead.
            if (setter != null){
                try{
                    Reflection.invoke(setter, new Object[] { value }, object);
                    continue;
                }catch (Exception e){
                }
            }
            //Direct field access
            Field field = Reflection.getField(name, object);
            Reflection.setFieldValue(field, object, value);
        }
    }

    /**
     * Returns a shallow copy of a stored collection, map or array so the table keeps its own
     * instance; any other value, or one that cannot be copied, is returned as is.
     */
    private static Object copyOf(Object value){
        try{
            if (value instanceof Collection){
                Collection copy = (Collection)value.getClass().newInstance();
                copy.addAll((Collection)value);
                return copy;
            }else if (value instanceof Map){
                Map copy = (Map)value.getClass().newInstance();
                copy.putAll((Map)value);
                return copy;
            }else if (value != null && value.getClass().isArray()){
                int len = Array.getLength(value);
                Object copy = Array.newInstance(value.getClass().getComponentType(), len);
                System.arraycopy(value, 0, copy, 0, len);
                return copy;
            }
        }catch (Exception e){
        }
        return value;
    }

    @Override
    public void storeState(Hashtable<Object, Object> hashtable) {
        // Starts at the runtime class and climbs superclasses until null, so inherited fields are
        // captured too.
        Class<?> clazz = object.getClass();
        while (clazz != null){
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null){
                for (Field field : fields){
                    int mod = field.getModifiers();
                    // Final fields are not written back, static ones are shared by all instances,
                    // and transient ones are marked as outside the object's state, so all three
                    // are left out of the snapshot.
                    if (Modifier.isFinal(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)){
                        continue;
                    }
                    String name = field.getName();
                    Object value = Reflection.getFieldValue(field, object);
                    if (value == null){
                        value = NULL;
                    }else if (value instanceof Collection){
                        try{
                            // A new instance of the same collection class is made with its no-arg
                            // constructor and filled with the same elements. Later adds and
                            // removes on the live collection then don't change the snapshot,
                            // though the elements themselves are shared. If instantiation throws,
                            // the live collection itself is stored.
                            Collection copy = (Collection)value.getClass().newInstance();
                            copy.addAll((Collection)value);
                            value = copy;
                        }catch (Exception e){
                        }
                    }else if (value instanceof Map){
                        try{
                            // Maps get the same shallow copy; if creating the copy throws, the
                            // live map is stored.
                            Map copy = (Map)value.getClass().newInstance();
                            copy.putAll((Map)value);
                            value = copy;
                        }catch (Exception e){
                        }
                    }else if (value.getClass().isArray()){
                        try{
                            int len = Array.getLength(value);
                            // Arrays are copied element by element into a new array of the same
                            // component type and length; for example, a three-element int array
                            // gives a new int[3] with the same values.
                            Object copy = Array.newInstance(value.getClass().getComponentType(), len);
                            for (int i = 0; i < len; i++){
                                Object item = Array.get(value, i);
                                Array.set(copy, i, item);
                            }
                            value = copy;
                        }catch (Exception e){
                        }
                    }
                    hashtable.put(name, value);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
    
}
