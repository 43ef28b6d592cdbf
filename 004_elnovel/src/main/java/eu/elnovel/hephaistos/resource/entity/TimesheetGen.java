package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.server.entity.PersistentObject;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.io.Serializable;
import java.util.Date;

/**
 * A timesheet is the record of an employee’s work hours that he or she submits
 * to the company for either payment or compensation.
 */
@SuppressWarnings("serial")
public abstract class TimesheetGen extends PersistentObject implements
		Serializable {
	/**
	 * The date for which the timesheet actually is! 
	 */
	protected Date date;

	/**
	 * Effort is work measured in units of time.
	 */
	protected double effort;

	/**
	 * The worker this timesheet belongs to. 
	 */
	protected WorkerTimesheets worker;

	protected java.util.List<Activity> activity;
	/** 
	 * unmodifiable cache for {@link #getActivity} 
	 */
	protected transient java.util.List<Activity> activityUnmodifiable;

	/**
	 * The project this timesheet belongs to!
	 */
	protected ProjectTimesheets project;

	public TimesheetGen() {

	}

	/**
	 * @generated
	 */
	public void addActivity(Activity addedValue) {
		if (addedValue == null)
			return;
		if (this.activity == null) {
			this.activity = new java.util.ArrayList<Activity>();
		} else if (this.activity.contains(addedValue))
			return;
		this.activity.add(addedValue);
		this.activityUnmodifiable = null;
		firePropertyChange("activity", this.activity, addedValue);
	}

	/**
	 * @generated
	 */
	public java.util.List<Activity> getActivity() {
		if (this.activityUnmodifiable == null) {
			if (this.activity == null)
				return java.util.Collections.<Activity> emptyList();
			this.activityUnmodifiable = java.util.Collections
					.unmodifiableList(this.activity);
		}
		return this.activityUnmodifiable;
	}

	/**
	 * @generated
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @generated
	 */
	public double getEffort() {
		return effort;
	}

	/**
	 * @generated
	 */
	public ProjectTimesheets getProject() {
		return project;
	}

	/**
	 * @generated
	 */
	public WorkerTimesheets getWorker() {
		return worker;
	}

	/**
	 * @generated
	 */
	public void removeActivity(Activity removedValue) {
		if (removedValue == null)
			return;
		if (this.activity != null && this.activity.contains(removedValue)) {
			this.activity.remove(removedValue);
			this.activityUnmodifiable = null;
		}
		firePropertyChange("activity", this.activity, removedValue);
	}

	/**
	 * @generated
	 */
	public void setDate(Date newValue) {
		Date oldValue = this.date;
		this.date = newValue;
		firePropertyChange("date", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setEffort(double newValue) {
		double oldValue = this.effort;
		this.effort = newValue;
		firePropertyChange("effort", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setProject(ProjectTimesheets newValue) {
		ProjectTimesheets oldValue = this.project;
		if (this.project == null) {
			if (newValue == null)
				return;
		} else if (this.project.equals(newValue))
			return;
		if (this.project != null) {
			this.project = null;
			oldValue.removeTimesheet((Timesheet) this);
		}
		this.project = newValue;
		firePropertyChange("project", oldValue, newValue);
		if (this.project != null) {
			this.project.addTimesheet((Timesheet) this);
		}
	}

	/**
	 * @generated
	 */
	public void setWorker(WorkerTimesheets newValue) {
		WorkerTimesheets oldValue = this.worker;
		if (this.worker == null) {
			if (newValue == null)
				return;
		} else if (this.worker.equals(newValue))
			return;
		if (this.worker != null) {
			this.worker = null;
			oldValue.removeTimesheet((Timesheet) this);
		}
		this.worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (this.worker != null) {
			this.worker.addTimesheet((Timesheet) this);
		}
	}
}
