/*
 * Container that wraps each Action in a new GButton added through the inherited add. A separator
 * adds no component and only results in a methodInvoked call.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.Action;

public class GToolBar extends Container
{
    public GButton add(Action action)
    {
        GButton button = new GButton(action);
        add(button);
        return button;
    }

    @Override
    public String getClassName()
    {
        return GToolBar.class.getName();
    }

    public void addSeparator()
    {
        methodInvoked("addSeparator");
    }
}
