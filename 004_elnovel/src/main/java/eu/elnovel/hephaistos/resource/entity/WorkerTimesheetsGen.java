package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.server.entity.PersistentObject;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public abstract class WorkerTimesheetsGen extends PersistentObject implements
		Serializable {
	/**
	 * The worker this timesheet belongs to. 
	 */
	protected Worker worker;

	protected List<Timesheet> timesheet;
	/** 
	 * unmodifiable cache for {@link #getTimesheet} 
	 */
	protected transient List<Timesheet> timesheetUnmodifiable;

	public WorkerTimesheetsGen() {

	}

	/**
	 * @generated
	 */
	public void addTimesheet(Timesheet addedValue) {
		if (addedValue == null)
			return;
		if (this.timesheet == null) {
			this.timesheet = new java.util.ArrayList<Timesheet>();
		} else if (this.timesheet.contains(addedValue))
			return;
		this.timesheet.add(addedValue);
		this.timesheetUnmodifiable = null;
		addedValue.setWorker((WorkerTimesheets) this);
		firePropertyChange("timesheet", this.timesheet, addedValue);
	}

	/**
	 * @generated
	 */
	public java.util.List<Timesheet> getTimesheet() {
		if (this.timesheetUnmodifiable == null) {
			if (this.timesheet == null)
				return java.util.Collections.<Timesheet> emptyList();
			this.timesheetUnmodifiable = java.util.Collections
					.unmodifiableList(this.timesheet);
		}
		return this.timesheetUnmodifiable;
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
	public void removeTimesheet(Timesheet removedValue) {
		if (removedValue == null)
			return;
		if (this.timesheet != null && this.timesheet.contains(removedValue)) {
			this.timesheet.remove(removedValue);
			this.timesheetUnmodifiable = null;
			if (equals(removedValue.getWorker()))
				removedValue.setWorker(null);
		}
		firePropertyChange("timesheet", this.timesheet, removedValue);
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
			oldValue.setTimesheets(null);
		}
		this.worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (this.worker != null) {
			this.worker.setTimesheets((WorkerTimesheets) this);
		}
	}
}
