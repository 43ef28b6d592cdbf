/*
 * A menu item paired with a MenuItemSupport, created with the item and handed out through
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.menu;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JMenuItem;

public class MenuItemComponent extends JMenuItem implements SwingComponent {

	private MenuItemSupport support = new MenuItemSupport(this);

	@Override
	public MenuItemSupport getSupport() {
		return support;
	}
}
