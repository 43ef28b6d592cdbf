/*
 * Holds the state a Swing widget shares with the server, namely its id, server class name and
 * mouse-click listener, and applies server method calls to the wrapped component by name.
 * SwingDecoder.invoke reaches invoke with decoded arguments: simple setters run only when the
 * value differs, and add, remove and setLayout go to the container variant, which maps string
 * constraints to layout fields and wraps bare tables. Removing a child unregisters it and its
 * registered descendants from UiSwingClient. Events flow back through invokeOnServer or the inner
 * mouse listener, which queue updates on the client.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Reflexivity - calls SwingComponent's method by name sent from server.
 * 
 * @param <T> type of SwingComponent instance
 */
public abstract class SwingSupport<T> {

  /**
   * The wrapped widget; most branches cast it to Component or Container, and unregister casts it
   * to SwingComponent.
   */
  private T swingComponent;

  private String id;

  private String serverComponentClassName;

  /**
   * Created lazily on the first mouse-click listener request and reused afterwards, so each
   * support has at most one.
   */
  private Listener listener;

  /**
   * Set once the listener has been requested for clicks; mouseClicked forwards events only while
   * it is true.
   */
  private boolean listenToMouseClick;

  public SwingSupport(T component) {
    this.swingComponent = component;
  }

  public T getSwingComponent() {
    return swingComponent;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getServerComponentClassName() {
    return serverComponentClassName;
  }

  public void setServerComponentClassName(String serverComponentClassName) {
    this.serverComponentClassName = serverComponentClassName;
  }

  protected boolean getBooleanArgument(Object[] arguments) {
    return getBooleanArgument(arguments, 0);
  }

  /**
   * Arguments arrive as boxed objects that are already decoded; a wrong type throws
   * ClassCastException and a missing index throws ArrayIndexOutOfBoundsException.
   */
  protected boolean getBooleanArgument(Object[] arguments, int index) {
    return ((Boolean) arguments[index]).booleanValue();
  }

  protected int getIntArgument(Object[] arguments) {
    return getIntArgument(arguments, 0);
  }

  protected int getIntArgument(Object[] arguments, int index) {
    return ((Integer) arguments[index]).intValue();
  }

  protected String getStringArgument(Object[] arguments) {
    return getStringArgument(arguments, 0);
  }

  protected String getStringArgument(Object[] arguments, int index) {
    return (String) arguments[index];
  }

  public void invoke(String methodName, Object[] arguments) {
    if ("setBackground".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      Color color = (Color) arguments[0];
      // Each setter compares against the current value first and skips the call when they are
      // equal, so an unchanged value resent by the server leaves the component untouched.
      if (!Objects.equals(color, component.getBackground())) {
        component.setBackground(color);
      }
    } else if ("setBorder".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      // Borders and tooltips exist only on JComponent, so for plain AWT components these calls do
      // nothing.
      if (component instanceof JComponent) {
        Border border = (Border) arguments[0];
        JComponent jComponent = (JComponent) component;
        if (!Objects.equals(border, jComponent.getBorder())) {
          jComponent.setBorder(border);
        }
      }
    } else if ("setEnabled".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      boolean enabled = ((Boolean) arguments[0]).booleanValue();
      if (component.isEnabled() != enabled) {
        component.setEnabled(enabled);
      }
    } else if ("setFont".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      Font font = (Font) arguments[0];
      if (!Objects.equals(font, component.getFont())) {
        component.setFont(font);
      }
    } else if ("setForeground".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      Color color = (Color) arguments[0];
      if (!Objects.equals(color, component.getForeground())) {
        component.setForeground(color);
      }
    } else if ("setTooltipText".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      if (component instanceof JComponent) {
        String text = (String) arguments[0];
        JComponent jComponent = (JComponent) component;
        if (!Objects.equals(text, jComponent.getToolTipText())) {
          jComponent.setToolTipText(text);
        }
      }
    } else if ("setVisible".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      boolean visible = ((Boolean) arguments[0]).booleanValue();
      if (visible != component.isVisible()) {
        component.setVisible(visible);
      }
    } else if ("setSize".equals(methodName)) {
      Component component = (Component) getSwingComponent();
      // Accepts either one Dimension or width and height as two Integers; any other argument count
      // is ignored.
      if (arguments.length == 1) {
        Dimension dim = (Dimension) arguments[0];
        component.setSize(dim);
      } else if (arguments.length == 2) {
        int x = ((Integer) arguments[0]).intValue();
        int y = ((Integer) arguments[1]).intValue();
        component.setSize(x, y);
      }
    } else if ("add".equals(methodName) || "remove".equals(methodName)
        || "setLayout".equals(methodName)) {
      // These calls need a Container, and a non-container component fails here with
      // ClassCastException.
      Container container = (Container) getSwingComponent();
      invoke(methodName, arguments, container);
    } else if ("addListener".equals(methodName)) {
      // The arguments are the server listener class name and a Boolean immediately flag; the flag
      // is only ever switched on, so a later false leaves an earlier true in place.
      String serverClassName = (String) arguments[0];
      SwingListener listener = getOrCreateListener(serverClassName);
      boolean immediately = ((Boolean) arguments[1]).booleanValue();
      if (immediately) {
        listener.setImmediately(true);
      }
    } else {
      throw new RuntimeException("Unsupported method " + methodName + " on widget object "
          + getClass().getName());
    }
  }

  protected void invoke(String methodName, Object[] arguments, Container container) {
    if ("add".equals(methodName)) {
      Component component = (Component) arguments[0];
      // A null child is rejected with a message naming the container class and, for a
      // SwingComponent, its id.
      if (component == null) {
        String description = container.getClass().getName();
        if (container instanceof SwingComponent) {
          description += " (id = " + ((SwingComponent) container).getSupport().getId() + ")";
        }
        throw new RuntimeException("Cannot add NULL component to " + description);
      } else if (component instanceof JTable) {
        JTable table = (JTable) component;
        // Outside a JScrollPane a table header is not shown automatically, so the table is wrapped
        // in a BorderLayout panel with the header to the north and the table in the centre.
        if (!(container instanceof JScrollPane)) {
          JPanel panel = new JPanel();
          panel.setLayout(new BorderLayout());
          panel.add(table.getTableHeader(), BorderLayout.NORTH);
          panel.add(table, BorderLayout.CENTER);
          component = panel;
        }
      }
      Object constraint = null;
      if (arguments.length > 1) {
        constraint = arguments[1];
      }
      // A string is tried as a declared field name of the container's layout class, e.g. "CENTER"
      // under BorderLayout takes that field's value; exact names are tried before a
      // case-insensitive pass, and when nothing matches the string itself is passed.
      if (constraint instanceof String) {
        String fieldName = (String) constraint;
        LayoutManager layout = container.getLayout();
        Class<?> layoutClass = layout.getClass();
        // A string constraint names a field of the layout class; when such a
        // field exists, its value is used as the constraint.
        Field[] declaredFields = layoutClass.getDeclaredFields();
        if (declaredFields != null) {
          boolean found = false;
          for (Field field : declaredFields) {
            // Check first field names - exact:
            if (fieldName.equals(field.getName())) {
              constraint = Reflection.getFieldValue(field, layoutClass);
              found = true;
              break;
            }
          }
          if (!found) {
            for (Field field : declaredFields) {
              // Check second field names - ignore case:
              if (fieldName.equalsIgnoreCase(field.getName())) {
                constraint = Reflection.getFieldValue(field, layoutClass);
                found = true;
                break;
              }
            }
          }
        }
        container.add(component, constraint);
      } else if (constraint instanceof Integer) {
        container.add(component, ((Integer) constraint).intValue());
      } else if (constraint != null) {
        container.add(component, constraint);
      } else {
        container.add(component);
      }
    } else if ("remove".equals(methodName)) {
      Component component = (Component) arguments[0];
      // The child and its registered descendants leave the client registry before the child is
      // detached.
      unregister(component);
      container.remove(component);
    } else if ("setLayout".equals(methodName)) {
      container.setLayout((LayoutManager) arguments[0]);
    } else {
      throw new RuntimeException("Unsupported method call: " + methodName);
    }
  }

  /**
   * @param object UI or Swing component
   */
  protected void unregister(Object object) {
    // Null is ignored; a SwingComponent is replaced by its support so it goes through
    // unregister(), other containers are searched for registered descendants, and other components
    // are skipped.
    if (object == null) {
      return;
    }
    if (object instanceof SwingComponent) {
      object = ((SwingComponent) object).getSupport();
    }
    if (object instanceof SwingSupport) {
      ((SwingSupport<?>) object).unregister();
    } else if (object instanceof Container) {
      Container container = (Container) object;
      Component[] components = container.getComponents();
      if (components != null) {
        for (Component c : components) {
          unregister(c); // Just forward to un-register current child
        }
        return;
      }
    }
  }

  protected void unregister() {
    SwingComponent component = (SwingComponent) getSwingComponent();
    if (component == null) {
      return;
    }
    // The component is removed before its children are walked; each child goes through
    // unregister(Object), so nested registered widgets are removed too.
    UiSwingClient.getInstance().removeComponent(component);
    if (component instanceof Container) {
      Component[] components = ((Container) component).getComponents();
      if (components != null) {
        for (Component c : components) {
          unregister(c); // Just forward to un-register current child
        }
        return;
      }
    }
  }

  /**
   * Only the server mouse-click listener is supported; the single Listener is attached when first
   * created and returned on every later request, and any other class name throws.
   */
  protected SwingListener getOrCreateListener(String serverClassName) {
    if ("eu.elnovel.gaia.ui.event.MouseClickListener".equals(serverClassName)) {
      if (listener == null) {
        listener = new Listener();
        Component component = (Component) getSwingComponent();
        component.addMouseListener(listener);
      } else {
        if (!listenToMouseClick) {
          Component component = (Component) getSwingComponent();
          component.addMouseListener(listener);
        }
      }
      listenToMouseClick = true;
      return listener;
    }
    throw new RuntimeException("Cannot convert server listener " + serverClassName
        + " to Swing listener");
  }

  public void invokeOnServer(Object component, String methodName, Object[] arguments) {
    // Queues the update only; unlike SwingListener.invokeOnServer, it never calls talkToServer.
    UiSwingClient.getInstance().addUpdate(component, methodName, arguments, false);
  }

  private class Listener extends SwingListener implements MouseListener {

    /**
     * Only clicks are reported; the other MouseListener callbacks do nothing.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
      if (listenToMouseClick) {
        int modifiers = e.getModifiersEx();
        // Sends fireMouseClicked with the extended modifier mask as an Integer; because this goes
        // through SwingListener.invokeOnServer, the update is also sent at once when the
        // immediately flag is set.
        super.invokeOnServer(getSwingComponent(), "fireMouseClicked", new Object[] { new Integer(
            modifiers) });
      }
    }
  }
}
