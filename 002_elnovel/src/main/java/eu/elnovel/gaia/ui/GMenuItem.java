package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.button.AbstractButton;
import eu.elnovel.gaia.ui.event.Action;

/**
 * GMenuItem wrapper class for JMenuItem.
 */
public class GMenuItem extends AbstractButton {

    /**
     * Default constructor.
     */
    public GMenuItem() {}

    /**
     * Constructor with text.
     * @param text  menu item text
     */
    public GMenuItem(String text) {
        super(text);
    }

    /**
     * Constructor with icon.
     * @param icon  menu item icon
     */
    public GMenuItem(Icon icon) {
        super(icon);
    }

    /**
     * Constructor with text and icon.
     * @param text
     * @param icon
     */
    public GMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Constructor with action listener.
     * @param action    ActionListener
     */
    public GMenuItem(Action action) {
        super(action);
    }

    @Override
    public String getClassName() {
        return GMenuItem.class.getName();
    }
}
