/*
 * Bean for one task in a tree of tasks: each task links to its supertask and to its list of
 * subtasks. A summary task, one with subtasks, takes the earliest subtask start, the latest
 * subtask end and the sum of subtask efforts. Setting a date or effort pushes an update to the
 * supertask, which recomputes and sets its own value, so changes climb to the root. Every change
 * fires a property change event, and the equality checks in the setters stop repeated events and
 * end the upward chain.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.util.AbstractBean;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.TimelineObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Task extends AbstractBean implements TimelineObject {
	
	private String taskId;
	private String name;
	private String description;
	private Date startDate;
	private Date endDate;
	private long effort;
	private boolean milestone;
	/**
	 * Kept consistent with the parent's subtask list by addSubtask, removeSubtask and the private
	 * setSupertask.
	 */
	private Task supertask;
	/**
	 * Null until the first subtask is added; getSubtask hides this behind an empty list.
	 */
	private List<Task> subtask;
	private List<Dependency> dependencies;
	private Resource assignee;
	
	/** Get name of task.
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/** Set name of task.
	 * @param name name of task
	 */
	public void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}
	
	public String getDescription() {
		return description;
	}

	/**
	 * Unlike the other setters, fires no property change.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/** Get task identificator.
	 * @return task id
	 */
	public String getTaskId() {
		return taskId;
	}
	
	/** Set task id.
	 * @param taskId id to be set
	 */
	public void setTaskId(String taskId) {
		String old = this.taskId;
		this.taskId = taskId;
		firePropertyChange("taskId", old, taskId);
	}

	/** Get start date of the task.
	 * @return start date
	 */
	public Date getStartDate() {
		// A summary whose start is still unset derives it on first read.
		if (startDate == null && isSummary())
			updateStart();
		
		return startDate;
	}

	/** Set start date of the task.
	 * @param start date to be set
	 */
	public void setStartDate(Date start) {
		if (Objects.equals(startDate, start))
			return;
		
		Date old = startDate;
		
		startDate = start;
		// Pushes the change up so the supertask recomputes its earliest start.
		if (supertask != null)
			supertask.updateStart();
		
		firePropertyChange("startDate", old, start);
	}
	
	/** Update start date according to subtasks.
	 */
	private void updateStart() {
		if (isSummary()) {
			Date thisStart = null;
			List<Task> tasks = getSubtask();
			for (Task task : tasks) {
				Date taskStart = task.getStartDate();
				// Keeps the earliest non-null subtask start, and if no subtask has a start the
				// current one is kept; subtask starts of today-20, today-14 and today+2 give
				// today-20.
				if (taskStart != null && (thisStart == null || thisStart.after(taskStart)))
					thisStart = taskStart;
			}
			if (thisStart != null)
				setStartDate(thisStart);
		}
	}
	
	/** Get end date of the task.
	 * @return finish date
	 */
	public Date getEndDate() {
		if (endDate == null && isSummary())
			updateEnd();
		
		return endDate;
	}

	/** Set end date of the task.
	 * @param end date to be set
	 */
	public void setEndDate(Date end) {
		if (Objects.equals(endDate, end))
			return;
		
		Date old = endDate;
		
		endDate = end;
		if (supertask != null)
			supertask.updateEnd();
		
		firePropertyChange("endDate", old, end);
	}
	
	/** Update end date according to subtasks.
	 */
	private void updateEnd() {
		if (isSummary()) {
			Date thisEnd = null;
			List<Task> tasks = getSubtask();
			for (Task task : tasks) {
				Date taskEnd = task.getEndDate();
				// Keeps the latest non-null finish, the mirror of updateStart.
				if (taskEnd != null && (thisEnd == null || thisEnd.before(taskEnd)))
					thisEnd = taskEnd;
			}
			if (thisEnd != null)
				setEndDate(thisEnd);
		}
	}

	/** Get effort spent on this task.
	 * @return effort
	 */
	public long getEffort() {
		// Zero on a summary means unset, so the sum is computed on read.
		if (effort == 0 && isSummary())
			updateEffort();		
		
		return effort;
	}
	
	/** Set effort spent on this task.
	 * @param effort to be set
	 */
	public void setEffort(long effort) {
		if (this.effort == effort)
			return;
		
		long old = this.effort;
		
		this.effort = effort;
		if (supertask != null)
			supertask.updateEffort();
		
		firePropertyChange("effort", old, effort);
	}
	
	/** Update effort according to subtasks.
	 */
	private void updateEffort() {
		if (isSummary()) {
			long thisEffort = 0;
			List<Task> tasks = getSubtask();
			for (Task task : tasks)
				thisEffort += task.getEffort();
			
			// Unlike the dates, the sum is always set, even when it is 0.
			setEffort(thisEffort);
		}
	}
	
	/** Update all auto computed values.
	 */
	private void updateAll() {
		// Called after every change to the subtask list.
		updateStart();
		updateEnd();
		updateEffort();
	}

	/** Check whether this task is milestone.
	 * @return true if it is a milestone, false otherwise
	 */
	public boolean isMilestone() {
		return milestone;
	}
	
	/** Set milestone flag of this task.
	 * @param milestone true to set this task as milestone, false otherwise
	 */
	public void setMilestone(boolean milestone) {
		if (this.milestone == milestone)
			return;
		
		boolean old = this.milestone;
		
		this.milestone = milestone;
		
		firePropertyChange("milestone", old, milestone);
	}

	/** Get task super-task or project.
	 * This task can be subtask of higher task or project directly.
	 * Returns null if it does not belong to some task or project.
	 * @return containing task/project
	 */
	public Task getSupertask() {
		return supertask;
	}
	
	/** Set supertask of this task.
	 * @param supertask task to be set as supertask
	 */
	private void setSupertask(Task supertask) {
		Task old = this.supertask;
		// The field is cleared before old.removeSubtask runs, so that call sees this task no
		// longer points at the old parent and does not call back into this method.
		if (old != supertask) {
			if (old != null) {
				this.supertask = null;
				old.removeSubtask(this);
			}
			this.supertask = supertask;
			firePropertyChange("supertask", old, supertask);
		}
	}

	/** Get the containing project.
	 * @return containing project or null
	 */
	public Project getProject() {
		// Walks up the supertask chain; a task with no supertask returns null here.
		Task parent = getSupertask();
		return parent != null ? parent.getProject() : null;
	}
	
	/** Check whether this task is summary task (= has subordinate tasks)
	 * @return is summary task
	 */
	public boolean isSummary() {
		// A task counts as a summary exactly when it has at least one subtask; the milestone flag
		// plays no part.
		if (getSubtask().size() > 0)
			return true;
		else
			return false;
	}

	/** Get list of subtasks.
	 * @return list of subtasks
	 */
	public List<Task> getSubtask() {
		if (subtask == null)
			return Collections.emptyList();
	
		return subtask;
	}
	
	/** Set list of subtasks.
	 * @param subtask tasks to be set
	 */
	public void setSubtask(List<Task> subtask) {
		// The current subtasks are copied first because removeSubtask changes the list during the
		// loop.
		if (this.subtask != null && ! this.subtask.isEmpty()) {
			List<Task> tmp = new ArrayList<Task>(this.subtask);
			for (Task task : tmp)
				removeSubtask(task);
		}
		
		for (Task task : subtask)
			addSubtask(task);
	}
	
	/** Add subtask to this task.
	 * @param task task to be added
	 */
	public void addSubtask(Task task) {
		// Duplicates are ignored, and adding a task that belongs to another parent moves it, since
		// setSupertask removes it from the old parent.
		if (subtask == null)
			subtask = new ArrayList<Task>();
		else if (subtask.contains(task))
			return;
		
		subtask.add(task);
		task.setSupertask(this);
		
		updateAll();
		
		firePropertyChange("subtask", null, subtask);
	}
	
	/** Remove subtask from this task.
	 * If the task is assigned as subtask to another task, it's supertask is not changed.
	 * @param task task to be removed.
	 */
	public void removeSubtask(Task task) {
		if (subtask != null && subtask.remove(task)) {
			if (task.getSupertask() == this)
				task.setSupertask(null);
			
			// After the last subtask is removed the task is no longer a summary, so updateAll
			// changes nothing and the derived values stay as they were.
			updateAll();
			
			firePropertyChange("subtask", null, subtask);
		}
	}

	/** Shift subtask to new position.
	 * @param task task to be shifted
	 * @param index target position
	 */
	public void shiftSubtask(Task task, int index) {
		// The index counts positions after the task is taken out: in [A, B, C], shifting A to 2
		// gives [B, C, A].
		subtask.remove(task);
		subtask.add(index, task);
		firePropertyChange("subtask", null, subtask);
	}

	/** Get list of dependency definitions.
	 * @return dependencies
	 */
	public List<Dependency> getDependencies() {
		if (dependencies == null)
			return Collections.emptyList();
		
		return dependencies;
	}
	
	/** Set list of dependency definitions.
	 * @param dependencies to be set
	 */
	public void setDependencies(List<Dependency> dependencies) {
		if (this.dependencies != null && ! this.dependencies.isEmpty()) {
			// Copied for the same reason as in setSubtask.
			List<Dependency> tmp = new ArrayList<Dependency>(this.dependencies);
			for (Dependency dependency : tmp)
				removeDependency(dependency);
		}
		
		for (Dependency dependency : dependencies)
			addDependency(dependency);
	}
	
	/** Add new dependency definition.
	 * @param dependency dependency to be added
	 */
	public void addDependency(Dependency dependency) {
		// Duplicates are ignored; a TaskDependency adds itself to both its successor and its
		// predecessor, so one dependency appears on both tasks.
		if (dependencies == null)
			dependencies = new ArrayList<Dependency>();
		else if (dependencies.contains(dependency))
			return;
		
		dependencies.add(dependency);
		firePropertyChange("dependencies", null, dependencies);
	}

	/** Remove dependency definition.
	 * @param dependency dependency to be removed
	 */
	public void removeDependency(Dependency dependency) {
		if (dependencies != null && dependencies.remove(dependency)) {
			firePropertyChange("dependencies", null, dependencies);
		}
	}

	/** Get assigned assignee (resource).
	 * @return assignee
	 */
	public Resource getAssignee() {
		return assignee;
	}

	/** Set assigned assignee (resource).
	 * @param assignee
	 */
	public void setAssignee(Resource assignee) {
		if (Objects.equals(this.assignee, assignee))
			return;
		
		Resource old = this.assignee;
		
		// The field is nulled before the old resource is told, so during removeTask this task no
		// longer reports that resource.
		if (old != null) {
			this.assignee = null;
			old.removeTask(this);
		}
		
		this.assignee = assignee;
		
		if (assignee != null)
			assignee.addTask(this);
		
		firePropertyChange("assignee", old, assignee);
	}
	
	@Override
	public String toString() {
		return getName();
	}

}
