/*
 * A client-side table row that acts as its own support. It holds the row's cells in insertion
 * order and a selected flag. Local selection changes made through setSelected are sent to the
 * server, while the server's addCell and setSelected calls update state through invoke and are not
 * sent back. Unregistering the row also unregisters each of its cells.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;

import java.util.ArrayList;
import java.util.List;

public class SwingTableRow extends SwingSupport<SwingTableRow> implements SwingComponent {

	private List<SwingTableCell> cells;
	private boolean selected;

	public SwingTableRow() {
		super(null);
		this.cells = new ArrayList<SwingTableCell>();
	}

	@Override
	public SwingTableRow getSupport() {
		return this;
	}

	@Override
	public SwingTableRow getSwingComponent() {
		return this;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// This guard means that setting the same value twice sends no duplicate call to the
		// server.
		if (this.selected != selected) {
			this.selected = selected;
			invokeOnServer(this, "setSelected", new Object[] { selected });
		}
	}

	public SwingTableCell getCell(int column) {
		return cells.get(column);
	}

	@Override
	public void invoke(String methodName, Object[] arguments) {
		if ("addCell".equals(methodName)) {
			SwingTableCell cell = (SwingTableCell) arguments[0];
			if (cell == null) {
				throw new RuntimeException("Cannot add cell = NULL to row id = " + getId());
			}
			cells.add(cell);
		} else if ("setSelected".equals(methodName)) {
			boolean value = (Boolean) arguments[0];
			if (value != selected) {
				selected = value;
			}
		}
	}

	@Override
	protected void unregister() {
		super.unregister();
		for (SwingTableCell cell : cells) {
			unregister(cell);
		}
	}
}
