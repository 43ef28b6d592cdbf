/*
 * Contract for table cell renderers: a class name plus a property map per cell state.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;

import java.util.Map;

public interface TableRenderer
{
    String getClassName();
    Map<String, Object> render(Object value, GTable table, int row, int column, boolean isSelected, boolean hasFocus);
}
