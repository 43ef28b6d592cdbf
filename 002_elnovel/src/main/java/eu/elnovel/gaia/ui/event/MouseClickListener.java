/*
 * Handler for mouse clicks, with category MouseClickListener and immediately switched on in its
 * constructor.
 */
package eu.elnovel.gaia.ui.event;

public abstract class MouseClickListener extends Listener {

    public MouseClickListener() {
        super(MouseClickListener.class);
        setImmediately(true);
    }

    public abstract void mouseClicked(MouseClickEvent event);
}
