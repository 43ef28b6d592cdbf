/*
 * Represents one tab as its own support object, recording title, icon, content component and
 * selection, and applying changes to the owning JTabbedPane at the index of the stored component.
 * TabbedPaneSupport assigns the pane when the tab is added, so title and icon set earlier are only
 * stored and get picked up at insertion. Selection flows both ways: incoming "setSelected" calls
 * move the pane, while the public setSelected reports local changes through invokeOnServer.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class SwingTab extends SwingSupport<SwingTab> implements SwingComponent {
	private JTabbedPane tabbedPane;

	private String title;
	private Icon icon;
	private Component component;
	private boolean selected;
	
	public SwingTab() {
		// Null is passed as the wrapped component; getSwingComponent returns this tab instead.
		super(null);
	}
	
	public SwingTab getSupport() {
		return this;
	}

	public SwingTab getSwingComponent() {
		return this;
	}
	
	void setTabbedPane(JTabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}
	
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public Component getComponent() {
		return component;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Icon getIcon() {
		return icon;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean value) {
		// Returning on an unchanged value stops repeated selection events from sending duplicate
		// reports.
		if (this.selected == value) return;
		this.selected = value;
		invokeOnServer(this, "setSelected", new Object[] {this.selected});
	}
	
	public void invoke(String methodName, Object[] arguments) {
		if ("setTabbedPane".equals(methodName)) {
			setTabbedPane((JTabbedPane)arguments[0]);
		} else if ("setTitle".equals(methodName)) {
			this.title = (String)arguments[0];
			if (tabbedPane != null) {
				int index = tabbedPane.indexOfComponent(component);
				if (index >= 0)
					tabbedPane.setTitleAt(index, title);
			}
		} else if ("setComponent".equals(methodName)) {
			this.component = (Component)arguments[0];
		} else if ("setIcon".equals(methodName)) {
			this.icon = (Icon)arguments[0];
			if (tabbedPane != null) {
				int index = tabbedPane.indexOfComponent(component);
				if (index >= 0)
					tabbedPane.setIconAt(index, icon);
			}
		} else if ("setSelected".equals(methodName)) {
			boolean sel = (Boolean)arguments[0];
			if (this.selected != sel) {
				this.selected = sel;
				// Only a selection is pushed to the pane; a false value just updates the stored
				// flag.
				if (tabbedPane != null && selected) {
					int index = tabbedPane.indexOfComponent(component);
					if (index >= 0) {
						int currentSelection = tabbedPane.getSelectedIndex();
						if (currentSelection != index) {
							tabbedPane.setSelectedIndex(index);
						}
					}
				}
			}
		} else if ("setEnabled".equals(methodName)) {
			// ignore
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
