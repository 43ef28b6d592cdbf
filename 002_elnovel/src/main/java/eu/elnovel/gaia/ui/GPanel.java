package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.layout.FlowLayout;

/**
 * GPanel wrapper class for JPanel.
 */
public class GPanel extends Container {

    /**
     * Default constructor with FlowLayout (default for JPanel as well).
     */
    public GPanel() {
        setLayout(new FlowLayout());
    }

    @Override
    public String getClassName() {
        return GPanel.class.getName();
    }
}
