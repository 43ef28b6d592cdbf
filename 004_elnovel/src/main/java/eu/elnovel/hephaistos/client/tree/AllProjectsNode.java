/*
 * Folder node that keeps every project, since it does not filter updates.
 */
package eu.elnovel.hephaistos.client.tree;

public class AllProjectsNode extends AbstractProjectsNode {
	@Override
	protected String getResourceKey() {
		return "tree.projects.all";
	}

	@Override
	protected void processDoubleClick() {
	}
}
