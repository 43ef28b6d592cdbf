/*
 * Concrete activities holder; all behaviour comes from ProjectWorkerActivitiesGen.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

public class ProjectWorkerActivities extends ProjectWorkerActivitiesGen
		implements Serializable {

}
