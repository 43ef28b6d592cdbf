/*
 * Registry of the non-proxy gantt objects, keyed by id. The last constructed instance is published
 * statically so proxies can resolve through it. update merges server objects and resets all
 * changed flags, and getChangedObjects turns the changed objects into linked copies for sending.
 * createObject and moveObject edit the task tree, linking tasks through proxies and rolling effort
 * and completion up the supertask chain.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gantt.undo.UndoStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GanttValueObjects {

    // high bits combined with a counter to build ids of objects created on the client
    private static long nextIdTop = -263882790666240L; 
    /**
     * Overwritten by every constructor call, so only the newest registry is reachable this way.
     */
    private static GanttValueObjects instance;
    private long nextId = 1;
    private Map<Long, GanttValueObject> objectById = new HashMap<Long, GanttValueObject>();

    public static GanttValueObjects getInstance() {
        return instance;
    }

    public GanttValueObjects() {
        instance = this;
    }

    public List<GanttValueObject> getObjects() {
        return new ArrayList<GanttValueObject>(objectById.values());
    }

    public GanttValueObject getObject(Long id) {
        return objectById.get(id);
    }

    public boolean hasObject(Long id) {
        return objectById.containsKey(id);
    }

    public boolean putObject(GanttValueObject object) {
        // Null and proxies are rejected, so the map holds only real objects. An object whose id is
        // already stored replaces the old one.
        if (object != null && !object.isProxy()) {
            Long id = object.getId();
            objectById.put(id, object);
            return true;
        }
        return false;
    }

    public void update(List<GanttValueObject> serverObjects) {
        if (serverObjects != null) {
            for (GanttValueObject serverObject : serverObjects) {
                Long serverId = serverObject.getId();
                GanttValueObject object = objectById.get(serverId);
                if (object == null) {
                    // Unknown ids are stored through putObject, so the subclass override runs for
                    // them too.
                    putObject(serverObject);
                } else {
                    for (String name : serverObject.getNames()) {
                        Object value = serverObject.getProperty(name);
                        // Known ids keep their local instance and only take over the server's
                        // property values, so references to that instance stay valid.
                        object.setProperty(name, value);
                    }
                }
            }
        }
        // Runs even for a null list, and after the merge, so the merged state counts as unchanged.
        for (GanttValueObject object : objectById.values()) {
            object.setChanged(false);
        }
    }

    public List<GanttValueObject> getChangedObjects() {
        List<GanttValueObject> result = new ArrayList<GanttValueObject>();
        List<GanttValueObject> objects = getObjects();
        for (GanttValueObject object : objects) {
            if (object.isChanged()) {
                result.add(object);
                // Flags are reset as objects are collected, so a second call without new edits
                // returns an empty list.
                object.setChanged(false);
            }
        }

        // transform changed objects into client objects
        Map<Long, GanttValueObject> originalById = new HashMap<Long, GanttValueObject>();
        Map<Long, GanttValueObject> copyById = new HashMap<Long, GanttValueObject>();
        List<GanttValueObject> copies = new ArrayList<GanttValueObject>();
        for (GanttValueObject object : result) {
            // The first pass creates every copy with only its id and class name. This lets the
            // second pass point references at copies that already exist.
            GanttValueObject copy = (GanttValueObject) Reflection.createInstance(object.getClass());
            Long id = object.getId();
            copy.setId(id);
            copy.setClassName(object.getClassName());
            copies.add(copy);
            copyById.put(id, copy);
            originalById.put(id, object);
        }
        for (GanttValueObject copy : copies) {
            Long id = copy.getId();
            // Example: changed task A lists a proxy of changed task B as a subtask, so A's copy
            // lists B's copy. A proxy of an unchanged task C stays a proxy.
            copyProperties(copy, originalById.get(id), copyById);
        }
        return copies;
    }

    private void copyProperties(GanttValueObject copy, GanttValueObject original, 
            Map<Long, GanttValueObject> objectById) {
        for (String name : original.getNames()) {
            Object value = original.getProperty(name);
            // Every collection becomes an ArrayList of the same elements, or the shared empty list
            // when empty. Only GanttValueObject elements are redirected.
            if (value instanceof Collection) {
                Collection<?> collection = (Collection<?>) value;
                Collection<Object> copyCollection = null;
                if (!collection.isEmpty()) {
                    copyCollection = new ArrayList<Object>();
                    for (Object obj : collection) {
                        if (obj instanceof GanttValueObject) {
                            obj = replaceProxy((GanttValueObject) obj, objectById);
                        }
                        copyCollection.add(obj);
                    }
                } else {
                    copyCollection = Collections.emptyList();
                }
                copy.setProperty(name, copyCollection);
            } else if (value instanceof GanttValueObject) {
                GanttValueObject obj = (GanttValueObject) value;
                obj = replaceProxy(obj, objectById);
                copy.setProperty(name, obj);
            } else {
                copy.setProperty(name, value);
            }
        }
    }

    private GanttValueObject replaceProxy(GanttValueObject object, Map<Long, GanttValueObject> objectById) {
        // Only proxies whose id has a copy are swapped; real objects and other proxies pass
        // through.
        if (object.isProxy()) {
            Long id = object.getId();
            GanttValueObject replacement = objectById.get(id);
            if (replacement != null) {
                object = replacement;
            }
        }
        return object;
    }

    public TaskValueObject createObject(TaskValueObject parent, int index, UndoStep undoStep) {
        TaskValueObject object = new TaskValueObject();
        object.setClassName("eu.elnovel.hephaistos.task.entity.Task");
        // The client id is the shared high bits OR-ed with the counter, which then advances,
        // giving each new task a new id.
        object.setId(new Long(nextIdTop | nextId));
        nextId++;
        object.setName("New task");
        // by default mark all new objects as changed to indicate client that a value has changed
        object.setChanged(true);
        putObject(object);
        if (undoStep != null) {
            // The parent is registered before its subtask list is replaced. The parent must not be
            // null, even without an undo step.
            undoStep.registerObject(parent.materialize());
        }

        object.setSupertask(toProxy(parent));
        // index must lie between 0 and the current number of subtasks, or ArrayList.add throws.
        // Effort and dates are not recomputed here.
        List<TaskValueObject> newSubtasks = insertProxy(object, parent.getSubtask(), index);
        parent.setSubtask(newSubtasks);
        return object;
    }

    public boolean moveObject(TaskValueObject object, TaskValueObject newParent,
                              int index, UndoStep undoStep) {
        boolean theSameParent = false;

        // move node to new parent node
        TaskValueObject oldParent = object.getSupertask();
        if (oldParent != null) {
            // The parent counts as the same when the ids match; the rollup below is then skipped
            // for both sides.
            if (oldParent.getId().equals(newParent.getId())) {
                theSameParent = true;
            }
            List<TaskValueObject> oldChildren = oldParent.getSubtask();
            if (oldChildren != null && !oldChildren.isEmpty()) {
                List<TaskValueObject> newOldChildren = new ArrayList<TaskValueObject>();
                newOldChildren.addAll(oldChildren);
                for (TaskValueObject obj : newOldChildren) {
                    // better compare IDs than remove or retainAll!!
                    if (obj.getId().equals(object.getId())) {
                        // Breaking right after the removal keeps the loop from iterating the list
                        // it just changed.
                        newOldChildren.remove(obj);
                        break;
                    }
                }
                oldParent.setSubtask(newOldChildren);
            }
            if (!theSameParent) {
                updateValues(oldParent);
            }
        }

        // With the same parent, and both parents resolving to the same stored object, this reads
        // the list without the moved task. index then counts positions after removal: moving A of
        // [A, B, C] to 2 gives [B, C, A].
        List<TaskValueObject> newChildren = insertProxy(object, newParent.getSubtask(), index);
        newParent.setSubtask(newChildren);
        object.setSupertask(toProxy(newParent));
        if (!theSameParent) {
            updateValues(newParent);
        }
        return true;
    }

    private TaskValueObject toProxy(TaskValueObject object) {
        if (!object.isProxy()) {
            // Tree links always hold proxies, which resolve through the cache by id.
            object = new TaskProxyObject(object);
        }
        return object;
    }

    private List<TaskValueObject> insertProxy(TaskValueObject object, List<TaskValueObject> list, int index) {
        List<TaskValueObject> result = new ArrayList<TaskValueObject>();
        if (list != null && !list.isEmpty()) {
            result.addAll(list);
        }
        object = toProxy(object);
        result.add(index, object);
        return result;
    }

    private void updateValues(TaskValueObject object) {
        // Dates are refreshed on this task only. The loop then recomputes efforts for it and for
        // every ancestor, and getSubtask must return a list for each of them.
        object.updateStartDate();
        object.updateEndDate();

        while (object != null) {
            double estimatedEffort = 0;
            double realEffort = 0;
            double realizedEffort = 0;
            double remainingEffort = 0;
            List<TaskValueObject> children = object.getSubtask();
            for (TaskValueObject child : children) {
                estimatedEffort += child.getEstimatedEffort();
                realEffort += child.getRealEffort();
                realizedEffort += child.getRealizedEffort();
                remainingEffort += child.getRemainingEffort();
            }
            object.setEstimatedEffort(estimatedEffort);
            object.setRealEffort(realEffort);
            object.setRealizedEffort(realizedEffort);
            object.setRemainingEffort(remainingEffort);

            double percentage = 0;
            if (object.isFinished()) {
                percentage = 100;
            } else {
                if (realizedEffort > 0) {
                    // Example: realized 30 and remaining 10 give 30*100/40 = 75. A finished task
                    // gets 100, and a task with no realized effort gets 0.
                    percentage = (realizedEffort * 100) / (realizedEffort + remainingEffort);
                }
            }
            object.setPercentageFinished(percentage);
            object = object.getSupertask();
        }
    }
}
