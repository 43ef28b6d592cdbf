/*
 * A menu that owns a MenuSupport built from itself, so remote calls act on this menu.
 */
package eu.elnovel.gaia.swing.client.menu;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JMenu;

public class MenuComponent extends JMenu implements SwingComponent {

	private MenuSupport support = new MenuSupport(this);

	@Override
	public MenuSupport getSupport() {
		return support;
	}
}
