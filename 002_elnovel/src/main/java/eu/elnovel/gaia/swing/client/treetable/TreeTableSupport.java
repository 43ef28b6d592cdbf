/*
 * Applies server calls to a JTreeTable: setting the root node, the selection mode and the columns,
 * with other names passed to RenderableSupport. The constructor turns off automatic columns, so
 * columns come only from addColumn calls. It also installs a SwingTreeTableCellRenderer on the
 * inner tree.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.TreeTableModel;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

public class TreeTableSupport extends RenderableSupport<JTreeTable> {

    public TreeTableSupport(JTreeTable component) {
        super(component);
        component.setAutoCreateColumnsFromModel (false);
        //Set tree cell renderer.
        SwingTreeTableCellRenderer renderer = new SwingTreeTableCellRenderer ();
        renderer.setContainerSupport (this);
        component.getTree().setCellRenderer (renderer);
    }

    public void invoke(String methodName, Object[] arguments) {
        JTreeTable treeTable = getSwingComponent ();
        if ("setRootNode".equals (methodName)){
            // Column 0 is drawn by the tree itself, which is why the tree is cast to a
            // TableCellRenderer.
            treeTable.getColumnModel ().getColumn (0).setCellRenderer ((TableCellRenderer)treeTable.getTree ());
            TreeTableModel model = treeTable.getTreeTableModel ();
            TreeTableNodeComponent node = (TreeTableNodeComponent)arguments [0];
            // The model is given to the node before it becomes root, so the node and its existing
            // children report later changes to the same model.
            node.getSupport ().setModel (model);
            model.setRoot (node);
        } else if ("setRootNodeVisible".equals (methodName)){
            //Ignore.
        } else if ("setMultiSelectEnabled".equals (methodName)){
            boolean multiselect = (Boolean)arguments[0];
            // true gives multiple interval selection, false single selection.
            if (multiselect){
                treeTable.getSelectionModel ().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            } else {
                treeTable.getSelectionModel ().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
        } else if ("addColumn".equals (methodName)){
            treeTable.addColumn ((javax.swing.table.TableColumn)arguments[0]);
        } else if ("removeAllRows".equals (methodName)){
            //Ignore.
        } else if ("setMultiSelectEnabled".equals (methodName)){
            //Ignore.
            boolean b = (Boolean)arguments[0];
        } else {
            super.invoke(methodName, arguments);
        }
    }

}
