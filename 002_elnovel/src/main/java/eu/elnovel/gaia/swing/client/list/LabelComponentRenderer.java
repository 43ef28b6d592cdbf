package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.component.LabelComponent;

import java.awt.Component;

/**
 * Label that paints an item with the properties the server rendered for it: the item's
 * own value for the state, else the default value kept by the container support.
 */
public class LabelComponentRenderer extends LabelComponent {

    private static final String[] PROPERTIES = { "background", "foreground", "font", "text", "icon",
            "horizontalAlignment", "verticalAlignment" };

    private RenderableSupport<?> containerSupport;

    public LabelComponentRenderer() {
        setOpaque(true);
    }

    public void setContainerSupport(RenderableSupport<?> containerSupport) {
        this.containerSupport = containerSupport;
    }

    public Component getRendererComponent() {
        return this;
    }

    protected void render(RenderableSupport<?> renderableSupport, boolean isSelected, boolean hasFocus,
            boolean isExpanded) {
        for (String name : PROPERTIES) {
            Object value = getRenderedProperty(name, isSelected, hasFocus, isExpanded, renderableSupport);
            if (value == RenderableSupport.NO_VALUE) {
                value = null;
            }
            String methodName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            getSupport().invoke(methodName, new Object[] { value });
        }
    }

    /**
     * Returns the item's value of the property for the state, else the container's,
     * else {@link RenderableSupport#NO_VALUE}.
     */
    protected Object getRenderedProperty(String propertyName, boolean isSelected, boolean hasFocus,
            boolean isExpanded, RenderableSupport<?> renderableSupport) {
        return RenderableSupport.getProperty(renderableSupport, containerSupport, propertyName, isSelected,
                hasFocus, isExpanded);
    }
}
