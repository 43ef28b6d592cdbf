/*
 * A GridBagLayout panel that accepts only CellConstraints and draws a form-like grid. add gives
 * each JComponent an EditableComponentBorder in the current border color and makes it transparent.
 * paintChildren first fills the area behind each visible editable child, then lets the children
 * paint over it, then draws the cell edges that each child's constraints request along the grid's
 * column and row boundaries. The background and cell border colors are read at paint time, while a
 * new editable border color is also pushed to the borders of children already added.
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

public class Form
extends JPanel {

	public static final Color DEFAULT_BACKGROUND = new Color(240, 250, 250);

	private GridBagLayout layout = new GridBagLayout();

	private Color cellBorderColor;

	private Color editableComponentBackground;

	private Color editableComponentBorderColor;

	/**
	 * While null, getInsets falls back to the panel's own insets; setInsets overrides them.
	 */
	private Insets insets;

	public Form() {
		setLayout(layout);
		setCellBorderColor(Color.BLACK);
		setEditableComponentBackground(DEFAULT_BACKGROUND);
		setEditableComponentBorderColor(Color.BLACK);
	}

	/**
	 * @return the cellBorderColor
	 */
	public Color getCellBorderColor() {
		return cellBorderColor;
	}

	/**
	 * @param cellBorderColor the cellBorderColor to set
	 */
	public void setCellBorderColor(Color cellBorderColor) {
		this.cellBorderColor = cellBorderColor;
	}

	/**
	 * @return the editableComponentBackground
	 */
	public Color getEditableComponentBackground() {
		return editableComponentBackground;
	}

	/**
	 * @param editableComponentBackground the editableComponentBackground to set
	 */
	public void setEditableComponentBackground(Color editableComponentBackground) {
		this.editableComponentBackground = editableComponentBackground;
	}

	/**
	 * @return the editableComponentBorderColor
	 */
	public Color getEditableComponentBorderColor() {
		return editableComponentBorderColor;
	}

	/**
	 * @param editableComponentBorderColor the editableComponentBorderColor to set
	 */
	public void setEditableComponentBorderColor(Color editableComponentBorderColor) {
		this.editableComponentBorderColor = editableComponentBorderColor;
		// Only borders installed by add are recolored. When the constructor calls this there are
		// no children yet, so only the repaint runs.
		Component[] components = getComponents();
		if (components != null) {
			for (Component component: components) {
				if (component instanceof JComponent) {
					Border border = ((JComponent)component).getBorder();
					if (border instanceof EditableComponentBorder) {
						((EditableComponentBorder)border).setColor(editableComponentBorderColor);
					}
				}
			}
			repaint();
		}
	}

	/**
	 * @see java.awt.Container#getInsets()
	 */
	@Override
	public Insets getInsets() {
		if (insets == null) {
			return super.getInsets();
		} else {
			return insets;
		}
	}

	/**
	 * @param insets the insets to set
	 */
	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	/**
	 * @see java.awt.Container#add(java.awt.Component, java.lang.Object)
	 */
	@Override
	public void add(Component component, Object constraints) {
		// Other constraint types, including null, are rejected because paintChildren casts every
		// child's constraints to CellConstraints.
		if (!(constraints instanceof CellConstraints)) {
			throw new RuntimeException("Form requires instance of FormCellConstraints to add component (not " + constraints + ")");
		}
		// This replaces any border the component already had; making it non-opaque lets the
		// background that paintChildren fills show through.
		if (component instanceof JComponent) {
			((JComponent)component).setBorder(new EditableComponentBorder(getEditableComponentBorderColor()));
			((JComponent)component).setOpaque(false);
			// The date editor's own border is removed so that only the outer editable border is
			// drawn.
			if (component instanceof JDateField) {
				((JDateField)component).getDateEditor().setBorder(null);
			}
		}
		super.add(component, constraints);
	}

	/**
	 * @see java.awt.Container#paintChildren(java.awt.Graphics)
	 */
	@Override
	public void paintChildren(Graphics g) {
		Component[] components = getComponents();
		if (components != null) {
			for (Component component : components) {
				// The backgrounds are painted before super.paintChildren so the children draw on
				// top of them.
				if (component.isVisible() && isEditable(component)) {
					paintEditableBackground(component, g);
				}
			}
		}
		super.paintChildren(g);
		if (components != null) {
			// Index 0 holds the column widths and index 1 the row heights; the layout origin
			// shifts both to panel coordinates.
			int[][] dimensions = layout.getLayoutDimensions();
			int[] widths = dimensions[0];
			// Example: widths {50, 30} with origin x 5 give xPos {5, 55, 85}.
			int[] xPos = sizeToPosition(widths, layout.getLayoutOrigin().x);
			int[] heights = dimensions[1];
			int[] yPos = sizeToPosition(heights, layout.getLayoutOrigin().y);
			Rectangle r = new Rectangle();
			g.setColor(getCellBorderColor());
			for (Component component:components) {
				if (component.isVisible()) {
					// getConstraints returns a clone, and CellConstraints overrides clone, so this
					// cast holds for every child that add accepted.
					CellConstraints constraints = (CellConstraints)layout.getConstraints(component);
					if (constraints != null) {
						// A relative (negative) position is resolved from the child's actual
						// location. It is written into the returned clone, so only this bounds
						// computation uses it.
						if (constraints.gridx < 0 || constraints.gridy < 0) {
							Point cell = layout.location(component.getX(), component.getY());
							constraints.gridx = cell.x;
							constraints.gridy = cell.y;
						}
						// With xPos {5, 55, 85}, a cell at gridx 1 with gridwidth 1 gets x 55 and
						// width 30, so its right edge is drawn at x 84, inside the cell.
						computeBounds(r, xPos, yPos, constraints);
						if (constraints.leftBorder) {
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
	 * A scroll pane is judged by its view, and a disabled component never counts. Text components
	 * and date fields also need to be editable.
	 */
	protected boolean isEditable(Component component) {
		if (component instanceof JScrollPane) {
			component = ((JScrollPane)component).getViewport().getView();
			if (component == null) {
				return false;
			}
		}
		if (component.isEnabled()) {
			if (component instanceof JTextComponent) {
				if (((JTextComponent)component).isEditable()) {
					return true;
				}
			} else if (component instanceof JComboBox) {
				// As a side effect, the combo box's own background is set to the editable color on
				// every paint.
				component.setBackground(getEditableComponentBackground());
				return true;
			} else if (component instanceof JDateField) {
				if (((JDateField)component).isEditable()) {
					return true;
				}
			} else if (component instanceof AbstractButton) {
				if (((AbstractButton)component).isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Paints background behind the component.
	 */
	protected void paintEditableBackground(Component component, Graphics g) {
		// The bounds are in this panel's coordinates, which are the same coordinates as the
		// Graphics passed to paintChildren.
		Rectangle r = component.getBounds();
		g.setColor(getEditableComponentBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * Converts cell sizes to cumulative cell start positions.
	 */
	private int[] sizeToPosition(int[] size, int inset) {
		// The array is one entry longer than the sizes, so the end of the last column or row is
		// available. computeBounds reads index gridx + gridwidth for that end.
		int[] position = new int[size.length + 1];
		position[0] = inset;
		for (int i = 0; i < size.length; i++) {
			position[i + 1] = position[i] + size[i];
		}
		return position;
	}

	private void computeBounds(Rectangle r, int[] xPos, int[] yPos, CellConstraints c) {
		r.x = xPos[c.gridx];
		r.y = yPos[c.gridy];
		r.width = xPos[c.gridx + c.gridwidth] - r.x;
		r.height = yPos[c.gridy + c.gridheight] - r.y;
	}

}
