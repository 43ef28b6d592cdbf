package eu.elnovel.gaia.ui.list;

import java.util.Map;

public class ListLabelRenderer extends LabelRenderer implements ListRenderer {

  /********** S I N G L E T O N **********/
  
  private static ListLabelRenderer instance = new ListLabelRenderer();
  
  public static ListLabelRenderer getInstance() {
    return instance;
  }
  
  protected ListLabelRenderer() {
  }
  
  @Override
  public String getClassName() {
    return ListLabelRenderer.class.getName();
  }

  
  
  /********** P U B L I C   M E T H O D S **********/

  public Map<String, Object> render(Object value, AbstractList list, int row, boolean isSelected, boolean hasFocus) {
    setupRendererComponent(value, list, row, isSelected, hasFocus);
    return getRendererProperties();
  }
  
  
  
  /********** P R O T E C T E D   M E T H O D S **********/

  protected void setupRendererComponent(Object value, AbstractList list, int row, boolean isSelected, boolean hasFocus) {
    renderColorsFontAndBorder(isSelected, hasFocus, list);
    setValue(value);
  }
  
}
