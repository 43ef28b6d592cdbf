/*
 * A menu bar that owns a MenuBarSupport built from itself and returned by getSupport.
 */
package eu.elnovel.gaia.swing.client.menu;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JMenuBar;

public class MenuBarComponent extends JMenuBar implements SwingComponent {

	private MenuBarSupport support = new MenuBarSupport(this);

	@Override
	public MenuBarSupport getSupport() {
		return support;
	}
}
