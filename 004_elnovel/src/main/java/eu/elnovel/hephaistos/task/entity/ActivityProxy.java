/*
 * Stands in for an Activity. Each accessor it overrides, apart from isProxy, calls materialize(),
 * casts the result to Activity and forwards the call to it, so these overrides never touch the
 * proxy's own fields. Created-by and date-created, which Activity does not declare itself, are
 * forwarded the same way as Activity's own properties. isProxy alone answers without
 * materializing.
 */
package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

public final class ActivityProxy
    extends Activity
    implements Serializable
{
    public final ProjectActivityType getActivityType()
    {
        // The cast expects materialize() to return an Activity. Any other object makes each of
        // these calls throw ClassCastException.
        return ((Activity) this.materialize()).getActivityType();
    }

    /**
     * Created-by is inherited by Activity rather than declared in it, and is still read from the
     * materialized object.
     */
    public final Person getCreatedBy()
    {
        return ((Activity) this.materialize()).getCreatedBy();
    }

    public final Date getDate()
    {
        return ((Activity) this.materialize()).getDate();
    }

    public final Date getDateCreated()
    {
        return ((Activity) this.materialize()).getDateCreated();
    }

    public final double getEffort()
    {
        return ((Activity) this.materialize()).getEffort();
    }

    /**
     * A caller such as ActivityDeleteController that reads the task or worker through a proxy gets
     * the materialized activity's owners.
     */
    public final Task getTask()
    {
        return ((Activity) this.materialize()).getTask();
    }

    public final ProjectWorkerActivities getWorker()
    {
        return ((Activity) this.materialize()).getWorker();
    }

    public final boolean isApproved()
    {
        return ((Activity) this.materialize()).isApproved();
    }

    /* 
     * @return true
     */
    public boolean isProxy() {
      // isProxy answers without materialize(), so asking whether this is a proxy does not load the
      // activity.
      return true;
    }

    public final void setActivityType( ProjectActivityType newValue )
    {
        ((Activity) this.materialize()).setActivityType( newValue );
    }

    public final void setApproved( boolean newValue )
    {
        ((Activity) this.materialize()).setApproved( newValue );
    }

    public final void setCreatedBy( Person newValue )
    {
        ((Activity) this.materialize()).setCreatedBy( newValue );
    }

    public final void setDate( Date newValue )
    {
        ((Activity) this.materialize()).setDate( newValue );
    }

    public final void setDateCreated( Date newValue )
    {
        ((Activity) this.materialize()).setDateCreated( newValue );
    }

    public final void setEffort( double newValue )
    {
        ((Activity) this.materialize()).setEffort( newValue );
    }

    /**
     * Activity.setTask runs on the materialized activity. Its removeActivity and addActivity calls
     * therefore pass that object, not this proxy, to the task lists.
     */
    public final void setTask( Task newValue )
    {
        ((Activity) this.materialize()).setTask( newValue );
    }

    /**
     * The same holds for the worker: the worker's activity list receives the materialized
     * activity.
     */
    public final void setWorker( ProjectWorkerActivities newValue )
    {
        ((Activity) this.materialize()).setWorker( newValue );
    }
}
