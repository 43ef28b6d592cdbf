package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.button.AbstractButton;
import eu.elnovel.gaia.ui.event.Action;

/**
 * GRadioButton wrapper class for JRadioButton.
 */
public class GRadioButton extends AbstractButton {

    /**
     * Default constructor.
     */
    public GRadioButton() {}

    /**
     * Constructor with text.
     * @param text  button text
     */
    public GRadioButton(String text) {
        super(text);
    }

    /**
     * Constructor with icon.
     * @param icon  button icon
     */
    public GRadioButton(Icon icon) {
        super(icon);
    }

    /**
     * Constructor with text and icon.
     * @param text
     * @param icon
     */
    public GRadioButton(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Constructor with action listener.
     * @param action    ActionListener
     */
    public GRadioButton(Action action) {
        super(action);
    }

    @Override
    public String getClassName() {
        return GRadioButton.class.getName();
    }
}
