package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.Action;

/**
 * GRadioButtonMenuItem wrapper class for JRadioButtonMenuItem.
 */
public class GRadioButtonMenuItem extends GMenuItem {

    /**
     * Default constructor.
     */
    public GRadioButtonMenuItem() {}

    /**
     * Constructor with text.
     * @param text  button text
     */
    public GRadioButtonMenuItem(String text) {
        super(text);
    }

    /**
     * Constructor with icon.
     * @param icon  button icon
     */
    public GRadioButtonMenuItem(Icon icon) {
        super(icon);
    }

    /**
     * Constructor with text and icon.
     * @param text  menu item text
     * @param icon  menu item icon
     */
    public GRadioButtonMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Constructor with action listener.
     * @param action    ActionListener
     */
    public GRadioButtonMenuItem(Action action) {
        super(action);
    }

    @Override
    public String getClassName() {
        return GRadioButtonMenuItem.class.getName();
    }
}
