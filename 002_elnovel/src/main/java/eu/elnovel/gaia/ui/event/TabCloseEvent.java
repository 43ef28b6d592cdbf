/*
 * Event naming which Tab of a GTabbedPane a TabCloseListener is asked to close; the pane is the
 * event source and the tab is carried separately.
 */
package eu.elnovel.gaia.ui.event;

import eu.elnovel.gaia.ui.GTabbedPane;
import eu.elnovel.gaia.ui.Tab;

import java.util.EventObject;

public class TabCloseEvent extends EventObject {

    private Tab tab;

    public TabCloseEvent(GTabbedPane source, Tab tab) {
        super(source);
        this.tab = tab;
    }

    public Tab getTab() {
        return tab;
    }
}
