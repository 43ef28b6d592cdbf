/*
 * Leaf workspace node that cannot be explored and has no children. Each accepted double-click
 * builds a new SwingClientAction with command "tree_all_my_tasks" and dispatches it through the
 * shared SwingClient.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

/**
 * Node to view all my tasks.
 * 
 */
public class MyAllTasksNode extends NavigationTreeNode {
	public MyAllTasksNode() {
		super();
		setExplorable(false);
	}

	@Override
	protected String getResourceKey() {
		return "tree.myWorkspace.myAllTasks";
	}

	@Override
	public void exploreNotCascade() {
	}

	@Override
	protected void processDoubleClick() {
		SwingClientAction action = new SwingClientAction();
		action.setActionCommand("tree_all_my_tasks");
		SwingClient.getInstance().actionPerformed(action);
	}
}
