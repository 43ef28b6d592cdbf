/*
 * Table label renderer that shows values in the default locale's date format, through one shared
 * instance.
 */
package eu.elnovel.gaia.ui.table;

import java.text.DateFormat;

public class DateRenderer extends TableLabelRenderer
{
    private static DateRenderer instance = new DateRenderer();
    public static DateRenderer getInstance()
    {
        return instance;
    }
    
    private DateFormat formatter;

    protected DateRenderer()
    {
        super();
        formatter = DateFormat.getDateInstance();
    }

    @Override
    protected void setValue(Object value)
    {
        if (value == null)
        {
            // Null shows as an empty cell; a value that is neither a Date nor a Number makes
            // format throw IllegalArgumentException.
            value = "";
        }
        else
        {
            value = formatter.format(value);
        }
        super.setValue(value);
    }
}
