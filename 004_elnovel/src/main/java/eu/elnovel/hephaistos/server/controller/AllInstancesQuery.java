/*
 * A query over persistent instances of the given type that accepts every instance, filtering
 * nothing out.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;

public class AllInstancesQuery<T extends Persistent> extends Query<T> {
    public AllInstancesQuery(Class<T> type) {
        super(type);
    }

    @Override
    public boolean matches(T instance) {
        return true;
    }
}
