/*
 * Leaf node under a project; a double-click fires that project's action command with the postfix
 * _task_gantt.
 */
package eu.elnovel.hephaistos.client.tree;

public class TaskGanttNode extends NavigationTreeNode {

    public TaskGanttNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project.taskGantt";
    }

    @Override
    protected void processDoubleClick() {
        ProjectNode.fireProjectAction("_task_gantt", this);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
