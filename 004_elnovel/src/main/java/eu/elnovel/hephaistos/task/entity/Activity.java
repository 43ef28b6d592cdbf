package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities;
import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;
import java.util.Date;

/**
 * An Activity is work a worker booked on a task on a day.
 */
public class Activity
    extends PersistentObject
    implements Serializable
{
    /**
     * Child side of the association between Task and Activity.
     */
    protected Task task;

    /**
     * Child side of the association between ProjectWorkerActivities and
     * Activity: the project worker who booked this activity.
     */
    protected ProjectWorkerActivities worker;

    protected ProjectActivityType activityType;

    /**
     * The day of the work.
     */
    protected Date date;

    /**
     * Effort is work measured in hours.
     */
    protected double effort;

    protected boolean approved;

    public Activity()
    {
        super();
    }

    public ProjectActivityType getActivityType()
    {
        return this.activityType;
    }

    public Date getDate()
    {
        return this.date;
    }

    public double getEffort()
    {
        return this.effort;
    }

    public Task getTask()
    {
        return this.task;
    }

    public ProjectWorkerActivities getWorker()
    {
        return this.worker;
    }

    public boolean isApproved()
    {
        return this.approved;
    }

    public void setActivityType( ProjectActivityType newValue )
    {
        ProjectActivityType oldValue = this.activityType;
        this.activityType = newValue;
        firePropertyChange( "activityType", oldValue, newValue );
    }

    public void setApproved( boolean newValue )
    {
        boolean oldValue = this.approved;
        this.approved = newValue;
        firePropertyChange( "approved", oldValue, newValue );
    }

    public void setDate( Date newValue )
    {
        Date oldValue = this.date;
        this.date = newValue;
        firePropertyChange( "date", oldValue, newValue );
    }

    public void setEffort( double newValue )
    {
        double oldValue = this.effort;
        this.effort = newValue;
        firePropertyChange( "effort", oldValue, newValue );
    }

    /**
     * Sets the value of the 'task' parent attribute.
     */
    public void setTask( Task newValue )
    {
        Task oldValue = this.task;
        if ( this.task == null ) {
            if ( newValue == null ) return;
        }
        else {
            if ( this.task.equals( newValue ) ) return;
            this.task = null;
            oldValue.removeActivity( this );
        }
        this.task = newValue;
        this.firePropertyChange( "task", oldValue, newValue );
        if ( this.task != null ) this.task.addActivity( this );
    }

    /**
     * Sets the value of the 'worker' parent attribute.
     */
    public void setWorker( ProjectWorkerActivities newValue )
    {
        ProjectWorkerActivities oldValue = this.worker;
        if ( this.worker == null ) {
            if ( newValue == null ) return;
        }
        else {
            if ( this.worker.equals( newValue ) ) return;
            this.worker = null;
            oldValue.removeActivity( this );
        }
        this.worker = newValue;
        this.firePropertyChange( "worker", oldValue, newValue );
        if ( this.worker != null ) this.worker.addActivity( this );
    }
}
