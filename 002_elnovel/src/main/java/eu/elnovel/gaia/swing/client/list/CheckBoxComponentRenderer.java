package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.component.CheckBoxComponent;

import java.awt.Component;

/**
 * Check box that paints an item with the properties the server rendered for it: the
 * item's own value for the state, else the default value kept by the container support.
 */
public class CheckBoxComponentRenderer extends CheckBoxComponent {

    private static final String[] PROPERTIES = { "background", "foreground", "font", "text", "icon",
            "horizontalAlignment", "verticalAlignment", "selected" };

    private RenderableSupport<?> containerSupport;

    public CheckBoxComponentRenderer() {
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
            Object value = RenderableSupport.getProperty(renderableSupport, containerSupport, name, isSelected,
                    hasFocus, isExpanded);
            if (value == RenderableSupport.NO_VALUE) {
                value = "selected".equals(name) ? Boolean.FALSE : null;
            }
            String methodName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            getSupport().invoke(methodName, new Object[] { value });
        }
    }
}
