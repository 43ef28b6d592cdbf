package eu.elnovel.gaia.ui;

/**
 * GFrame wrapper class for JFrame.
 */
public class GFrame extends GWindow {
    private GMenuBar menuBar;

    @Override
    public String getClassName() {
        return GFrame.class.getName();
    }

    public GMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * Sets menu bar for this frame.
     * @param menuBar   menu bar
     */
    public void setMenuBar(GMenuBar menuBar) {
        this.menuBar = menuBar;
        methodInvoked("setMenuBar", menuBar);
    }
}
