/*
 * Stands in for a TaskNote: every getter and setter calls materialize(), casts the result to
 * TaskNote and forwards the call to it, so reads and writes reach that object rather than this
 * instance's own fields, and isProxy() reports true.
 */
package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

public final class TaskNoteProxy
    extends TaskNote
    implements Serializable
{
    public final Person getCreatedBy()
    {
        return ((TaskNote) this.materialize()).getCreatedBy();
    }

    public final Date getDateCreated()
    {
        return ((TaskNote) this.materialize()).getDateCreated();
    }

    public final String getNote()
    {
        return ((TaskNote) this.materialize()).getNote();
    }

    public final Task getTask()
    {
        return ((TaskNote) this.materialize()).getTask();
    }

    /* 
     * @return true
     */
    public boolean isProxy() {
      return true;
    }

    public final void setCreatedBy( Person newValue )
    {
        ((TaskNote) this.materialize()).setCreatedBy( newValue );
    }

    public final void setDateCreated( Date newValue )
    {
        ((TaskNote) this.materialize()).setDateCreated( newValue );
    }

    public final void setNote( String newValue )
    {
        ((TaskNote) this.materialize()).setNote( newValue );
    }

    /**
     * The materialized note's setTask unlinks it from its old task and then calls addNote with its
     * own this, so the task's note list holds the materialized object.
     */
    public final void setTask( Task newValue )
    {
        ((TaskNote) this.materialize()).setTask( newValue );
    }
}
