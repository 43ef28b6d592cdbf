/*
 * Task record for the Gantt view, kept as named properties in the inherited value-object store
 * under the key constants below. Tasks form a tree through the supertask and subtask properties.
 * Changing a start or end date pushes a recomputation to the parent, which takes the earliest
 * start or latest end of its children and may push further up. List properties are replaced by
 * fresh copies whenever an add or remove changes them, and unset numbers or flags read as zero or
 * false.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.TimelineObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskValueObject extends GanttValueObject implements TimelineObject
{
	/**
	 * Property keys; SUBTASKS is the singular "subtask", so stored data must use that spelling.
	 */
	public static final String TASK_ID = "taskId";
	public static final String NAME = "name";
	public static final String DEPENDENCY = "dependency";
	public static final String MILESTONE = "milestone";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String ESTIMATED_EFFORT = "estimatedEffort";
	public static final String REAL_EFFORT = "realEffort";
	public static final String REMAINING_EFFORT = "remainingEffort";
	public static final String REALIZED_EFFORT = "realizedEffort";
	public static final String PERCENTAGE = "percentageFinished";
	public static final String FINISHED = "finished";
	public static final String WORKER = "worker";
	public static final String SUPERTASK = "supertask";
	public static final String SUBTASKS = "subtask";

	public TaskValueObject()
	{
		super();
	}

	public TaskValueObject(Object object)
	{
		super(object);
	}

	/**
	 * Unset dependencies read as an immutable empty list, so callers must go through add or remove
	 * rather than changing the returned list.
	 */
	public List<Dependency> getDependencies()
	{
		List<Dependency> list = (List<Dependency>)getProperty(DEPENDENCY);
		if (list == null)
		{
			return Collections.emptyList();
		}
		return list;
	}

	public void setDependencies(List<Dependency> dependencies)
	{
		setProperty(DEPENDENCY, dependencies);
	}

	/**
	 * Copy-on-write: a dependency already present (by equals) is ignored. Otherwise a new list
	 * with it appended replaces the stored one, which leaves the immutable empty list untouched.
	 */
	public void addDependency(Dependency dependency)
	{
		List<Dependency> list = getDependencies();
		if (list.contains(dependency))
		{
			return;
		}
		list = new ArrayList<Dependency>(list);
		list.add(dependency);
		setDependencies(list);
	}

	public void removeDependency(Dependency dependency)
	{
		List<Dependency> list = getDependencies();
		if (!list.contains(dependency))
		{
			return;
		}
		list = new ArrayList<Dependency>(list);
		list.remove(dependency);
		setDependencies(list);
	}

	public Date getEndDate()
	{
		return (Date)getProperty(END_DATE);
	}

	/**
	 * An equal date returns early, which also stops the upward chain. The parent's updateEndDate
	 * calls back into setEndDate on the parent, and the recursion ends once a recomputed date
	 * matches or no supertask is set.
	 */
	public void setEndDate(Date endDate)
	{
		Date oldDate = getEndDate();
		if (Objects.equals(oldDate, endDate))
		{
			return;
		}
		setProperty(END_DATE, endDate);
		TaskValueObject parent = getSupertask();
		if (parent != null)
		{
			parent.updateEndDate();
		}
	}

	/**
	 * Example: children ending at 1000 ms and 3000 ms give the parent 3000 ms. Null end dates are
	 * skipped. With no positive time (no children, all null, or all at or before the epoch), the
	 * parent's date is left alone.
	 */
	public void updateEndDate()
	{
		List<TaskValueObject> tasks = getSubtask();
		if (tasks != null)
		{
			long maxTime = 0;
			for (TaskValueObject task : tasks)
			{
				Date date = task.getEndDate();
				if (date != null)
				{
					long dateTime = date.getTime();
					if (maxTime < dateTime)
					{
						maxTime = dateTime;
					}
				}
			}
			if (maxTime > 0)
			{
				setEndDate(new Date(maxTime));
			}
		}
	}

	public double getEstimatedEffort()
	{
		return getAnyEffort(ESTIMATED_EFFORT);
	}

	public void setEstimatedEffort(double estimatedEffort)
	{
		setProperty(ESTIMATED_EFFORT, new Double(estimatedEffort));
	}

	/**
	 * Example: children with 2.5 and 1.5 give 4.0. Unlike the dates, an empty subtask list yields
	 * 0.0, and the new total is not pushed to the supertask.
	 */
	public void updateEstimatedEffort()
	{
		List<TaskValueObject> tasks = getSubtask();
		if (tasks != null)
		{
			double sum = 0.0;
			for (TaskValueObject task : tasks)
			{
				sum += task.getEstimatedEffort();
			}
			double old = getEstimatedEffort();
			if (old != sum)
			{
				setEstimatedEffort(sum);
			}
		}
	}

	public double getRealEffort()
	{
		return getAnyEffort(REAL_EFFORT);
	}

	public void setRealEffort(double realEffort)
	{
		setProperty(REAL_EFFORT, new Double(realEffort));
	}

	public double getRemainingEffort()
	{
		return getAnyEffort(REMAINING_EFFORT);
	}

	public void setRemainingEffort(double remainingEffort)
	{
		setProperty(REMAINING_EFFORT, new Double(remainingEffort));
	}

	public double getRealizedEffort()
	{
		return getAnyEffort(REALIZED_EFFORT);
	}

	public void setRealizedEffort(double realizedEffort)
	{
		setProperty(REALIZED_EFFORT, new Double(realizedEffort));
	}

	/**
	 * Unset effort reads as 0.0; a stored value that is not a Double raises ClassCastException.
	 */
	private double getAnyEffort(String property)
	{
		Double value = (Double)getProperty(property);
		if (value == null)
		{
			return 0.0;
		}
		return value.doubleValue();
	}

	public boolean isMilestone()
	{
		Boolean b = (Boolean)getProperty(MILESTONE);
		if (b != null && b == true)
		{
			return true;
		}
		return false;
	}

	public void setMilestone(boolean milestone)
	{
		setProperty(MILESTONE, milestone);
	}

	public String getName()
	{
		return (String)getProperty(NAME);
	}

	public void setName(String name)
	{
		setProperty(NAME, name);
	}

	public Date getStartDate()
	{
		return (Date)getProperty(START_DATE);
	}

	public void setStartDate(Date startDate)
	{
		Date oldDate = getStartDate();
		if (Objects.equals(oldDate, startDate))
		{
			return;
		}
		setProperty(START_DATE, startDate);
		TaskValueObject parent = getSupertask();
		if (parent != null)
		{
			parent.updateStartDate();
		}
	}

	/**
	 * Long.MAX_VALUE marks that no start was found. Example: children starting at 5000 ms and 2000
	 * ms give 2000 ms, and null dates are skipped.
	 */
	public void updateStartDate()
	{
		List<TaskValueObject> tasks = getSubtask();
		if (tasks != null)
		{
			long minTime = Long.MAX_VALUE;
			for (TaskValueObject task : tasks)
			{
				Date date = task.getStartDate();
				if (date != null)
				{
					long dateTime = date.getTime();
					if (minTime > dateTime)
					{
						minTime = dateTime;
					}
				}
			}
			if (minTime < Long.MAX_VALUE)
			{
				setStartDate(new Date(minTime));
			}
		}
	}

	/**
	 * Never returns null here: an unset value reads as the immutable empty list.
	 */
	public List<TaskValueObject> getSubtask()
	{
		List<TaskValueObject> values = (List<TaskValueObject>)getProperty(SUBTASKS);
		if (values == null)
		{
			return Collections.emptyList();
		}
		return values;
	}

	public void setSubtask(List<TaskValueObject> subtask)
	{
		setProperty(SUBTASKS, subtask);
	}

	/**
	 * Same copy-on-write rule as addDependency. The child's supertask property is not touched, and
	 * this task's dates and effort are not recomputed.
	 */
	public void addSubtask(TaskValueObject task)
	{
		List<TaskValueObject> values = getSubtask();
		if (values.contains(task))
		{
			return;
		}
		values = new ArrayList<TaskValueObject>(values);
		values.add(task);
		setSubtask(values);
	}

	public void removeSubtask(TaskValueObject task)
	{
		List<TaskValueObject> values = getSubtask();
		if (!values.contains(task))
		{
			return;
		}
		values = new ArrayList<TaskValueObject>(values);
		values.remove(task);
		setSubtask(values);
	}

	/**
	 * True only when at least one subtask is stored.
	 */
	public boolean isSummary()
	{
		List<TaskValueObject> subtask = getSubtask();
		if (subtask == null)
		{
			return false;
		}
		if (subtask.isEmpty())
		{
			return false;
		}
		return true;
	}

	public TaskValueObject getSupertask()
	{
		return (TaskValueObject)getProperty(SUPERTASK);
	}

	public void setSupertask(TaskValueObject supertask)
	{
		setProperty(SUPERTASK, supertask);
	}

	public String getTaskId()
	{
		return (String)getProperty(TASK_ID);
	}

	public void setTaskId(String taskId)
	{
		setProperty(TASK_ID, taskId);
	}

	public WorkerValueObject getWorker()
	{
		return (WorkerValueObject)getProperty(WORKER);
	}

	public void setWorker(WorkerValueObject worker)
	{
		setProperty(WORKER, worker);
	}

	public double getPercentageFinished()
	{
		return getAnyEffort(PERCENTAGE);
	}

	public void setPercentageFinished(double value)
	{
		setProperty(PERCENTAGE, new Double(value));
	}

	public boolean isFinished()
	{
		Boolean value = (Boolean)getProperty(FINISHED);
		if (value == null)
		{
			return false;
		}
		return value;
	}

	public void setFinished(boolean finished)
	{
		setProperty(FINISHED, finished);
	}

	/**
	 * Prints this task and its subtree to standard output. The id line is at indent tabs, the name
	 * and subtasks label one tab deeper, and each child's block two tabs deeper.
	 */
	public void dump(int indent)
	{
		dump("Task id = " + getId(), indent);
		dump("name: " + getName(), indent + 1);
		dump("subtasks: ", indent + 1);
		List<TaskValueObject> subtasks = getSubtask();
		if (subtasks != null)
		{
			for (TaskValueObject task : subtasks)
			{
				task.dump(indent + 2);
			}
		}
	}

	/**
	 * The loop counts the indent parameter down to zero, printing one tab per step.
	 */
	private void dump(String text, int indent)
	{
		for(;indent>0;indent--)
		{
			System.out.print("\t");
		}
		System.out.println(text);
	}

	/**
	 * Returns null when no name is set.
	 */
	public String toString()
	{
		return getName();
	}
}
