package eu.elnovel.gaia.swing;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that shows its values as text written by a java.text.Format. A value the
 * format cannot write, and any value while no format is set, is shown as the default renderer
 * shows it.
 */
public class TableFormatCellRenderer extends DefaultTableCellRenderer
{
  private Format format;
  public Format getFormat()
  {
    return format;
  }
  public void setFormat(Format format)
  {
    this.format = format;
  }
  protected void setValue(Object value)
  {
    if (value != null && format != null) {
      try {
        setText(format.format(value));
        return;
      }
      catch (IllegalArgumentException e) {
        // not a value of this format: shown as plain text below
      }
    }
    super.setValue(value);
  }
}//TableFormatCellRenderer
