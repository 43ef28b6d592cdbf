/*
 * Writes server objects into the XML update stream for the Swing client. encodeObject picks an
 * encoding by runtime type. UiObjects go as id references, and geometry, colour, font and icon
 * values go through the base class's typed encoders. Borders, layouts and grid-bag constraints are
 * written as a class name plus a text body, and any other object falls back to the superclass.
 * getClassName and getId supply the class and id sent to the client, treating the Application as a
 * special case.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.util.XmlWriter;
import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.ui.Color;
import eu.elnovel.gaia.ui.Dimension;
import eu.elnovel.gaia.ui.Font;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.ui.Insets;
import eu.elnovel.gaia.ui.KeyStroke;
import eu.elnovel.gaia.ui.Point;
import eu.elnovel.gaia.ui.Rectangle;
import eu.elnovel.gaia.ui.border.EmptyBorder;
import eu.elnovel.gaia.ui.layout.BorderLayout;
import eu.elnovel.gaia.ui.layout.FlowLayout;
import eu.elnovel.gaia.ui.layout.GridBagConstraints;
import eu.elnovel.gaia.ui.layout.GridBagLayout;
import eu.elnovel.gaia.ui.processor.UiObject;

public class Encoder extends AbstractEncoder {

	public Encoder(XmlWriter writer) {
		super(writer);
	}

	@Override
	protected void encodeObject(Object object) {
		// UiObject is tested first, so a component is always sent as a reference by id and never
		// as a value.
		if (object instanceof UiObject) {
			String id = ((UiObject) object).getId();
			encodeRef(id);
		} else if (object instanceof Color) {
			Color color = (Color) object;
			encodeColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
		} else if (object instanceof Dimension) {
			Dimension dimension = (Dimension) object;
			encodeDimension(dimension.width, dimension.height);
		} else if (object instanceof Font) {
			Font font = (Font) object;
			encodeFont(font.getName(), font.getStyle(), font.getSize());
		} else if (object instanceof Icon) {
			Icon icon = (Icon) object;
			encodeIcon(icon.getFileName());
		} else if (object instanceof Insets) {
			Insets insets = (Insets) object;
			encodeInsets(insets.left, insets.top, insets.right, insets.bottom);
		} else if (object instanceof EmptyBorder) {
			EmptyBorder border = (EmptyBorder) object;
			// EmptyBorder has no typed encoder, so its insets are rendered into a buffer and
			// written under the border's own class name.
			StringBuilder sb = new StringBuilder();
			encodeInsets(border.left, border.top, border.right, border.bottom, sb);
			writeObject(object.getClass().getName(), sb.toString());
		} else if (object instanceof KeyStroke) {
			// Only the type is sent; no key stroke fields are passed.
			encodeKeyStroke();
		} else if (object instanceof Point) {
			Point point = (Point) object;
			encodePoint(point.x, point.y);
		} else if (object instanceof Rectangle) {
			Rectangle rectangle = (Rectangle) object;
			encodeRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		} else if (object instanceof FlowLayout) {
			// These layouts carry no fields here, so the client receives only the class name with
			// an empty body.
			writeObject(object.getClass().getName(), "");
		} else if (object instanceof BorderLayout) {
			writeObject(object.getClass().getName(), "");
		} else if (object instanceof GridBagLayout) {
			writeObject(object.getClass().getName(), "");
		} else if (object instanceof GridBagConstraints) {
			// The fields are joined in the order x, y, width, height, anchor, fill, weightx,
			// weighty, insets, with <null> marking a missing anchor, fill or insets. For example,
			// x=1, y=0, width=2, height=1 with null anchor, fill and insets gives
			// 1,0,2,1,<null>,<null>, then the two weights, then <null>.
			GridBagConstraints gbc = (GridBagConstraints) object;
			StringBuilder sb = new StringBuilder();
			sb.append(gbc.x);
			sb.append(",");
			sb.append(gbc.y);
			sb.append(",");
			sb.append(gbc.width);
			sb.append(",");
			sb.append(gbc.height);
			sb.append(",");
			if (gbc.anchor != null)
				sb.append(gbc.anchor);
			else
				sb.append("<null>");
			sb.append(",");
			if (gbc.fill != null)
				sb.append(gbc.fill);
			else
				sb.append("<null>");
			sb.append(",");
			sb.append(gbc.weightx);
			sb.append(",");
			sb.append(gbc.weighty);
			sb.append(",");
			if (gbc.insets != null) {
				sb.append("[");
				encodeInsets(gbc.insets.left, gbc.insets.top, gbc.insets.right, gbc.insets.bottom, sb);
			} else
				sb.append("<null>");
			// The class name is a literal, so a subclass of GridBagConstraints is still sent under
			// this name.
			writeObject("eu.elnovel.gaia.ui.layout.GridBagConstraints", sb.toString());
		} else
			super.encodeObject(object);
	}

	@Override
	protected String getClassName(Object object) {
		if (object == null)
			return null;
		// A UiObject supplies its own class name. The Application is named by Application itself,
		// so a subclass of it is sent under the base name.
		if (object instanceof UiObject)
			return ((UiObject) object).getClassName();
		if (object instanceof Application)
			return Application.class.getName();
		return object.getClass().getName();
	}

	@Override
	protected String getId(Object object) {
		if (object instanceof UiObject)
			return ((UiObject) object).getId();
		if (object instanceof Application)
			return ((Application) object).getId();
		// Only UiObjects and the Application have ids here; any other object, including null,
		// raises an exception.
		throw new RuntimeException("Not valid argument: " + object);
	}
}
