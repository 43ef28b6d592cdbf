/*
 * A JSplitPane that creates its own SplitPaneSupport bound to itself and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JSplitPane;

public class SplitPaneComponent extends JSplitPane implements SwingComponent {
	private SplitPaneSupport support = new SplitPaneSupport(this);

	public SplitPaneSupport getSupport() {
		return support;
	}
}
