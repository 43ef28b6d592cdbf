/*
 * Handler for value changes; its category is ChangeListener and immediately stays false.
 */
package eu.elnovel.gaia.ui.event;

public abstract class ChangeListener extends Listener {

    public ChangeListener() {
        super(ChangeListener.class);
    }

    public abstract void valueChanged(ChangeEvent event);
}
