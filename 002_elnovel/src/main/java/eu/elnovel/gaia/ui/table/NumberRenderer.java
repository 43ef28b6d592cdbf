/*
 * Table label renderer that right-aligns its cell text; DoubleRenderer adds value formatting on
 * top of this alignment.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.UiConstant;

public class NumberRenderer extends TableLabelRenderer
{
    private static NumberRenderer instance = new NumberRenderer();
    public static NumberRenderer getInstance()
    {
        return instance;
    }

    protected NumberRenderer()
    {
        super();
        setHorizontalAlignment(UiConstant.RIGHT);
    }
}
