/*
 * Holds a name, a note and an owning project for an activity type, and reports each change through
 * firePropertyChange. The project link is kept in step with the project's activity-type list:
 * setProject and the project's add and remove methods call each other, and each side checks its
 * own state first so the calls stop after one round.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;

public abstract class ProjectActivityTypeGen extends PersistentObject
    implements Serializable {

  protected String name;
  protected String note;
  protected Project project;

  public ProjectActivityTypeGen() {
    super();
  }

  public String getName() {
    return name;
  }

  public String getNote() {
    return note;
  }

  public Project getProject() {
    return project;
  }

  public void setName(String newValue) {
    String oldValue = name;
    name = newValue;
    firePropertyChange("name", oldValue, newValue);
  }

  public void setNote(String newValue) {
    String oldValue = note;
    note = newValue;
    firePropertyChange("note", oldValue, newValue);
  }

  public void setProject(Project newValue) {
    final Project oldValue = project;
    // An equal value changes nothing and fires no event, which is also what ends the callback from
    // the project's add.
    if (project == null ? newValue == null : project.equals(newValue)) {
      return;
    }
    if (project != null) {
      // Clearing the field before the removal means removeProjectActivityType sees this type no
      // longer pointing at that project, so it does not call setProject(null) back.
      project = null;
      oldValue.removeProjectActivityType((ProjectActivityType) this);
    }
    project = newValue;
    firePropertyChange("project", oldValue, newValue);
    if (project != null) {
      // When the project's add was the caller, it finds this type already listed and returns.
      project.addProjectActivityType((ProjectActivityType) this);
    }
  }

}
