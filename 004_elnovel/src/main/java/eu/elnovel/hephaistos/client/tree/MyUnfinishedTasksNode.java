/*
 * Leaf workspace node that cannot be explored and has no children. Each accepted double-click
 * builds a new SwingClientAction with command "tree_my_unfinished_tasks" and dispatches it through
 * the shared SwingClient.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

/**
 * Node to view my all unfinished tasks.
 * 
 */
public class MyUnfinishedTasksNode extends NavigationTreeNode {
	public MyUnfinishedTasksNode() {
		super();
		setExplorable(false);
	}

	@Override
	protected String getResourceKey() {
		return "tree.myWorkspace.myUnfinishedTasks";
	}

	@Override
	public void exploreNotCascade() {
	}

	@Override
	protected void processDoubleClick() {
		SwingClientAction action = new SwingClientAction();
		action.setActionCommand("tree_my_unfinished_tasks");
		SwingClient.getInstance().actionPerformed(action);
	}
}
