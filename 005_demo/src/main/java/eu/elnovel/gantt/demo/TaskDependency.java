/*
 * Links a successor and a predecessor with a delay and a type that defaults to finish-to-start.
 * Setting either end also records the dependency in that task's list, which is why DemoGantt.main
 * can create one without keeping a reference.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.gantt.TimelineObject;

public class TaskDependency implements Dependency {
	
	private TimelineObject successor;
	private TimelineObject predecessor;
	private long delay;
	private DependencyType type;

	public TaskDependency() {
		this.type = DependencyType.FINISH_TO_START;
	}
	
	public TaskDependency(Task successor, Task predecessor) {
		this();
		setSuccessor(successor);
		setPredecessor(predecessor);
	}

	public TimelineObject getSuccessor() {
		return successor;
	}
	
	/**
	 * Only Task ends record the dependency; other timeline objects are stored but not told.
	 */
	public void setSuccessor(TimelineObject object) {
		successor = object;
		if (object instanceof Task)
			((Task)object).addDependency(this);
	}
	
	public TimelineObject getPredecessor() {
		return predecessor;
	}

	public void setPredecessor(TimelineObject dependsOn) {
		predecessor = dependsOn;
		if (dependsOn instanceof Task)
			((Task)dependsOn).addDependency(this);
	}

	public long getDelay() {
		return delay;
	}
	
	public void setDelay(long delay) {
		this.delay = delay;
	}
	
	public DependencyType getType() {
		return type;
	}

	public void setType(DependencyType type) {
		// Null falls back to finish-to-start, so the type is never null.
		if (type == null)
			type = DependencyType.FINISH_TO_START;
		this.type = type;
	}

}
