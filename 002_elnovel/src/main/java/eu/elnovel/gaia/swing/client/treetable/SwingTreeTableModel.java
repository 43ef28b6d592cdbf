/*
 * Tree table model that reports as many columns as the owning JTreeTable's column model holds, and
 * that starts with a null root.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.TreeTableModel;

public class SwingTreeTableModel extends TreeTableModel{

    private JTreeTable treeTable;

    public SwingTreeTableModel (JTreeTable component){
        super (null);
        this.treeTable = component;
    }

    public int getColumnCount (){
        return treeTable.getColumnModel ().getColumnCount();
    }
}
