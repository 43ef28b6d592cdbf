/*
 * JTreeTable that owns a TreeTableSupport for server-driven updates. Its default model is a
 * SwingTreeTableModel, whose column count follows this table's column model.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.TreeTableModel;
import eu.elnovel.gaia.swing.client.SwingComponent;

public class TreeTableComponent extends JTreeTable implements SwingComponent {

    private TreeTableSupport support = new TreeTableSupport(this);

    public TreeTableSupport getSupport (){
        return support;
    }

    @Override
    protected TreeTableModel createDefaultModel (){
        return new SwingTreeTableModel (this);
    }
}
