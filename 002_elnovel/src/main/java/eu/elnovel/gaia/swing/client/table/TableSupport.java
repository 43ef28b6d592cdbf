/*
 * Drives a JTable from remote calls and reports row selection back to the server. Columns arrive
 * through addColumn. Rows live in a ClientTableModel that is created lazily on the first addRow
 * and replaced whole by removeAllRows. One selection listener, attached at construction, compares
 * each new selection with the previous one and toggles the selected flag of every changed
 * SwingTableRow; that row forwards the change to the server.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.SwingSupport;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class TableSupport extends SwingSupport<JTable> {

	private ClientTableModel model;
	private SelectionListenerImpl selectionListener;
	private List<SwingTableRow> previouslySelectedRows;

	public TableSupport(JTable table) {
		super(table);
		// Columns come only from addColumn calls. If auto-creation were left on, each setModel
		// call would rebuild the columns from the model and discard them.
		table.setAutoCreateColumnsFromModel(false);
		selectionListener = new SelectionListenerImpl();
		table.getSelectionModel().addListSelectionListener(selectionListener);
	}

	public void invoke(String methodName, Object[] arguments) {
		JTable table = getSwingComponent();
		if ("addColumn".equals(methodName)) {
			table.addColumn((TableColumn) arguments[0]);
		} else if ("addRow".equals(methodName)) {
			// Until the first row arrives, model stays null, so unregister and the selection
			// listener skip all row handling.
			if (model == null) {
				model = new ClientTableModel(table);
				table.setModel(model);
			}
			SwingTableRow row = (SwingTableRow) arguments[0];
			model.addRow(row);
			table.repaint();
		} else if ("removeAllRows".equals(methodName)) {
			// Rows are cleared by installing a new empty model. The columns survive this because
			// auto-creation from the model is off.
			model = new ClientTableModel(table);
			table.setModel(model);
		} else if ("setMultiSelectEnabled".equals(methodName)) {
			boolean value = (Boolean) arguments[0];
			if (!value) {
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			} else {
				table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
		} else {
			super.invoke(methodName, arguments);
		}
	}

	protected SwingListener getOrCreateListener(String serverClassName) {
		// When the server asks for its selection listener type, this returns the listener already
		// attached at construction rather than creating another one.
		if ("eu.elnovel.gaia.ui.event.SelectionListener".equals(serverClassName)) {
			return selectionListener;
		} else {
			return super.getOrCreateListener(serverClassName);
		}
	}

	@Override
	protected void unregister() {
		super.unregister();
		JTable table = getSwingComponent();
		// Both the table's columns and, when a model exists, every row are unregistered; each row
		// in turn unregisters its own cells.
		Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn col = columns.nextElement();
			unregister(col);
		}
		if (model != null) {
			for (SwingTableRow row : model.rows) {
				unregister(row);
			}
		}
	}

	private class ClientTableModel extends AbstractTableModel {

		public List<SwingTableRow> rows;
		private JTable table;

		public ClientTableModel(JTable table) {
			rows = new ArrayList<SwingTableRow>();
			this.table = table;
		}

		/**
		 * The column count follows the table's column model, so it matches the columns added
		 * through addColumn.
		 */
		public int getColumnCount() {
			return table.getColumnModel().getColumnCount();
		}

		public List<SwingTableRow> getRows() {
			return rows;
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValueAt(int row, int column) {
			SwingTableRow tableRow = rows.get(row);
			// The value is the row's SwingTableCell at this column index, and the table renderers
			// cast it back to SwingTableCell.
			Object cell = tableRow.getCell(column);
			if (cell == null) {
				System.out.println("Table cell is null at [" + row + ", " + column + "] in rowId=" + tableRow.getId());
			}
			return cell;
		}

		public void addRow(SwingTableRow row) {
			insertRow(row, getRowCount());
		}

		public void insertRow(SwingTableRow row, int position) {
			rows.add(position, row);
			// Reporting only the inserted index lets the table update without a full data refresh.
			fireTableRowsInserted(position, position);
		}
	}

	private class SelectionListenerImpl extends SwingListener implements ListSelectionListener {

		/**
		 * Example: if rows A and B were selected and the user now selects B and C, then A is set
		 * unselected, C is set selected, and B is left alone. Only rows whose selection changed
		 * reach the server.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (model != null) {
				JTable table = getSwingComponent();
				List<SwingTableRow> rows = model.getRows();
				List<SwingTableRow> currentSelectedRows = new ArrayList<SwingTableRow>();
				int selectedRowIndexes[] = table.getSelectedRows();
				if (selectedRowIndexes != null && selectedRowIndexes.length > 0) {
					for (int i = 0; i < selectedRowIndexes.length; i++) {
						int rowIndex = selectedRowIndexes[i];
						SwingTableRow selectedComponent = rows.get(rowIndex);
						currentSelectedRows.add(selectedComponent);
					}
				}

				if (previouslySelectedRows != null) {
					for (SwingTableRow component : previouslySelectedRows) {
						if (!currentSelectedRows.contains(component)) {
							component.getSupport().setSelected(false);
						}
					}
				}

				for (SwingTableRow component : currentSelectedRows) {
					if (previouslySelectedRows == null || !previouslySelectedRows.contains(component)) {
						component.getSupport().setSelected(true);
					}
				}

				// The new list becomes the baseline for the next selection event.
				previouslySelectedRows = currentSelectedRows;
			}
		}
	}
}
