/*
 * Holds one project worker's activities and keeps two links consistent on both sides. Each added
 * Activity is pointed back at this holder, and worker and that worker's activities field refer to
 * each other. Changes are reported through the inherited firePropertyChange, and reads get a
 * cached read-only view that every change discards.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.server.entity.PersistentObject;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ProjectWorkerActivitiesGen extends PersistentObject
        implements Serializable {

	protected List<Activity> activity;
    protected ProjectWorker worker;

    /**
     * Transient cache of the read-only view. It is null after deserialization or after any add or
     * remove, and getActivity rebuilds it.
     */
    protected transient List<Activity> activityUnmodifiable;
	
	public void addActivity(Activity addedValue) {
		if (addedValue == null) {
			return;
		}
		if (activity == null) {
			activity = new ArrayList<Activity>();
		} else if (activity.contains(addedValue)) {
			return;
		}
		activity.add(addedValue);
		activityUnmodifiable = null;
		addedValue.setWorker((ProjectWorkerActivities) this);
		firePropertyChange("activity", activity,
				addedValue);
	}
	
	public List<Activity> getActivity() {
		if(activityUnmodifiable == null) {
			if(activity == null) {
				// The empty result is not cached, so once addActivity creates the list, the next
				// call wraps that list.
				return Collections.emptyList();
			}
			activityUnmodifiable = Collections
			.unmodifiableList(activity);
		}
		return activityUnmodifiable;
	}

	public ProjectWorker getWorker() {
		return worker;
	}

	public void removeActivity(Activity removedValue) {
		if (removedValue == null) {
			return;
		}
		if (activity != null && activity.contains(removedValue)) {
			activity.remove(removedValue);
			activityUnmodifiable = null;
			if (equals(removedValue.getWorker())) {
				removedValue.setWorker(null);
			}
		}
		firePropertyChange("activity", activity,
				removedValue);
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
			// Clearing worker before the call back stops recursion. The old worker's
			// setActivities(null) calls setWorker(null) here, which returns at once because worker
			// is already null.
			worker = null;
			oldValue.setActivities(null);
		}
		worker = newValue;
		firePropertyChange("worker", oldValue, newValue);
		if (worker != null) {
			// The new worker's setActivities(this) calls back into setWorker, which returns
			// because worker already equals it.
			worker.setActivities((ProjectWorkerActivities) this);
		}
	}
    
    
    
}
