/*
 * Adapts a JScrollPane to the name-based invoke calls: an "add" call makes its first argument the
 * viewport view, and unregistering also unregisters that view.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ScrollPaneSupport extends SwingSupport<JScrollPane> {

	public ScrollPaneSupport(JScrollPane scrollPane) {
		super(scrollPane);
	}

	public void invoke(String methodName, Object[] arguments) {
		if ("add".equals(methodName)) {
			JScrollPane sp = getSwingComponent();
			Component component = (Component)arguments[0];
			sp.setViewportView(component);
		} else {
			super.invoke(methodName, arguments);
		}
	}
	
	@Override
	protected void unregister() {
		super.unregister();
		// unregister child
		JScrollPane sp = getSwingComponent();
		// The view is whatever the last "add" set; JViewport returns null here if nothing was ever
		// added.
		Component component = sp.getViewport().getView();
		unregister(component);
	}
}
