/*
 * Leaf node in the resources branch. A double-click sends the fixed action command
 * tree_resources_roles to the Swing client singleton. It needs no project lookup.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

public class RolesNode extends NavigationTreeNode {

    public RolesNode() {
        setExplorable(false);
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

    @Override
    protected String getResourceKey() {
        return "tree.resources.roles";
    }

    @Override
    protected void processDoubleClick() {
        SwingClientAction action = new SwingClientAction();
        action.setActionCommand("tree_resources_roles");
        SwingClient.getInstance().actionPerformed(action);
    }

}
