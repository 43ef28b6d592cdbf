/*
 * Holds a table column's name, index, table and renderers; setIndex, setName and setCellRenderer
 * also report the change through methodInvoked, passing the renderer by its class name, while
 * setTable and setHeaderRenderer only store.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.list.DefaultRendererProperties;
import eu.elnovel.gaia.ui.processor.UiObject;

public class TableColumn extends UiObject
{
    private GTable table;
    private String name;
    private int index;
    private TableRenderer headerRenderer;
    private TableRenderer cellRenderer;
    /**
     * Created with this column as owner; every cell of the column renders with these defaults.
     */
    private DefaultRendererProperties defaultRendererProperties = new DefaultRendererProperties(this);
    
    @Override 
    public String getClassName()
    {
        return TableColumn.class.getName();
    }
    
    public void setTable(GTable table)
    {
        this.table = table;
    }
    
    public GTable getTable()
    {
        return table;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
        // Should match the column's position, since TableRow uses it to index list and array row
        // data.
        methodInvoked("setIndex", index);
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
        methodInvoked("setName", name);
    }
    
    public TableRenderer getCellRenderer()
    {
        return cellRenderer;
    }
    
    public void setCellRenderer(TableRenderer cellRenderer)
    {
        this.cellRenderer = cellRenderer;
        // A null renderer throws NullPointerException here after the field is already set.
        methodInvoked("setCellRenderer", cellRenderer.getClassName());
    }
    
    public TableRenderer getHeaderRenderer()
    {
        return headerRenderer;
    }
    
    public void setHeaderRenderer(TableRenderer headerRenderer)
    {
        this.headerRenderer = headerRenderer;
    }

    public DefaultRendererProperties getDefaultRendererProperties()
    {
        return defaultRendererProperties;
    }
}
