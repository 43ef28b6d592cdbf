/*
 * One table cell tied to a row and a column; preparing it picks a renderer for the column and
 * renders the value for all four selected and focused combinations, passing each result with the
 * column defaults to AbstractItem's render.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.list.AbstractItem;
import eu.elnovel.gaia.ui.list.DefaultRendererProperties;

import java.util.Map;

public class TableCell extends AbstractItem
{
    private GTable table;
    private TableColumn column;
    private TableRow row;
    @Override 
    public String getClassName()
    {
        return TableCell.class.getName();
    }

    public TableColumn getColumn()
    {
        return column;
    }

    void setColumn(TableColumn column)
    {
        this.column = column;
    }

    public TableRow getRow()
    {
        return row;
    }

    void setRow(TableRow row)
    {
        this.row = row;
    }

    public GTable getTable()
    {
        if (table == null)
        {
            // The table comes from the column lazily, so setColumn must be called before this.
            table = column.getTable();
        }
        return table;
    }

    @Override
    protected void prepareData(Object data)
    {
        // Fills the table field, which the default renderer lookup and render below read.
        getTable();
        TableRenderer renderer;
        renderer = column.getCellRenderer();
        if (renderer == null)
        {
            Class<?> c = null;
            if (data != null)
            {
                c = data.getClass();
                renderer = table.getDefaultRenderer(c);
            }
            if (renderer == null)
            {
                renderer = TableLabelRenderer.getInstance();
            }
            // Only a renderer chosen for a non-null value is stored, so the first non-null value
            // in a column fixes its renderer; a null value gets the label renderer for this cell
            // only.
            if (data != null)
            {
                column.setCellRenderer(renderer);
            }
        }
        render(renderer, data, false, false);
        render(renderer, data, true, false);
        render(renderer, data, false, true);
        render(renderer, data, true, true);
    }

    private void render(TableRenderer renderer, Object value, boolean isSelected, boolean hasFocus)
    {
        Map<String, Object> properties;
        properties = renderer.render(value, table, row.getIndex(), column.getIndex(), isSelected, hasFocus);
        DefaultRendererProperties defaultProperties = column.getDefaultRendererProperties();
        super.render(properties, isSelected, hasFocus, false, defaultProperties);
    }
}
