/*
 * Stands in for a TaskDependency. Each accessor it overrides, apart from isProxy, calls
 * materialize(), casts the result to TaskDependency and forwards the call to it, including
 * created-by and date-created. isProxy answers true without materializing.
 */
package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

public final class TaskDependencyProxy
    extends TaskDependency
    implements Serializable
{
    public final Person getCreatedBy()
    {
        return ((TaskDependency) this.materialize()).getCreatedBy();
    }

    public final Date getDateCreated()
    {
        return ((TaskDependency) this.materialize()).getDateCreated();
    }

    public final int getDelay()
    {
        // A negative delay read through the proxy is the materialized dependency's lead time.
        return ((TaskDependency) this.materialize()).getDelay();
    }

    public final Task getPredecessor()
    {
        // Predecessor and successor come from the materialized dependency, so the task deletion
        // loops see the real linked tasks.
        return ((TaskDependency) this.materialize()).getPredecessor();
    }

    public final Task getSuccessor()
    {
        return ((TaskDependency) this.materialize()).getSuccessor();
    }

    public final DependencyType getType()
    {
        return ((TaskDependency) this.materialize()).getType();
    }

    /* 
     * @return true
     */
    public boolean isProxy() {
      // This is the one override that does not call materialize().
      return true;
    }

    public final void setCreatedBy( Person newValue )
    {
        ((TaskDependency) this.materialize()).setCreatedBy( newValue );
    }

    public final void setDateCreated( Date newValue )
    {
        ((TaskDependency) this.materialize()).setDateCreated( newValue );
    }

    public final void setDelay( int newValue )
    {
        ((TaskDependency) this.materialize()).setDelay( newValue );
    }

    /**
     * TaskDependency.setPredecessor calls addSuccessor with the materialized dependency, so the
     * task's successor list holds that object, not this proxy.
     */
    public final void setPredecessor( Task newValue )
    {
        ((TaskDependency) this.materialize()).setPredecessor( newValue );
    }

    /**
     * The same applies here: the successor's predecessor list receives the materialized
     * dependency.
     */
    public final void setSuccessor( Task newValue )
    {
        ((TaskDependency) this.materialize()).setSuccessor( newValue );
    }

    public final void setType( DependencyType newValue )
    {
        ((TaskDependency) this.materialize()).setType( newValue );
    }
}
