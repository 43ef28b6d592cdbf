/*
 * Builds client-side Swing and AWT objects from server XML, adding the platform-specific parts to
 * AbstractDecoder. startElement intercepts object elements whose class attribute names a layout, a
 * grid-bag constraint or an empty border, builds the AWT equivalent from the value attribute and
 * hands it to addToParentList; every other element falls through to the generic decoder. The
 * create* factories and getOrCreateUiObject are the hooks that produce values and component
 * references, and invoke routes decoded method calls to the target's SwingSupport. Components are
 * created once per id and kept in the UiSwingClient singleton, which later lookups also consult.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.swing.server.AbstractDecoder;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;

/**
 * Decoder that turns server messages into Swing client objects.
 * 
 */
public class SwingDecoder extends AbstractDecoder {

  protected void startElement(XmlElement element) {
    String tag = element.getTag();
    if ("object".equals(tag)) {
      String value = element.getElementAttributes().get("value");
      String className = element.getElementAttributes().get("class");
      if ("eu.elnovel.gaia.ui.layout.FlowLayout".equals(className)) {
        FlowLayout layout = new FlowLayout();
        addToParentList(element, layout);
        return;
      } else if ("eu.elnovel.gaia.ui.layout.BorderLayout".equals(className)) {
        BorderLayout layout = new BorderLayout();
        addToParentList(element, layout);
        return;
      } else if ("eu.elnovel.gaia.ui.layout.GridBagLayout".equals(className)) {
        GridBagLayout layout = new GridBagLayout();
        addToParentList(element, layout);
        return;
      } else if ("eu.elnovel.gaia.ui.layout.GridBagConstraints".equals(className)) {
        GridBagConstraints gbc = new GridBagConstraints();
        // The value lists gridx gridy gridwidth gridheight anchor fill weightx weighty, separated
        // by spaces or commas, optionally followed by [left,top,right,bottom]; for example
        // "1,0,2,1 north_west horizontal 1.0 0.0 [4,2,4,2]" gives gridx=1, gridwidth=2, anchor
        // NORTHWEST, fill HORIZONTAL, weightx=1.0 and insets top=2, left=4.
        StringTokenizer stk = new StringTokenizer(value, " ,");
        gbc.gridx = nextTokenToInt(stk);
        gbc.gridy = nextTokenToInt(stk);
        gbc.gridwidth = nextTokenToInt(stk);
        gbc.gridheight = nextTokenToInt(stk);
        // Anchor and fill are read with nextToken directly, so a missing one throws
        // NoSuchElementException; an unknown name leaves the AWT default, CENTER for anchor and
        // NONE for fill.
        String anchor = stk.nextToken();
        if ("center".equals(anchor)) {
          gbc.anchor = GridBagConstraints.CENTER;
        } else if ("north".equals(anchor)) {
          gbc.anchor = GridBagConstraints.NORTH;
        } else if ("north_west".equals(anchor)) {
          gbc.anchor = GridBagConstraints.NORTHWEST;
        } else if ("west".equals(anchor)) {
          gbc.anchor = GridBagConstraints.WEST;
        } else if ("south_west".equals(anchor)) {
          gbc.anchor = GridBagConstraints.SOUTHWEST;
        } else if ("south".equals(anchor)) {
          gbc.anchor = GridBagConstraints.SOUTH;
        } else if ("south_east".equals(anchor)) {
          gbc.anchor = GridBagConstraints.SOUTHEAST;
        } else if ("east".equals(anchor)) {
          gbc.anchor = GridBagConstraints.EAST;
        } else if ("north_east".equals(anchor)) {
          gbc.anchor = GridBagConstraints.NORTHEAST;
        }
        String fill = stk.nextToken();
        if ("horizontal".equals(fill)) {
          gbc.fill = GridBagConstraints.HORIZONTAL;
        } else if ("vertical".equals(fill)) {
          gbc.fill = GridBagConstraints.VERTICAL;
        } else if ("both".equals(fill)) {
          gbc.fill = GridBagConstraints.BOTH;
        } else if ("none".equals(fill)) {
          gbc.fill = GridBagConstraints.NONE;
        }
        gbc.weightx = nextTokenToDouble(stk);
        gbc.weighty = nextTokenToDouble(stk);
        // The insets are read with a fresh tokenizer that starts after the bracket; with no
        // bracket, or one at position 0, the default zero insets stay.
        int sep = value.indexOf('[');
        if (sep > 0) {
          String rest = value.substring(sep + 1);
          stk = new StringTokenizer(rest, " ,");
          int left = nextTokenToInt(stk);
          int top = nextTokenToInt(stk);
          int right = nextTokenToInt(stk);
          int bottom = nextTokenToInt(stk);
          // Insets takes top, left, bottom, right, so the message's left-top-right-bottom order is
          // swapped here.
          gbc.insets = new Insets(top, left, bottom, right);
        }
        addToParentList(element, gbc);
        return;
      } else if ("eu.elnovel.gaia.ui.border.EmptyBorder".equals(className)) {
        StringTokenizer stk = new StringTokenizer(value, " ,");
        int left = nextTokenToInt(stk);
        int top = nextTokenToInt(stk);
        int right = nextTokenToInt(stk);
        int bottom = nextTokenToInt(stk);
        // Same left, top, right, bottom input order as the insets, reordered for the EmptyBorder
        // constructor.
        EmptyBorder border = new EmptyBorder(top, left, bottom, right);
        addToParentList(element, border);
        return;
      }
    }
    // All other objects and tags are handled by the generic decoder
    super.startElement(element);
  }

