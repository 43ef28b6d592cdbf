/*
 * Holds the client-side state of one tree-table node: its selection flag, its list of cells (one
 * per column) and the model it is attached to. The server drives it through invoke, adding cells
 * and child nodes. Once a model is set, each change is announced to the model as a structure
 * change. setModel spreads the model down the node's subtree, and child nodes added later receive
 * the parent's model before they are attached.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.TreeTableModel;
import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.swing.client.table.SwingTableCell;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

public class TreeTableNodeSupport extends SwingSupport<TreeTableNode> {

    private boolean selected;
    /**
     * The cell at index i is the value of column i; TreeTableNodeComponent.getValueAt reads it
     * through getCell.
     */
    private List<SwingTableCell> cells = new ArrayList<SwingTableCell>();
    private TreeTableModel model;

    public TreeTableNodeSupport(TreeTableNode component) {
        super(component);
    }

    public TreeTableModel getModel() {
        return model;
    }

    public void setModel(TreeTableModel model) {
        // Returning early on the same model stops repeated events and repeated walks down the
        // subtree.
        if (this.model == model) {
            return;
        }
        this.model = model;
        TreeTableNode node = getSwingComponent();
        model.nodeStructureChanged(node);

        // Only children that are SwingComponents carry a support and get the model; other children
        // are skipped.
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            TreeTableNode child = (TreeTableNode) node.getChildAt(i);
            if (child instanceof SwingComponent) {
                TreeTableNodeSupport childSuport = (TreeTableNodeSupport)((SwingComponent) child).getSupport();
                childSuport.setModel(model);
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // The server is told only when the value changes, so setting the same value twice sends
        // one call.
        if (this.selected != selected) {
            this.selected = selected;
            invokeOnServer(this, "setSelected", new Object[]{selected});
        }
    }

    public int getCellCount() {
        return cells.size();
    }

    public SwingTableCell getCell(int column)  {
        // An index at or past the end yields null instead of throwing, e.g. column 2 of a node
        // with two cells.
        if (column >= cells.size()){
            return null;
        }
        return cells.get (column);
    }

    public void invoke(String methodName, Object[] arguments)
    {
        TreeTableNode node = getSwingComponent();
        if ("addCell".equals (methodName)){
            SwingTableCell cell = (SwingTableCell)arguments[0];
            if (cell == null){
                throw new RuntimeException ("Cannot add cell = NULL to row id = " + getId ());
            }
            cells.add(cell);
            // Before a model is set, cells are only stored; setModel fires the structure change
            // later.
            if (model != null){
                model.nodeStructureChanged(node);
                TreeNode parent = node.getParent ();
                if (parent != null){
                    model.nodeStructureChanged(parent);
                }
            }
        } else if ("setSelected".equals (methodName)){
            boolean value = (Boolean)arguments[0];
            if (value != this.selected){
                this.selected = value;
            }
        } else if ("addChildNode".equals (methodName)){
            TreeTableNode childNode = (TreeTableNode)arguments[0];
            if (childNode == null){
                throw new RuntimeException ("Cannot add NULL node (to TreeTableNode id = " + getId () + ")");
            }
            // The child gets this node's model before it is added, so its own later changes
            // already reach the model.
            if (childNode instanceof SwingComponent){
                TreeTableNodeSupport support = (TreeTableNodeSupport)((SwingComponent)childNode).getSupport ();
                support.setModel(model);
            }
            node.add(childNode);
            if (model != null){
                model.nodeStructureChanged(node);
            }
        } else if ("setExplorable".equals (methodName)){
            Boolean value = (Boolean)arguments[0];
            node.setExplorable (value);
        } else {
            super.invoke(methodName, arguments);
        }
    }


    /**
     * Unregisters this object and all its cells.
     */
    protected void unregister(){
        super.unregister ();
        for (SwingTableCell cell : cells){
            unregister (cell);
        }
    }
}
