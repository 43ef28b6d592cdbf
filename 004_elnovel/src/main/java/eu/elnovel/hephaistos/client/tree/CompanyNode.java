/*
 * Non-explorable node labeled from the "tree.resources.company" resources, with no children and no
 * action on double-click.
 */
package eu.elnovel.hephaistos.client.tree;

public class CompanyNode extends NavigationTreeNode {
	public CompanyNode() {
		super();
		setExplorable(false);
	}

	@Override
	public void exploreNotCascade() {
	}

	@Override
	protected String getResourceKey() {
		return "tree.resources.company";
	}

	@Override
	protected void processDoubleClick() {
	}
}