  /**
   * Returns 0.0 once the tokenizer is exhausted, so trailing weights may be omitted.
   */
  protected double nextTokenToDouble(StringTokenizer stk) {
    double result = 0.0d;
    if (stk.hasMoreTokens()) {
      String s = stk.nextToken();
      Double number = (Double) Objects.convert(s, Double.class);
      result = number.doubleValue();
    }
    return result;
  }

  /**
   * Returns the cached component for the id, or creates one from the Swing class that
   * UiSwingClient maps to the server class name; an unmapped class or a failed instantiation
   * throws RuntimeException instead of returning null.
   */
  protected Object getOrCreateUiObject(String id, String serverComponentClassName) {
    SwingComponent object = (SwingComponent) getCachedUiObject(id);
    if (object == null) {
      UiSwingClient client = UiSwingClient.getInstance();
      Class<? extends SwingComponent> componentClass = client
          .getComponentClass(serverComponentClassName);
      if (componentClass == null) {
        throw new RuntimeException("There is no mapped swing class for server UI component "
            + serverComponentClassName);
      }
      object = (SwingComponent) Reflection.createInstance(componentClass);
      if (object != null) {
        // The id and server class name are set before putComponent, and SwingEncoder later reads
        // both back from the support.
        object.getSupport().setId(id);
        object.getSupport().setServerComponentClassName(serverComponentClassName);
        client.putComponent(object);
      } else {
        throw new RuntimeException("Cannot create instance of " + componentClass.getName());
      }
    }
    return object;
  }

  protected Object getCachedUiObject(String id) {
    Object object = UiSwingClient.getInstance().getComponent(id);
    if (object == null) {
      // An id not found among the components but equal to the application id resolves to the
      // client itself, so messages can target the application.
      if (UiSwingClient.getInstance().getApplicationId().equals(id)) {
        object = UiSwingClient.getInstance();
      }
    }
    return object;
  }

  protected Object createColor(int r, int g, int b, int alpha) {
    return new Color(r, g, b, alpha);
  }

  /**
   * The style names match those SwingEncoder writes; any other value gives Font.PLAIN.
   */
  protected Object createFont(String name, String style, int size) {
    int styleValue = Font.PLAIN;
    if ("bold".equals(style)) {
      styleValue = Font.BOLD;
    } else if ("italic".equals(style)) {
      styleValue = Font.ITALIC;
    } else if ("bold_italic".equals(style)) {
      styleValue = Font.BOLD | Font.ITALIC;
    }
    return new Font(name, styleValue, size);
  }

  protected Object createPoint(int x, int y) {
    return new Point(x, y);
  }

  protected Object createDimension(int width, int height) {
    return new Dimension(width, height);
  }

  protected Object createRectangle(int x, int y, int width, int height) {
    return new Rectangle(x, y, width, height);
  }

  protected Object createInsets(int left, int top, int right, int bottom) {
    return new Insets(top, left, bottom, right);
  }

  protected Object createIcon(String name) {
    // A name without a leading slash resolves relative to the package of the runtime class; when
    // nothing is found, the error is printed and null is returned.
    URL url = getClass().getResource(name);
    if (url == null) {
      System.out.println("ERROR: Cannot find icon " + name);
      return null;
    }
    return new ImageIcon(url);
  }

  protected void invoke(String methodName, List<Object> arguments, Object target) {
    // The target must be a SwingComponent; the argument list becomes an array and is dispatched by
    // name in SwingSupport.invoke.
    SwingComponent component = (SwingComponent) target;
    SwingSupport<?> support = component.getSupport();
    Object[] array = arguments.toArray();
    support.invoke(methodName, array);
  }
}
