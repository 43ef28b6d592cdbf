/*
 * Leaf workspace node labeled from the "tree.myWorkspace.calendar" resources. It cannot be
 * explored and does nothing on double-click.
 */
package eu.elnovel.hephaistos.client.tree;

/**
 * Node to view my calendar.
 * 
 */
public class MyCalendarNode extends NavigationTreeNode {
	public MyCalendarNode() {
		super();
		setExplorable(false);
	}

	@Override
	protected String getResourceKey() {
		return "tree.myWorkspace.calendar";
	}

	@Override
	public void exploreNotCascade() {
	}

	@Override
	protected void processDoubleClick() {
	}
}
