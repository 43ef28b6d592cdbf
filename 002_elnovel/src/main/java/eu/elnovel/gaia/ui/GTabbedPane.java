/*
 * Holds a list of tabs, each pairing a title or icon with a content component, and keeps a
 * matching list of those components as the container's children. The inherited add methods are
 * refused, so content enters only through addTab, which records the tab, makes it the component's
 * parent and passes the tab and its index to methodInvoked. removeTab undoes this and clears the
 * selection when the removed tab held it. Tab-close listeners share the inherited listener list
 * with selection listeners and are picked out by category when a close is fired.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.Listener;
import eu.elnovel.gaia.ui.event.SelectionListener;
import eu.elnovel.gaia.ui.event.TabCloseEvent;
import eu.elnovel.gaia.ui.event.TabCloseListener;

import java.util.ArrayList;
import java.util.List;

public class GTabbedPane extends Container
{
    public static final String LEFT = "left";
    public static final String TOP = "top";
    public static final String RIGHT = "right";
    public static final String BOTTOM = "bottom";
    /**
     * Holds one of LEFT, TOP, RIGHT or BOTTOM, because setTabPlacement throws on any other value.
     */
    private String tabPlacement;
    private List<Tab> tabs = new ArrayList<>();
    /**
     * Returned by getComponents in place of the inherited children; addTab and removeTab keep it
     * in step with tabs.
     */
    private List<Component> components = new ArrayList<>();
    private Tab selected;
    private boolean closeable;

    public GTabbedPane()
    {
        this(TOP);
    }

    public GTabbedPane(String tabPlacement)
    {
        setTabPlacement(tabPlacement);
    }

    @Override
    public String getClassName()
    {
        return GTabbedPane.class.getName();
    }

    public boolean isCloseable()
    {
        return closeable;
    }

    public void setCloseable(boolean closeable)
    {
        this.closeable = closeable;
        methodInvoked("setCloseable", closeable);
    }

    public String getTabPlacement()
    {
        return tabPlacement;
    }

    /**
     * Compares with equals, so a null or any other string throws a RuntimeException before the
     * field is set or methodInvoked is called. For example "top" is accepted while "Top" throws.
     */
    public void setTabPlacement(String tabPlacement)
    {
        if (LEFT.equals(tabPlacement))
        {
            this.tabPlacement = LEFT;
        } else if (TOP.equals(tabPlacement))
        {
            this.tabPlacement = TOP;
        } else if (RIGHT.equals(tabPlacement))
        {
            this.tabPlacement = RIGHT;
        } else if (BOTTOM.equals(tabPlacement))
        {
            this.tabPlacement = BOTTOM;
        } else
        {
            throw new RuntimeException("Invalid value for 'tabPlacement': " + tabPlacement);
        }
        this.tabPlacement = tabPlacement;
        methodInvoked("setTabPlacement", this.tabPlacement);
    }

    /**
     * All three add variants throw, so every child component comes through addTab and is tied to a
     * Tab.
     */
    @Override
    public void add(Component component)
    {
        throw new RuntimeException("Unsupported operation for TabbedPane");
    }

    @Override
    public void add(Component component, Object constraint)
    {
        throw new RuntimeException("Unsupported operation for TabbedPane");
    }

    @Override
    public void add(Component component, int index)
    {
        throw new RuntimeException("Unsupported operation for TabbedPane");
    }

    @Override
    public List<Component> getComponents()
    {
        return components;
    }

    /**
     * The index passed to methodInvoked is computed after the append, so the first tab added
     * reports 0. The tab's component must be non-null, since setParent is called on it.
     */
    public Tab addTab(Tab tab)
    {
        tabs.add(tab);
        Component component = tab.getComponent();
        components.add(component);
        component.setParent(this);
        methodInvoked("addTab", tab, (tabs.size() - 1));
        return tab;
    }

    public Tab addTab(String title, Component component)
    {
        Tab tab = new Tab(title, component);
        return addTab(tab);
    }

    public Tab addTab(String title, Icon icon, Component component)
    {
        Tab tab = new Tab(title, icon, component);
        return addTab(tab);
    }

    /**
     * A tab not in this pane is ignored. Otherwise the component is detached and unregistered from
     * the application's UI processor, so getApplication must be reachable here. If the tab was
     * selected, the selection is cleared and its event fires before removeTab is passed to
     * methodInvoked.
     */
    public void removeTab(Tab tab)
    {
        if (tabs.contains(tab))
        {
            Component component = tab.getComponent();
            component.setParent(null);
            components.remove(component);
            component.setParent(null);
            getApplication().getUiProcessor().unregisterComponent(component);
            tabs.remove(tab);
            if (selected == tab)
            {
                setSelected(null);
            }
            methodInvoked("removeTab", tab);
        }
    }

    public Tab getSelected()
    {
        return selected;
    }

    /**
     * Passing the tab that is already selected does nothing and fires no event, and null clears
     * the selection. The old tab is unmarked before the new one is marked, and listeners are
     * notified once afterwards. The tab is not checked against the tab list.
     */
    public void setSelected(Tab tab)
    {
        if (selected != tab)
        {
            if (selected != null)
            {
                selected.setSelected(false);
            }
            selected = tab;
            if (selected != null)
            {
                selected.setSelected(true);
            }
            fireSelectionChanged();
        }
    }

    public void addSelectionListener(SelectionListener listener)
    {
        addListener(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        removeListener(listener);
    }

    public void addTabCloseListener(TabCloseListener listener)
    {
        addListener(listener);
    }

    public void removeTabCloseListener(TabCloseListener listener)
    {
        removeListener(listener);
    }

    /**
     * Only listeners whose category is TabCloseListener get closeTab. The event is created on the
     * first match, so no event is built when nothing matches, and every matching listener receives
     * the same event object.
     */
    protected void fireTabClose(Tab tab)
    {
        List<Listener> listeners = getListeners();
        if (listeners.isEmpty())
        {
            return;
        }
        TabCloseEvent event = null;
        for (Listener listener : listeners)
        {
            if (listener.getCategory().equals(TabCloseListener.class))
            {
                if (event == null)
                {
                    event = new TabCloseEvent(this, tab);
                }
                ((TabCloseListener) listener).closeTab(event);
            }
        }
    }
}
