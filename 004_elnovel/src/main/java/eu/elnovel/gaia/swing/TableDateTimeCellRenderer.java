/*
 * Same renderer as the date version, but its default format shows the date and the time, both in
 * the medium style.
 */
package eu.elnovel.gaia.swing;

import java.text.DateFormat;

public class TableDateTimeCellRenderer extends TableDateCellRenderer {

	public TableDateTimeCellRenderer() {
		super();
		setFormat(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
		} // TableDateTimeCellRenderer()

	} // class TableDateTimeCellRenderer
