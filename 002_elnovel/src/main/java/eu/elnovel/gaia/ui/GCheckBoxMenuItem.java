/*
 * Menu item that adds change-listener registration on top of GMenuItem's constructors.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.ui.event.ChangeListener;

public class GCheckBoxMenuItem extends GMenuItem {

    public GCheckBoxMenuItem() {}

    public GCheckBoxMenuItem(String text) {
        super(text);
    }

    public GCheckBoxMenuItem(Icon icon) {
        super(icon);
    }

    public GCheckBoxMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    public GCheckBoxMenuItem(Action action) {
        super(action);
    }

    /**
     * Both listener methods delegate to the inherited generic addListener and removeListener,
     * typed here to ChangeListener.
     */
    public void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        removeListener(listener);
    }
}
