/*
 * Base invoke handler for windows: it casts the wrapped object to Window, queues dispose and
 * visibility changes on the event dispatch thread, and applies pack and always-on-top at once. The
 * owner stored by "setOwner" is used only to position the window when setVisible runs.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.Window;

import javax.swing.SwingUtilities;

public abstract class WindowSupport<T> extends SwingSupport<T> {
	private Window owner;
	
	public WindowSupport(T proxy) {
		super(proxy);
	}

	@Override
	public void invoke(String methodName, Object[] arguments) {
		if ("dispose".equals(methodName)) {
			// Because invokeLater runs tasks in order, this dispose comes after any setVisible
			// already queued.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Window w = (Window)getSwingComponent();
					w.dispose();
				}
			});
		} else if ("setVisible".equals(methodName)) {
			boolean visible = (Boolean)arguments[0];
			WindowLazyVisible lazy = new WindowLazyVisible(visible);
			SwingUtilities.invokeLater(lazy);
		} else if ("pack".equals(methodName)) {
			Window window = (Window)getSwingComponent();
			window.pack();
		} else if ("setOwner".equals(methodName)) {
			owner = (Window)arguments[0];
		} else if ("setAlwaysOnTop".equals(methodName)) {
			Window window = (Window)getSwingComponent();
			boolean value = getBooleanArgument(arguments);
			window.setAlwaysOnTop(value);
		} else {
			super.invoke(methodName, arguments);
		}
	}

	private class WindowLazyVisible implements Runnable {
		private boolean visible;

		public WindowLazyVisible(boolean visible) {
			this.visible = visible;
		}

		public void run() {
			Window window = (Window)getSwingComponent();
			// A null owner makes setLocationRelativeTo centre the window on the screen.
			window.setLocationRelativeTo(owner);
			window.setVisible(visible);
		}
	}
}
