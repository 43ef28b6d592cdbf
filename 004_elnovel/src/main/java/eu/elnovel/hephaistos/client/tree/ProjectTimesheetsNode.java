/*
 * Leaf node under a project; a double-click fires that project's action command with the postfix
 * _timesheets.
 */
package eu.elnovel.hephaistos.client.tree;

public class ProjectTimesheetsNode extends NavigationTreeNode {

    public ProjectTimesheetsNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.timesheets";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_timesheets", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
