package eu.elnovel.gaia.ui;

/**
 * GMenu wrapper class for JMenu: a menu item that holds further items.
 */
public class GMenu extends GMenuItem {

    /**
     * Default constructor.
     */
    public GMenu() {}

    /**
     * Constructor with text.
     * @param text  menu text
     */
    public GMenu(String text) {
        super(text);
    }

    @Override
    public String getClassName() {
        return GMenu.class.getName();
    }

    /**
     * Appends an item (or a submenu) to this menu.
     * @param item  menu item
     */
    public void add(GMenuItem item) {
        methodInvoked("add", item);
    }

    public void addSeparator() {
        methodInvoked("addSeparator");
    }
}
