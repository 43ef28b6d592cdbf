package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;

/**
 * A TaskDependency links a successor task to the predecessor it depends on.
 */
public class TaskDependency
    extends PersistentObject
    implements Serializable
{
    /**
     * The task the successor depends on.
     */
    protected Task predecessor;

    /**
     * The task that depends on the predecessor.
     */
    protected Task successor;

    protected DependencyType type;

    /**
     * Delay in working days; a negative value is a lead time.
     */
    protected int delay;

    public TaskDependency()
    {
        super();
    }

    public int getDelay()
    {
        return this.delay;
    }

    public Task getPredecessor()
    {
        return this.predecessor;
    }

    public Task getSuccessor()
    {
        return this.successor;
    }

    public DependencyType getType()
    {
        return this.type;
    }

    public void setDelay( int newValue )
    {
        int oldValue = this.delay;
        this.delay = newValue;
        firePropertyChange( "delay", oldValue, newValue );
    }

    /**
     * Sets the predecessor and keeps its successor list in step.
     */
    public void setPredecessor( Task newValue )
    {
        Task oldValue = this.predecessor;
        if ( this.predecessor == null ) {
            if ( newValue == null ) return;
        }
        else {
            if ( this.predecessor.equals( newValue ) ) return;
            this.predecessor = null;
            oldValue.removeSuccessor( this );
        }
        this.predecessor = newValue;
        this.firePropertyChange( "predecessor", oldValue, newValue );
        if ( this.predecessor != null ) this.predecessor.addSuccessor( this );
    }

    /**
     * Sets the successor and keeps its predecessor list in step.
     */
    public void setSuccessor( Task newValue )
    {
        Task oldValue = this.successor;
        if ( this.successor == null ) {
            if ( newValue == null ) return;
        }
        else {
            if ( this.successor.equals( newValue ) ) return;
            this.successor = null;
            oldValue.removePredecessor( this );
        }
        this.successor = newValue;
        this.firePropertyChange( "successor", oldValue, newValue );
        if ( this.successor != null ) this.successor.addPredecessor( this );
    }

    public void setType( DependencyType newValue )
    {
        DependencyType oldValue = this.type;
        this.type = newValue;
        firePropertyChange( "type", oldValue, newValue );
    }
}
