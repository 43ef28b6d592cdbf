/*
 * Tree-table node for one task: leaf status comes from the user object's subtask list, while cell
 * values and child exploration are handed to the shared TaskHierarchyModel.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.TreeTableNode;

import java.util.List;

public class TaskHierarchyNode extends TreeTableNode
{
	private TaskHierarchyModel model;

	public TaskHierarchyNode(TaskHierarchyModel model)
	{
		this.model = model;
	}

	/**
	 * A node is a leaf when its subtask list is null or empty.
	 */
	public boolean isLeaf()
	{
		TaskValueObject object = (TaskValueObject)getUserObject();
		List<TaskValueObject> subtasks = object.getSubtask();
		if (subtasks == null)
		{
			return true;
		}
		if (subtasks.isEmpty())
		{
			return true;
		}
		return false;
	}

	public Object getValueAt(int column)
	{
		return model.getValueAt(this, column);
	}

	protected void exploreImpl()
	{
		model.explore(this);
	}
}
