/*
 * Forwards every ProjectWorkerActivities call to the object that materialize() returns, cast to
 * ProjectWorkerActivities. Activity lists, worker links and creation data are therefore read and
 * changed on that object, not on this instance's inherited fields. Only isProxy answers locally,
 * returning true.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

/**
 * Both the class and its overrides are final, so the forwarding cannot be bypassed by a subclass.
 * A materialize() result of another type throws ClassCastException at the cast.
 */
public final class ProjectWorkerActivitiesProxy extends ProjectWorkerActivities implements Serializable {

    
    
    
    @Override
	public final void addActivity(eu.elnovel.hephaistos.task.entity.Activity addedValue) {
        ((ProjectWorkerActivities)materialize()).addActivity(addedValue);
    }
    
    
    @Override
	public final java.util.List<eu.elnovel.hephaistos.task.entity.Activity> getActivity() {
        // Returns the materialized object's cached read-only view.
        return ((ProjectWorkerActivities)materialize()).getActivity();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.resource.entity.Person getCreatedBy() {
        return ((ProjectWorkerActivities)materialize()).getCreatedBy();
    }
    
    
    @Override
	public final java.util.Date getDateCreated() {
        return ((ProjectWorkerActivities)materialize()).getDateCreated();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.ProjectWorker getWorker() {
        return ((ProjectWorkerActivities)materialize()).getWorker();
    }
    
    
    /**
     * This method is not final and does not call materialize().
     */
    public boolean isProxy() {
        return true;
    }
    
    
    @Override
	public final void removeActivity(eu.elnovel.hephaistos.task.entity.Activity removedValue) {
        ((ProjectWorkerActivities)materialize()).removeActivity(removedValue);
    }
    
    
    @Override
	public final void setCreatedBy(eu.elnovel.hephaistos.resource.entity.Person newValue) {
        ((ProjectWorkerActivities)materialize()).setCreatedBy(newValue);
    }
    
    
    @Override
	public final void setDateCreated(java.util.Date newValue) {
        ((ProjectWorkerActivities)materialize()).setDateCreated(newValue);
    }
    
    
    @Override
	public final void setWorker(eu.elnovel.hephaistos.project.entity.ProjectWorker newValue) {
        ((ProjectWorkerActivities)materialize()).setWorker(newValue);
    }
    

}
