/*
 * Adapts the tree label renderer to the tree table renderer contract: render sets up the inherited
 * renderer component for the value and states, then returns its renderer properties.
 */
package eu.elnovel.gaia.ui.treetable;

import eu.elnovel.gaia.ui.GTreeTable;
import eu.elnovel.gaia.ui.tree.TreeLabelRenderer;

import java.util.Map;

public class TreeTableLabelRenderer extends TreeLabelRenderer implements TreeTableRenderer {

	@Override
	public String getClassName() {
		return TreeTableLabelRenderer.class.getName();
	}
	
	@Override
	public Map<String, Object> render(Object value, GTreeTable treeTable, boolean isSelected, boolean hasFocus,
			boolean isExpanded, boolean isLeaf) {
		this.setupRendererComponent(value, treeTable, isSelected, hasFocus, isExpanded, isLeaf);
		return this.getRendererProperties();
	}

}
