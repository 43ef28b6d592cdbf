/*
 * Table model over a list of arbitrary row objects, whose column count follows the owning table's
 * column model. Cell values come from each column builder's binding applied to the row object.
 */
package eu.elnovel.gaia.swing.builder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableBoundModel extends AbstractTableModel {

  /**
   * Must be assigned before the model is asked for columns or values.
   */
  TableBuilder builder;
  private List<Object> rows = new ArrayList<>();

  protected TableBuilder getTableBuilder() {
    return builder;
  }

  public void addRow(Object object) {
    rows.add(object);
    super.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }

  public void clear() {
    rows.clear();
    fireTableDataChanged();
  }

  public Object getRowObject(int row) {
    return rows.get(row);
  }

  public int getColumnCount() {
    return getTableBuilder().getObject().getColumnModel().getColumnCount();
  }

  public int getRowCount() {
    return rows.size();
  }

  /**
   * Rebinds the column builder to the row object on every call and reads its bound column value. A
   * column with no builder or no binding shows the whole row object.
   */
  public Object getValueAt(int row, int column) {
    Object object = rows.get(row);
    TableColumnBuilder builder = getTableBuilder().getColumnBuilder(column);
    if (builder != null) {
      String binding = builder.getBinding();
      if (binding != null) {
        builder.setBoundData(object, null);
        object = builder.getBoundColumnValue();
      }
    }
    return object;
  }
}
