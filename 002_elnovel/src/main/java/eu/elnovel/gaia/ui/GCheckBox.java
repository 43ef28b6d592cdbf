package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.button.AbstractButton;
import eu.elnovel.gaia.ui.event.Action;

/**
 * GCheckBox wrapper class for JCheckBox.
 */
public class GCheckBox extends AbstractButton {

    /**
     * Default constructor.
     */
    public GCheckBox() {}

    /**
     * Constructor with text.
     * @param text  button text
     */
    public GCheckBox(String text) {
        super(text);
    }

    /**
     * Constructor with icon.
     * @param icon  button icon
     */
    public GCheckBox(Icon icon) {
        super(icon);
    }

    /**
     * Constructor with text and icon.
     * @param text
     * @param icon
     */
    public GCheckBox(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Constructor with action listener.
     * @param action    ActionListener
     */
    public GCheckBox(Action action) {
        super(action);
    }

    @Override
    public String getClassName() {
        return GCheckBox.class.getName();
    }
}
