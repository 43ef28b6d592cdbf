/*
 * Renders tree nodes (and the tree column of a tree table) with the properties the server
 * rendered for the node in its state: selected, focused and expanded.
 */
package eu.elnovel.gaia.swing.client.tree;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.list.LabelComponentRenderer;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;
import eu.elnovel.gaia.util.Objects;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class TreeLabelRenderer extends LabelComponentRenderer implements TreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		RenderableSupport<?> support = null;
		if (value instanceof SwingComponent && ((SwingComponent) value).getSupport() instanceof RenderableSupport) {
			support = (RenderableSupport<?>) ((SwingComponent) value).getSupport();
		} else if (value instanceof RenderableSupport) {
			support = (RenderableSupport<?>) value;
		}
		render(support, selected, hasFocus, expanded);
		if (support == null) {
			setText(Objects.toString(value));
		}
		return getRendererComponent();
	}
}
