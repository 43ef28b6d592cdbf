/*
 * Gantt dependency whose predecessor, successor and type live in the generic property map under
 * the keys below. Reads and writes go through getProperty and setProperty, so for a proxy subclass
 * they reach the cached object.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.gantt.TimelineObject;

public class DependencyValueObject extends GanttValueObject implements Dependency {

    /**
     * Property names. The getters cast whatever is stored under these keys, so a value of another
     * type fails with a ClassCastException.
     */
    public static final String SUCCESSOR = "successor";
    public static final String PREDECESSOR = "predecessor";
    public static final String TYPE = "type";

    public DependencyValueObject() {
    }

    public DependencyValueObject(Object property) {
        super(property);
    }

    public TimelineObject getSuccessor() {
        return (TimelineObject) this.getProperty(SUCCESSOR);
    }

    public void setSuccessor(TimelineObject successor) {
        this.setProperty(SUCCESSOR, successor);
    }

    public TimelineObject getPredecessor() {
        return (TimelineObject) this.getProperty(PREDECESSOR);
    }

    public void setPredecessor(TimelineObject predecessor) {
        this.setProperty(PREDECESSOR, predecessor);
    }

    public DependencyType getType() {
        return (DependencyType) this.getProperty(TYPE);
    }

    public void setType(DependencyType type) {
        this.setProperty(TYPE, type);
    }
}
