/*
 * Renders numeric cells right-aligned with the default locale's number format.
 */
package eu.elnovel.gaia.swing;

import java.text.NumberFormat;

import javax.swing.SwingConstants;

public class TableIntegerCellRenderer extends TableFormatCellRenderer
{
  public TableIntegerCellRenderer()
  {
    setHorizontalAlignment(SwingConstants.RIGHT);
    NumberFormat formatter = NumberFormat.getInstance();
    // No fraction digits means a fractional value is rounded, e.g. 2.7 shows as 3.
    formatter.setMaximumFractionDigits(0);
    setFormat(formatter);
  }
}//TableIntegerCellRenderer
