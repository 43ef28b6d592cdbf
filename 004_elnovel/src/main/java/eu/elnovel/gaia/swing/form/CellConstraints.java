/*
 * GridBagConstraints that also carry four flags telling Form which sides of the cell to outline;
 * clone copies those flags along with the inherited grid fields.
 */
package eu.elnovel.gaia.swing.form;

import java.awt.GridBagConstraints;

/**
 * Similar to java.awt.GridBagConstraints but allows borders on each side of the cell.
 */
public class CellConstraints
        extends GridBagConstraints
        implements Cloneable {
    public boolean leftBorder;
    public boolean topBorder;
    public boolean rightBorder;
    public boolean bottomBorder;

    public CellConstraints() {
    }

    public Object clone() {
        CellConstraints c = (CellConstraints) super.clone();
        c.leftBorder = leftBorder;
        c.topBorder = topBorder;
        c.rightBorder = rightBorder;
        c.bottomBorder = bottomBorder;
        return c;
    }
}
