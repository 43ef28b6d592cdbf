/*
 * Renders the tree column of a tree table through the inherited label renderer. It first replaces
 * a tree-table node, or its support, by that node's first cell, so the label shows column 0's
 * content.
 */
package eu.elnovel.gaia.swing.client.treetable;

import eu.elnovel.gaia.swing.client.list.RenderableSupport;
import eu.elnovel.gaia.swing.client.tree.TreeLabelRenderer;

import java.awt.Component;

import javax.swing.JTree;

public class SwingTreeTableCellRenderer extends TreeLabelRenderer {

    public Component getTreeCellRendererComponent(JTree tree,
                                                 Object value,
                                                 boolean selected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row,
                                                 boolean hasFocus) {

        System.out.println();
        System.out.println("TreeLabelRenderer.getTreeCellRendererComponent: " + value.getClass().getName() + ", " + System.identityHashCode (value));
        // Values that are neither node components nor node supports reach the label renderer
        // unchanged.
        TreeTableNodeSupport support = null;
        if (value instanceof TreeTableNodeComponent){
            support = ((TreeTableNodeComponent)value).getSupport();
        } else if (value instanceof TreeTableNodeSupport){
            support = (TreeTableNodeSupport)value;
        }
        if (support != null){
            // getCell returns null while the node has no cells yet, so the label renderer may then
            // receive null.
            value = support.getCell (0);
        }
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }

    @Override
    protected Object getRenderedProperty(String propertyName, boolean isSelected, boolean hasFocus, boolean isExpanded, RenderableSupport<?> renderableSupport){
        return super.getRenderedProperty(propertyName, isSelected, hasFocus, isExpanded, renderableSupport);
    }

}
