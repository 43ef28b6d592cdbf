/*
 * Stands in for a WorkerTimesheets: each accessor and mutator asks materialize() for an object,
 * casts it to WorkerTimesheets and forwards the call, passing arguments and results through
 * unchanged. All state is read from and written to that materialized object, so changes made
 * through this proxy show up there. If materialize() returns something that is not a
 * WorkerTimesheets, the cast throws ClassCastException.
 */
package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

public final class WorkerTimesheetsProxy extends eu.elnovel.hephaistos.resource.entity.WorkerTimesheets
		implements Serializable {
	public final void addTimesheet(eu.elnovel.hephaistos.resource.entity.Timesheet addedValue) {
		((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.addTimesheet(addedValue);
	}

	public final eu.elnovel.hephaistos.resource.entity.Person getCreatedBy() {
		return ((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.getCreatedBy();
	}

	public final java.util.Date getDateCreated() {
		return ((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.getDateCreated();
	}

	/**
	 * Returns the materialized object's own list, so callers see whatever that object hands back.
	 */
	public final java.util.List<eu.elnovel.hephaistos.resource.entity.Timesheet> getTimesheet() {
		return ((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.getTimesheet();
	}

	public final eu.elnovel.hephaistos.resource.entity.Worker getWorker() {
		return ((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.getWorker();
	}

	/**
	 * Unlike the forwarding methods, this is not final and answers without calling materialize().
	 */
	public boolean isProxy() {
		return true;
	}

	public final void removeTimesheet(eu.elnovel.hephaistos.resource.entity.Timesheet removedValue) {
		((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.removeTimesheet(removedValue);
	}

	public final void setCreatedBy(eu.elnovel.hephaistos.resource.entity.Person newValue) {
		((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.setCreatedBy(newValue);
	}

	public final void setDateCreated(java.util.Date newValue) {
		((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.setDateCreated(newValue);
	}

	public final void setWorker(eu.elnovel.hephaistos.resource.entity.Worker newValue) {
		((eu.elnovel.hephaistos.resource.entity.WorkerTimesheets) this.materialize())
				.setWorker(newValue);
	}

}
