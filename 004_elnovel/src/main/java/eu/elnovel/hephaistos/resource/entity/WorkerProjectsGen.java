package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.server.entity.PersistentObject;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class WorkerProjectsGen extends PersistentObject implements
		Serializable {
	/**
	 * The worker this project loading belongs to. 
	 */
	protected Worker worker;

	protected java.util.List<ProjectWorker> project;
	/** 
	 * unmodifiable cache for {@link #getProject} 
	 */
	protected transient java.util.List<ProjectWorker> projectUnmodifiable;

	public WorkerProjectsGen() {

	}

	/**
	 * @generated
	 */
	public void addProject(ProjectWorker addedValue) {
		if (addedValue == null)
			return;
		if (this.project == null) {
			this.project = new java.util.ArrayList<ProjectWorker>();
		} else if (this.project.contains(addedValue))
			return;
		this.project.add(addedValue);
		this.projectUnmodifiable = null;
		addedValue.setWorker((WorkerProjects) this);
		firePropertyChange("project", this.project, addedValue);
	}

	/**
	 * @generated
	 */
	public java.util.List<Activity> getActivities() {
		throw new RuntimeException("Unsupported operation");
	}

	/**
	 * @generated
	 */
	public java.util.List<ProjectWorker> getProject() {
		if (this.projectUnmodifiable == null) {
			if (this.project == null)
				return java.util.Collections.<ProjectWorker> emptyList();
			this.projectUnmodifiable = java.util.Collections
					.unmodifiableList(this.project);
		}
		return this.projectUnmodifiable;
	}

	/**
	 * @generated
	 */
	public java.util.List<Task> getTasks() {
		throw new RuntimeException("Unsupported operation");
	}

	/**
	 * @generated
	 */
	public Worker getWorker() {
		return worker;
	}

	/**
	 * @generated
	 */
	public void removeProject(ProjectWorker removedValue) {
		if (removedValue == null)
			return;
		if (this.project != null && this.project.contains(removedValue)) {
			this.project.remove(removedValue);
			this.projectUnmodifiable = null;
			if (equals(removedValue.getWorker()))
				removedValue.setWorker(null);
		}
		firePropertyChange("project", this.project, removedValue);
	}

	/**
	 * @generated
	 */
	public void setWorker(Worker newValue) {
		Worker oldValue = this.worker;
		if (this.worker == null) {
			if (newValue == null)
				return;
		} else if (this.worker.equals(newValue))
			return;
		if (this.worker != null) {
			this.worker = null;
			oldValue.setProjects(null);
		}
		this.worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (this.worker != null) {
			this.worker.setProjects((WorkerProjects) this);
		}
	}
}
