package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.resource.entity.Person;
import eu.elnovel.hephaistos.server.entity.History;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskConstraint;
import eu.elnovel.hephaistos.task.entity.TaskDependency;
import eu.elnovel.hephaistos.task.entity.TaskNote;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The class is final, so no subclass can override a forwarder and read the proxy's own unused
 * inherited fields instead.
 */
public final class ProjectProxy extends Project implements Serializable {

  /**
   * The activity is attached to the target object; nothing about it is recorded on the proxy.
   */
  @Override
  public final void addActivity(Activity activity) {
    ((Project) materialize()).addActivity(activity);
  }

  @Override
  public final void addNote(TaskNote note) {
    ((Project) materialize()).addNote(note);
  }

  @Override
  public final void addPredecessor(TaskDependency predecessor) {
    ((Project) materialize()).addPredecessor(predecessor);
  }

  /**
   * The target's addProjectActivityType calls setProject with the target, so the type links to the
   * real Project, never to this proxy.
   */
  @Override
  public final void addProjectActivityType(ProjectActivityType projectActivityType) {
    ((Project) materialize()).addProjectActivityType(projectActivityType);
  }

  /**
   * As with activity types, the added worker is handed the target, not the proxy, as its project.
   */
  @Override
  public final void addProjectWorker(ProjectWorker projectWorker) {
    ((Project) materialize()).addProjectWorker(projectWorker);
  }

  @Override
  public final void addSubtask(Task addedValue) {
    ((Project) materialize()).addSubtask(addedValue);
  }

  @Override
  public final void addSuccessor(TaskDependency successor) {
    ((Project) materialize()).addSuccessor(successor);
  }

  /**
   * Returns whatever list the target hands out; the proxy adds no copying or wrapping of its own.
   */
  @Override
  public final List<Activity> getActivity() {
    return ((Project) materialize()).getActivity();
  }

  @Override
  public final ProjectActivityType getActivityType() {
    return ((Project) materialize()).getActivityType();
  }

  @Override
  public final TaskConstraint getConstraint() {
    return ((Project) materialize()).getConstraint();
  }

  @Override
  public final Date getConstraintDate() {
    return ((Project) materialize()).getConstraintDate();
  }

  /**
   * The contract dates are the target's stored fields, written through the forwarded setters
   * further down.
   */
  @Override
  public final Date getContractedEndDate() {
    return ((Project) materialize()).getContractedEndDate();
  }

  @Override
  public final Date getContractedStartDate() {
    return ((Project) materialize()).getContractedStartDate();
  }

  @Override
  public final Person getCreatedBy() {
    return ((Project) materialize()).getCreatedBy();
  }

  /**
   * Forwarded like the rest; on a target that does not override it, ProjectGen's version throws
   * RuntimeException.
   */
  @Override
  public final List<ProjectWorker> getCurrentProjectWorkers() {
    return ((Project) materialize()).getCurrentProjectWorkers();
  }

  @Override
  public final Date getDateCreated() {
    return ((Project) materialize()).getDateCreated();
  }

  @Override
  public final String getDescription() {
    return ((Project) materialize()).getDescription();
  }

  @Override
  public final double getDuration() {
    return ((Project) materialize()).getDuration();
  }

  @Override
  public final Date getEndDate() {
    // Reaches Project.getEndDate on the target, which returns its stored field.
    return ((Project) materialize()).getEndDate();
  }

  @Override
  public final double getEstimatedEffort() {
    // Effort figures are computed or stored by the target's Task-level code; the proxy only passes
    // the value through.
    return ((Project) materialize()).getEstimatedEffort();
  }

  @Override
  public final History getHistory() {
    return ((Project) materialize()).getHistory();
  }

  @Override
  public final String getName() {
    // Project.toString, which this proxy inherits unchanged, calls this method, so printing a
    // proxy shows the target's name.
    return ((Project) materialize()).getName();
  }

  @Override
  public final int getNextTaskId() {
    // Resolves to Project.getNextTaskId on the target, which passes the target, not the proxy, to
    // ProjectHelper.
    return ((Project) materialize()).getNextTaskId();
  }

