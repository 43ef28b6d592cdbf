/*
 * Explorable folder whose exploration fills it with six task, activity and timesheet leaf nodes.
 */
package eu.elnovel.hephaistos.client.tree;

/**
 * Node containing all my actions.
 * 
 */
public class MyWorkspaceNode extends NavigationTreeNode {

	public MyWorkspaceNode() {
		super();
		setExplorable(true);
	}

	@Override
	protected String getResourceKey() {
		return "tree.myWorkspace";
	}

	@Override
	public void exploreNotCascade() {
		// Each addNode goes through the tree model, so the children appear in this order after any
		// existing ones.
		addNode(new MyUnfinishedTasksNode());
		addNode(new MyAllTasksNode());
		addNode(new UnfinishedTasksManagedByMeNode());
		addNode(new AllTasksManagedByMeNode());
		addNode(new MyActivitiesNode());
		addNode(new MyTimesheetsNode());
	}

	@Override
	protected void processDoubleClick() {
	}
}
