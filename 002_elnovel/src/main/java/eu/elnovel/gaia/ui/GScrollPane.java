package eu.elnovel.gaia.ui;

/**
 * GScrollPane wrapper class for JScrollPane.
 */
public class GScrollPane extends Container {

    /**
     * Default constructor.
     */
    public GScrollPane() {}

    /**
     * Constructor with view component.
     * @param component GUI component to be shown in the scroll pane
     */
    public GScrollPane(Component component) {
        add(component);
    }

    @Override
    public String getClassName() {
        return GScrollPane.class.getName();
    }
}
