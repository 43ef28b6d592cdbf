/*
 * Reuses the double renderer with an integer-style format: the first setValue creates a locale
 * NumberFormat with zero fraction digits, unless a formatter is already set.
 */
package eu.elnovel.gaia.swing;

import java.text.NumberFormat;

public class TableIntegerCellRenderer extends TableDoubleCellRenderer {

	public void setValue(Object value) {
		if (formatter == null) {
			formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(0);
			}
		super.setValue(value);
		} // setValue(.)

	} // class TableIntegerCellRenderer
