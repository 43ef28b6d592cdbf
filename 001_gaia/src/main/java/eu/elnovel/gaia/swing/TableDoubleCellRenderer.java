/*
 * Renders numeric cells right-aligned, using the default locale's number format.
 */
package eu.elnovel.gaia.swing;

import java.text.NumberFormat;

import javax.swing.SwingConstants;

public class TableDoubleCellRenderer extends TableFormatCellRenderer
{
  public TableDoubleCellRenderer()
  {
    setHorizontalAlignment(SwingConstants.RIGHT);
    NumberFormat formatter = NumberFormat.getInstance();
    // Both limits set to 2 pad and round, so 3 shows as 3.00 and 1.256 as 1.26.
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    setFormat(formatter);
  }
}//TableDoubleCellRenderer
