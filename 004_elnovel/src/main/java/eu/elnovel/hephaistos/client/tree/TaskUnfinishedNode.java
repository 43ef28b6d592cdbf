/*
 * Leaf node under a project; a double-click fires that project's action command with the postfix
 * _task_unfinished.
 */
package eu.elnovel.hephaistos.client.tree;

public class TaskUnfinishedNode extends NavigationTreeNode {

    public TaskUnfinishedNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.taskUnfinished";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_task_unfinished", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
