/*
 * Tree-table node whose column values come from the cells held by its TreeTableNodeSupport.
 * Exploring it asks the server to "explore" the node and then has the client talk to the server.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.swing.client.SwingComponent;

public class TreeTableNodeComponent extends TreeTableNode implements SwingComponent {

    private TreeTableNodeSupport support = new TreeTableNodeSupport(this);

    public TreeTableNodeSupport getSupport (){
        return support;
    }

    @Override
    public Object getValueAt(int column) {
        // Yields null for columns that have no cell.
        return support.getCell (column);
    }

    @Override
    protected void exploreImpl (){
        System.out.println("TreeTableNodeComponent.exploreImpl");
        support.invokeOnServer (this, "explore", null);
        UiSwingClient.getInstance ().talkToServer ();
    }
}
