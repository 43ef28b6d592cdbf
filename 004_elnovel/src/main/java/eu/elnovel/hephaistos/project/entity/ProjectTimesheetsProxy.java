/*
 * Forwards every ProjectTimesheets call to the object that materialize() returns, cast to
 * ProjectTimesheets. Reads and writes therefore reach that object and never this instance's
 * inherited fields. Only isProxy answers locally, returning true, so callers can tell this wrapper
 * from a plain entity.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

/**
 * Both the class and its overrides are final, so a subclass cannot skip the forwarding. If
 * materialize() returns something that is not a ProjectTimesheets, each cast throws
 * ClassCastException.
 */
public final class ProjectTimesheetsProxy extends ProjectTimesheets implements Serializable {

    
    
    
    /**
     * The timesheet is added to the materialized object's list, not to any list inherited by this
     * instance.
     */
    @Override
	public final void addTimesheet(eu.elnovel.hephaistos.resource.entity.Timesheet addedValue) {
        ((ProjectTimesheets)materialize()).addTimesheet(addedValue);
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.resource.entity.Person getCreatedBy() {
        return ((ProjectTimesheets)materialize()).getCreatedBy();
    }
    
    
    @Override
	public final java.util.Date getDateCreated() {
        return ((ProjectTimesheets)materialize()).getDateCreated();
    }
    
    
    @Override
	public final eu.elnovel.hephaistos.project.entity.Project getProject() {
        return ((ProjectTimesheets)materialize()).getProject();
    }
    
    
    @Override
	public final java.util.List<eu.elnovel.hephaistos.resource.entity.Timesheet> getTimesheet() {
        // The list returned is the materialized object's own list, so later changes made through
        // this wrapper show up in it.
        return ((ProjectTimesheets)materialize()).getTimesheet();
    }
    
    
    /**
     * Unlike the forwarding methods, this one is not final and answers without calling
     * materialize().
     */
    public boolean isProxy() {
        return true;
    }
    
    
    @Override
	public final void removeTimesheet(eu.elnovel.hephaistos.resource.entity.Timesheet removedValue) {
        ((ProjectTimesheets)materialize()).removeTimesheet(removedValue);
    }
    
    
    @Override
	public final void setCreatedBy(eu.elnovel.hephaistos.resource.entity.Person newValue) {
        ((ProjectTimesheets)materialize()).setCreatedBy(newValue);
    }
    
    
    @Override
	public final void setDateCreated(java.util.Date newValue) {
        ((ProjectTimesheets)materialize()).setDateCreated(newValue);
    }
    
    
    @Override
	public final void setProject(eu.elnovel.hephaistos.project.entity.Project newValue) {
        ((ProjectTimesheets)materialize()).setProject(newValue);
    }
    

}
