package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.SwingComponent;

/**
 * Item of a list or combo box; holds the properties the server rendered for it.
 */
public class ListItemComponent extends RenderableSupport<ListItemComponent> implements SwingComponent {

    public ListItemComponent() {
        super(null);
    }

    @Override
    public ListItemComponent getSupport() {
        return this;
    }

    @Override
    public ListItemComponent getSwingComponent() {
        return this;
    }

}
