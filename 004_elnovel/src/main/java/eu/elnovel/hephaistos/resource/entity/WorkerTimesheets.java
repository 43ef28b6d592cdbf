/*
 * Concrete timesheet-list type for a worker; all its behaviour is inherited from
 * WorkerTimesheetsGen.
 */
package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WorkerTimesheets extends WorkerTimesheetsGen implements
		Serializable {

}
