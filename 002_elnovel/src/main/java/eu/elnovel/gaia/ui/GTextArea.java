/*
 * Text component with a row count and a column count. Each setter stores its value, passes it to
 * methodInvoked and fires a property change named after the field.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.text.AbstractTextComponent;

public class GTextArea extends AbstractTextComponent
{
    private int rows;
    private int columns;

    @Override
    public String getClassName()
    {
        return GTextArea.class.getName();
    }

    public int getRows()
    {
        return rows;
    }

    public void setRows(int rows)
    {
        this.rows = rows;
        methodInvoked("setRows", rows);
        firePropertyChanged("rows");
    }

    public int getColumns()
    {
        return columns;
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
        methodInvoked("setColumns", columns);
        firePropertyChanged("columns");
    }
}
