/*
 * Renders a table cell as a check box. The cell value must be a SwingTableCell; it drives the
 * inherited render step, and then the shared renderer component is returned to the table.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.list.CheckBoxComponentRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SwingTableCheckBoxRenderer extends CheckBoxComponentRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row,
			int column) {
		SwingTableCell cell = (SwingTableCell) value;
		render(cell, isSelected, cellHasFocus, false);
		return getRendererComponent();
	}
}
