/*
 * Builds the gantt form and binds it to server data. setBoundData loads each received object into
 * a client cache, takes the first one as root task and installs a model over the cache.
 * getBoundData returns copies of the objects changed since then.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.hephaistos.client.form.FormViewBuilder;

import java.util.List;
import java.util.Set;

public class GanttFormBuilder extends FormViewBuilder<GanttForm> {

    private static GanttFormBuilder instance;
    private GanttValueObjects cache;
    private HephaistosGanttModel model;

    public static GanttFormBuilder getInstance() {
        return instance;
    }

    public GanttFormBuilder() {
        // Creating the cache also makes it the global GanttValueObjects instance that proxies
        // resolve through.
        instance = this;
        cache = new ClientGanttValueObjects();
    }

    @Override
    protected GanttForm createObject() {
        return new GanttForm(this);
    }

    public HephaistosGanttModel getModel() {
        return model;
    }

    public GanttValueObjects getCache() {
        return cache;
    }

    protected boolean isBindable() {
        return true;
    }

    public void setBoundData(Object data, String fullBinding) {
        List<GanttValueObject> serverObjects = (List<GanttValueObject>) data;
        TaskValueObject rootObject = null;
        for (GanttValueObject object : serverObjects) {
            cache.putObject(object);
            // Only the first object becomes root, so the server list must start with the root
            // task; an empty list leaves the root null.
            if (rootObject == null) {
                rootObject = (TaskValueObject) object;
            }
        }
        model = new HephaistosGanttModel(cache);
        model.setRootObject(rootObject);
        JavaGantt gantt = getObject().getGantt();
        gantt.setModel(model);
        gantt.getTreeTable().pack();
    }

    public Object getBoundData(Set<Object> changedComponents, String fullBinding) {
        return cache.getChangedObjects();
    }
}
