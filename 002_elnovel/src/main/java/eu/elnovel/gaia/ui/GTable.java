/*
 * Table component whose rows come from the list-items base class and whose columns are kept here
 * along with their positions. A renderer is chosen for each value type from a map filled in the
 * constructor, and the lookup falls back along the superclass chain. Binding a value rebuilds
 * every row from it: one row per element of a collection, or a single row for anything else.
 * Reading the binding hands back the same object.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.list.ListItemsComponent;
import eu.elnovel.gaia.ui.table.BooleanRenderer;
import eu.elnovel.gaia.ui.table.DateRenderer;
import eu.elnovel.gaia.ui.table.DoubleRenderer;
import eu.elnovel.gaia.ui.table.IconRenderer;
import eu.elnovel.gaia.ui.table.NumberRenderer;
import eu.elnovel.gaia.ui.table.TableColumn;
import eu.elnovel.gaia.ui.table.TableLabelRenderer;
import eu.elnovel.gaia.ui.table.TableRenderer;
import eu.elnovel.gaia.ui.table.TableRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GTable extends ListItemsComponent<TableRow>
{
    private List<TableColumn> columns = new ArrayList<>();
    private TableRenderer headerRenderer;
    /**
     * Keyed by exact class. getDefaultRenderer climbs superclasses, so the Object.class entry is
     * the last fallback for any class.
     */
    private Map<Class<?>, TableRenderer> defaultRendererByClass = new HashMap<>();
    private Object boundObject;

    public GTable()
    {
        // Integer has no entry of its own and resolves through Number to NumberRenderer. Float and
        // Double are matched before Number is reached.
        setDefaultRenderer(Object.class, TableLabelRenderer.getInstance());
        setDefaultRenderer(Boolean.class, BooleanRenderer.getInstance());
        setDefaultRenderer(Number.class, NumberRenderer.getInstance());
        setDefaultRenderer(Float.class, DoubleRenderer.getInstance());
        setDefaultRenderer(Double.class, DoubleRenderer.getInstance());
        setDefaultRenderer(Date.class, DateRenderer.getInstance());
        setDefaultRenderer(Icon.class, IconRenderer.getInstance());
    }

    @Override
    public String getClassName()
    {
        return GTable.class.getName();
    }

    /**
     * The index is set before the append, so the first column gets 0 and each index equals the
     * column's slot in the list.
     */
    public void addColumn(TableColumn column)
    {
        column.setTable(this);
        column.setIndex(columns.size());
        columns.add(column);
        methodInvoked("addColumn", column);
    }

    public TableColumn addColumn(String name)
    {
        TableColumn column = new TableColumn();
        column.setName(name);
        addColumn(column);
        return column;
    }

    public TableColumn addColumn(String name, String binding)
    {
        TableColumn column = new TableColumn();
        column.setName(name);
        column.setBinding(binding);
        addColumn(column);
        return column;
    }

    public List<TableColumn> getColumns()
    {
        return columns;
    }

    /**
     * An index that is negative or past the end gives null instead of throwing.
     */
    public TableColumn getColumn(int index)
    {
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    public int getColumnCount()
    {
        return columns.size();
    }

    public TableRenderer getHeaderRenderer()
    {
        return headerRenderer;
    }

    public void setHeaderRenderer(TableRenderer headerRenderer)
    {
        this.headerRenderer = headerRenderer;
    }

    public void setDefaultRenderer(Class<?> valueType, TableRenderer renderer)
    {
        defaultRendererByClass.put(valueType, renderer);
    }

    /**
     * Tries an exact match first, then recurses on the superclass. For Integer this misses, tries
     * Number and finds NumberRenderer. Interfaces are not searched, and a chain that ends without
     * a match yields null.
     */
    public TableRenderer getDefaultRenderer(Class<?> valueType)
    {
        if (valueType == null)
        {
            return null;
        }
        TableRenderer renderer = defaultRendererByClass.get(valueType);
        if (renderer != null)
        {
            return renderer;
        }
        return getDefaultRenderer(valueType.getSuperclass());
    }

    @Override
    protected TableRow createRow(Object data)
    {
        TableRow row = new TableRow();
        row.setData(data);
        return row;
    }

    /**
     * The value is stored as is and all rows are cleared first, so null leaves an empty table. A
     * Collection adds one row per element in iteration order, and any other object becomes a
     * single row.
     */
    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding)
    {
        boundObject = value;
        removeAllRows();
        if (value == null)
        {
            return;
        }
        if (value instanceof Collection)
        {
            Collection<Object> collection = (Collection) value;
            for (Object obj : collection)
            {
                addRow(obj);
            }
        } else
        {
            addRow(value);
        }
    }

    /**
     * Returns the object last passed to setBoundValueToUiObject rather than one rebuilt from the
     * rows. changedObjects is not used.
     */
    @Override
    protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding)
    {
        return boundObject;
    }
}
