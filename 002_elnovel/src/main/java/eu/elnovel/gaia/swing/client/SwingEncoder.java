/*
 * Writes client objects back to the server in the same vocabulary that SwingDecoder reads.
 * encodeObject sends components as references by their support id, breaks AWT values into their
 * parts and leaves any other type to AbstractEncoder. getClassName and getId report the
 * server-side class and id, so the server can match client objects to its own.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.util.XmlWriter;
import eu.elnovel.gaia.swing.server.AbstractEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.KeyStroke;

/**
 * Encoder that writes Swing client objects for the server.
 * 
 */
public class SwingEncoder extends AbstractEncoder {

  /**
   * @param writer destination default writer
   */
  public SwingEncoder(XmlWriter writer) {
    super(writer);
  }

  protected void encodeObject(Object object) {
    if (object instanceof SwingComponent) {
      SwingSupport<?> support = ((SwingComponent) object).getSupport();
      // Any SwingComponent is checked first, so it is sent as a reference to its id and never as a
      // value.
      encodeRef(support.getId());
    } else if (object instanceof Color) {
      Color color = (Color) object;
      encodeColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    } else if (object instanceof Dimension) {
      Dimension dimension = (Dimension) object;
      encodeDimension(dimension.width, dimension.height);
    } else if (object instanceof Font) {
      Font font = (Font) object;
      String styleName = null;
      int style = font.getStyle();
      // The style is compared as a whole: BOLD|ITALIC is only matched by the third branch, and 0
      // falls to "plain"; the names are the ones SwingDecoder.createFont accepts.
      if (style == Font.BOLD) {
        styleName = "bold";
      } else if (style == Font.ITALIC) {
        styleName = "italic";
      } else if (style == (Font.ITALIC | Font.BOLD)) {
        styleName = "bold_italic";
      } else {
        styleName = "plain";
      }
      encodeFont(font.getName(), styleName, font.getSize());
    } else if (object instanceof Insets) {
      Insets insets = (Insets) object;
      encodeInsets(insets.left, insets.top, insets.right, insets.bottom);
    } else if (object instanceof KeyStroke) {
      // A key stroke is written without any data taken from the object.
      encodeKeyStroke();
    } else if (object instanceof Point) {
      Point point = (Point) object;
      encodePoint(point.x, point.y);
    } else if (object instanceof Rectangle) {
      Rectangle rectangle = (Rectangle) object;
      encodeRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    } else {
      super.encodeObject(object);
    }
  }

  protected String getClassName(Object object) {
    if (object == null) {
      return null;
    } else if (object instanceof UiSwingClient) {
      // The client stands for the server application class, mirroring SwingDecoder, which resolves
      // the application id to the client.
      return "eu.elnovel.gaia.server.Application";
    } else if (object instanceof SwingComponent) {
      return ((SwingComponent) object).getSupport().getServerComponentClassName();
    } else if (object instanceof SwingSupport) {
      return ((SwingSupport<?>) object).getServerComponentClassName();
    }
    return object.getClass().getName();
  }

  protected String getId(Object object) {
    if (object instanceof SwingComponent) {
      return ((SwingComponent) object).getSupport().getId();
    } else if (object instanceof SwingSupport) {
      return ((SwingSupport<?>) object).getId();
    } else if (object instanceof UiSwingClient) {
      return ((UiSwingClient) object).getApplicationId();
    }
    // Objects other than components, supports and the client have no id.
    return null;
  }
}
