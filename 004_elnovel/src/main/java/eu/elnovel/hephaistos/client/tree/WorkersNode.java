/*
 * Leaf node in the resources branch. A double-click sends the fixed command tree_resources_workers
 * to the Swing client singleton. It needs no project context.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

public class WorkersNode extends NavigationTreeNode {

    public WorkersNode() {
        setExplorable(false);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

    @Override
    protected String getResourceKey() {
        return "tree.resources.workers";
    }

    @Override
    protected void processDoubleClick() {
        SwingClientAction action = new SwingClientAction();
        action.setActionCommand("tree_resources_workers");
        SwingClient.getInstance().actionPerformed(action);
    }

}
