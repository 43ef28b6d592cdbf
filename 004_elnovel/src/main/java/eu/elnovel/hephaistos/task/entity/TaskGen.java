package eu.elnovel.hephaistos.task.entity;

import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.server.entity.HistorizedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class TaskGen extends HistorizedObject implements Serializable {

  //----------------------------------------------------------------------
  // MEMBERS
  //----------------------------------------------------------------------

  /**
   * Parent side of a bi-directional one-to-many association between
   * Task and TaskNote.  A list of notes attached to this task.
   */
  protected List<TaskNote> note;

  /**
   * Unmodifiable list returned to clients.  Preserves invariant
   * relationship between the many and the one.
   */
  protected transient List<TaskNote> noteUnmodifiable;

  /**
   * A one-to-many relationship between this object and TaskDependency.
   * A list of tasks this task depends on.
   */
  protected List<TaskDependency> predecessor;

  /**
   * Unmodifiable list returned to clients.  Preserves invariant
   * relationship between the one and the many.
   */
  protected transient List<TaskDependency> predecessorUnmodifiable;

  /**
   * Parent side of a bi-directional one-to-many association
   * between this task and other tasks. A list of sub-tasks of this task.
   */
  protected List<Task> subtask;

  /**
   * Unmodifiable list returned to clients.  Preserves invariant
   * relationship between the one and the many.
   */
  protected transient List<Task> subtaskUnmodifiable;

  /**
   * Child side of a bi-directional many-to-one association between this task
   * and other task. References the parent of this task.
   */
  protected Task supertask;

  /**
   * A one-to-many relationship between the Task and the TaskDependency
   * classes.  A list of tasks that depend on this one.
   */
  protected List<TaskDependency> successor;

  /**
   * Unmodifiable list returned to clients.  Preserves invariant
   * relationship between the one and the many.
   */
  protected transient List<TaskDependency> successorUnmodifiable;

  //----------------------------------------------------------------------
  // ATTRIBUTES
  //----------------------------------------------------------------------

  /**
   * Task id
   */
  protected String taskId;

  /**
   * Short description of the task
   */
  protected String name;

  /**
   * Detailed description of the task
   */
  protected String description;

  /**
   * Type of this task
   */
  protected ProjectActivityType activityType;

  /**
   * Indicates if this task is a milestone.
   */
  protected boolean milestone;

  /**
   * Constraint type for this task
   */
  protected TaskConstraint constraint;

  /**
   * Constraint date for this task
   */
  protected Date constraintDate;

  /**
   * Indicates if this task is finished or unfinished.
   */
  protected boolean finished;

  /**
   * Duration of this task
   */
  protected double duration;

  /**
   * Start date for this task
   */
  protected Date startDate;

  /**
   * End date for this task
   */
  protected Date endDate;

  /**
   * Estimated effort for this task
   */
  protected double estimatedEffort;

  /**
   * Remaining effort for this task
   */
  protected double remainingEffort;

  /**
   * Worker assigned to this task
   */
  protected ProjectWorkerTasks worker;

  /**
   * Activities reported for this task
   */
  protected List<Activity> activity;

  /**
   * Unmodifiable list returned to clients. Preserves invariant relation between
   * the one and the many.
   */
  protected transient List<Activity> activityUnmodifiable;


  /**
   * Default empty constructor
   */
  public TaskGen() {
    super();
  }

  /**
  * Add an activity object to the many side of this relationship.
  */
  public void addActivity( Activity addedValue ) {
    if ( addedValue == null )
      return;
    if ( activity == null ) {
      // First time add for this object
      this.activity = new ArrayList<Activity>();
    } else {
      // Ensure bi-directional add
      if ( this.activity.contains( addedValue ) )
        return;
    }
    this.activity.add( addedValue );
    // Break unmodifiable relationship
    this.activityUnmodifiable = null;
    addedValue.setTask( (Task)this );

    firePropertyChange( "activity", this.activity, addedValue );
  }

  /**
   * Add a TaskNote object to the many side of this relationship.
   */
  public void addNote( TaskNote addedValue ) {
    if ( addedValue == null )
      return;
    if ( note == null ) {
      // First time add for this object
      this.note = new ArrayList<TaskNote>();
    }
    else {
      // Ensure bi-directional add
      if ( this.note.contains( addedValue ) )
        return;
    }
    this.note.add( addedValue );
    // Break unmodifiable relationship
    this.noteUnmodifiable = null;
    addedValue.setTask( (Task)this );

    firePropertyChange( "note", this.note, addedValue );
  }

  /**
   * Add a TaskDependency object to the one side of this relationship.
   */
  public void addPredecessor( TaskDependency addedValue ) {
    if ( addedValue == null )
      return;
    if ( predecessor == null ) {
      // First time add for this object
      this.predecessor = new ArrayList<TaskDependency>();
    }
    else {
      // Ensure bi-directional add
      if ( this.predecessor.contains( addedValue ) )
        return;
    }
    this.predecessor.add( addedValue );
    // Break unmodifiable relationship
    this.predecessorUnmodifiable = null;
    addedValue.setSuccessor( (Task)this );

    firePropertyChange( "predecessor", this.predecessor, addedValue );
  }

  /**
   * Add a Task object to the one side of this relationship.
   */
  public void addSubtask( Task addedValue ) {
    if ( addedValue == null )
      return;
    if ( subtask == null ) {
      // First time add for this object
      this.subtask = new ArrayList<Task>();
    }
    else {
      // Ensure bi-directional add
      if ( this.subtask.contains( addedValue ) )
        return;
    }
    this.subtask.add( addedValue );
    // Break unmodifiable relationship
    this.subtaskUnmodifiable = null;
    addedValue.setSupertask( (Task)this );

    firePropertyChange( "subtask", this.subtask, addedValue );
  }

  /**
   * Add a TaskDependency object to the one side of this relationship.
   */
  public void addSuccessor( TaskDependency addedValue ) {
    if ( addedValue == null )
      return;
    if ( successor == null ) {
      // First time add for this object
      this.successor = new ArrayList<TaskDependency>();
    }
    else {
      // Ensure bi-directional add
      if ( this.successor.contains( addedValue ) )
        return;
    }
    this.successor.add( addedValue );
    // Break unmodifiable relationship
    this.successorUnmodifiable = null;
    addedValue.setPredecessor( (Task)this );

    firePropertyChange( "successor", this.successor, addedValue );
  }

  /**
   * Returns the value of the 'activity' attribute.
   */
  public List<Activity> getActivity() {
    if ( activityUnmodifiable == null ) {
      if ( activity == null )
        return Collections.emptyList();
      else
        activityUnmodifiable = Collections.unmodifiableList( activity );
    }
    return activityUnmodifiable;
  }

  /**
   * Returns the value of the 'activityType' parent attribute.
   */
  public ProjectActivityType getActivityType() {
    return this.activityType;
  }

  /**
   * Return the value of the CONSTRAINT attribute.
   */
  public TaskConstraint getConstraint() {
    return constraint;
  }

  /**
   * Return the value of the CONSTRAINTDATE attribute.
   */
  public Date getConstraintDate() {
    return constraintDate;
  }

  /**
   * Returns the value of the 'description' attribute.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Return the value of the DURATION attribute.
   */
  public double getDuration() {
    return duration;
  }

  /**
   * Return the value of the ENDDATE attribute.
   */
  public Date getEndDate() {
    return endDate;
  }

  /**
   * Return the value of the ESTIMATEDEFFORT attribute.
   */
  public double getEstimatedEffort() {
    return estimatedEffort;
  }

  /**
   * Returns the value of the 'name' attribute.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the value of the 'note' attribute.
   */
  public List<TaskNote> getNote() {
    if ( noteUnmodifiable == null ) {
      if ( note == null )
        return Collections.emptyList();
      else
        noteUnmodifiable = Collections.unmodifiableList( note );
    }
    return noteUnmodifiable;
  }

  /**
   * Unsupported in this class.
   */
  public String getNotes() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Unsupported in this class.
   */
  public double getPercentageFinished() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Returns the value of the 'predecessor' attribute.
   */
  public List<TaskDependency> getPredecessor() {
    if ( predecessorUnmodifiable == null ) {
      if ( predecessor == null )
        return Collections.emptyList();
      else
        predecessorUnmodifiable = Collections.unmodifiableList( predecessor );
    }
    return predecessorUnmodifiable;
  }

  /**
   * Unsupported in this class.
   */
  public Project getProject() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Unsupported in this class.
   */
  public double getRealEffort() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Unsupported in this class.
   */
  public double getRealizedEffort() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Return the value of the REMAININGEFFORT attribute.
   */
  public double getRemainingEffort() {
    return remainingEffort;
  }

  /**
   * Return the value of the STARTDATE attribute.
   */
  public Date getStartDate() {
    return startDate;
  }

  /**
   * Returns the value of the 'subtask' attribute.
   */
  public List<Task> getSubtask() {
    if ( subtaskUnmodifiable == null ) {
      if ( subtask == null )
        return Collections.emptyList();
      else
        subtaskUnmodifiable = Collections.unmodifiableList( subtask );
    }
    return subtaskUnmodifiable;
  }

  /**
   * Returns the value of the 'successor' attribute.
   */
  public List<TaskDependency> getSuccessor() {
    if ( successorUnmodifiable == null ) {
      if ( successor == null )
        return Collections.emptyList();
      else
        successorUnmodifiable = Collections.unmodifiableList( successor );
    }
    return successorUnmodifiable;
  }

  /**
   * Returns the value of the 'supertask' parent attribute.
   */
  public Task getSupertask() {
    return this.supertask;
  }

  /**
   * Returns the value of the 'taskId' attribute.
   */
  public String getTaskId() {
    return this.taskId;
  }

  /**
   * Unsupported in this class.
   */
  public String getTaskIdAndName() {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Returns the value of the 'worker' parent attribute.
   */
  public ProjectWorkerTasks getWorker() {
    return this.worker;
  }

  /**
   * Return the value of the FINISHED attribute.
   */
  public boolean isFinished() {
    return finished;
  }

  /**
   * Return the value of the MILESTONE attribute.
   */
  public boolean isMilestone() {
    return milestone;
  }

  /**
  * Remove a Activity object from the many side of this relationship.
  */
  public void removeActivity( Activity removedValue ) {
    if ( removedValue == null )
      return;
    if ( activity != null ) {
      if ( activity.contains( removedValue ) ) {
        this.activity.remove( removedValue );
        // Break unmodifiable relationship
        this.activityUnmodifiable = null;
        if ( this.equals( removedValue.getTask() ) )
          removedValue.setTask( null );
      }
    }
    firePropertyChange( "activity", this.activity, removedValue );
  }

  /**
   * Remove a TaskNote object from the many side of this relationship.
   */
  public void removeNote( TaskNote removedValue ) {
    if ( removedValue == null )
      return;
    if ( note != null ) {
      if ( note.contains( removedValue ) ) {
        this.note.remove( removedValue );
        // Break unmodifiable relationship
        this.noteUnmodifiable = null;
        if ( this.equals( removedValue.getTask() ) )
          removedValue.setTask( null );
      }
    }
    firePropertyChange( "note", this.note, removedValue );
  }

  /**
   * Remove a TaskDependency object from the one side of this relationship.
   */
  public void removePredecessor( TaskDependency removedValue ) {
    if ( removedValue == null )
      return;
    if ( predecessor != null ) {
      if ( predecessor.contains( removedValue ) ) {
        this.predecessor.remove( removedValue );
        // Break unmodifiable relationship
        this.predecessorUnmodifiable = null;
        if ( this.equals( removedValue.getSuccessor() ) )
          removedValue.setSuccessor( null );
      }
    }
    firePropertyChange( "predecessor", this.predecessor, removedValue );
  }

  /**
   * Remove a Task object from the one side of this relationship.
   */
  public void removeSubtask( Task removedValue ) {
    if ( removedValue == null )
      return;
    if ( subtask != null ) {
      if ( subtask.contains( removedValue ) ) {
        this.subtask.remove( removedValue );
        // Break unmodifiable relationship
        this.subtaskUnmodifiable = null;
        if ( this.equals( removedValue.getSupertask() ) )
          removedValue.setSupertask( null );
      }
    }
    firePropertyChange( "subtask", this.subtask, removedValue );
  }

  /**
   * Remove a TaskDependency object from the one side of this relationship.
   */
  public void removeSuccessor( TaskDependency removedValue ) {
    if ( removedValue == null )
      return;
    if ( successor != null ) {
      if ( successor.contains( removedValue ) ) {
        this.successor.remove( removedValue );
        // Break unmodifiable relationship
        this.successorUnmodifiable = null;
        if ( this.equals( removedValue.getPredecessor() ) )
          removedValue.setPredecessor( null );
      }
    }
    firePropertyChange( "successor", this.successor, removedValue );
  }

  /**
   * Sets the value of the 'activityType' parent attribute.
   */
  public void setActivityType( ProjectActivityType newValue ) {
    ProjectActivityType oldValue = activityType;
    if ( activityType == null ) {
      if ( newValue == null )
        return;
    }
    else {
      if ( activityType.equals( newValue ) )
        return;
    }
    this.activityType = newValue;
    firePropertyChange( "activityType", oldValue, newValue );
  }

  /**
   * Sets the value of the CONSTRAINT attribute.
   */
  public void setConstraint( TaskConstraint newValue ) {
    TaskConstraint oldValue = constraint;
    if ( constraint == null ) {
      if ( newValue == null )
        return;
    } else {
      if ( constraint.equals( newValue ) )
        return;
    }
    this.constraint = newValue;
    firePropertyChange( "constraint", oldValue, newValue );
  }

  /**
   * Sets the value of the CONSTRAINTDATE attribute.
   */
  public void setConstraintDate( Date newValue ) {
    Date oldValue = constraintDate;
    this.constraintDate = newValue;
    firePropertyChange( "constraintDate", oldValue, newValue );
  }

  /**
   * Sets the value of the 'description' attribute.
   */
  public void setDescription( String newValue ) {
    String oldValue = description;
    this.description = newValue;
    firePropertyChange( "description", oldValue, newValue );
  }

  /**
   * Sets the value of the 'duration' attribute.
   */
  public void setDuration( double newValue ) {
    double oldValue = duration;
    this.duration = newValue;
    firePropertyChange( "duration", oldValue, newValue );
  }

  /**
   * Sets the value of the 'endDate' attribute.
   */
  public void setEndDate( Date newValue ) {
    Date oldValue = endDate;
    this.endDate = newValue;
    firePropertyChange( "endDate", oldValue, newValue );
  }

  /**
   * Sets the value of the 'estimatedEffort' attribute.
   */
  public void setEstimatedEffort( double newValue ) {
    double oldValue = estimatedEffort;
    this.estimatedEffort = newValue;
    firePropertyChange( "estimatedEffort", oldValue, newValue );
  }

  /**
   * Sets the value of the 'finished' attribute.
   */
  public void setFinished( boolean newValue ) {
    boolean oldValue = finished;
    this.finished = newValue;
    firePropertyChange( "finished", oldValue, newValue );
  }

  /**
   * Sets the value of the 'milestone' attribute.
   */
  public void setMilestone( boolean newValue ) {
    boolean oldValue = milestone;
    this.milestone = newValue;
    firePropertyChange( "milestone", oldValue, newValue );
  }

  /**
   * Sets the value of the 'name' attribute.
   */
  public void setName( String newValue ) {
    String oldValue = name;
    this.name = newValue;
    firePropertyChange( "name", oldValue, newValue );
  }

  /**
   * Sets the value of the 'remainingEffort' attribute.
   */
  public void setRemainingEffort( double newValue ) {
    double oldValue = remainingEffort;
    this.remainingEffort = newValue;
    firePropertyChange( "remainingEffort", oldValue, newValue );
  }

  /**
   * Sets the value of the 'startDate' attribute.
   */
  public void setStartDate( Date newValue ) {
    Date oldValue = startDate;
    this.startDate = newValue;
    firePropertyChange( "startDate", oldValue, newValue );
  }

  /**
   * Unsupported in this class.
   */
  public void setSubtask( List<Task> list ) {
    throw new RuntimeException( "Unsupported operation" );
  }

  /**
   * Sets the value of the 'supertask' parent attribute.
   */
  public void setSupertask( Task newValue ) {
    Task oldValue = supertask;
    if ( supertask == null ) {
      if ( newValue == null )
        return;
    }
    else {
      if ( supertask.equals( newValue ) )
        return;
      this.supertask = null;
      oldValue.removeSubtask( (Task)this );
    }
    this.supertask = newValue;
    firePropertyChange( "supertask", oldValue, newValue );
    if ( supertask != null )
      supertask.addSubtask( (Task)this );
  }

  /**
   * Sets the value of the 'taskId' attribute.
   */
  public void setTaskId( String newValue ) {
    String oldValue = taskId;
    this.taskId = newValue;
    firePropertyChange( "taskId", oldValue, newValue );
  }

  /**
   * Sets the value of the 'worker' parent attribute.
   */
  public void setWorker( ProjectWorkerTasks newValue ) {
    ProjectWorkerTasks oldValue = worker;
    if ( worker == null ) {
      if ( newValue == null )
        return;
    }
    else {
      if ( worker.equals( newValue ) )
        return;
      this.worker = null;
      oldValue.removeTask( (Task)this );
    }
    this.worker = newValue;
    firePropertyChange( "worker", oldValue, newValue );
    if ( worker != null )
      worker.addTask( (Task)this );
  }

}
