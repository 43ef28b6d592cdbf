/*
 * A JToolBar that creates its own ToolBarSupport bound to itself and returns it from getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JToolBar;

public class ToolBarComponent extends JToolBar implements SwingComponent {
	
	private ToolBarSupport support = new ToolBarSupport(this);

	public ToolBarSupport getSupport() {
		return support;
	}
}
