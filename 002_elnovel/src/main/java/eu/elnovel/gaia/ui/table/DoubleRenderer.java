/*
 * Right-aligned number renderer that formats values with the default locale's number format,
 * through one shared instance.
 */
package eu.elnovel.gaia.ui.table;

import java.text.NumberFormat;

public class DoubleRenderer extends NumberRenderer
{
    private static DoubleRenderer instance = new DoubleRenderer();
    public static DoubleRenderer getInstance()
    {
        return instance;
    }
    
    private NumberFormat formatter;

    protected DoubleRenderer()
    {
        super();
        formatter = NumberFormat.getInstance();
    }

    @Override
    protected void setValue(Object value)
    {
        if (value == null)
        {
            // Null shows as an empty cell; format throws IllegalArgumentException for a value that
            // is not a Number.
            value = "";
        }
        else
        {
            value = formatter.format(value);
        }
        super.setValue(value);
    }
}
