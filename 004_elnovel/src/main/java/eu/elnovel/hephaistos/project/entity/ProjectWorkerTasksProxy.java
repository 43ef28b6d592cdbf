/*
 * Forwards every ProjectWorkerTasks call to the object that materialize() returns, cast to
 * ProjectWorkerTasks. Task lists, worker links and creation data are therefore read and changed on
 * that object, not on this instance's inherited fields. Only isProxy answers locally, returning
 * true.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

/**
 * Both the class and its overrides are final, so the forwarding cannot be bypassed. A
 * materialize() result of another type throws ClassCastException at the cast.
 */
public final class ProjectWorkerTasksProxy extends ProjectWorkerTasks implements Serializable {

    
    
    
    @Override
	public final void addTask(eu.elnovel.hephaistos.task.entity.Task addedValue) {
        ((ProjectWorkerTasks)materialize()).addTask(addedValue);
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.resource.entity.Person getCreatedBy() {
        return ((ProjectWorkerTasks)materialize()).getCreatedBy();
    }
    
    
    @Override
	public final java.util.Date getDateCreated() {
        return ((ProjectWorkerTasks)materialize()).getDateCreated();
    }
    
    
    @Override
	public final java.util.List<eu.elnovel.hephaistos.task.entity.Task> getTask() {
        // Returns the materialized object's read-only view of its tasks.
        return ((ProjectWorkerTasks)materialize()).getTask();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.ProjectWorker getWorker() {
        return ((ProjectWorkerTasks)materialize()).getWorker();
    }
    
    
    public boolean isProxy() {
        return true;
    }
    
    
    @Override
	public final void removeTask(eu.elnovel.hephaistos.task.entity.Task removedValue) {
        ((ProjectWorkerTasks)materialize()).removeTask(removedValue);
    }
    
    
    @Override
	public final void setCreatedBy(eu.elnovel.hephaistos.resource.entity.Person newValue) {
        ((ProjectWorkerTasks)materialize()).setCreatedBy(newValue);
    }
    
    
    @Override
	public final void setDateCreated(java.util.Date newValue) {
        ((ProjectWorkerTasks)materialize()).setDateCreated(newValue);
    }
    
    
    @Override
	public final void setWorker(eu.elnovel.hephaistos.project.entity.ProjectWorker newValue) {
        ((ProjectWorkerTasks)materialize()).setWorker(newValue);
    }
    

}
