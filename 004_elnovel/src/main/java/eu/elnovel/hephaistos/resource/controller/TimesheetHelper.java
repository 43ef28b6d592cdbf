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

	/**
	 * Sets the effort of the timesheet the activity is booked in to the sum of
	 * its activities' efforts, after the activity's effort was edited.
	 */
	public static void updateTimesheet(Activity activity, Transaction transaction)
	{
		Timesheet timesheet = getTimesheet(activity);
		if (timesheet != null)
		{
			timesheet.setEffort(getEffort(timesheet, activity));
			transaction.store(timesheet);
		}
	}

	/**
	 * Takes the activity and its effort out of the timesheet it is booked in;
	 * a timesheet left without activities is deleted.
	 */
	public static void removeFromTimesheet(Activity activity, Transaction transaction)
	{
		Timesheet timesheet = getTimesheet(activity);
		if (timesheet == null)
		{
			return;
		}
		timesheet.removeActivity(activity);
		if (timesheet.getActivity().isEmpty())
		{
			WorkerTimesheets workerTimesheets = timesheet.getWorker();
			transaction.store(timesheet.getProject());
			transaction.store(workerTimesheets);
			timesheet.setProject(null);
			timesheet.setWorker(null);
			transaction.delete(timesheet);
		}
		else
		{
			timesheet.setEffort(getEffort(timesheet, activity));
			transaction.store(timesheet);
		}
	}

	/**
	 * Returns the timesheet of the activity's worker that holds the activity, or null.
	 */
	private static Timesheet getTimesheet(Activity activity)
	{
		Worker worker = activity.getWorker().getWorker().getWorker().getWorker();
		WorkerTimesheets workerTimesheets = worker.getTimesheets();
		if (workerTimesheets != null)
		{
			for (Timesheet timesheet : workerTimesheets.getTimesheet())
			{
				if (timesheet.getActivity().contains(activity))
				{
					return timesheet;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the sum of the efforts of the timesheet's activities, the given
	 * (edited) activity counted with its own effort.
	 */
	private static double getEffort(Timesheet timesheet, Activity activity)
	{
		double effort = 0;
		for (Activity a : timesheet.getActivity())
		{
			effort += a.equals(activity) ? activity.getEffort() : a.getEffort();
		}
		return effort;
	}
}
