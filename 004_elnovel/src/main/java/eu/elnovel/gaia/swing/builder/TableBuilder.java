/*
 * Builds a JZebraTable from string-valued attributes and keeps it in step with bound data. Each
 * init method parses one attribute with an inherited parser and applies it straight to the table.
 * Child builders whose object is a TableColumn become columns, numbered in arrival order when they
 * carry no model index; other children go to the superclass. Binding fills a TableBoundModel with
 * one row per element of the bound collection or array. That model comes from initModel or is
 * created on the first bind, and reading the binding back returns the bound object itself.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * SwingBuilder vlep JTable
 *
 */
public class TableBuilder extends ComponentBuilder<JZebraTable> {

    /**
     * Model shared with binding. initModel sets it only when the supplied model is a
     * TableBoundModel; otherwise the first bind creates it. Either way its builder link points
     * back to this builder.
     */
    private TableBoundModel model;
    /**
     * Next model index for columns that arrive with index 0; it advances only when one is handed
     * out.
     */
    private int columnModelIndex = 0;
    /**
     * The last object passed to setBoundValueToComponent, returned unchanged when the binding is
     * read back.
     */
    private Object boundObject;

    @Override
    protected JZebraTable createObject() {
        JZebraTable table = new JZebraTable();
        // Registered for Object.class, the renderer is the fallback for every column class that
        // has no more specific renderer.
        TableBoundRenderer renderer = new TableBoundRenderer();
        table.setDefaultRenderer(Object.class, renderer);
        return table;
    }

    public void initAutoCreateColumnsFromModel(String value) {
        boolean b = parseBoolean(value);
        getObject().setAutoCreateColumnsFromModel(b);
    }

    public void initAutoResizeMode(String value) {
        // The unboxing cast needs parseConstant to yield an Integer; any other result throws
        // ClassCastException, and null throws NullPointerException.
        int i = (Integer) parseConstant(value, JTable.class);
        getObject().setAutoResizeMode(i);
    }

    public void initCellSelectionEnabled(String value) {
        boolean b = parseBoolean(value);
        getObject().setCellSelectionEnabled(b);
    }

    public void initColumnSelectionAllowed(String value) {
        boolean b = parseBoolean(value);
        getObject().setColumnSelectionAllowed(b);
    }

    public void initDragEnabled(String value) {
        boolean b = parseBoolean(value);
        getObject().setDragEnabled(b);
    }

    public void initGridColor(String value) {
        Color color = parseColor(value);
        getObject().setGridColor(color);
    }

    public void initIntercellSpacing(String value) {
        Dimension dim = parseDimension(value);
        getObject().setIntercellSpacing(dim);
    }

    public void initModel(String value) {
        TableModel model = (TableModel) parseInstance(value, TableModel.class);
        // Only a TableBoundModel is remembered, so a later bind refills it. Any other model is
        // shown as given, but the first bind replaces it with a fresh TableBoundModel because the
        // field is still null.
        if (model instanceof TableBoundModel) {
            this.model = (TableBoundModel) model;
            this.model.builder = this;
        }
        getObject().setModel(model);
    }

    public void initPreferredScrollableViewportSize(String value) {
        Dimension dim = parseDimension(value);
        getObject().setPreferredScrollableViewportSize(dim);
    }

    public void initRowHeight(String value) {
        int i = parseInt(value);
        getObject().setRowHeight(i);
    }

    public void initRowMargin(String value) {
        int i = parseInt(value);
        getObject().setRowMargin(i);
    }

    public void initRowSelectionAllowed(String value) {
        boolean b = parseBoolean(value);
        getObject().setRowSelectionAllowed(b);
    }

    public void initSelectionBackground(String value) {
        Color color = parseColor(value);
        getObject().setSelectionBackground(color);
    }

    public void initSelectionForeground(String value) {
        Color color = parseColor(value);
        getObject().setSelectionForeground(color);
    }

    public void initSelectionMode(String value) {
        // Same unboxing rule as initAutoResizeMode: the parsed constant must be an Integer.
        int i = (Integer) parseConstant(value, ListSelectionModel.class);
        getObject().setSelectionMode(i);
    }

