package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

public final class ProjectActivityTypeProxy extends ProjectActivityType
    implements Serializable {

  @Override
  public final Person getCreatedBy() {
    // The cast throws ClassCastException if materialize() returns something that is not a
    // ProjectActivityType.
    return ((ProjectActivityType) materialize()).getCreatedBy();
  }

  @Override
  public final Date getDateCreated() {
    return ((ProjectActivityType) materialize()).getDateCreated();
  }

  @Override
  public final String getName() {
    return ((ProjectActivityType) materialize()).getName();
  }

  @Override
  public final String getNote() {
    return ((ProjectActivityType) materialize()).getNote();
  }

  @Override
  public final Project getProject() {
    return ((ProjectActivityType) materialize()).getProject();
  }

  /**
   * Answered locally, without calling materialize(), so the check never touches the target.
   */
  public boolean isProxy() {
    return true;
  }

  @Override
  public final void setCreatedBy(Person person) {
    ((ProjectActivityType) materialize()).setCreatedBy(person);
  }

  @Override
  public final void setDateCreated(Date date) {
    ((ProjectActivityType) materialize()).setDateCreated(date);
  }

  @Override
  public final void setName(String name) {
    ((ProjectActivityType) materialize()).setName(name);
  }

  @Override
  public final void setNote(String note) {
    ((ProjectActivityType) materialize()).setNote(note);
  }

  @Override
  public final void setProject(Project project) {
    ((ProjectActivityType) materialize()).setProject(project);
  }

}
