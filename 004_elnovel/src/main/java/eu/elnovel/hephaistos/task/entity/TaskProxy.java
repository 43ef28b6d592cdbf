/*
 * Stands in for a Task: each overridden method calls materialize(), casts the result to Task and
 * forwards the call with the same arguments, returning its result unchanged. The association
 * bookkeeping in TaskGen (duplicate checks, back-links, cached unmodifiable lists, property-change
 * events) therefore runs on the materialized object, not on this instance's own fields. If
 * materialize() returns something that is not a Task, each call fails with a ClassCastException.
 */
package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.resource.entity.Person;
import eu.elnovel.hephaistos.server.entity.History;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class TaskProxy
    extends Task
    implements Serializable
{
    /**
     * TaskGen.addActivity ignores null and values already in the list, then calls setTask on the
     * activity with the materialized task, so the back-link points at that object.
     */
    public final void addActivity( Activity addedValue )
    {
        ((Task) this.materialize()).addActivity( addedValue );
    }

    public final void addNote( TaskNote addedValue )
    {
        ((Task) this.materialize()).addNote( addedValue );
    }

    public final void addPredecessor( TaskDependency addedValue )
    {
        ((Task) this.materialize()).addPredecessor( addedValue );
    }

    /**
     * Adding a subtask also sets its supertask to the materialized task; the contains check in
     * addSubtask stops the addSubtask/setSupertask pair from recursing.
     */
    public final void addSubtask( Task addedValue )
    {
        ((Task) this.materialize()).addSubtask( addedValue );
    }

    public final void addSuccessor( TaskDependency addedValue )
    {
        ((Task) this.materialize()).addSuccessor( addedValue );
    }

    /**
     * Returns the materialized task's list wrapped as unmodifiable, or an empty list when it has
     * none; change it only through addActivity and removeActivity.
     */
    public final List<Activity> getActivity()
    {
        return ((Task) this.materialize()).getActivity();
    }

    public final ProjectActivityType getActivityType()
    {
        return ((Task) this.materialize()).getActivityType();
    }

    public final TaskConstraint getConstraint()
    {
        return ((Task) this.materialize()).getConstraint();
    }

    public final Date getConstraintDate()
    {
        return ((Task) this.materialize()).getConstraintDate();
    }

    public final Person getCreatedBy()
    {
        return ((Task) this.materialize()).getCreatedBy();
    }

    public final Date getDateCreated()
    {
        return ((Task) this.materialize()).getDateCreated();
    }

    public final String getDescription()
    {
        return ((Task) this.materialize()).getDescription();
    }

    public final double getDuration()
    {
        return ((Task) this.materialize()).getDuration();
    }

    public final Date getEndDate()
    {
        return ((Task) this.materialize()).getEndDate();
    }

    public final double getEstimatedEffort()
    {
        return ((Task) this.materialize()).getEstimatedEffort();
    }

    public final History getHistory()
    {
        return ((Task) this.materialize()).getHistory();
    }

    public final String getName()
    {
        return ((Task) this.materialize()).getName();
    }

    public final List<TaskNote> getNote()
    {
        return ((Task) this.materialize()).getNote();
    }

    /**
     * TaskGen's own getNotes throws RuntimeException("Unsupported operation"), so this works only
     * when the materialized object's class overrides it; the same holds for getPercentageFinished,
     * getProject, getRealEffort, getRealizedEffort, getTaskIdAndName and setSubtask.
     */
    public final String getNotes()
    {
        return ((Task) this.materialize()).getNotes();
    }

    public final double getPercentageFinished()
    {
        return ((Task) this.materialize()).getPercentageFinished();
    }

    public final List<TaskDependency> getPredecessor()
    {
        return ((Task) this.materialize()).getPredecessor();
    }

    public final Project getProject()
    {
        return ((Task) this.materialize()).getProject();
    }

    public final double getRealEffort()
    {
        return ((Task) this.materialize()).getRealEffort();
    }

    public final double getRealizedEffort()
    {
        return ((Task) this.materialize()).getRealizedEffort();
    }

    public final double getRemainingEffort()
    {
        return ((Task) this.materialize()).getRemainingEffort();
    }

    public final Date getStartDate()
    {
        return ((Task) this.materialize()).getStartDate();
    }

    public final List<Task> getSubtask()
    {
        return ((Task) this.materialize()).getSubtask();
    }

    public final List<TaskDependency> getSuccessor()
    {
        return ((Task) this.materialize()).getSuccessor();
    }

    public final Task getSupertask()
    {
        return ((Task) this.materialize()).getSupertask();
    }

    public final String getTaskId()
    {
        return ((Task) this.materialize()).getTaskId();
    }

    public final String getTaskIdAndName()
    {
        return ((Task) this.materialize()).getTaskIdAndName();
    }

    public final ProjectWorkerTasks getWorker()
    {
        return ((Task) this.materialize()).getWorker();
    }

    public final boolean isFinished()
    {
        return ((Task) this.materialize()).isFinished();
    }

    public final boolean isMilestone()
    {
        return ((Task) this.materialize()).isMilestone();
    }

    /* 
     * @return true
     */
    public boolean isProxy() {
      return true;
    }

    /**
     * TaskGen.removeActivity clears the activity's task only if it still points at the
     * materialized task, and it fires an activity property change even when nothing was removed.
     */
    public final void removeActivity( Activity removedValue )
    {
        ((Task) this.materialize()).removeActivity( removedValue );
    }

    public final void removeNote( TaskNote removedValue )
    {
        ((Task) this.materialize()).removeNote( removedValue );
    }

    public final void removePredecessor( TaskDependency removedValue )
    {
        ((Task) this.materialize()).removePredecessor( removedValue );
    }

    /**
     * Removing a subtask clears its supertask only when that supertask equals the materialized
     * task, which keeps an already reparented task attached to its new parent.
     */
    public final void removeSubtask( Task removedValue )
    {
        ((Task) this.materialize()).removeSubtask( removedValue );
    }

    public final void removeSuccessor( TaskDependency removedValue )
    {
        ((Task) this.materialize()).removeSuccessor( removedValue );
    }

    /**
     * setActivityType returns without an event when the new value equals the current one,
     * including null replacing null.
     */
    public final void setActivityType( ProjectActivityType newValue )
    {
        ((Task) this.materialize()).setActivityType( newValue );
    }

    public final void setConstraint( TaskConstraint newValue )
    {
        ((Task) this.materialize()).setConstraint( newValue );
    }

    /**
     * Unlike setConstraint, which skips equal values, this setter always stores the date and fires
     * a change event.
     */
    public final void setConstraintDate( Date newValue )
    {
        ((Task) this.materialize()).setConstraintDate( newValue );
    }

    public final void setCreatedBy( Person newValue )
    {
        ((Task) this.materialize()).setCreatedBy( newValue );
    }

    public final void setDateCreated( Date newValue )
    {
        ((Task) this.materialize()).setDateCreated( newValue );
    }

    public final void setDescription( String newValue )
    {
        ((Task) this.materialize()).setDescription( newValue );
    }

    public final void setDuration( double newValue )
    {
        ((Task) this.materialize()).setDuration( newValue );
    }

    public final void setEndDate( Date newValue )
    {
        ((Task) this.materialize()).setEndDate( newValue );
    }

    public final void setEstimatedEffort( double newValue )
    {
        ((Task) this.materialize()).setEstimatedEffort( newValue );
    }

    public final void setFinished( boolean newValue )
    {
        ((Task) this.materialize()).setFinished( newValue );
    }

    public final void setHistory( History newValue )
    {
        ((Task) this.materialize()).setHistory( newValue );
    }

    public final void setMilestone( boolean newValue )
    {
        ((Task) this.materialize()).setMilestone( newValue );
    }

    public final void setName( String newValue )
    {
        ((Task) this.materialize()).setName( newValue );
    }

    public final void setRemainingEffort( double newValue )
    {
        ((Task) this.materialize()).setRemainingEffort( newValue );
    }

    public final void setStartDate( Date newValue )
    {
        ((Task) this.materialize()).setStartDate( newValue );
    }

    public final void setSubtask( List<Task> list )
    {
        ((Task) this.materialize()).setSubtask( list );
    }

    /**
     * TaskGen.setSupertask first detaches the task from the old parent's subtask list, then sets
     * the new parent and calls its addSubtask; passing null only detaches. Example: moving T from
     * A to B leaves A without T and B with T.
     */
    public final void setSupertask( Task newValue )
    {
        ((Task) this.materialize()).setSupertask( newValue );
    }

    public final void setTaskId( String newValue )
    {
        ((Task) this.materialize()).setTaskId( newValue );
    }

    /**
     * Works like setSupertask: the task is removed from the old ProjectWorkerTasks via removeTask
     * and added to the new one via addTask, and passing the current worker returns early.
     */
    public final void setWorker( ProjectWorkerTasks newValue )
    {
        ((Task) this.materialize()).setWorker( newValue );
    }
}