  @Override
  public final List<TaskNote> getNote() {
    return ((Project) materialize()).getNote();
  }

  @Override
  public final String getNotes() {
    return ((Project) materialize()).getNotes();
  }

  @Override
  public final double getPercentageFinished() {
    return ((Project) materialize()).getPercentageFinished();
  }

  @Override
  public final List<TaskDependency> getPredecessor() {
    return ((Project) materialize()).getPredecessor();
  }

  @Override
  public final Project getProject() {
    return ((Project) materialize()).getProject();
  }

  @Override
  public final List<ProjectActivityType> getProjectActivityType() {
    return ((Project) materialize()).getProjectActivityType();
  }

  @Override
  public final String getProjectIdAndName() {
    // For a Project target this lands in Project's override, which returns the target's task id
    // and name, so ProjectGen's throwing version is not reached.
    return ((Project) materialize()).getProjectIdAndName();
  }

  @Override
  public final ProjectWorker getProjectManager() {
    return ((Project) materialize()).getProjectManager();
  }

  @Override
  public final ProjectState getProjectState() {
    return ((Project) materialize()).getProjectState();
  }

  @Override
  public final List<ProjectWorker> getProjectWorker() {
    // Returns the target's cached read-only view, so callers cannot change the worker list through
    // the proxy either.
    return ((Project) materialize()).getProjectWorker();
  }

  @Override
  public final double getRealEffort() {
    return ((Project) materialize()).getRealEffort();
  }

  @Override
  public final double getRealizedEffort() {
    return ((Project) materialize()).getRealizedEffort();
  }

  @Override
  public final double getRemainingEffort() {
    return ((Project) materialize()).getRemainingEffort();
  }

  @Override
  public final Date getStartDate() {
    // Like getEndDate, this reads the target's stored start date.
    return ((Project) materialize()).getStartDate();
  }

  @Override
  public final List<Task> getSubtask() {
    return ((Project) materialize()).getSubtask();
  }

  @Override
  public final List<TaskDependency> getSuccessor() {
    return ((Project) materialize()).getSuccessor();
  }

  @Override
  public final Task getSupertask() {
    return ((Project) materialize()).getSupertask();
  }

  @Override
  public final String getTaskId() {
    return ((Project) materialize()).getTaskId();
  }

  @Override
  public final String getTaskIdAndName() {
    // Same text that getProjectIdAndName returns for a Project target.
    return ((Project) materialize()).getTaskIdAndName();
  }

  @Override
  public final String getTaskIdPrefix() {
    return ((Project) materialize()).getTaskIdPrefix();
  }

  @Override
  public final ProjectWorker getTeamLeader() {
    return ((Project) materialize()).getTeamLeader();
  }

  @Override
  public final ProjectTimesheets getTimesheets() {
    // The holder returned is the target's, and its project link points at the target.
    return ((Project) materialize()).getTimesheets();
  }

  @Override
  public final ProjectWorkerTasks getWorker() {
    return ((Project) materialize()).getWorker();
  }

  @Override
  public final boolean isFinished() {
    return ((Project) materialize()).isFinished();
  }

  @Override
  public final boolean isMilestone() {
    return ((Project) materialize()).isMilestone();
  }

  /**
   * Answered locally, without calling materialize(), so checking for a proxy never touches the
   * target.
   */
  public boolean isProxy() {
    return true;
  }

  @Override
  public final void removeActivity(Activity activity) {
    ((Project) materialize()).removeActivity(activity);
  }

  @Override
  public final void removeNote(TaskNote note) {
    ((Project) materialize()).removeNote(note);
  }

  @Override
  public final void removePredecessor(TaskDependency predecessor) {
    ((Project) materialize()).removePredecessor(predecessor);
  }

  /**
   * The target's remove compares the type's project with the target itself, so only types linked
   * to the real Project are unlinked.
   */
  @Override
  public final void removeProjectActivityType(ProjectActivityType projectActivityType) {
    ((Project) materialize()).removeProjectActivityType(projectActivityType);
  }

  @Override
  public final void removeProjectWorker(ProjectWorker projectWorker) {
    ((Project) materialize()).removeProjectWorker(projectWorker);
  }

