/*
 * Tree-table action that opens the task properties dialog for the first selected Gantt node. The
 * static helper builds a TaskForm and its actions at once, then shows the dialog later on the
 * Swing event thread, parented to the gantt's top-level window.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.action.AbstractTreeTableAction;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TaskPropertiesAction extends AbstractTreeTableAction
{

	public TaskPropertiesAction(JavaGantt gantt)
	{
		super(gantt);
	}

	@Override
	protected boolean executeAction(ActionEvent event, UndoStep undo)
	{
		List<GanttNode> nodes = getSelectedNodes();
		if(!nodes.isEmpty()) {
			GanttNode node = nodes.get(0);
			// Assumes the node's user object is a Task; with several nodes selected, only the
			// first is used.
			Task task = (Task)node.getUserObject();
			showTaskProperties(task, getGantt());
		}
		// Returns false on both paths, whether or not a dialog was opened.
		return false;
	}

	public static void showTaskProperties(final Task task, final JavaGantt gantt)
	{
		final TaskForm form = new TaskForm(task, gantt);
		final Action[] actions = form.getActions();
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run()
			{
				// The cast requires the gantt to sit inside a JFrame.
				form.showDialog((JFrame)gantt.getTopLevelAncestor(), "Edit task properties", actions);
			}
		});
	}

}
