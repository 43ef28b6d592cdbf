package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;

public abstract class TaskNoteGen
    extends PersistentObject
    implements Serializable
{
    //----------------------------------------------------------------------
    // MEMBERS
    //----------------------------------------------------------------------

    /**
     * Child side of a bi-directional many-to-one association between this
     * object and Task.  References the task that contains this note.
     */
    protected Task task;

    //----------------------------------------------------------------------
    // ATTRIBUTES
    //----------------------------------------------------------------------

    /**
     * The text of the note.
     */
    protected String note;

    /**
     * Default empty constructor
     */
    public TaskNoteGen()
    {
        super();
    }

    /**
     * Returns the value of the 'note' attribute.
     */
    public String getNote()
    {
        return this.note;
    }

    /**
     * Returns the value of the 'task' parent attribute.
     */
    public Task getTask()
    {
        return this.task;
    }

    /**
     * Sets the value of the 'note' attribute.
     */
    public void setNote( String newValue )
    {
        String oldValue = this.note;
        this.note = newValue;
        firePropertyChange( "note", oldValue, newValue );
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
            oldValue.removeNote( (TaskNote) this );
        }
        this.task = newValue;
        this.firePropertyChange( "task", oldValue, newValue );
        if ( this.task != null ) this.task.addNote( (TaskNote) this );
    }
}
