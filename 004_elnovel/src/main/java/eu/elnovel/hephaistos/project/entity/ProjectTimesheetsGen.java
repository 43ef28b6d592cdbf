/*
 * Holds one project's timesheets and the link back to that project. The project link is kept
 * one-to-one with Project.setTimesheets. Each side clears or sets its own field before calling the
 * other, so the mutual calls stop after one round.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.resource.entity.Timesheet;
import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ProjectTimesheetsGen extends PersistentObject
    implements Serializable
{

  protected Project project;
  protected List<Timesheet> timesheet;
  protected transient List<Timesheet> timesheetUnmodifiable;

  public ProjectTimesheetsGen() {
    super();
  }

  public void addTimesheet(Timesheet addedValue) {
    if (addedValue == null) {
      return;
    }
    if (timesheet == null) {
      timesheet = new ArrayList<Timesheet>();
    }
    else if (timesheet.contains(addedValue)) {
      return;
    }
    // The list is extended and the cached view dropped before the timesheet is told its new owner.
    timesheet.add(addedValue);
    timesheetUnmodifiable = null;
    addedValue.setProject((ProjectTimesheets) this);
    firePropertyChange("timesheet", timesheet, addedValue);
  }

  public Project getProject() {
    return project;
  }

  public List<Timesheet> getTimesheet() {
    if (timesheetUnmodifiable == null) {
      if (timesheet == null) {
        return Collections.emptyList();
      }
      // The view stays cached until the next add or remove; it is transient, so it is rebuilt
      // after deserialization.
      timesheetUnmodifiable = Collections.unmodifiableList(timesheet);
    }
    return timesheetUnmodifiable;
  }

  public void removeTimesheet(Timesheet removedValue) {
    if (removedValue == null) {
      return;
    }
    if (timesheet != null && timesheet.contains(removedValue)) {
      timesheet.remove(removedValue);
      timesheetUnmodifiable = null;
      // Only a timesheet still pointing at this holder is unlinked; the event below fires even
      // when nothing was removed.
      if (equals(removedValue.getProject())) {
        removedValue.setProject(null);
      }
    }
    firePropertyChange("timesheet", timesheet, removedValue);
  }

  public void setProject(Project newValue) {
    final Project oldValue = project;
    if (project == null ? newValue == null : project.equals(newValue)) {
      return;
    }
    if (project != null) {
      // Nulling the field first means the old project's setTimesheets(null) clears its side and
      // then calls back here with the field already null, which returns at once.
      project = null;
      oldValue.setTimesheets(null);
    }
    project = newValue;
    firePropertyChange("project", oldValue, newValue);
    if (project != null) {
      // Example: moving holder T from project A to project B. A is detached above, then
      // B.setTimesheets(T) finds T already set and returns.
      project.setTimesheets((ProjectTimesheets) this);
    }
  }

}