    public void initSelectionModel(String value) {
        ListSelectionModel model = (ListSelectionModel) parseInstance(value, ListSelectionModel.class);
        getObject().setSelectionModel(model);
    }

    public void initShowGrid(String value) {
        boolean b = parseBoolean(value);
        getObject().setShowGrid(b);
    }

    public void initShowHorizontalLines(String value) {
        boolean b = parseBoolean(value);
        getObject().setShowHorizontalLines(b);
    }

    public void initShowVerticalLines(String value) {
        boolean b = parseBoolean(value);
        getObject().setShowVerticalLines(b);
    }

    public void initSurrendersFocusOnKeystroke(String value) {
        boolean b = parseBoolean(value);
        getObject().setSurrendersFocusOnKeystroke(b);
    }

    public void initVisibleRowCount(String value) {
        int i = parseInt(value);
        getObject().setVisibleRowCount(i);
    }

    @Override
    protected void addSwingChild(ObjectBuilder<?> child) {
        Object object = child.getObject();
        if (object instanceof TableColumn) {
            TableColumn column = (TableColumn) object;
            int idx = column.getModelIndex();
            // A model index of 0 counts as unset, so the column takes the next counter value.
            // Example: three columns without an index get 0, 1 and 2, and a column that declares 0
            // explicitly is renumbered as well.
            if (idx == 0) {
                idx = columnModelIndex;
                columnModelIndex++;
                column.setModelIndex(idx);
            }
            // A column with no header shows its model index, as an Integer.
            if (column.getHeaderValue() == null) {
                column.setHeaderValue(idx);
            }
            if (column.getIdentifier() == null) {
                String id = child.getId();
                if (id == null) {
                    column.setIdentifier(idx);
                } else {
                    column.setIdentifier(id);
                }
            }
            // Columns are added in child order, which sets their order on screen.
            getObject().addColumn(column);
        } else {
            super.addSwingChild(child);
        }
    }

    /**
     * Returns the index-th child that is a TableColumnBuilder, counting only those children, so
     * other children in between don't shift the count. Returns null when there are fewer,
     * including for a negative index.
     */
    public TableColumnBuilder getColumnBuilder(int index) {
        int i = 0;
        for (ObjectBuilder<?> builder : getChildren()) {
            if (builder instanceof TableColumnBuilder) {
                if (i == index) {
                    return (TableColumnBuilder) builder;
                }
                i++;
            }
        }
        return null;
    }

    @Override
    protected boolean isBindable() {
        return true;
    }

    @Override
    protected void setBoundValueToComponent(Object data, String fullBinding) {
        boundObject = data;
        // First bind without a TableBoundModel from initModel. Column auto-creation is switched
        // off before the model is installed, so setModel does not replace the columns added as
        // children.
        if (model == null) {
            model = new TableBoundModel();
            model.builder = this;
            getObject().setAutoCreateColumnsFromModel(false);
            getObject().setModel(model);
        }
        // Rows from an earlier bind are dropped first; a null value leaves the model empty.
        model.clear();
        if (data != null) {
            if (data instanceof Collection) {
                // A Collection gives one row per element, in iteration order.
                for (Object object : ((Collection<?>) data)) {
                    model.addRow(object);
                }
            } else if (data.getClass().isArray()) {
                // Arrays are read through reflection, so primitive arrays work too. Array.get
                // boxes each element, e.g. int[]{4, 7} yields rows Integer 4 and Integer 7.
                int size = Array.getLength(data);
                for (int i = 0; i < size; i++) {
                    Object object = Array.get(data, i);
                    model.addRow(object);
                }
            } else {
                // Any other object becomes a single row.
                model.addRow(data);
            }
        }
        getObject().pack();
    }

    @Override
    protected Object getBoundValueFromComponent(Set<Object> changedObjects, String fullBinding) {
        // Hands back the bound object itself, not anything rebuilt from the model, and ignores
        // changedObjects.
        return boundObject;
    }
}
