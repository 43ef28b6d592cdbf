/*
 * Extends GridBagConstraints with four flags that tell a Form which edges of a cell to outline,
 * and adds shorthand setters for grid position and span. clone carries the flags along with the
 * inherited fields.
 */
package eu.elnovel.gaia.swing.form;

import java.awt.GridBagConstraints;

public class CellConstraints extends GridBagConstraints
implements Cloneable {

	public boolean leftBorder;

	public boolean topBorder;

	public boolean rightBorder;

	public boolean bottomBorder;

	/**
	 * Each init overload sets only the fields it names; the others keep their GridBagConstraints
	 * defaults.
	 */
	public void init(int x) {
		gridx = x;
	}

	public void init(int x, int y) {
		gridx = x;
		gridy = y;
	}

	public void init(int x, int y, int width) {
		gridx = x;
		gridy = y;
		gridwidth = width;
	}

	public void init(int x, int y, int width, int height) {
		gridx = x;
		gridy = y;
		gridwidth = width;
		gridheight = height;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		CellConstraints c = (CellConstraints)super.clone();
		c.leftBorder = leftBorder;
		c.topBorder = topBorder;
		c.rightBorder = rightBorder;
		c.bottomBorder = bottomBorder;
		return c;
	}

}
