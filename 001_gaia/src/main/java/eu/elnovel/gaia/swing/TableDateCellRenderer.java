/*
 * Renders Date cells centred, using the default locale's medium-length date format.
 */
package eu.elnovel.gaia.swing;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public class TableDateCellRenderer extends TableFormatCellRenderer
{
  public TableDateCellRenderer()
  {
    setHorizontalAlignment(SwingConstants.CENTER);
    setFormat(DateFormat.getDateInstance(DateFormat.MEDIUM));
  }
  protected void setValue(Object value)
  {
    // Non-Date values, or a format that is not a DateFormat after setFormat, are passed on to the
    // parent's setValue.
    if (value instanceof Date && getFormat() instanceof DateFormat) {
      DateFormat format = (DateFormat)getFormat();
      Date date = (Date)value;
      String text = format.format(date);
      setText(text);
    }
    else {
      super.setValue(value);
    }
  }
}//TableDateCellRenderer
