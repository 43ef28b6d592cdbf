/*
 * Builds the navigation tree of workspace, projects and resources folders, draws each node from
 * its own text and icon, and routes mouse input to the nodes. A right-click opens a popup built
 * from the actions that every targeted node offers. A left double-click calls the node's
 * processDoubleClick. Project data passed to updateProjectNodes reaches all four project lists,
 * and each list decides whether to keep the project.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.ExplorationTreeListener;
import eu.elnovel.gaia.util.ValueObject;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NavigationTree extends JTree {
	private DefaultTreeModel model;

	private ProjectsNode projectsNode;

	/**
	 * Creates a new tree.
	 */
	public NavigationTree() {
		super();
		setCellRenderer(new Renderer());
		addMouseListener(new MouseListener());
		addTreeExpansionListener(new ExplorationTreeListener());
		setShowsRootHandles(true);
		// The root is a plain DefaultMutableTreeNode, so the renderer shows its toString, and it
		// offers no popup and no double-click.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		root.add(new MyWorkspaceNode());

		projectsNode = new ProjectsNode();
		root.add(projectsNode);

		root.add(new ResourcesNode());

		model = new DefaultTreeModel(root);
		setModel(model);
	}

	public void updateProjectNodes(List<ValueObject> projects) {
		// Each project goes to all four lists, and every list adds, refreshes or removes it by its
		// own rule, so one project can appear in several. An empty list only repaints.
		for (ValueObject project : projects) {
			projectsNode.getAllProjectsNode().updateProject(project);
			projectsNode.getActiveProjectsNode().updateProject(project);
			projectsNode.getMyProjectsNode().updateProject(project);
			projectsNode.getPortfolioProjectsNode().updateProject(project);
		}
		repaint();
	}

	protected void doubleClicked(NavigationTreeNode node) {
		node.processDoubleClick();
	}

	/**
	 * Returns the actions shared by all given nodes, in the first node's order. With node A
	 * offering [open, delete] and node B [open, rename], the result is [open]. A null list gives
	 * null, any node with no actions gives null, and an intersection that becomes empty is
	 * returned at once as an empty list.
	 */
	protected List<Action> getPopupActions(List<NavigationTreeNode> nodes) {
		List<Action> actions = null;
		boolean first = true;
		if (nodes != null) {
			for (NavigationTreeNode node : nodes) {
				List<Action> nodeActions = node.getPopupActions();
				if ((nodeActions == null) || nodeActions.isEmpty()) {
					return null;
				}
				if (!first) {
					for (Iterator<Action> i = actions.iterator(); i.hasNext();) {
						Action action = i.next();
						if (!nodeActions.contains(action)) {
							i.remove();
						}
					}
				} else {
					actions = new ArrayList<Action>(nodeActions);
					first = false;
				}
				if (actions.isEmpty()) {
					return actions;
				}
			}
		}
		return actions;
	}

	private class Renderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			// Values that are not navigation nodes, such as the root, show their toString and no
			// icon.
			if (value instanceof NavigationTreeNode) {
				NavigationTreeNode node = (NavigationTreeNode) value;
				setText(node.getText());
				setIcon(node.getIcon());
			} else {
				setText(value.toString());
				setIcon(null);
			}
			return this;
		}
	}

	private class MouseListener extends MouseAdapter {
		private long lastDoubleClick;

		public MouseListener() {
			super();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				if (e.getClickCount() == 1) {
					// Right click shows the popup menu
					List<NavigationTreeNode> nodes = null;
					// A right-click on a node inside the current selection targets the whole
					// selection, skipping entries that are not navigation nodes. Otherwise the
					// selection is replaced by the clicked path alone. A click on empty space
					// clears the selection and shows no menu.
					TreePath clickedPath = getPathForLocation(e.getX(),
							e.getY());
					Object clickedNode = clickedPath != null ? clickedPath
							.getLastPathComponent() : null;
					if (clickedNode != null) {
						boolean selectionContainsClickedNode = false;
						TreePath[] selection = getSelectionPaths();
						if (selection != null && selection.length > 0) {
							for (TreePath path : selection) {
								Object node = path.getLastPathComponent();
								if (node == clickedNode) {
									selectionContainsClickedNode = true;
									break;
								}
							}
							if (selectionContainsClickedNode) {
								nodes = new ArrayList<NavigationTreeNode>();
								for (TreePath path : selection) {
									Object node = path.getLastPathComponent();
									if (node instanceof NavigationTreeNode) {
										nodes.add((NavigationTreeNode) node);
									}
								}
							}
						}
						if (!selectionContainsClickedNode) {
							clearSelection();
							addSelectionPath(clickedPath);
							// The clicked node stays selected, but a node that is not a navigation
							// node gets no menu.
							if (!(clickedNode instanceof NavigationTreeNode)) {
								return;
							}
							nodes = new ArrayList<NavigationTreeNode>();
							nodes.add((NavigationTreeNode) clickedNode);
						}
					} else {
						clearSelection();
					}
					List<Action> actions = getPopupActions(nodes);
					if ((actions == null) || actions.isEmpty()) {
						return;
					}
					JPopupMenu popupMenu = new JPopupMenu();
					for (Action action : actions) {
						// A null entry in the action list becomes a separator.
						if (action == null) {
							popupMenu.addSeparator();
						} else {
							JMenuItem menuItem = new JMenuItem(action);
							popupMenu.add(menuItem);
						}
					}
					popupMenu.show(NavigationTree.this, e.getX(), e.getY());
				}
			} else if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() == 2) {
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path == null) {
						return;
					}
					Object clickedNode = path.getLastPathComponent();
					if (clickedNode instanceof NavigationTreeNode) {
						long time = System.currentTimeMillis();
						// A double-click less than 350 ms after the previous accepted one is
						// ignored; because lastDoubleClick starts at 0, the first one always runs.
						if ((time - lastDoubleClick) > 350) {
							lastDoubleClick = time;
							doubleClicked((NavigationTreeNode) clickedNode);
						}
					}
				}
			}
		}
	}
}
