/*
 * Leaf node under a project; a double-click fires that project's action command with the postfix
 * _task_hierarchy.
 */
package eu.elnovel.hephaistos.client.tree;

public class TaskHierarchyNode extends NavigationTreeNode {

    public TaskHierarchyNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.taskHierarchy";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_task_hierarchy", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
