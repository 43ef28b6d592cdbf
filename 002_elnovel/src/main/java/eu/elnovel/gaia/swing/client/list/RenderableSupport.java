package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.util.Reflection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Support of a rendered object: an item (list item, table cell, tree node) or the
 * container holding the items' default properties (list, combo box, table column, tree).
 * The server sends "render" with a property name, its value and optionally the state
 * (selected, focused, expanded) the value is meant for; without a state the value is
 * the one of a plain item. Renderers read an item's value first, then the container's.
 * 
 * @param <T> type of the Swing object
 */
public abstract class RenderableSupport<T> extends SwingSupport<T> {

  /** Marks a property that has no value for a state. */
  public static final Object NO_VALUE = new Object();

  private static final List<String> ONCE_RENDERED = Arrays.asList("text", "tooltipText", "icon",
      "selected");

  private Map<String, Object[]> properties = new HashMap<String, Object[]>();

  private boolean selected;

  public RenderableSupport(T component) {
    super(component);
  }

  /**
   * Returns the value rendered for the property in the given state, or {@link #NO_VALUE}.
   * The server renders text, tooltip text, icon and selection of an item once for all states:
   * where such a value has none for the state, the one of the plain state stands.
   */
  public Object getProperty(String name, boolean isSelected, boolean hasFocus, boolean isExpanded) {
    Object[] values = properties.get(name);
    if (values == null) {
      return NO_VALUE;
    }
    Object value = values[getIndex(isSelected, hasFocus, isExpanded)];
    if (value == NO_VALUE && ONCE_RENDERED.contains(name)) {
      value = values[0];
    }
    return value;
  }

  /**
   * Returns the item's value of the property for the state, else the container's,
   * else {@link #NO_VALUE}; either support may be null.
   */
  public static Object getProperty(RenderableSupport<?> item, RenderableSupport<?> container,
      String name, boolean isSelected, boolean hasFocus, boolean isExpanded) {
    Object value = NO_VALUE;
    if (item != null) {
      value = item.getProperty(name, isSelected, hasFocus, isExpanded);
    }
    if (value == NO_VALUE && container != null) {
      value = container.getProperty(name, isSelected, hasFocus, isExpanded);
    }
    return value;
  }

  protected void setProperty(String name, boolean isSelected, boolean hasFocus, boolean isExpanded,
      Object value) {
    Object[] values = properties.get(name);
    if (values == null) {
      values = new Object[8];
      for (int i = 0; i < values.length; i++) {
        values[i] = NO_VALUE;
      }
      properties.put(name, values);
    }
    values[getIndex(isSelected, hasFocus, isExpanded)] = value;
  }

  private static int getIndex(boolean isSelected, boolean hasFocus, boolean isExpanded) {
    return (isSelected ? 1 : 0) + (hasFocus ? 2 : 0) + (isExpanded ? 4 : 0);
  }

  /**
   * Selection made by the user, sent to the server.
   */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      invokeOnServer(getSwingComponent(), "setSelected", new Object[] { selected });
    }
  }

  /**
   * Creates the Swing renderer mapped to the server renderer class; its defaults are
   * read from this support.
   */
  protected Object createRenderer(String serverClassName) {
    Class<? extends SwingComponent> rendererClass = UiSwingClient.getInstance().getComponentClass(
        serverClassName);
    if (rendererClass == null) {
      throw new RuntimeException("There is no mapped swing renderer for " + serverClassName);
    }
    Object renderer = Reflection.createInstance(rendererClass);
    if (renderer instanceof LabelComponentRenderer) {
      ((LabelComponentRenderer) renderer).setContainerSupport(this);
    } else if (renderer instanceof CheckBoxComponentRenderer) {
      ((CheckBoxComponentRenderer) renderer).setContainerSupport(this);
    }
    return renderer;
  }

  @Override
  public void invoke(String methodName, Object[] arguments) {
    if ("render".equals(methodName)) {
      String name = getStringArgument(arguments);
      Object value = arguments[1];
      if (arguments.length > 2) {
        setProperty(name, getBooleanArgument(arguments, 2), getBooleanArgument(arguments, 3),
            getBooleanArgument(arguments, 4), value);
      } else {
        setProperty(name, false, false, false, value);
      }
    } else if ("setSelected".equals(methodName)) {
      selected = getBooleanArgument(arguments);
    } else {
      super.invoke(methodName, arguments);
    }
  }
}
