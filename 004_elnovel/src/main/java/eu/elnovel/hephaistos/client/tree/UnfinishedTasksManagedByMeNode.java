/*
 * Leaf node in the workspace branch. A double-click sends the fixed command
 * tree_unfinished_tasks_managed_by_me to the Swing client singleton. It does not depend on any
 * enclosing project node.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

public class UnfinishedTasksManagedByMeNode extends NavigationTreeNode {

    public UnfinishedTasksManagedByMeNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.myWorkspace.unfinishedTasksManagedByMe";
    }

    @Override
    protected void processDoubleClick() {
        SwingClientAction action = new SwingClientAction();
        action.setActionCommand("tree_unfinished_tasks_managed_by_me");
        SwingClient.getInstance().actionPerformed(action);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
