/*
 * Supplies the first-column cell of a tree table. When given row data, it keeps that data and asks
 * the tree table's renderer for a property map under each selection, focus and expansion state
 * that fits the node. Each map is passed on, together with the table's default renderer
 * properties, to the inherited render. Leaf nodes get four state combinations and other nodes get
 * eight.
 */
package eu.elnovel.gaia.ui.treetable;

import eu.elnovel.gaia.ui.GTreeTable;
import eu.elnovel.gaia.ui.list.DefaultRendererProperties;
import eu.elnovel.gaia.ui.table.TableCell;
import eu.elnovel.gaia.ui.table.TableColumn;

import java.util.Map;

public class TreeTableCell extends TableCell {

	/**
	 * Value handed to the renderer; set by prepareData and overwritten by setBoundValueToUiObject
	 * whenever that is called.
	 */
	private Object clientData;
	
	/**
	 * 1. render possible combinations of boolean-renderers, and 2. store them
	 * within cell-renderers
	 */
	@Override
	protected void prepareData(Object data) {
		// Stored before binding, so a bound value delivered through setBoundValueToUiObject
		// replaces the raw row data.
		clientData = data;
		if (this.getBinding() != null) {
			this.setBoundObject(data, null);
		}
		TableColumn column = this.getColumn();
		GTreeTable treeTable = (GTreeTable) column.getTable();
		// The cast holds because TreeTableNode creates this cell type for its column 0.
		TreeTableNode node = (TreeTableNode) this.getRow();
		boolean leaf = node.isLeaf();

		// A leaf is never expanded, so only selected × focus gives 2×2 = 4 variants; other nodes
		// add expansion for 2×2×2 = 8.
		if (leaf) {
			render(treeTable, false, false, false, true);
			render(treeTable, false, true, false, true);
			render(treeTable, true, false, false, true);
			render(treeTable, true, true, false, true);
		} else {
			render(treeTable, false, false, false, false);
			render(treeTable, false, false, true, false);
			render(treeTable, false, true, false, false);
			render(treeTable, false, true, true, false);
			render(treeTable, true, false, false, false);
			render(treeTable, true, false, true, false);
			render(treeTable, true, true, false, false);
			render(treeTable, true, true, true, false);
		}
	}

	/**
	 * isLeaf goes only to the renderer; the inherited render receives the other three states with
	 * the returned map.
	 */
	private void render(GTreeTable treeTable, boolean isSelected,
			boolean hasFocus, boolean isExpanded, boolean isLeaf) {
		TreeTableRenderer renderer = treeTable.getRenderer();
		Map<String, Object> properties = renderer.render(this.clientData, treeTable, isSelected,
				hasFocus, isExpanded, isLeaf);
		DefaultRendererProperties defaultProperties = treeTable
				.getDefaultRendererProperties();
		this.render(properties, isSelected, hasFocus, isExpanded,
				defaultProperties);
	}
	
	/**
	 * Keeps the bound value as the data passed to the renderer.
	 */
	@Override
	protected void setBoundValueToUiObject(Object value, String fullBinding) {
		clientData = value;
	}
}
