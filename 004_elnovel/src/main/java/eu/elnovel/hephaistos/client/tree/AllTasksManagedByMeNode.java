/*
 * Leaf navigation node with no children to explore. A double-click dispatches the
 * "tree_all_tasks_managed_by_me" action through the shared SwingClient instance.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

/**
 * Node to view all tasks managed by me.
 * 
 */
public class AllTasksManagedByMeNode extends NavigationTreeNode {
	public AllTasksManagedByMeNode() {
		super();
		// Marked not explorable, matching its empty exploreNotCascade.
		setExplorable(false);
	}

	@Override
	protected String getResourceKey() {
		return "tree.myWorkspace.allTasksManagedByMe";
	}

	@Override
	public void exploreNotCascade() {
	}

	@Override
	protected void processDoubleClick() {
		SwingClientAction action = new SwingClientAction();
		action.setActionCommand("tree_all_tasks_managed_by_me");
		SwingClient.getInstance().actionPerformed(action);
	}
}
