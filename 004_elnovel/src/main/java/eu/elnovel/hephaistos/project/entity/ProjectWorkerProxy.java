/*
 * Forwards every state, link and role call of a ProjectWorker to the object that materialize()
 * returns, cast to ProjectWorker. These overrides therefore never read or write this instance's
 * inherited fields. Only isProxy answers locally, returning true. Role checks run ProjectWorker's
 * comparison with the materialized worker as this.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

/**
 * Both the class and its overrides are final, so no subclass can skip the forwarding. A
 * materialize() result that is not a ProjectWorker throws ClassCastException at the cast.
 */
public final class ProjectWorkerProxy extends ProjectWorker implements Serializable {

    
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities getActivities() {
        return ((ProjectWorker)materialize()).getActivities();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.resource.entity.Person getCreatedBy() {
        return ((ProjectWorker)materialize()).getCreatedBy();
    }
    
    
    @Override
	public final java.util.Date getDateCreated() {
        return ((ProjectWorker)materialize()).getDateCreated();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.Project getProject() {
        return ((ProjectWorker)materialize()).getProject();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks getTasks() {
        return ((ProjectWorker)materialize()).getTasks();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.resource.entity.WorkerProjects getWorker() {
        return ((ProjectWorker)materialize()).getWorker();
    }
    
    
    @Override
	public final boolean isActive() {
        return ((ProjectWorker)materialize()).isActive();
    }
    
    
    @Override
	public final boolean isProjectManager() {
        // ProjectWorker compares the project's manager with the materialized worker, not with this
        // instance.
        return ((ProjectWorker)materialize()).isProjectManager();
    }
    
    
    public boolean isProxy() {
        return true;
    }
    
    
    @Override
	public final boolean isTeamLeader() {
        // The same applies here, using the project's team leader.
        return ((ProjectWorker)materialize()).isTeamLeader();
    }
    
    
    /**
     * The materialized worker stores the flag and fires its change.
     */
    @Override
	public final void setActive(boolean newValue) {
        ((ProjectWorker)materialize()).setActive(newValue);
    }
    
    
    @Override
	public final void setActivities(eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities newValue) {
        ((ProjectWorker)materialize()).setActivities(newValue);
    }
    
    
    @Override
	public final void setCreatedBy(eu.elnovel.hephaistos.resource.entity.Person newValue) {
        ((ProjectWorker)materialize()).setCreatedBy(newValue);
    }
    
    
    @Override
	public final void setDateCreated(java.util.Date newValue) {
        ((ProjectWorker)materialize()).setDateCreated(newValue);
    }
    
    
    /**
     * Link maintenance with the old and new Project runs on the materialized worker. That worker,
     * not this instance, is passed to removeProjectWorker and addProjectWorker.
     */
    @Override
	public final void setProject(eu.elnovel.hephaistos.project.entity.Project newValue) {
        ((ProjectWorker)materialize()).setProject(newValue);
    }
    
    
    @Override
	public final void setTasks(eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks newValue) {
        ((ProjectWorker)materialize()).setTasks(newValue);
    }
    
    
    /**
     * The materialized worker, not this instance, is passed to removeProject and addProject.
     */
    @Override
	public final void setWorker(eu.elnovel.hephaistos.resource.entity.WorkerProjects newValue) {
        ((ProjectWorker)materialize()).setWorker(newValue);
    }
    

}