  @Override
  public final void removeSubtask(Task removedValue) {
    ((Project) materialize()).removeSubtask(removedValue);
  }

  @Override
  public final void removeSuccessor(TaskDependency successor) {
    ((Project) materialize()).removeSuccessor(successor);
  }

  @Override
  public final void setActivityType(ProjectActivityType activityType) {
    ((Project) materialize()).setActivityType(activityType);
  }

  @Override
  public final void setConstraint(TaskConstraint taskconstraint) {
    ((Project) materialize()).setConstraint(taskconstraint);
  }

  @Override
  public final void setConstraintDate(Date constraintDate) {
    ((Project) materialize()).setConstraintDate(constraintDate);
  }

  /**
   * Contract-date setters on the target fire an event even when the date is unchanged.
   */
  @Override
  public final void setContractedEndDate(Date date) {
    ((Project) materialize()).setContractedEndDate(date);
  }

  @Override
  public final void setContractedStartDate(Date date) {
    ((Project) materialize()).setContractedStartDate(date);
  }

  @Override
  public final void setCreatedBy(Person person) {
    ((Project) materialize()).setCreatedBy(person);
  }

  @Override
  public final void setDateCreated(Date date) {
    ((Project) materialize()).setDateCreated(date);
  }

  @Override
  public final void setDescription(String description) {
    ((Project) materialize()).setDescription(description);
  }

  /**
   * The duration, effort and flag setters below change only the target's Task state.
   */
  @Override
  public final void setDuration(double duration) {
    ((Project) materialize()).setDuration(duration);
  }

  @Override
  public final void setEndDate(Date date) {
    ((Project) materialize()).setEndDate(date);
  }

  @Override
  public final void setEstimatedEffort(double estimatedEffort) {
    ((Project) materialize()).setEstimatedEffort(estimatedEffort);
  }

  @Override
  public final void setFinished(boolean finished) {
    ((Project) materialize()).setFinished(finished);
  }

  @Override
  public final void setHistory(History history) {
    ((Project) materialize()).setHistory(history);
  }

  @Override
  public final void setMilestone(boolean milestone) {
    ((Project) materialize()).setMilestone(milestone);
  }

  @Override
  public final void setName(String name) {
    ((Project) materialize()).setName(name);
  }

  @Override
  public final void setProjectManager(ProjectWorker projectManager) {
    ((Project) materialize()).setProjectManager(projectManager);
  }

  /**
   * The target skips an equal state and fires no event.
   */
  @Override
  public final void setProjectState(ProjectState state) {
    ((Project) materialize()).setProjectState(state);
  }

  @Override
  public final void setRemainingEffort(double remainingEffort) {
    ((Project) materialize()).setRemainingEffort(remainingEffort);
  }

  @Override
  public final void setStartDate(Date date) {
    ((Project) materialize()).setStartDate(date);
  }

  /**
   * Hands the list to the target's Task code, which decides how it is stored.
   */
  @Override
  public final void setSubtask(List<Task> list) {
    ((Project) materialize()).setSubtask(list);
  }

  @Override
  public final void setSupertask(Task supertask) {
    ((Project) materialize()).setSupertask(supertask);
  }

  @Override
  public final void setTaskId(String id) {
    ((Project) materialize()).setTaskId(id);
  }

  @Override
  public final void setTaskIdPrefix(String taskIdPrefix) {
    ((Project) materialize()).setTaskIdPrefix(taskIdPrefix);
  }

  @Override
  public final void setTeamLeader(ProjectWorker teamLeader) {
    ((Project) materialize()).setTeamLeader(teamLeader);
  }

  /**
   * The holder is linked to the target, and the one-to-one callbacks run between the target and
   * the holder only.
   */
  @Override
  public final void setTimesheets(ProjectTimesheets timesheets) {
    ((Project) materialize()).setTimesheets(timesheets);
  }

  /**
   * Last forwarder; like every mutator here, it changes the target and leaves the proxy unchanged.
   */
  @Override
  public final void setWorker(ProjectWorkerTasks projectWorkerTasks) {
    ((Project) materialize()).setWorker(projectWorkerTasks);
  }

}
