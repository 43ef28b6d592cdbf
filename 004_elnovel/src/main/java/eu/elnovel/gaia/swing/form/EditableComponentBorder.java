/*
 * Border that reserves 3 pixels at top and bottom and 4 at left and right. Only when the nearest
 * enclosing Form reports the component as editable does it paint two L-shaped marks in its color,
 * one at the bottom-left corner and one at the top-right. Form installs one on each component it
 * adds and updates its color.
 */
package eu.elnovel.gaia.swing.form;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Paints the border of an editable component with a specific marker.
 */
public class EditableComponentBorder extends AbstractBorder {

    private Color color;

    public EditableComponentBorder() {
        setColor(new Color(0, 0, 255));
    }

    public EditableComponentBorder(Color color) {
        setColor(color);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Returns the insets of the border.
     */
    public Insets getBorderInsets(Component c) {
        // Insets are top, left, bottom, right, so the sides get 4 pixels and top and bottom 3.
        return new Insets(3, 4, 3, 4);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(3, 4, 3, 4);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean edit = false;
        // Walks up the parents to the first Form; a component outside any Form is treated as not
        // editable.
        for (Component parent = c; parent != null; parent = parent.getParent()) {
            if (parent instanceof Form) {
                edit = ((Form) parent).isEditable(c);
                break;
            }
        }
        paintBorder(c, edit, g, x, y, width, height);
    }

    protected void paintBorder(Component c, boolean isEditable, Graphics g, int x, int y, int width, int height) {
        if (isEditable) {
            g.setColor(getColor());
            // For width 100 and height 20 at the origin, the marks cover x 0-5 at the bottom-left
            // and x 93-99 at the top-right, each 6 pixels long and 2 thick.
            g.fillRect(x, y + height - 7, 2, 6);
            g.fillRect(x, y + height - 2, 6, 2);
            g.fillRect(x + width - 7, y, 6, 2);
            g.fillRect(x + width - 2, y, 2, 6);
        }
    }
}
