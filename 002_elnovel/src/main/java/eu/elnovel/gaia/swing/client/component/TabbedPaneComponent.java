/*
 * A closeable tabbed pane that owns a TabbedPaneSupport and routes each tab-close request, by tab
 * index, to fireCloseTabOnServer.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.JCloseableTabbedPane;
import eu.elnovel.gaia.swing.client.SwingComponent;

public class TabbedPaneComponent extends JCloseableTabbedPane implements SwingComponent {

	private TabbedPaneSupport support = new TabbedPaneSupport(this);

	public TabbedPaneSupport getSupport() {
		return support;
	}
	
	@Override
	protected void fireCloseTab(int index) {
		getSupport().fireCloseTabOnServer(index);
	}
}
