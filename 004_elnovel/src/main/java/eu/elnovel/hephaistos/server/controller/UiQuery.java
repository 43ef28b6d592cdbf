/*
 * Base for in-memory filter objects whose criteria are the non-static, non-final, non-transient
 * fields of subclasses. isEmpty caches whether every such field is empty and recomputes only after
 * changed() has been called, so subclass setters need to call it. clear resets every criterion
 * except those named through addFixedCriterion. The valueIs helpers compare one criterion with one
 * candidate value, and an empty criterion matches anything.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class UiQuery<T extends Persistent>
    extends Query<T> {

    /**
     * Starts true so the first isEmpty call computes the cache.
     */
    private boolean changed = true;
    private boolean empty;
    /**
     * Field names that clear leaves untouched; null until the first addFixedCriterion call.
     */
    private List<String> fixedCriteria;

    public void addFixedCriterion(String name) {
        if(fixedCriteria == null){
            fixedCriteria = new ArrayList<String>();
        }
        fixedCriteria.add(name);
    }

    public List<String> getFixedCriteria(){
        if(fixedCriteria == null){
            // Returns an empty list instead of null when none were added. Otherwise the field's
            // own list is returned, so changes made through it affect clear.
            return Collections.emptyList();
        }
        return fixedCriteria;
    }

    public boolean isFixedCriterion(String name){
        if(fixedCriteria != null && fixedCriteria.contains(name)){
            return true;
        }
        return false;
    }

    protected void changed() {
        changed = true;
    }

    /**
     * The cached answer goes stale if a criterion changes without changed() being called.
     */
    protected boolean isEmpty() {
        if (changed) {
            empty = checkEmpty();
            changed = false;
        }
        return empty;
    }

    protected boolean checkEmpty() {
        // The walk stops before UiQuery, so UiQuery's own bookkeeping fields are never treated as
        // criteria. A single non-empty criterion makes the query non-empty.
        for (Class clazz = this.getClass(); !UiQuery.class.equals(clazz); clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
                        continue;
                    }
                    Object value = Reflection.getFieldValue(field, this);
                    if (!Objects.isEmpty(value)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void clear() {
        for (Class clazz = this.getClass(); !UiQuery.class.equals(clazz); clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)) {
                        continue;
                    }
                    if(fixedCriteria != null){
                        String name = field.getName();
                        if(fixedCriteria.contains(name)){
                            continue;
                        }
                    }
                    // Primitive fields get their zero value, since a primitive cannot hold null;
                    // all other fields become null.
                    Object value = null;
                    Class<?> type = field.getType();
                    if (boolean.class.equals(type)) {
                        value = Boolean.FALSE;
                    } else if (byte.class.equals(type)) {
                        value = new Byte((byte) 0);
                    } else if (short.class.equals(type)) {
                        value = new Short((short) 0);
                    } else if (int.class.equals(type)) {
                        value = new Integer(0);
                    } else if (long.class.equals(type)) {
                        value = new Long(0l);
                    } else if (float.class.equals(type)) {
                        value = new Float(0.0f);
                    } else if (double.class.equals(type)) {
                        value = new Double(0.0);
                    } else if (char.class.equals(type)) {
                        value = new Character('\0');
                    }   // else value = null
                    Reflection.setFieldValue(field, this, value);
                }
            }
        }
        // Marks the cache stale, so the next isEmpty checks the cleared fields again.
        changed();
    }

    protected boolean valueIsEqual(Persistent query, Persistent value) {
        if (!Objects.isEmpty(query)) {
            return query.equals(value);
        }
        return true;
    }

    protected boolean valueIsEqual(Enum<?> query, Enum<?> value) {
        if (!Objects.isEmpty(query)) {
            return query.equals(value);
        }
        return true;
    }

    protected boolean valueIsEqual(String query, String value) {
        // A non-empty query containing '*' is not compared at all and always passes; any other
        // non-empty query must equal the value exactly.
        if (!Objects.isEmpty(query) && (query.indexOf('*') < 0) && !Objects.equals(query, value)) {
            return false;
        }
        return true;
    }

    /**
     * Lower bound: with an empty query any value passes, a null value fails, and a value equal to
     * the query passes.
     */
    protected boolean valueIsGreaterOrEqual(Date query, Date value) {
        if (!Objects.isEmpty(query)) {
            if (value == null) {
                return false;
            }
            if (value.before(query)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Upper bound that excludes the query itself. A value equal to the query fails here but passes
     * valueIsGreaterOrEqual, so the two helpers together give a half-open range.
     */
    protected boolean valueIsLess(Date query, Date value) {
        if (!Objects.isEmpty(query)) {
            if (value == null) {
                return false;
            }
            if (!value.before(query)) {
                return false;
            }
        }
        return true;
    }

}
