/*
 * Maps invoke calls onto a JSplitPane: the left and right components come from the first argument,
 * and the orientation arrives as a string.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SplitPaneSupport extends SwingSupport<JSplitPane> {

	public SplitPaneSupport(JSplitPane splitPane) {
		super(splitPane);
	}

	public void invoke(String methodName, Object[] arguments) {
		JSplitPane splitPane = getSwingComponent();
		if ("setLeftComponent".equals(methodName)) {
			splitPane.setLeftComponent((Component)arguments[0]);
		} else if ("setRightComponent".equals(methodName)) {
			splitPane.setRightComponent((Component)arguments[0]);
		} else if ("setOrientation".equals(methodName)) {
			String serverOrientation = (String)arguments[0];
			// Any string other than "vertical" in any case, null included, gives a horizontal
			// split; e.g. "VERTICAL" gives VERTICAL_SPLIT, while "diagonal" gives
			// HORIZONTAL_SPLIT.
			int orientation = JSplitPane.HORIZONTAL_SPLIT;
			if ("vertical".equalsIgnoreCase(serverOrientation)) {
				orientation = JSplitPane.VERTICAL_SPLIT;
			}
			splitPane.setOrientation(orientation);
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
