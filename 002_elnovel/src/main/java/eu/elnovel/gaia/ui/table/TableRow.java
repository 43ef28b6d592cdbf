/*
 * Builds one table row's cells from its data: for each column it extracts a value by binding path
 * or by column index into list or array data, creates a cell linked to this row and column, and
 * prepares it. Bound values come back through setBoundValueToUiObject.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.list.AbstractItem;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableRow extends AbstractItem
{
    /**
     * Scratch slot filled during setBoundObject and read right after; transient, so it is not
     * serialized.
     */
    private transient Object columnValue;
    private int index;
    private List<TableCell> cells;

    public TableRow()
    {
        super();
    }
    public TableRow(Object data)
    {
        super();
        setData(data);
    }
    
    @Override 
    public String getClassName()
    {
        return TableRow.class.getName();
    }

    public int getIndex()
    {
        return index;
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    public List<TableCell> getCells()
    {
        if (cells == null)
        {
            return Collections.emptyList();
        }
        return cells;
    }

    @Override
    protected void prepareData(Object data)
    {
        if (data == null)
        {
            // A row without data gets no cells.
            return;
        }
        // The owning component must be a GTable, or the cast throws ClassCastException.
        final GTable table = (GTable) getComponent();
        List<TableColumn> columns = table.getColumns();
        Object value;
        if (cells == null)
        {
            // An existing list is kept and new cells are appended to it.
            cells = new ArrayList<>(columns.size());
        }
        for (TableColumn column : columns)
        {
            value = getColumnValue(column);
            TableCell cell = createTableCell(column);
            cell.setRow(this);
            cell.setColumn(column);
            cells.add(cell);
            // Row and column are set first because the cell reads its table, row index and column
            // index while rendering.
            cell.prepareData(value);
            methodInvoked("addCell", cell);
        }
    }

    /**
     * Hook for subclasses to supply their own cell type.
     */
    protected TableCell createTableCell(TableColumn column)
    {
        return new TableCell();
    }
    
    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding)
    {
        columnValue = value;
    }

    protected Object getColumnValue(TableColumn column)
    {
        String path = column.getBinding();
        if (path == null)
        {
            // Without a binding the column index picks the element: index 2 of ["a","b","c"] gives
            // "c"; index 3 throws.
            int index = column.getIndex();
            Object object = getData();
            if (object instanceof List<?>)
            {
                List<?> list = (List<?>) object;
                if (index >= list.size())
                {
                    throw new RuntimeException("Column index out of List<?> data object size");
                }
                return list.get(index);
            }
            else if (object.getClass().isArray())
            {
                int arraySize = Array.getLength(object);
                if (index >= arraySize)
                {
                    throw new RuntimeException("Column index out of data array size");
                }
                return Array.get(object, index);
            }
            else
            {
                throw new RuntimeException(new StringBuilder()
                        .append("Cannot obtain value for column '")
                        .append(column.getName())
                        .append("' (binding = ")
                        .append(column.getBinding())
                        .append(") from ")
                        .append(object.getClass().getName())
                        .toString())
                        ;
            }
        }
        else
        {
            // the bound value arrives through setBoundValueToUiObject
            columnValue = null;
            // Points the row's own binding at the column path, so afterwards the row keeps the
            // last bound column's binding.
            setBinding(path);
            setBoundObject(getData(), null);
            // Null when the binding delivered no value, since columnValue was cleared just before.
            return columnValue;
        }
    }
}
