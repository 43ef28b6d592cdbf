/*
 * Handles server commands for a tree node: recording the owning tree, appending children, and
 * setting whether the node can be explored. Unregistering a node also unregisters every child it
 * holds.
 */
package eu.elnovel.gaia.swing.client.tree;

import eu.elnovel.gaia.swing.ExplorableTreeNode;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeNodeSupport extends RenderableSupport<ExplorableTreeNode> {

	private JTree tree;

	public TreeNodeSupport(ExplorableTreeNode component) {
		super(component);
	}

	@Override
	public void invoke(String method, Object[] parameters) {
		ExplorableTreeNode comp = getSwingComponent();
		if (method.equals("setTree")) {
			// The tree is handed on to the child nodes, so that each can tell the model of its changes.
			tree = (JTree) parameters[0];
			for (int i = 0; i < comp.getChildCount(); i++) {
				if (comp.getChildAt(i) instanceof TreeNodeComponent) {
					((TreeNodeComponent) comp.getChildAt(i)).getSupport().invoke("setTree", parameters);
				}
			}
		} else if(method.equals("addChildNode")) {
			ExplorableTreeNode child = (ExplorableTreeNode) parameters[0];
			// The child is attached to the node directly, bypassing the model. That is why the
			// model is told afterwards.
			comp.add(child);
			if (child instanceof TreeNodeComponent) {
				((TreeNodeComponent) child).getSupport().invoke("setTree", new Object[] { tree });
			}
			// A null tree means the node is not yet under a tree's root, so the view is not notified.
			// Only a DefaultTreeModel can be told that the structure changed.
			if(tree != null) {
				TreeModel model = tree.getModel();
				if(model instanceof DefaultTreeModel) {
					((DefaultTreeModel)model).nodeStructureChanged(comp);
				}
			}
		} else if(method.equals("setExplorable")) {
			Boolean explorable = (Boolean) parameters[0];
			comp.setExplorable(explorable);
		} else {
			super.invoke(method, parameters);
		}
	}

	protected void unregister() {
		super.unregister();
		ExplorableTreeNode comp = getSwingComponent();
		int childCount = comp.getChildCount();
		// The child count is read once before the loop; the children themselves stay attached.
		for (int i = 0; i < childCount; i++) {
			Object child = comp.getChildAt(i);
			unregister(child);
		}
	}

}
