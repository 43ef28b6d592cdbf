/*
 * Base of the gantt value objects: a property map with a changed flag, plus proxy support. A proxy
 * subclass answers isProxy() with true and has its inherited property map set to null at
 * construction. It then forwards every property read and write to the object with its id in the
 * global GanttValueObjects cache. Equality and hash follow the id, so a proxy equals the cached
 * object it stands for.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.ValueObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;

public class GanttValueObject extends ValueObject implements PropertyChangeListener {

    /**
     * Transient, so not carried by Java serialization; propertyChange sets it and the cache clears
     * it.
     */
    private transient boolean changed;

    public GanttValueObject() {
        initProxy();
    }

    public GanttValueObject(Object property) {
        super(property);
        initProxy();
    }

    // a proxy holds no properties of its own, they are read from the materialized object
    private void initProxy() {
        // isProxy() is called from the constructor, so an override must not depend on subclass
        // fields.
        if (isProxy()) {
            Field propertiesField = Reflection.getField("properties", this);
            Reflection.setFieldValue(propertiesField, this, null);
        }
    }

    @Override
    public Object getProperty(String name) {
        if (isProxy()) {
            return materialize().getProperty(name);
        } else {
            return super.getProperty(name);
        }
    }

    @Override
    public void setProperty(String name, Object value) {
        if (isProxy()) {
            materialize().setProperty(name, value);
        } else {
            super.setProperty(name, value);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        setChanged(true);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isProxy() {
        return false;
    }

    public GanttValueObject materialize() {
        if (!isProxy()) {
            return this;
        }
        Long id = getId();
        return GanttValueObjects.getInstance().getObject(id);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GanttValueObject)) {
            return false;
        }
        Long thisId = getId();
        // An object without an id equals only itself, and it hashes by identity to match.
        if (thisId == null) {
            return false;
        }
        Long otherId = ((GanttValueObject) other).getId();
        return thisId.equals(otherId);
    }

    @Override
    public int hashCode() {
        Long id = getId();
        if (id == null) {
            return System.identityHashCode(this);
        }
        return id.hashCode();
    }
}
