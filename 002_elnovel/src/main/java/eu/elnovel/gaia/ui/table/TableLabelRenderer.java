/*
 * Label renderer for table cells with one shared instance; subclasses format values by overriding
 * setValue or change alignment in their constructors.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.list.LabelRenderer;

import java.util.Map;

public class TableLabelRenderer extends LabelRenderer implements TableRenderer
{
    private static TableLabelRenderer instance = new TableLabelRenderer();
    public static TableLabelRenderer getInstance()
    {
        return instance;
    }
    
    protected TableLabelRenderer()
    {
        super();
    }

    @Override
    public String getClassName()
    {
        return TableLabelRenderer.class.getName();
    }
    
    /**
     * Final so every subclass follows the same sequence and customizes through
     * setupRendererComponent or setValue; row and column are passed on but not read here.
     */
    public final Map<String, Object> render(Object value, GTable table, int row, int column, boolean isSelected, boolean hasFocus)
    {
        setupRendererComponent(value, table, row, column, isSelected, hasFocus);
        return getRendererProperties();
    }

    protected void setupRendererComponent(Object value, GTable table, int row, int column, boolean isSelected, boolean hasFocus)
    {
        // Colors, font and border are set before the value text.
        renderColorsFontAndBorder(isSelected, hasFocus, table);
        setValue(value);
    }
}
