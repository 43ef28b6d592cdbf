/*
 * Turns on rollover buttons at construction and handles "addSeparator" itself, passing every other
 * invoke call to the superclass.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import javax.swing.JToolBar;

public class ToolBarSupport extends SwingSupport<JToolBar> {

	public ToolBarSupport(JToolBar toolBar) {
		super(toolBar);
		toolBar.setRollover(true);
	}

	public void invoke(String methodName, Object[] arguments) {
		JToolBar toolBar = getSwingComponent();
		if ("addSeparator".equals(methodName)) {
			toolBar.addSeparator();
			return;
		}
		super.invoke(methodName, arguments);
	}
}
