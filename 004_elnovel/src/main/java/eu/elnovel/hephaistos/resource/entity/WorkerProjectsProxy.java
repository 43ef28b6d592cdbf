package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public final class WorkerProjectsProxy extends WorkerProjects implements
		Serializable {

	public WorkerProjectsProxy() {
	}

	public boolean isProxy() {
		return true;
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void addProject(ProjectWorker addedValue) {
		((WorkerProjects) materialize()).addProject(addedValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final java.util.List<Activity> getActivities() {
		return ((WorkerProjects) materialize()).getActivities();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Person getCreatedBy() {
		return ((WorkerProjects) materialize()).getCreatedBy();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Date getDateCreated() {
		return ((WorkerProjects) materialize()).getDateCreated();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final java.util.List<ProjectWorker> getProject() {
		return ((WorkerProjects) materialize()).getProject();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final java.util.List<Task> getTasks() {
		return ((WorkerProjects) materialize()).getTasks();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Worker getWorker() {
		return ((WorkerProjects) materialize()).getWorker();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void removeProject(ProjectWorker removedValue) {
		((WorkerProjects) materialize()).removeProject(removedValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setCreatedBy(Person newValue) {
		((WorkerProjects) materialize()).setCreatedBy(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setDateCreated(Date newValue) {
		((WorkerProjects) materialize()).setDateCreated(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setWorker(Worker newValue) {
		((WorkerProjects) materialize()).setWorker(newValue);
	}
}
