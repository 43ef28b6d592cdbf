/*
 * Handles server commands for a tree and reports selection changes back. The constructor fits the
 * tree with root handles, an exploration listener for expansion, a selection listener and a label
 * renderer tied to this support. "setRootNode" creates the model, and until it arrives selection
 * events are ignored and unregistering skips the nodes. The selection listener keeps the nodes
 * selected at the previous event, so each change marks only the nodes that lost or gained
 * selection.
 */
package eu.elnovel.gaia.swing.client.tree;

import eu.elnovel.gaia.swing.ExplorableTreeNode;
import eu.elnovel.gaia.swing.ExplorationTreeListener;
import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeSupport extends RenderableSupport<JTree> {

	private DefaultTreeModel model;
	private SelectionListenerImpl selectionListener;
	private List<TreeNodeComponent> previouslySelectedNodes;
	
	
	public TreeSupport(JTree comp) {
		super(comp);
		comp.setShowsRootHandles(true);
		// Expanding a node is observed here, which is how lazily loaded nodes get explored.
		ExplorationTreeListener explorationListener = new ExplorationTreeListener();
		comp.addTreeExpansionListener(explorationListener);

		selectionListener = new SelectionListenerImpl();
		comp.getSelectionModel().addTreeSelectionListener(selectionListener);
		
		TreeLabelRenderer renderer = new TreeLabelRenderer();
		// The renderer is given this support so it can reach the state shared with the tree.
		renderer.setContainerSupport(this);
		comp.setCellRenderer(renderer);
	}
	
	@Override
	public void invoke(String method, Object[] parameters) {
		JTree comp = getSwingComponent();
		if ("setRootNode".equals(method)) {
            ExplorableTreeNode rootNode = (ExplorableTreeNode) parameters[0];
            // Each "setRootNode" replaces the whole model, so nodes from an earlier root are no
            // longer shown.
            model = new DefaultTreeModel(rootNode);
            comp.setModel(model);
            ((TreeNodeComponent) rootNode).getSupport().invoke("setTree", new Object[] { comp });
        } else if ("setRootNodeVisible".equals(method)) {
            Boolean visible = (Boolean) parameters[0];
            comp.setRootVisible(visible);
		}  else if ("setMultiSelectEnabled".equals(method)) {
            Boolean enable = (Boolean) parameters[0];
            // True allows any set of nodes to be selected; false limits selection to one node. A
            // null value would fail on unboxing.
            if (enable) {
				comp.getSelectionModel()
						.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            } else {
				comp.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
			}
        } else {
			super.invoke(method, parameters);
		}
	}

	protected void unregister() {
		super.unregister();
		// With no root set yet there are no nodes to unregister.
		if(model != null) {
			Object root = model.getRoot();
			unregister(root);
		}
	}

	protected SwingListener getOrCreateListener(String className) {
		// A subscription to selection events reuses the listener installed in the constructor
		// instead of creating a new one.
		if("eu.elnovel.gaia.ui.event.SelectionListener".equals(className)) {
			return selectionListener;
		} else {
			return super.getOrCreateListener(className);
		}
	}
	
	private class SelectionListenerImpl extends SwingListener implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent event) {
			// Before a root node arrives, the nodes cannot be reported to the server, so the event
			// is dropped.
			if(model==null) {
				return;
			}
			JTree comp = getSwingComponent();
			List<TreeNodeComponent> currentSelectedNodes = new ArrayList<>();
			TreePath[] paths = comp.getSelectionPaths();
			if(paths!=null) {
				for (TreePath treePath : paths) {
					// Every node in the tree is expected to be a TreeNodeComponent; any other node
					// type fails this cast.
					TreeNodeComponent node = (TreeNodeComponent) treePath.getLastPathComponent();
					currentSelectedNodes.add(node);
				}
			}
			// Deselect lost selection state
			if(previouslySelectedNodes!=null) {
				for (TreeNodeComponent previousNode : previouslySelectedNodes) {
					if(! currentSelectedNodes.contains(previousNode)) {
						previousNode.getSupport().setSelected(false);
					}
				}
			}
			// Select gained selection state
			for (TreeNodeComponent node : currentSelectedNodes) {
				// On the first event there is no earlier state, so every selected node is marked.
				if(previouslySelectedNodes==null) {
					node.getSupport().setSelected(true);
				} else if(! previouslySelectedNodes.contains(node)) {
					node.getSupport().setSelected(true);
				}
			}
			
			// The new list becomes the baseline for the next event's comparison.
			previouslySelectedNodes = currentSelectedNodes;
			// In immediate mode the changes are sent at once; otherwise they wait for the next
			// exchange.
			if(isImmediately()) {
				UiSwingClient.getInstance().talkToServer();
			}
		}
		
	}
}
