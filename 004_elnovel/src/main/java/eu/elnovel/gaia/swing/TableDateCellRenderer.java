/*
 * Renders Date cells as text in a replaceable DateFormat, centered, with the medium date style by
 * default. Values of any other type fall back to the default renderer.
 */
package eu.elnovel.gaia.swing;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

public class TableDateCellRenderer extends DefaultTableCellRenderer {
	private DateFormat format;

	public TableDateCellRenderer() {
		super();
		setHorizontalAlignment(CENTER);
		setFormat(DateFormat.getDateInstance(DateFormat.MEDIUM));
		} // TableDateCellRenderer()

	public DateFormat getFormat() { return format; }
	public void setFormat(DateFormat format) { this.format = format; }

	protected void setValue(Object value) {
		if (!(value instanceof Date)) {
			super.setValue(value);
			return;
			}
		// Needs a non-null format here; after setFormat(null), the first Date value causes a
		// NullPointerException.
		Date date = (Date) value;
		String text = format.format(date);
		setText(text);
		} // setValue(.)

	} // class TableDateCellRenderer
