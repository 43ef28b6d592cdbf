/*
 * Draws a table cell as a label. The value is cast to SwingTableCell, rendered through the
 * inherited render step with the selection and focus flags, and the shared renderer component is
 * returned.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.list.LabelComponentRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SwingTableLabelRenderer extends LabelComponentRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row,
			int column) {
		// A null value is only logged, with its row and column; the render call below is still
		// made with it.
		if (value == null) {
			System.out.println("SwingTableLabelRenderer.getTableCellRendererComponent: value == null at [" + row + ", " + column + "]");
		}
		SwingTableCell support = (SwingTableCell) value;
		render(support, isSelected, cellHasFocus, false);
		return getRendererComponent();
	}
}
