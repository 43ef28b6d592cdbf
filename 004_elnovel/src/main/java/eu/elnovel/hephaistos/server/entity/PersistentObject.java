package eu.elnovel.hephaistos.server.entity;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Persistent;

/**
 * Base entity with id-based identity and proxy loading.
 */
public abstract class PersistentObject extends PersistentObjectGen {

    protected Object materializeObject(Long id, Class requestedClass) {
        Database db = (Database) Application.getInstance().getValue("database");
        // Unlike materialize, a missing database here fails with a NullPointerException.
        Object object = db.load(id);
        if (object == null) {
            throw new RuntimeException("Cannot materialize object " + id + " of " + requestedClass.getName());
        }
        return object;
    }

    /**
     * Returns this object, or for a proxy the object loaded from the database.
     */
    public Persistent materialize() {
        if (!isProxy()) {
            return this;
        }

        /* This is proxy, it has a non-null id */
        Long id = getId();
        if (id == null) {
            throw new RuntimeException("Cannot materialize proxy object with id = null (" + getClass().getName() + ")");
        }

        /* Without a database the proxy cannot be loaded */
        Database db = (Database) Application.getInstance().getValue("database");
        // Without a database the proxy cannot return itself, since its delegating getters would
        // call materialize on itself again.
        if (db == null) {
            throw new RuntimeException("Cannot materialize proxy object " + id + " without a database (" + getClass().getName() + ")");
        }

        /* Load */
        Persistent object = db.load(id);
        if (object == null) {
            throw new RuntimeException("Cannot materialize object " + id + " of proxy " + getClass().getName());
        }
        return object;
    }

    @Override
    public int hashCode() {
        Long id = getId();
        if (id != null) {
            // Objects with an id hash by id, matching equals; an id assigned later changes the
            // hash.
            return id.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof PersistentObject) {
            Long thisId = getId();
            // Two objects without ids are equal only when they are the same instance.
            if (thisId != null) {
                PersistentObject other = (PersistentObject) obj;
                Long objId = other.getId();
                if (thisId.equals(objId)) {
                    return true;
                }
            }
        }
        return false;
    }

}
