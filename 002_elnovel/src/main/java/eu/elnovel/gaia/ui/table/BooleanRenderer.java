/*
 * Renders table cells as centered check boxes through one shared instance, fitting the list
 * check-box renderer to the table renderer interface.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.GTable;
import eu.elnovel.gaia.ui.UiConstant;
import eu.elnovel.gaia.ui.list.CheckBoxRenderer;

import java.util.Map;

public class BooleanRenderer  extends CheckBoxRenderer  implements TableRenderer
{
    private static BooleanRenderer instance = new BooleanRenderer();
    public static BooleanRenderer getInstance()
    {
        return instance;
    }
    protected BooleanRenderer()
    {
        super();
        setHorizontalAlignment(UiConstant.CENTER);
    }
    
    @Override
    public String getClassName()
    {
        return BooleanRenderer.class.getName();
    }
    
    public Map<String, Object> render(Object value, GTable table, int row, int column, boolean isSelected, boolean hasFocus)
    {
        // Row and column are not passed on; the map is read after the inherited render has set up
        // the check box.
        render(value, isSelected, hasFocus, table);
        return getRenderMap();
    }
}
