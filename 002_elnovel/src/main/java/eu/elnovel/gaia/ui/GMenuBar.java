package eu.elnovel.gaia.ui;

/**
 * GMenuBar wrapper class for JMenuBar.
 */
public class GMenuBar extends Container {

    @Override
    public String getClassName() {
        return GMenuBar.class.getName();
    }
}
