/*
 * Keeps an ordered list of row items built from plain values by the subclass's createRow, and
 * tracks selection through each row's own selected flag. Adding a row links it to this component
 * and reports the call through methodInvoked. Binding replaces all rows with the bound value, or
 * with each element of a Collection, and reading the binding back returns the stored object. The
 * row list is created on first add, so null means no rows yet.
 */
package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.util.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

 abstract public class ListItemsComponent<T extends AbstractItem> extends ItemsComponent {

  /********** P R O P E R T I E S **********/

  // P r o p e r t y   r o w s----------------------------------------

  private List<T> rows;

  // P r o p e r t y   b o u n d O b j e c t--------------------------
  
  private Object boundObject;

  /********** C O N S T R U C T O R S **********/

  public ListItemsComponent() {
  }
  
  public ListItemsComponent(Object[] values) {
    if(values==null) {
      return;
    }
    // Each element goes through addRow(Object), so a null element throws and every value is
    // wrapped by createRow.
    for(Object obj: values) {
      addRow(obj);
    }
  }
  
  public ListItemsComponent(List<Object> values) {
    if(values==null) {
      return;
    }
    for(Object obj: values) {
      addRow(obj);
    }
  }
  

  /**
   * Builds a new list in row order, so callers can change it without touching the rows.
   */
  public List<T> getSelection() {
    List<T> result = new ArrayList<T>();
    if(rows==null) {
      return result;
    }
    for(T row: rows) {
      if(row.isSelected()) {
        result.add(row);
      }
    }
    return result;
  }
  
  public void setSelection(List<Object> objects) {
    List<T> oldSelection = getSelection();
    if(objects==null || objects.isEmpty()) {
      for(T item: oldSelection) {
        item.setSelected(false);
      }
      return;
    }
    // Rows both selected and requested are removed from oldSelection and stay selected; whatever
    // is left is cleared afterwards. Example: selected {A,B}, objects [B,C] gives B kept, C
    // selected, A cleared.
    if(isMultiSelectEnabled()) {
      for(Object o: objects) {
        T newSelection = getRow(o);
        if(oldSelection.contains(newSelection)) {
          oldSelection.remove(newSelection);
        } else if(newSelection!=null) {
          newSelection.setSelected(true); 
        }
      }
      for(T old: oldSelection) {
        old.setSelected(false);
      }
    } else {
      // Only the first object counts; every other selected row is cleared, e.g. selected {A,B}
      // with objects [B] clears A and keeps B.
      boolean contains = false;
      T newSelection = getRow(objects.get(0));
      for(T item: oldSelection) {
        if(item.equals(newSelection)) {
          contains = true;
        } else {
          item.setSelected(false);
        }
      }
      if(!contains && newSelection!=null) {
        newSelection.setSelected(true);
      }
    }
  }

  /**
   * An item argument is returned as is; otherwise this is the first row whose data matches, or
   * null.
   */
  protected T getRow(Object data) {
    if(data instanceof AbstractItem) {
      return (T)data;
    }
    for(T row: getRows()) {
      if(Objects.equals(row.getData(), data)) {
        return row;
      }
    }
    return null;
  }
  
  /**
   * Returns the live list, so rows added through it skip setComponent and methodInvoked.
   */
  public List<T> getRows() {
    if(rows==null) {
      return Collections.emptyList();
    }
    return rows;
  }

  public int getRowCount() {
    if(rows==null) {
      return 0;
    }
    return rows.size();
  }

  abstract protected T createRow(Object value);
  
  /**
   * The list is created on first add, and the row is linked to this component before the update is
   * reported.
   */
  public void addRow(T row) {
    if(row==null) {
      throw new RuntimeException("Argument 'row' cannot be null");
    }
    if(rows==null) {
      rows = new ArrayList<T>();
    }
    rows.add(row);
    row.setComponent(this);
    
    methodInvoked("addRow", row);
  }

  public T addRow(Object value) {
    if(value==null) {
      throw new RuntimeException("Argument 'value' cannot be null");
    }
    T row = createRow(value);
    addRow(row);
    return row;
  }
  
  public void addRows(List<?> values) {
    if(values==null) {
      return;
    }
    for(Object value: values) {
      addRow(value);
    }
  }
  
  public void addRows(Object[] values) {
    if(values==null) {
      return;
    }
    for(Object value: values) {
      addRow(value);
    }
  }

  public void removeRow(T row) {
    if(row==null) {
      return;
    }
    if(rows!=null) {
      rows.remove(row);
    } 
  }

  public void removeRow(Object value) {
    if(value==null) {
      return;
    }
    if(rows!=null) {
      for(AbstractItem item: rows) {
        // TO DO
      }
    }
  }

  public void removeAllRows() {
    if(rows!=null) {
      rows.clear();
    }
    methodInvoked("removeAllRows");
  }


  // Binding--------------------------------------------------------
  
  protected void setBoundValueToUiObject(Object value, String fullBinding) {
    // Stored before the rows are rebuilt so that getBoundValueFromUiObject returns the original
    // value; a null value leaves the list empty.
    boundObject = value;
    removeAllRows();
    if(value==null) {
      return;
    }
    if(value instanceof Collection) {
      Collection<Object> collection = (Collection<Object>)value;
      for(Object obj: collection) {
        addRow(obj);
      }
    } else {
      addRow(value);
    }
  }
  
  protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
    return boundObject; 
  }
  
}
