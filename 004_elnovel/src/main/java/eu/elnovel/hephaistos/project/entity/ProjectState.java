/*
 * Three states a project can take; ProjectGen stores one in projectState.
 */
package eu.elnovel.hephaistos.project.entity;

public enum ProjectState {

  ACTIVE,
  CLOSED,
  WAITING
  
}
