package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.resource.entity.Timesheet;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerTimesheets;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.util.Calendar;
import java.util.Date;

/**
 * Books activities into timesheets: one timesheet per worker, project and day,
 * listed both in the worker's and in the project's timesheets.
 */
public abstract class TimesheetHelper
{
	/**
	 * Returns the given date with its time set to 00:00:00.000 (default time zone).
	 */
	public static Date normalizeDateToDay(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Adds the activity and its effort to the timesheet of its worker and project
	 * for the activity's day; that timesheet (and missing timesheet holders) is
	 * created when there is none. Everything changed is stored in the transaction.
	 */
	public static void addToTimesheet(Activity activity, Transaction transaction)
	{
		Date day = normalizeDateToDay(activity.getDate());
		Worker worker = activity.getWorker().getWorker().getWorker().getWorker();
		Project project = activity.getTask().getProject();

		WorkerTimesheets workerTimesheets = worker.getTimesheets();
		if (workerTimesheets == null)
		{
			workerTimesheets = new WorkerTimesheets();
			transaction.store(workerTimesheets);
			worker.setTimesheets(workerTimesheets);
			transaction.store(worker);
		}
		ProjectTimesheets projectTimesheets = project.getTimesheets();
		if (projectTimesheets == null)
		{
			projectTimesheets = new ProjectTimesheets();
			transaction.store(projectTimesheets);
			project.setTimesheets(projectTimesheets);
			transaction.store(project);
		}

		Timesheet timesheet = null;
		for (Timesheet t : workerTimesheets.getTimesheet())
		{
			if (day.equals(t.getDate()) && projectTimesheets.equals(t.getProject()))
			{
				timesheet = t;
				break;
			}
		}
		if (timesheet == null)
		{
			timesheet = new Timesheet();
			timesheet.setDate(day);
			transaction.store(timesheet);
			timesheet.setWorker(workerTimesheets);
			timesheet.setProject(projectTimesheets);
			transaction.store(workerTimesheets);
			transaction.store(projectTimesheets);
		}
		timesheet.addActivity(activity);
		timesheet.setEffort(timesheet.getEffort() + activity.getEffort());
		transaction.store(timesheet);
	}
}
