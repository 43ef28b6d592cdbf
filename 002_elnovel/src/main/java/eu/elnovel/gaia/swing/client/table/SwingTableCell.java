/*
 * A table cell that acts as its own support and its own component. The renderer base therefore
 * works on the cell object itself; no separate Swing widget is passed in.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;

public class SwingTableCell extends RenderableSupport<SwingTableCell> implements SwingComponent {

	public SwingTableCell() {
		super(null);
	}

	@Override
	public SwingTableCell getSupport() {
		return this;
	}

	@Override
	public SwingTableCell getSwingComponent() {
		return this;
	}
}
