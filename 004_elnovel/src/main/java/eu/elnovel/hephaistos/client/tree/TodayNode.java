/*
 * Leaf node in the workspace branch. A double-click sends the fixed command tree_today to the
 * Swing client singleton. Unlike project children, it does not depend on any enclosing project.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

public class TodayNode extends NavigationTreeNode {

    public TodayNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.myWorkspace.today";
    }

    @Override
    protected void processDoubleClick() {
        SwingClientAction action = new SwingClientAction();
        action.setActionCommand("tree_today");
        SwingClient.getInstance().actionPerformed(action);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
