/*
 * Handles remote method calls for a MenuBarComponent. A setColumns call is dropped without effect,
 * and every other method name goes to the inherited SwingSupport handling.
 */
package eu.elnovel.gaia.swing.client.menu;

import eu.elnovel.gaia.swing.client.SwingSupport;

public class MenuBarSupport extends SwingSupport<MenuBarComponent> {

	public MenuBarSupport(MenuBarComponent menuBar) {
		super(menuBar);
	}

	public void invoke(String methodName, Object[] arguments) {
		MenuBarComponent bar = getSwingComponent();
		if ("setColumns".equals(methodName)) {
			// ignored for menu bars
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
