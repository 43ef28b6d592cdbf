/*
 * A Swing table column that builds its TableColumnSupport along with itself and returns it through
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.table;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.table.TableColumn;

public class TableColumnComponent extends TableColumn implements SwingComponent {

	private TableColumnSupport support = new TableColumnSupport(this);

	@Override
	public TableColumnSupport getSupport() {
		return support;
	}
}
