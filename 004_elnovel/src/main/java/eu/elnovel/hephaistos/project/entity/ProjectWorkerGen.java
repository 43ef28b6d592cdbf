/*
 * Holds a project worker's state: an active flag and four links, each kept consistent on both
 * sides. The project and worker setters remove this object from the old owner and add it to the
 * new one. The activities and tasks setters unlink the old holder and point the new holder back
 * here. Every change is reported through the inherited firePropertyChange, and the role checks
 * throw until ProjectWorker overrides them.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;

public abstract class ProjectWorkerGen extends PersistentObject implements
		Serializable {

	
	protected boolean active;
	protected ProjectWorkerActivities activities;
	protected Project project;
	protected ProjectWorkerTasks tasks;
	protected WorkerProjects worker;

	public ProjectWorkerActivities getActivities() {
		return activities;
	}

	public Project getProject() {
		return project;
	}

	public ProjectWorkerTasks getTasks() {
		return tasks;
	}

	public WorkerProjects getWorker() {
		return worker;
	}

	/**
	 * Throws RuntimeException unless a subclass such as ProjectWorker overrides it.
	 */
	public boolean isProjectManager() {
		throw new RuntimeException("Unsupported operation");
	}

	public boolean isTeamLeader() {
		throw new RuntimeException("Unsupported operation");
	}

	public void setActivities(ProjectWorkerActivities newValue) {
		ProjectWorkerActivities oldValue = activities;
		if (activities == null) {
			if (newValue == null) {
				return;
			}
		} else {
			if (activities.equals(newValue)) {
				return;
			}
			// Nulling the field first breaks the cycle. oldValue.setWorker(null) calls
			// setActivities(null) here, which returns because activities is already null.
			activities = null;
			oldValue.setWorker(null);
		}
		activities = newValue;
		firePropertyChange("activities",
				oldValue, newValue);
		if (activities != null) {
			activities.setWorker((ProjectWorker) this);
		}
	}

	public void setProject(Project newValue) {
		Project oldValue = project;
		if (project == null) {
			if (newValue == null) {
				return;
			}
		} else {
			if (project.equals(newValue)) {
				return;
			}
			// For example, when moving from project A to B, the field is cleared and
			// A.removeProjectWorker(this) runs. The field then becomes B, the change fires, and
			// B.addProjectWorker(this) runs.
			project = null;
			oldValue.removeProjectWorker((ProjectWorker) this);
		}
		project = newValue;
		firePropertyChange("project", oldValue, newValue);
		// This call is skipped for a null value, so setProject(null) only detaches the worker.
		if (project != null) {
			project.addProjectWorker((ProjectWorker) this);
		}
	}

	public void setTasks(ProjectWorkerTasks newValue) {
		ProjectWorkerTasks oldValue = tasks;
		if (tasks == null) {
			if (newValue == null) {
				return;
			}
		} else {
			if (tasks.equals(newValue)) {
				return;
			}
			tasks = null;
			oldValue.setWorker(null);
		}
		tasks = newValue;
		firePropertyChange("tasks", oldValue,
				newValue);
		if (tasks != null) {
			tasks.setWorker((ProjectWorker) this);
		}
	}

	public void setWorker(WorkerProjects newValue) {
		WorkerProjects oldValue = worker;
		if (worker == null) {
			if (newValue == null) {
				return;
			}
		} else {
			if (worker.equals(newValue)) {
				return;
			}
			worker = null;
			// The field is cleared before this call, so the old WorkerProjects sees this worker as
			// already detached.
			oldValue.removeProject((ProjectWorker) this);
		}
		worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (worker != null) {
			worker.addProject((ProjectWorker) this);
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean newValue) {
		boolean oldValue = active;
		active = newValue;
		firePropertyChange("active", oldValue, newValue);
	}
    
    
    
    

}
