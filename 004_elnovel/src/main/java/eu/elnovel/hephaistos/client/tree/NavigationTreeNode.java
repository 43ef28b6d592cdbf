/*
 * Base for navigation tree nodes. Each node takes its label and icon from a resource bundle, using
 * the key its subclass returns. It explores itself and its direct children on demand and inserts
 * children through the tree model, so the view is notified. Subclasses supply the resource key,
 * the double-click behavior and the non-cascading exploration step.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.ExplorableTreeNode;
import eu.elnovel.gaia.swing.Resources;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.hephaistos.client.HephaistosConstants;
import eu.elnovel.hephaistos.client.HephaistosSwingClient;
import eu.elnovel.hephaistos.client.form.Tab;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Base explorable node of the navigation tree.
 */
public abstract class NavigationTreeNode extends ExplorableTreeNode implements
		HephaistosConstants {
	/**
	 * Node text.
	 */
	private String text;

	/**
	 * Node icon.
	 */
	private Icon icon;

	/**
	 * ID of associated application tab.
	 */
	private String tabId;

	public NavigationTreeNode() {
		// Called from this constructor before subclass fields are set, so implementations must not
		// rely on them; a null key leaves text and icon null.
		String resourceKey = getResourceKey();
		if (resourceKey != null) {
			// For the key "tree.projects.all" this reads "tree.projects.all.text" and
			// "tree.projects.all.icon".
			setText(getTextFromResourceBundle(resourceKey + ".text"));
			setIcon(getIconFromResourceBundle(resourceKey + ".icon"));
		}
	}

	protected abstract String getResourceKey();

	protected Icon getIconFromResourceBundle(String key) {
		String name = getValueFromResourceBundle(key);
		// A missing icon name yields null without calling Resources.
		if (name != null) {
			return Resources.getIcon(name);
		}
		return null;
	}

	protected String getTextFromResourceBundle(String key) {
		return getValueFromResourceBundle(key);
	}

	protected String getValueFromResourceBundle(String key) {
		return Language.getInstance().getText(
				"eu.elnovel.hephaistos.client.HephaistosFrame", key, null);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	protected List<Action> getPopupActions() {
		return null;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * Processes double-click on this node.
	 */
	protected abstract void processDoubleClick();

	/**
	 * Application tab corresponding to this navigation node.
	 * 
	 * @return Currently always null.
	 */
	protected Tab selectApplicationTab() {
		getTabId();
		return null;
	}

	/**
	 * Explores this node and its direct children; while login is running the
	 * node is marked as not explored instead.
	 */
	protected final void exploreImpl() {
		HephaistosSwingClient client = (HephaistosSwingClient) HephaistosSwingClient
				.getInstance();
		if (client.isLoginRunning()) {
			// While login runs, the inherited "explored" field is set back to false through
			// reflection, so a later expansion can explore the node again.
			Field field = Reflection.getField("explored", this);
			Reflection.setFieldValue(field, this, Boolean.FALSE);
			return;
		}
		exploreNotCascade();
		int n = getChildCount();
		// Navigation children get only their own non-cascading step, so exploration reaches one
		// level below this node; other explorable children get their full explore.
		for (int i = 0; i < n; i++) {
			TreeNode node = getChildAt(i);
			if (node instanceof NavigationTreeNode) {
				((NavigationTreeNode) node).exploreNotCascade();
			} else if (node instanceof ExplorableTreeNode) {
				((ExplorableTreeNode) node).explore();
			}
		}
	}

	public abstract void exploreNotCascade();

	protected DefaultTreeModel getModel() {
		// Resolves the model through the client's navigation tree, so that tree must exist before
		// any node adds or removes children.
		HephaistosSwingClient client = (HephaistosSwingClient) SwingClient
				.getInstance();
		NavigationTree tree = client.getNavigationTree();
		return (DefaultTreeModel) tree.getModel();
	}

	public void addNode(NavigationTreeNode node) {
		DefaultTreeModel model = getModel();
		// Appends at index getChildCount, the end of the current children, and the model notifies
		// the tree.
		model.insertNodeInto(node, this, getChildCount());
	}
}
