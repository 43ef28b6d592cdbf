/*
 * Handler asked to close a tab, with category TabCloseListener and immediately switched on at
 * construction.
 */
package eu.elnovel.gaia.ui.event;

public abstract class TabCloseListener extends Listener {

    public TabCloseListener() {
        super(TabCloseListener.class);
        setImmediately(true);
    }

    public abstract void closeTab(TabCloseEvent event);

}
