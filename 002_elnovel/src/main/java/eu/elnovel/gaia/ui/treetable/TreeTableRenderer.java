/*
 * Contract for tree table renderers: render turns a value and its states into a property map.
 */
package eu.elnovel.gaia.ui.treetable;

import eu.elnovel.gaia.ui.GTreeTable;

import java.util.Map;

public interface TreeTableRenderer {

	String getClassName();

	Map<String, Object> render(Object value, GTreeTable treeTable, boolean isSelected, boolean hasFocus,
			boolean isExpanded, boolean isLeaf);
}
