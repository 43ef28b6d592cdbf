/*
 * Models one tab of a tabbed pane: a title, an optional icon, a content component, a selection
 * flag and the owning pane. Each setter stores its value and reports the call through
 * methodInvoked. setSelected also keeps the pane's selected tab consistent with the flags on its
 * tabs.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.processor.UiObject;

public class Tab extends UiObject {

    private GTabbedPane tabbedPane;
    private String title;
    private Icon icon;
    private boolean selected;
    private Component component;

    public Tab() {
    }

    public Tab(String title, Component component) {
        setTitle(title);
        setComponent(component);
    }

    public Tab(String title, Icon icon, Component component) {
        setTitle(title);
        setIcon(icon);
        setComponent(component);
    }

    @Override
    public String getClassName() {
        return Tab.class.getName();
    }
    
    // tabbed pane
    public GTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Package-private, so only code in this package links a tab to its pane.
     */
    void setTabbedPane(GTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
        methodInvoked("setTabbedPane", tabbedPane);
    }

    /**
     * Gives this tab's position among the pane's components; it throws NullPointerException while
     * the tab has no pane.
     */
    public int getIndex() {
        return getTabbedPane().getComponents().indexOf(this);
    }

    // title
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        methodInvoked("setTitle", title);
    }
    
    // icon
    public Icon getIcon() {
        return icon;
    }
    
    public void setIcon(Icon icon) {
        this.icon = icon;
        methodInvoked("setIcon", icon);
    }
    
    // component
    public Component getComponent() {
        return component;
    }
    
    void setComponent(Component component) {
        this.component = component;
        methodInvoked("setComponent", component);
    }
    
    // selected
    public boolean isSelected() {
        return selected;
    }

    /**
     * Only an actual change does anything, which stops the mutual calls with the pane and the
     * previous tab from looping. Deselecting the pane's current tab clears the pane's selection.
     * Selecting first deselects the previous tab, whose own call clears the pane, and then makes
     * this tab the pane's selection. Without a pane only the flag changes.
     */
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            methodInvoked("setSelected", selected);
            if (tabbedPane != null) {
                Tab selectedTab = tabbedPane.getSelected();
                if (!selected) {
                    if (selectedTab == this) {
                        tabbedPane.setSelected(null);
                    }
                } else if (selectedTab != this) {
                    if (selectedTab != null) {
                        selectedTab.setSelected(false);
                    }
                    tabbedPane.setSelected(this);
                }
            }
        }
    }

}
