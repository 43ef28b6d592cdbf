/*
 * Builds a TableColumn for a table builder, setting its header, renderer, widths and resizability
 * from parsed string attributes. Binding only stores the value, and getBoundColumnValue hands it
 * back; the column itself is left unchanged by it.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * SwingBuilder vlep TableColumn
 *
 */
public class TableColumnBuilder extends SwingBuilder<TableColumn> {

    private Object boundColumnValue;

    @Override
    protected TableColumn createObject() {
        return new TableColumn();
    }

    protected void initCellRenderer(String value) {
        TableCellRenderer renderer = (TableCellRenderer) parseInstance(value, TableCellRenderer.class);
        getObject().setCellRenderer(renderer);
    }

    @Override
    protected void initId(String value) {
        // Runs the superclass id step first, then takes the header from the bundle's "text"
        // property when that lookup returns non-null. Otherwise the header stays unset, and
        // TableBuilder later falls back to the model index.
        super.initId(value);
        String text = getPropertyFromResourceBundle("text");
        if (text != null) {
            initHeaderValue(text);
        }
    }

    protected void initHeaderValue(String value) {
        getObject().setHeaderValue(value);
    }

    protected void initMaxWidth(String value) {
        int width = parseInt(value);
        getObject().setMaxWidth(width);
    }

    protected void initMinWidth(String value) {
        int width = parseInt(value);
        getObject().setMinWidth(width);
    }

    protected void initPreferredWidth(String value) {
        int width = parseInt(value);
        getObject().setPreferredWidth(width);
    }

    protected void initResizable(String value) {
        boolean b = parseBoolean(value);
        getObject().setResizable(b);
    }

    @Override
    protected void setBoundValueToComponent(Object data, String fullBinding) {
        boundColumnValue = data;
    }

    public Object getBoundColumnValue() {
        return boundColumnValue;
    }
}
