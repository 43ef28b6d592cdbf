/*
 * Label renderer for icon table cells that centres the icon, shared through one static instance.
 */
package eu.elnovel.gaia.ui.table;

import eu.elnovel.gaia.ui.UiConstant;

/**
 * Renders an icon cell: the icon centered, without text.
 */
public class IconRenderer extends TableLabelRenderer
{
    /**
     * Created when the class loads. Every caller of getInstance gets this same object, so changes
     * to its settings reach all of them.
     */
    private static IconRenderer instance = new IconRenderer();
    public static IconRenderer getInstance()
    {
        return instance;
    }

    protected IconRenderer()
    {
        super();
        // The centring is set once here, at construction.
        setHorizontalAlignment(UiConstant.CENTER);
    }

    @Override
    public String getClassName()
    {
        return IconRenderer.class.getName();
    }
}
