/*
 * A person who can be assigned to tasks of the demo project. Task.setAssignee keeps the resource's
 * task list in step; resources sort by name, and show their name in lists and combo boxes.
 */
package eu.elnovel.gantt.demo;

import java.util.ArrayList;
import java.util.List;

public class Resource implements Comparable<Resource> {
	
	private String name;
	/**
	 * Tasks this resource is assignee of.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/** Add task assigned to this resource.
	 * @param task task to be added
	 */
	public void addTask(Task task) {
		if (!tasks.contains(task))
			tasks.add(task);
	}
	
	/** Remove task no longer assigned to this resource.
	 * @param task task to be removed
	 */
	public void removeTask(Task task) {
		tasks.remove(task);
	}
	
	/**
	 * Resources without a name sort first.
	 */
	public int compareTo(Resource other) {
		String a = name == null ? "" : name;
		String b = other.name == null ? "" : other.name;
		return a.compareTo(b);
	}
	
	@Override
	public String toString() {
		return getName();
	}

}
