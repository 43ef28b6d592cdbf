/*
 * Leaf node under a project; a double-click fires that project's action command with the postfix
 * _overview.
 */
package eu.elnovel.hephaistos.client.tree;

public class ProjectOverviewNode extends NavigationTreeNode {

    public ProjectOverviewNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.overview";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_overview", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
