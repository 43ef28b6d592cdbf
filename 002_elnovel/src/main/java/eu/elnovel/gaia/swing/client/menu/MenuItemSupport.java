/*
 * Handles remote calls for a menu item. A setColumns call is swallowed without effect, and all
 * other method names fall through to the button handling in AbstractButtonSupport.
 */
package eu.elnovel.gaia.swing.client.menu;

import eu.elnovel.gaia.swing.client.component.AbstractButtonSupport;

import javax.swing.JMenuItem;

public class MenuItemSupport extends AbstractButtonSupport<JMenuItem> {

	public MenuItemSupport(JMenuItem menuItem) {
		super(menuItem);
	}

	public void invoke(String methodName, Object[] arguments) {
		JMenuItem item = getSwingComponent();
		if ("setColumns".equals(methodName)) {
			// ignored for menu items
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
