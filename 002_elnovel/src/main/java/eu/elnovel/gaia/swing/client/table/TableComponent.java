/*
 * A JTable that builds a TableSupport around itself and returns it through getSupport.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JTable;

public class TableComponent extends JTable implements SwingComponent {

	private TableSupport support = new TableSupport(this);

	@Override
	public TableSupport getSupport() {
		return support;
	}
}
