package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Task is a piece of work of a project. The project itself is the root
 * task; a task with subtasks is a summary task.
 */
public class Task extends TaskGen implements Serializable
{
    public Task()
    {
        super();
    }

    /**
     * A task is a summary task when it has subtasks.
     */
    public boolean isSummary()
    {
        return !getSubtask().isEmpty();
    }

    /**
     * Returns the project this task belongs to: the first project up the
     * supertask chain (a project returns itself), or null.
     */
    public Project getProject()
    {
        Task task = this;
        while ( task != null && !( task instanceof Project ) ) {
            task = task.getSupertask();
        }
        return (Project) task;
    }

    /**
     * Returns "taskId name", leaving out a part that is not set.
     */
    public String getTaskIdAndName()
    {
        StringBuilder sb = new StringBuilder();
        String id = getTaskId();
        String n = getName();
        if ( id != null ) {
            sb.append( id );
            if ( n != null ) sb.append( " " );
        }
        if ( n != null ) sb.append( n );
        return sb.toString();
    }

    /**
     * Returns the text of all notes, each headed by its date and author.
     */
    public String getNotes()
    {
        StringBuilder sb = new StringBuilder();
        DateFormat format = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT );
        for ( TaskNote note : getNote() ) {
            if ( sb.length() > 0 ) sb.append( "\n\n" );
            Date date = note.getDateCreated();
            if ( date != null ) sb.append( format.format( date ) ).append( " " );
            Person author = note.getCreatedBy();
            if ( author != null ) sb.append( author.getLastAndFirstName() );
            sb.append( ":\n" );
            if ( note.getNote() != null ) sb.append( note.getNote() );
        }
        return sb.toString();
    }

    /**
     * Start date; for a summary task the earliest start of its subtasks (subtasks without one are left out).
     */
    public Date getStartDate()
    {
        if ( !isSummary() ) return super.getStartDate();
        Date result = null;
        for ( Task task : getSubtask() ) {
            Date date = task.getStartDate();
            if ( date != null && ( result == null || date.before( result ) ) ) result = date;
        }
        return result;
    }

    /**
     * End date; for a summary task the latest end of its subtasks (subtasks without one are left out).
     */
    public Date getEndDate()
    {
        if ( !isSummary() ) return super.getEndDate();
        Date result = null;
        for ( Task task : getSubtask() ) {
            Date date = task.getEndDate();
            if ( date != null && ( result == null || date.after( result ) ) ) result = date;
        }
        return result;
    }

    /**
     * Estimated effort; for a summary task the sum of its subtasks.
     */
    public double getEstimatedEffort()
    {
        if ( !isSummary() ) return super.getEstimatedEffort();
        double result = 0;
        for ( Task task : getSubtask() ) result += task.getEstimatedEffort();
        return result;
    }

    /**
     * Remaining effort; for a summary task the sum of its subtasks.
     */
    public double getRemainingEffort()
    {
        if ( !isSummary() ) return super.getRemainingEffort();
        double result = 0;
        for ( Task task : getSubtask() ) result += task.getRemainingEffort();
        return result;
    }

    /**
     * Effort booked in activities; for a summary task the sum of its subtasks.
     */
    public double getRealizedEffort()
    {
        double result = 0;
        if ( isSummary() ) {
            for ( Task task : getSubtask() ) result += task.getRealizedEffort();
        }
        else {
            for ( Activity activity : getActivity() ) result += activity.getEffort();
        }
        return result;
    }

    /**
     * Realized plus remaining effort; for a summary task the sum of its subtasks.
     */
    public double getRealEffort()
    {
        if ( !isSummary() ) return getRealizedEffort() + getRemainingEffort();
        double result = 0;
        for ( Task task : getSubtask() ) result += task.getRealEffort();
        return result;
    }

    /**
     * 100 for a finished task, otherwise the realized part of the real effort in percent.
     */
    public double getPercentageFinished()
    {
        if ( isFinished() ) return 100;
        double realized = getRealizedEffort();
        if ( realized <= 0 ) return 0;
        return ( realized * 100 ) / getRealEffort();
    }

    /**
     * Sets the order of the subtasks.
     */
    public void setSubtask( List<Task> list )
    {
        List<Task> oldValue = this.subtask;
        this.subtask = new ArrayList<Task>( list );
        // Break unmodifiable relationship
        this.subtaskUnmodifiable = null;
        firePropertyChange( "subtask", oldValue, this.subtask );
    }

    @Override
    public String toString()
    {
        return getTaskIdAndName();
    }
}
