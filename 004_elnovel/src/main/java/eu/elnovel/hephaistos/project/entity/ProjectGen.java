/*
 * Adds contract dates, staffing, a state, a task-id prefix, a one-to-one timesheets holder and two
 * owned lists to a Task. Each change is reported through firePropertyChange. Each list stays in
 * step with every member's own project link. add and remove change the list first and then call
 * the member's setProject, whose callback finds the list already changed and stops. Reads go
 * through cached unmodifiable views, which add and remove discard.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class ProjectGen extends Task implements Serializable {

  /**
   * Null until the first add; until then getProjectActivityType returns an empty list.
   */
  protected List<ProjectActivityType> projectActivityType;
  protected Date contractedEndDate;
  protected Date contractedStartDate;
  protected ProjectWorker projectManager;
  protected ProjectState projectState;
  protected List<ProjectWorker> projectWorker;
  protected String taskIdPrefix;
  protected ProjectWorker teamLeader;
  protected ProjectTimesheets timesheets;
  /**
   * Cached read-only views of the two lists. They are transient, so they are rebuilt on demand
   * after deserialization, and they are set to null whenever the backing list changes.
   */
  protected transient List<ProjectActivityType> projectActivityTypeUnmodifiable;
  protected transient List<ProjectWorker> projectWorkerUnmodifiable;

  public ProjectGen() {
    super();
  }

  public void addProjectActivityType(ProjectActivityType addedValue) {
    if (addedValue == null) {
      return;
    }
    if (projectActivityType == null) {
      projectActivityType = new ArrayList<ProjectActivityType>();
    }
    else if (projectActivityType.contains(addedValue)) {
      return;
    }
    // Adding before setProject matters: ProjectActivityTypeGen.setProject calls
    // addProjectActivityType back, and that call must find the type already listed and return
    // instead of adding it twice.
    projectActivityType.add(addedValue);
    projectActivityTypeUnmodifiable = null;
    // Example: type T owned by project A is added to project B. B lists T, then T.setProject(B)
    // clears T's link and calls A.removeProjectActivityType(T). A drops T without calling back,
    // since T no longer points at A. T then links to B and calls B's add again, which returns.
    addedValue.setProject((Project) this);
    // The event carries the whole list as the old value and the added element as the new value,
    // not a before-and-after pair.
    firePropertyChange("projectActivityType", projectActivityType, addedValue);
  }

  public void addProjectWorker(ProjectWorker addedValue) {
    if (addedValue == null) {
      return;
    }
    if (projectWorker == null) {
      projectWorker = new ArrayList<ProjectWorker>();
    }
    else if (projectWorker.contains(addedValue)) {
      // This contains check turns any repeated add of the same worker, including one coming back
      // from the worker's side, into a no-op.
      return;
    }
    projectWorker.add(addedValue);
    projectWorkerUnmodifiable = null;
    addedValue.setProject((Project) this);
    firePropertyChange("projectWorker", projectWorker, addedValue);
  }

  public Date getContractedEndDate() {
    return contractedEndDate;
  }

  public Date getContractedStartDate() {
    return contractedStartDate;
  }

  /**
   * Not supported; always throws.
   */
  public List<ProjectWorker> getCurrentProjectWorkers() {
    throw new RuntimeException("Unsupported operation");
  }

  /**
   * Not supported here; overridden by Project.
   */
  public int getNextTaskId() {
    throw new RuntimeException("Unsupported operation");
  }

  public List<ProjectActivityType> getProjectActivityType() {
    if (projectActivityTypeUnmodifiable == null) {
      if (projectActivityType == null) {
        // The empty list is not cached, so a view is built only once the backing list exists.
        return Collections.emptyList();
      }
      // A live view over the backing list: callers cannot modify it, but they see later adds and
      // removes.
      projectActivityTypeUnmodifiable = Collections.unmodifiableList(
          projectActivityType);
    }
    return projectActivityTypeUnmodifiable;
  }

  /**
   * Not supported here; overridden by Project, where it is equivalent
   * to getTaskIdAndName.
   */
  public String getProjectIdAndName() {
    throw new RuntimeException("Unsupported operation");
  }

  public ProjectWorker getProjectManager() {
    return projectManager;
  }

  public ProjectState getProjectState() {
    return projectState;
  }

  public List<ProjectWorker> getProjectWorker() {
    if (projectWorkerUnmodifiable == null) {
      if (projectWorker == null) {
        return Collections.emptyList();
      }
      projectWorkerUnmodifiable = Collections.unmodifiableList(projectWorker);
    }
    return projectWorkerUnmodifiable;
  }

  public String getTaskIdPrefix() {
    return taskIdPrefix;
  }

  public ProjectWorker getTeamLeader() {
    return teamLeader;
  }

  public ProjectTimesheets getTimesheets() {
    return timesheets;
  }

  public void removeProjectActivityType(ProjectActivityType removedValue) {
    if (removedValue == null) {
      return;
    }
    if (projectActivityType != null && projectActivityType.contains(
        removedValue)) {
      projectActivityType.remove(removedValue);
      projectActivityTypeUnmodifiable = null;
      // Unlinks the type only if it still points here; when the type's own setProject is the
      // caller, its link is already null, so no second callback follows.
      if (equals(removedValue.getProject())) {
        removedValue.setProject(null);
      }
    }
    // Fires even when the value was not in the list and nothing was removed.
    firePropertyChange("projectActivityType", projectActivityType,
        removedValue);
  }

  public void removeProjectWorker(ProjectWorker removedValue) {
    if (removedValue == null) {
      return;
    }
    if (projectWorker != null && projectWorker.contains(removedValue)) {
      projectWorker.remove(removedValue);
      projectWorkerUnmodifiable = null;
      // Same guard as for activity types: only a worker still linked to this project is told to
      // drop the link.
      if (equals(removedValue.getProject())) {
        removedValue.setProject(null);
      }
    }
    firePropertyChange("projectWorker", projectWorker, removedValue);
  }

  public void setContractedEndDate(Date newValue) {
    Date oldValue = contractedEndDate;
    contractedEndDate = newValue;
    // There is no equality check, so the event fires even when the date is unchanged, unlike the
    // setters for manager, state, team leader and timesheets.
    firePropertyChange("contractedEndDate", oldValue, newValue);
  }

  public void setContractedStartDate(Date newValue) {
    Date oldValue = contractedStartDate;
    contractedStartDate = newValue;
    firePropertyChange("contractedStartDate", oldValue, newValue);
  }

  public void setProjectManager(ProjectWorker newValue) {
    ProjectWorker oldValue = projectManager;
    if (projectManager == null ? newValue == null : projectManager.equals(
        newValue)) {
      // An equal value, including null replacing null, returns without firing.
      return;
    }
    projectManager = newValue;
    firePropertyChange("projectManager", oldValue, newValue);
  }

  public void setProjectState(ProjectState newValue) {
    ProjectState oldValue = projectState;
    if (projectState == null ? newValue == null : projectState.equals(newValue)) {
      return;
    }
    projectState = newValue;
    firePropertyChange("projectState", oldValue, newValue);
  }

  public void setTaskIdPrefix(String newValue) {
    String oldValue = taskIdPrefix;
    taskIdPrefix = newValue;
    firePropertyChange("taskIdPrefix", oldValue, newValue);
  }

  public void setTeamLeader(ProjectWorker newValue) {
    ProjectWorker oldValue = teamLeader;
    if (teamLeader == null ? newValue == null : teamLeader.equals(newValue)) {
      return;
    }
    teamLeader = newValue;
    firePropertyChange("teamLeader", oldValue, newValue);
  }

  /**
   * Set the timesheets property
   * One-to-One relationship
   *
   * @param newValue New value of the timesheets property
   */
  public void setTimesheets(ProjectTimesheets newValue) {
    ProjectTimesheets oldValue = timesheets;
    if (timesheets == null ? newValue == null : timesheets.equals(newValue)) {
      return;
    }
    if (timesheets != null) {
      // Clearing the field before calling the old holder's setProject(null) makes that holder's
      // callback, setTimesheets(null), find null here and return at once.
      timesheets = null;
      oldValue.setProject(null);
    }
    timesheets = newValue;
    firePropertyChange("timesheets", oldValue, timesheets);
    if (timesheets != null) {
      // The holder's setProject detaches it from any other project first and then calls
      // setTimesheets(this) back, which finds the same value and returns.
      timesheets.setProject((Project) this);
    }
  }

}
