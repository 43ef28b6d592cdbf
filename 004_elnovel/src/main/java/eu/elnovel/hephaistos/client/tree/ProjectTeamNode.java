/*
 * Leaf node under a project; a double-click fires that project's command ending in _team, such as
 * tree_project_ff_team.
 */
package eu.elnovel.hephaistos.client.tree;

public class ProjectTeamNode extends NavigationTreeNode {

    public ProjectTeamNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.team";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_team", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
