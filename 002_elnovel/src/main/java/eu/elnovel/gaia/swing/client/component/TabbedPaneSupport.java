/*
 * Drives a JTabbedPane from invoke calls and keeps a list of SwingTab objects beside it, tying
 * each tab to the pane through its content component. Calls add, remove, select and place tabs,
 * while a change listener on the pane works the other way: it finds the tab of the newly selected
 * component and flips the selected flags of the old and new tab. Index lookups take the pane's
 * component at that index, then scan the list.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.JCloseableTabbedPane;
import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.SwingSupport;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneSupport extends SwingSupport<JTabbedPane> {
	private static CloseTabListener closeTabListener = new CloseTabListener();
	private List<SwingTab> tabs = new ArrayList<SwingTab>();
	private ChangeListenerImpl selectionListener;
	/**
	 * Tab last known as selected, written both by "setSelected" calls and by the change listener.
	 */
	private SwingTab selectedTab;
	
	public TabbedPaneSupport(JTabbedPane tabbedPane) {
		super(tabbedPane);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		this.selectionListener = new ChangeListenerImpl();
		tabbedPane.addChangeListener(selectionListener);
	}
	
	protected SwingListener getOrCreateListener(String serverClassName) {
		if ("eu.elnovel.gaia.ui.event.SelectionListener".equals(serverClassName))
			return selectionListener;
		else if ("eu.elnovel.gaia.ui.event.TabCloseListener".equals(serverClassName)) {
			return closeTabListener;
		}
		return super.getOrCreateListener(serverClassName);
	}

	public SwingTab getTab(int index) {
		// Negative or out-of-range indexes give null, as does a component that no tab in the list
		// owns.
		if (index >= 0) {
			JTabbedPane tabbedPane = getSwingComponent();
			int tabCount = tabbedPane.getTabCount();
			if (index < tabCount) {
				Component component = tabbedPane.getComponentAt(index);
				return getTab(component);
			}
		}
		return null;
	}
	
	public SwingTab getTab(Component component) {
		for (SwingTab tab : tabs) {
			if (tab.getComponent() == component) {
				return tab;
			}
		}
		return null;
	}
	
	public void invoke(String methodName, Object[] arguments) {
		JTabbedPane tabbedPane = getSwingComponent();
		if ("addTab".equals(methodName)) {
			SwingTab t = (SwingTab)arguments[0];
			this.tabs.add(t);
			
			t.setTabbedPane(tabbedPane);
			String title = t.getTitle();
			if (title == null)
				title = t.getId();
			Icon icon = t.getIcon();
			Component component = t.getComponent();
			int index = (Integer)arguments[1];
			// With 3 tabs, index 3 or 5 appends at the end, while index 1 inserts before the
			// current second tab.
			if (index >= tabbedPane.getTabCount()) {
				tabbedPane.addTab(title, icon, component);
			} else {
				tabbedPane.insertTab(title, icon, component, null, index);
			}
		} else if ("removeTab".equals(methodName)) {
			SwingTab t = (SwingTab)arguments[0];
			Component component = t.getComponent();
			
			// The pane index is looked up by component, so a tab whose component is no longer in
			// the pane is still dropped from the list.
			unregister(t);
			unregister(component);
			
			int index = tabbedPane.indexOfComponent(component);
			if (index >= 0) {
				tabbedPane.remove(index);
			}
			
			this.tabs.remove(t);
		} else if ("setCloseable".equals(methodName)) {
			if (tabbedPane instanceof JCloseableTabbedPane) {
				boolean value = getBooleanArgument(arguments);
				((JCloseableTabbedPane)tabbedPane).setCloseable(value);
			}
		} else if ("setSelected".equals(methodName)) {
			// selectedTab is set before the pane moves, so the change listener fired by
			// setSelectedComponent finds this tab already current and does not report it back.
			selectedTab = (SwingTab)arguments[0];
			Component selectedComponent = selectedTab.getComponent();
			if (selectedComponent != tabbedPane.getSelectedComponent()) {
				tabbedPane.setSelectedComponent(selectedComponent);
			}
		} else if ("setTabPlacement".equals(methodName)) {
			String arg = (String)arguments[0];
			if ("left".equals(arg)) {
				tabbedPane.setTabPlacement(JTabbedPane.LEFT);
			} else if ("top".equals(arg)) {
				tabbedPane.setTabPlacement(JTabbedPane.TOP);
			} else if ("right".equals(arg)) {
				tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
			} else {
				// Any other value, null or "bottom" included, puts tabs at the bottom.
				tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
			}
		} else {
			super.invoke(methodName, arguments);
		}
	}
	
	@Override
	protected void unregister() {
		super.unregister();
		// unregister tabs and tabs' child components
		for (SwingTab t : tabs) {
			unregister(t);
		}
	}
	
	private class ChangeListenerImpl extends SwingListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			JTabbedPane tabbedPane = TabbedPaneSupport.this.getSwingComponent();
			Component component = tabbedPane.getSelectedComponent();
			SwingTab tab = getTab(component);
			
			// The old tab is deselected before the new one is selected, each reporting through its
			// own setSelected; a component without a tab leaves selectedTab null.
			if (selectedTab != tab) {
				if (selectedTab != null) {
					selectedTab.setSelected(false);
				}
				selectedTab = tab;
				if (selectedTab != null) {
					selectedTab.setSelected(true);
				}
			}
			if (isImmediately()) {
				UiSwingClient.getInstance().talkToServer();
			}
		}
	}

	public void fireCloseTabOnServer(int index) {
		// An index without a tab sends nothing; otherwise the close is reported with the tab as
		// argument and talkToServer is called at once.
		SwingTab tab = getTab(index);
		if (tab != null) {
			TabbedPaneSupport.this.invokeOnServer(getSwingComponent(), "fireTabClose", new Object[] {tab});
			UiSwingClient.getInstance().talkToServer();
		}
	}
	
	private static class CloseTabListener extends SwingListener {
	}
}
