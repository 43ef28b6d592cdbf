/*
 * Wraps a TableColumn in renderable support: it installs a label renderer when the support is
 * created, then maps named method calls onto column properties.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.list.RenderableSupport;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableColumnSupport extends RenderableSupport<TableColumn> {

	public TableColumnSupport(TableColumn tableColumn) {
		super(tableColumn);
		// The default renderer is linked back to this support before it is set on the column.
		SwingTableLabelRenderer r = new SwingTableLabelRenderer();
		r.setContainerSupport(this);
		tableColumn.setCellRenderer(r);
	}

	@Override
	public void invoke(String methodName, Object[] arguments) {
		TableColumn column = getSwingComponent();
		if ("setName".equals(methodName)) {
			// A setName call sets the header text, not a component name.
			column.setHeaderValue(arguments[0]);
		} else if ("setIndex".equals(methodName)) {
			// arguments[0] must be an Integer, or the cast throws ClassCastException.
			column.setModelIndex((Integer) arguments[0]);
		} else if ("setCellRenderer".equals(methodName)) {
			String className = getStringArgument(arguments);
			TableCellRenderer r = (TableCellRenderer) createRenderer(className);
			column.setCellRenderer(r);
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
