/*
 * Keeps a date field's value in step with the server in both directions. The cached date is
 * updated before a server value is applied. If the component then fires a "date" property change,
 * the new value equals the cache and is not sent back. A user edit arrives as a property change
 * with a different value and is forwarded as a setDate call. The editable flag and column count
 * are applied only when they differ.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

public class DateFieldSupport extends SwingSupport<JDateField> implements PropertyChangeListener {

  private Date date = null;
  private boolean editable;
  private int columns;
  
  public DateFieldSupport(JDateField component) {
    super(component);
    // The field is cleared before the listener is attached, so the reset is never reported to the
    // server.
    component.setDate(null);
    component.addPropertyChangeListener(this);
  }
  
  @Override
  public void invoke(String methodName, Object[] arguments) {
    JDateField component = getSwingComponent();
    if ("setDate".equals(methodName)) {
      if (!Objects.equals(date, arguments[0])) {
        date = (Date)arguments[0];
        System.out.println("\tcalling setDate()");
        component.setDate(date);
      }
    } else if ("setEditable".equals(methodName)) {
      editable = (Boolean)arguments[0];
      if (editable != component.isEditable()) {
        component.setEditable(editable);
      }
    } else if ("setColumns".equals(methodName)) {
      // The argument must be an Integer; a null would throw a NullPointerException when unboxed.
      columns = (Integer)arguments[0];
      if (columns != component.getColumns()) {
        component.setColumns(columns);
      }
    } else {
      super.invoke(methodName, arguments);
    }
  }
  
  public void propertyChange(PropertyChangeEvent event) {
    String property = event.getPropertyName();
    if ("date".equals(property)) {
      Date newDate = (Date)event.getNewValue();
      // Updating the cache first means that a later server setDate with the same date is skipped.
      if (!Objects.equals(date, newDate)) {
        date = newDate;
        super.invokeOnServer(getSwingComponent(), "setDate", new Object[]{date});
      }
    }
  }
}
