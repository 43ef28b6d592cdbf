package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.button.AbstractButton;
import eu.elnovel.gaia.ui.event.Action;

/**
 * GButton wrapper class for JButton.
 */
public class GButton extends AbstractButton {

    /**
     * Default constructor.
     */
    public GButton() {}

    /**
     * Constructor with action listener.
     * @param action    ActionListener
     */
    public GButton(Action action) {
        super(action);
    }

    @Override
    public String getClassName() {
        return GButton.class.getName();
    }
}
