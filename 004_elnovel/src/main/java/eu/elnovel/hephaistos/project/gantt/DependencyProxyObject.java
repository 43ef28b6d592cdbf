/*
 * Dependency that holds no properties of its own. Because isProxy() is true, the base constructor
 * drops its property map. Every successor, predecessor and type accessor calls materialize() to
 * find the stored object with the same id in the shared GanttValueObjects cache, then reads or
 * writes there. Changes made through the proxy therefore land on the cached object.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gantt.DependencyType;
import eu.elnovel.gantt.TimelineObject;

public class DependencyProxyObject extends DependencyValueObject {

    public DependencyProxyObject() {
        super();
    }

    public DependencyProxyObject(Object property) {
        super(property);
    }

    @Override
    public boolean isProxy() {
        return true;
    }

    @Override
    public TimelineObject getSuccessor() {
        // The cast assumes the cached object for this id is a DependencyValueObject.
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        return thisObject.getSuccessor();
    }

    @Override
    public void setSuccessor(TimelineObject successor) {
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        thisObject.setSuccessor(successor);
    }

    @Override
    public TimelineObject getPredecessor() {
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        return thisObject.getPredecessor();
    }

    @Override
    public void setPredecessor(TimelineObject predecessor) {
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        thisObject.setPredecessor(predecessor);
    }

    @Override
    public DependencyType getType() {
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        return thisObject.getType();
    }

    @Override
    public void setType(DependencyType type) {
        DependencyValueObject thisObject = (DependencyValueObject) materialize();
        thisObject.setType(type);
    }
}
