package eu.elnovel.gaia.swing;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Explores an ExplorableTreeNode the first time its tree expands it, so that nodes load their sub
 * nodes only when they are opened. The tree's model is then told that the node's children changed,
 * so that the new sub nodes are shown under the expanded node.
 */
public class ExplorationTreeListener implements TreeExpansionListener {

	public void treeExpanded(TreeExpansionEvent event) {
		Object node = event.getPath().getLastPathComponent();
		if (node instanceof ExplorableTreeNode) {
			ExplorableTreeNode explorable = (ExplorableTreeNode) node;
			if (!explorable.isExplored()) {
				explorable.explore();
				TreeModel model = ((JTree) event.getSource()).getModel();
				if (model instanceof DefaultTreeModel) {
					((DefaultTreeModel) model).nodeStructureChanged(explorable);
				}
			}
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
