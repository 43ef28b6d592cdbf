/*
 * Cell renderer that shows enum values as localized text, looked up with the enum's class name as
 * the bundle and the constant name as the key. When no text is found, the enum is rendered as
 * usual.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.Language;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableBoundRenderer extends DefaultTableCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    if (value instanceof Enum) {
      String className = value.getClass().getName();
      String localizedValue = Language.getInstance().getText(className, ((Enum)value).name());
      if (localizedValue != null) {
        value = localizedValue;
      }
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
