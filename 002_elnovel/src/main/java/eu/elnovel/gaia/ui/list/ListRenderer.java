/*
 * Contract for turning a list cell's value and state into a property map.
 */
package eu.elnovel.gaia.ui.list;

import java.util.Map;

public interface ListRenderer {

  String getClassName();
  
  Map<String, Object> render(Object value, AbstractList list, int row, boolean isSelected, boolean hasFocus);
  
}
