/*
 * Shows table date cells as the full month name and four-digit year, using the SimpleDateFormat
 * pattern MMMM yyyy.
 */
package eu.elnovel.hephaistos.resource.swing;

import eu.elnovel.gaia.swing.TableDateCellRenderer;

import java.text.SimpleDateFormat;

public class TableMonthCellRenderer extends TableDateCellRenderer {

    public TableMonthCellRenderer() {
        super();
        setFormat(new SimpleDateFormat("MMMM yyyy"));
    }

}
