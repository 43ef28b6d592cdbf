/*
 * Text component with a column count. setColumns stores the value and passes it to methodInvoked
 * but fires no property change.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.text.AbstractTextComponent;

public class GTextField extends AbstractTextComponent
{
    private int columns;

    @Override
    public String getClassName()
    {
        return GTextField.class.getName();
    }

    public int getColumns()
    {
        return columns;
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
        methodInvoked("setColumns", columns);
    }
}
