/*
 * Concrete tasks holder; all behaviour comes from ProjectWorkerTasksGen.
 */
package eu.elnovel.hephaistos.project.entity;

import java.io.Serializable;

public class ProjectWorkerTasks extends ProjectWorkerTasksGen implements
		Serializable {

}
