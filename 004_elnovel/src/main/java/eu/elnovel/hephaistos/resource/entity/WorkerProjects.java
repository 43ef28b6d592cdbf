/*
 * Concrete project-list type for a worker; all its behaviour is inherited from WorkerProjectsGen.
 */
package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WorkerProjects extends WorkerProjectsGen implements Serializable {

}
