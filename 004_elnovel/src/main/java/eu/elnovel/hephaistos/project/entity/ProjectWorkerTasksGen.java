/*
 * Holds one project worker's tasks and keeps the links consistent on both sides. Each added Task
 * is pointed back at this holder, and worker and that worker's tasks field refer to each other.
 * Changes are reported through the inherited firePropertyChange, and getTask returns a cached
 * read-only view that every add or remove discards.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.server.entity.PersistentObject;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ProjectWorkerTasksGen extends PersistentObject implements
		Serializable {

	protected List<Task> task;
	protected ProjectWorker worker;

    /**
     * Transient cache, so it is null after deserialization and is rebuilt by getTask.
     */
    protected transient List<Task> taskUnmodifiable;
	
	public void addTask(Task addedValue) {
		if (addedValue == null) {
			return;
		}
		if (task == null) {
			task = new ArrayList<Task>();
		} else if (task.contains(addedValue)) {
			// An equal Task is never stored twice.
			return;
		}
		task.add(addedValue);
		taskUnmodifiable = null;
		addedValue.setWorker((ProjectWorkerTasks) this);
		firePropertyChange("task", task, addedValue);
	}
	
    public List<Task> getTask() {
		if(taskUnmodifiable == null) {
			if(task == null) {
				return Collections.emptyList();
			}
			taskUnmodifiable = Collections
			.unmodifiableList(task);
		}
		return taskUnmodifiable;
	}

	public ProjectWorker getWorker() {
		return worker;
	}

	public void removeTask(Task removedValue) {
		if (removedValue == null) {
			return;
		}
		if (task != null && task.contains(removedValue)) {
			task.remove(removedValue);
			taskUnmodifiable = null;
			// The Task's back-link is cleared only while it still points at this holder, so a Task
			// already moved elsewhere keeps its new link.
			if (equals(removedValue.getWorker())) {
				removedValue.setWorker(null);
			}
		}
		firePropertyChange("task", task, removedValue);
	}

	public void setWorker(ProjectWorker newValue) {
		ProjectWorker oldValue = worker;
		if (worker == null) {
			if (newValue == null) {
				return;
			}
		} else {
			if (worker.equals(newValue)) {
				return;
			}
			// Cleared first so that the old worker's setTasks(null) call back returns at once.
			worker = null;
			oldValue.setTasks(null);
		}
		worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (worker != null) {
			worker.setTasks((ProjectWorkerTasks) this);
		}
	}

}
