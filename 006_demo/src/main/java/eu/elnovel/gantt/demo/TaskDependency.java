/*
 * Links a dependant timeline object to the object it depends on, with a delay and a type code.
 * When either end is set to a Task, the dependency also registers itself with that task through
 * addDependency, so both tasks list it. setType accepts only the four codes 0 to 3.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.TimelineObject;

/**
 * An implementation of the Dependency interface for the demo application.
 *
 */
public class TaskDependency implements Dependency
{
    private TimelineObject dependant;
    private TimelineObject dependsOn;
    private long           delay;
    private int            type;

    /**
     * This form leaves both ends null and delay and type at 0, so callers set the ends afterwards.
     */
    public TaskDependency() {}

    /**
     * Creates a dependency between two tasks.
     * @param task depends on dependsOn.
     * @param dependsOn dependee.
     */
    public TaskDependency(Task task, Task dependsOn)
    {
        setDependant(task);
        setDependsOn(dependsOn);
    }

    public TimelineObject getDependant()
    {
        return dependant;
    }

    public void setDependant(TimelineObject dependant)
    {
        this.dependant = dependant;

        // Only Task ends are told about the dependency; other TimelineObject kinds are just
        // stored.
        if (dependant instanceof Task) {
            ((Task)dependant).addDependency(this);
        }
    }

    public TimelineObject getDependsOn()
    {
        return dependsOn;
    }

    public void setDependsOn(TimelineObject dependsOn)
    {
        this.dependsOn = dependsOn;

        if (dependsOn instanceof Task) {
            ((Task)dependsOn).addDependency(this);
        }
    }

    public long getDelay()
    {
        return delay;
    }

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        // Only the four codes named in the cases are accepted; for example, setType(4) throws and
        // the stored type stays as it was.
        switch (type) {
            case 0: // finish-to-start
            case 1: // finish-to-finish
            case 2: // start-to-start
            case 3: // start-to-finish
                this.type = type;
                break;
            default:
                throw new RuntimeException("Invalid 'type' value");
        }
    }
}
