/*
 * Extends menu item call handling for a JMenu. An add call attaches its first argument as a child
 * component, addSeparator appends a separator, and other names go to MenuItemSupport.
 */
package eu.elnovel.gaia.swing.client.menu;

import java.awt.Component;

import javax.swing.JMenu;

public class MenuSupport extends MenuItemSupport {

	public MenuSupport(JMenu menu) {
		super(menu);
	}

	public void invoke(String methodName, Object[] arguments) {
		JMenu menu = (JMenu) getSwingComponent();
		if ("add".equals(methodName)) {
			Component component = (Component) arguments[0];
			menu.add(component);
		} else if ("addSeparator".equals(methodName)) {
			menu.addSeparator();
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
