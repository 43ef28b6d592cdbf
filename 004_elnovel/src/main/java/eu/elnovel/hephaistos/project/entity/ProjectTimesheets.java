/*
 * Concrete timesheets holder; all state and linking live in ProjectTimesheetsGen.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

public class ProjectTimesheets extends ProjectTimesheetsGen
    implements Serializable
{

  public ProjectTimesheets() {
    super();
  }

}
