package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.util.Date;

@SuppressWarnings("serial")
public final class TimesheetProxy extends Timesheet implements
		java.io.Serializable {

	public TimesheetProxy() {
	}

	public boolean isProxy() {
		return true;
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void addActivity(Activity addedValue) {
		((Timesheet) materialize()).addActivity(addedValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final java.util.List<Activity> getActivity() {
		return ((Timesheet) materialize()).getActivity();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Person getCreatedBy() {
		return ((Timesheet) materialize()).getCreatedBy();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Date getDate() {
		return ((Timesheet) materialize()).getDate();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Date getDateCreated() {
		return ((Timesheet) materialize()).getDateCreated();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final double getEffort() {
		return ((Timesheet) materialize()).getEffort();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final ProjectTimesheets getProject() {
		return ((Timesheet) materialize()).getProject();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final WorkerTimesheets getWorker() {
		return ((Timesheet) materialize()).getWorker();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void removeActivity(Activity removedValue) {
		((Timesheet) materialize()).removeActivity(removedValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setCreatedBy(Person newValue) {
		((Timesheet) materialize()).setCreatedBy(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setDate(Date newValue) {
		((Timesheet) materialize()).setDate(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setDateCreated(Date newValue) {
		((Timesheet) materialize()).setDateCreated(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setEffort(double newValue) {
		((Timesheet) materialize()).setEffort(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setProject(ProjectTimesheets newValue) {
		((Timesheet) materialize()).setProject(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setWorker(WorkerTimesheets newValue) {
		((Timesheet) materialize()).setWorker(newValue);
	}
}
