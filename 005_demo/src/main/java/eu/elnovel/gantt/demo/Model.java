/*
 * Gantt model over the demo Task tree. It reports column types and editability, builds child nodes
 * from subtasks, and carries out move, delete and create requests on Tasks. Each touched task is
 * registered with the undo step before it is changed.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.util.Date;

public class Model extends GanttModel {
	
	/**
	 * Indexes follow the column order added in DemoGantt.main; 2 and 3 are the date columns.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 2: // start
		case 3: // end
			return Date.class;
		default:
			return super.getColumnClass(column);
		}
	}
	
    public boolean isCellEditable(TreeTableNode node, int column) {
		if (column == 0) // name
			return true;
		// Column 1, the task id, is the only read-only column.
		if (column >= 2) // start, end, ...
			return true;
        return false;
    }

	public void explore(GanttNode node) {
		Task task = (Task)node.getUserObject();
		for (Task t : task.getSubtask()) {
			GanttNode child = new GanttNode(this, t);
			// Leaves are marked non-explorable so no expansion is offered for them.
			if (t.getSubtask().isEmpty())
				child.setExplorable(false);
			node.add(child);
		}
	}

	public boolean moveObject(TimelineObject object, TimelineObject newContainer, int newIndex, UndoStep undo) {
		Task task = (Task) object;
		Task supertask = (Task) newContainer;
		
		// Tasks are registered before any change so the undo step can restore them; the old parent
		// is added only when the task really changes parent.
		undo.registerObject(task);
		undo.registerObject(supertask);
		
		Task oldSupertask = task.getSupertask();
		if (supertask != oldSupertask) {
			if (oldSupertask != null) {
				undo.registerObject(oldSupertask);
				oldSupertask.removeSubtask(task);
			}
			supertask.addSubtask(task);	
		}
		
		// addSubtask appends, so the task is then moved to the requested position.
		supertask.shiftSubtask(task, newIndex);
		
		return true;
	}

	public boolean deleteObject(TimelineObject what, UndoStep undo) {
		Task task = (Task) what;
		Task parent = task.getSupertask();
		
		undo.registerObject(parent);
		undo.registerObject(task);
		
		parent.removeSubtask(task);
		
		return true;
	}

	public TimelineObject createObject(TimelineObject parent, int index,
			UndoStep undo) {
		
		// Registered before the new subtask is added; the new task takes the next shared id and is
		// named from it, for example "Task 16".
		undo.registerObject(parent);
		
		Task parentTask = (Task) parent;
		
		Task task = new Task();
		String id = DemoGantt.getNextTaskId();
		task.setTaskId(id);
		task.setName("Task " + id);
		parentTask.addSubtask(task);
		parentTask.shiftSubtask(task, index);
		
		return task;
	}

	/** Get string to be displayed in label layer
	 * @param object TimelineObject
	 * @return name
	 */
	public String getLabel(TimelineObject object) {
		if (object instanceof Task) {
			Resource assignee = ((Task)object).getAssignee();
			if (assignee != null)
				return assignee.getName();
		}
		return null;
	}
}
