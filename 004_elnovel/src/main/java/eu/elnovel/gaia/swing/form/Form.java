/*
 * Panel with a GridBagLayout whose add accepts only CellConstraints. add gives each JComponent an
 * EditableComponentBorder and makes it non-opaque. paintChildren then works in three passes: it
 * fills the cells of editable components with the edit background, paints the children on top, and
 * draws the requested cell sides. Those sides come from the column and row sizes of the last
 * layout.
 */
package eu.elnovel.gaia.swing.form;

import eu.elnovel.gaia.swing.JDateField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Similar to JPanel, excepted that the layout is a GridBagLayout and uses CellConstraints
 * rather than GridBagConstraints. It can paint a border around cells if requested and can
 * paint the background of editable components.
 */
public class Form
        extends JPanel {

    /**
     * Default fill behind editable components, set in the constructor.
     */
    public static final Color DEFAULT_BACKGROUND = new Color(240, 250, 250);
    /**
     * Kept as a field because paintChildren reads its column and row sizes.
     */
    private GridBagLayout layout = new GridBagLayout();
    private Color cellBorderColor;
    private Color cellEditBackground;
    private Color editableComponentsBorderColor;
    /**
     * Null means getInsets defers to the panel's normal insets.
     */
    private Insets insets;

    public Form() {
        setLayout(layout);
        setCellBorderColor(Color.BLACK);
        setCellEditBackground(DEFAULT_BACKGROUND);
        setEditableComponentsBorderColor(Color.BLACK);
    }

    public Color getCellBorderColor() {
        return cellBorderColor;
    }

    public void setCellBorderColor(Color cellBorderColor) {
        this.cellBorderColor = cellBorderColor;
    }

    public Color getCellEditBackground() {
        return cellEditBackground;
    }

    public void setCellEditBackground(Color cellEditBackground) {
        this.cellEditBackground = cellEditBackground;
    }

    public Color getEditableComponentsBorderColor() {
        return editableComponentsBorderColor;
    }

    public void setEditableComponentsBorderColor(Color editableComponentsBorderColor) {
        this.editableComponentsBorderColor = editableComponentsBorderColor;
        // Borders already installed are recolored here; components added later get the new color
        // in add.
        Component[] components = getComponents();
        if (components != null) {
            for (Component component: components) {
                if (component instanceof JComponent) {
                    Border border = ((JComponent) component).getBorder();
                    if (border instanceof EditableComponentBorder) {
                        ((EditableComponentBorder) border).setColor(editableComponentsBorderColor);
                    }
                }
            }
            repaint();
        }
    }


    /**
     * Returns the insets of this panel.
     */
    public Insets getInsets() {
        if (insets == null) {
            return super.getInsets();
        } else {
            return insets;
        }
    }

    /**
     * Set the insets of the this panel. If the insets is null, the default insets will be used.
     *
     * @param insets The insets of this panel.
     */
    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void add(Component component, Object constraints) {
        // paintChildren casts every constraint to CellConstraints, so other constraint types are
        // refused up front.
        if (!(constraints instanceof CellConstraints)) {
            throw new RuntimeException(new StringBuilder("Form requires instance of FormCellConstraints to add component (not ")
                    .append(constraints).append(")").toString());
        }
        if (component instanceof JComponent) {
            ((JComponent) component).setBorder(new EditableComponentBorder(getEditableComponentsBorderColor()));
            ((JComponent) component).setOpaque(false);
            if (component instanceof JDateField) {
                ((JDateField) component).getDateEditor().setBorder(null);
            }
        }
        super.add(component, constraints);
    }

    public void paintChildren(Graphics g) {
        // Backgrounds are filled before the children are painted, so the children draw over them.
        Component[] components = getComponents();
        if (components != null) {
            for (Component component: components) {
                if (component.isVisible()) {
                    if (isEditable(component)) {
                        paintEditableBackground(component, g);
                    }
                }
            }
        }
        super.paintChildren(g);

        if (components != null) {
            // Index 0 holds column widths and index 1 row heights; both are turned into edge
            // positions starting at the layout origin.
            int[][] dimensions = layout.getLayoutDimensions();
            int[] widths = dimensions[0];
            int[] xPos = sizeToPosition(widths, layout.getLayoutOrigin().x);
            int[] heights = dimensions[1];
            int[] yPos = sizeToPosition(heights, layout.getLayoutOrigin().y);

            Rectangle r = new Rectangle();
            g.setColor(getCellBorderColor());
            for (Component component: components) {
                if (component.isVisible()) {
                    // GridBagLayout.getConstraints returns a clone, which keeps the border flags,
                    // so changes below affect only this copy.
                    CellConstraints constraints = (CellConstraints) layout.getConstraints(component);
                    if (constraints != null) {
                        // Relative placement leaves a negative grid index, so the cell is
                        // recovered from the component's position on every paint.
                        if (constraints.gridx < 0 || constraints.gridy < 0) {
                            Point cell = layout.location(component.getX(), component.getY());
                            constraints.gridx = cell.x;
                            constraints.gridy = cell.y;
                        }
                        computeBounds(r, xPos, yPos, constraints);
                        if (constraints.leftBorder) {
                            // Lines are drawn at width-1 and height-1 so they stay inside the
                            // cell.
                            g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
                        }
                        if (constraints.topBorder) {
                            g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
                        }
                        if (constraints.rightBorder) {
                            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
                        }
                        if (constraints.bottomBorder) {
                            g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true if the component is "editable", so that its background
     * is painted with the edit background color.
     */
    protected boolean isEditable(Component component) {
        // For a scroll pane the decision is made on the view it shows; an empty viewport counts as
        // not editable.
        if (component instanceof JScrollPane) {
            component = ((JScrollPane) component).getViewport().getView();
            if (component == null) {
                return false;
            }
        }
        if (!component.isEnabled()) {
            return false;
        }
        if (component instanceof JTextComponent) {
            if (((JTextComponent) component).isEditable()) {
                return true;
            }
        } else if (component instanceof JComboBox) {
            // Any enabled combo box counts as editable, and its background is set to the edit
            // color as a side effect.
            component.setBackground(getCellEditBackground());
            return true;
        } else if (component instanceof JDateField) {
            if (((JDateField) component).isEditable()) {
                return true;
            }
        } else if (component instanceof AbstractButton) {
            // Enabled buttons count as editable, since disabled ones already returned false above.
            if (((AbstractButton) component).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method paints the color of background of an edit component of this form.
     *
     * @param component The component that must be painted.
     * @param g The graphics object.
     */
    protected void paintEditableBackground(Component component, Graphics g) {
        Rectangle r = component.getBounds();
        g.setColor(getCellEditBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    private int[] sizeToPosition(int[] size, int inset) {
        // Example: widths [50, 30] with origin 10 give edges [10, 60, 90], one more entry than
        // there are columns.
        int[] position = new int[size.length + 1];
        position[0] = inset;
        for (int i = 0; i < size.length; i++) {
            position[(i + 1)] = (position[i] + size[i]);
        }
        return position;
    }

    private void computeBounds(Rectangle r, int[] xPos, int[] yPos, CellConstraints c) {
        r.x = xPos[c.gridx];
        r.y = yPos[c.gridy];
        // With those edges, gridx 0 and gridwidth 2 give x 10 and width 80.
        r.width = (xPos[(c.gridx + c.gridwidth)] - r.x);
        r.height = (yPos[(c.gridy + c.gridheight)] - r.y);
    }
}
