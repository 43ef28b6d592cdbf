/*
 * Keeps one project node per project ID under an explorable folder node, and adds, refreshes or
 * removes those children as project data arrives. Exploring sends the "tree_projects_all" action
 * at most once. updateProject either copies fields into the existing child or appends a new one.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.client.HephaistosConstants;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProjectsNode extends NavigationTreeNode
		implements HephaistosConstants {
	/**
	 * Static, so one flag is shared by every subclass: once any of them explores or receives a
	 * project, no project node sends the action again.
	 */
	protected static boolean projectsExplored = false;

	private Map<Long, ProjectNode> projectNodeById;

	public AbstractProjectsNode() {
		super();
		this.projectNodeById = new HashMap<>();
		setExplorable(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * eu.elnovel.hephaistos.client.tree.NavigationTreeNode#processDoubleClick()
	 */
	@Override
	protected void processDoubleClick() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * eu.elnovel.hephaistos.client.tree.NavigationTreeNode#exploreNotCascade()
	 */
	@Override
	public synchronized void exploreNotCascade() {
		if (!projectsExplored) {
			projectsExplored = true;
			SwingClientAction action = new SwingClientAction();
			action.setActionCommand("tree_projects_all");
			SwingClient.getInstance().actionPerformed(action);
		}
	}

	public ProjectNode getProjectNode(Long id) {
		return projectNodeById.get(id);
	}

	public void updateProject(ValueObject project) {
		projectsExplored = true;
		Long id = project.getId();
		ProjectNode projectNode = getProjectNode(id);
		if (projectNode != null) {
			ValueObject projectToUpdate = projectNode.getProject();
			// Copies only name, state and isMyProject into the node's own value object, then
			// nodeChanged tells the tree model to redraw that row.
			projectToUpdate.setProperty("name",
					project.getProperty("name"));
			projectToUpdate.setProperty("state",
					project.getProperty("state"));
			projectToUpdate.setProperty("isMyProject",
					project.getProperty("isMyProject"));
			projectNode.update();
			getModel().nodeChanged(projectNode);
		} else {
			addProject(project);
		}
	}

	protected void addProject(ValueObject project) {
		projectsExplored = true;
		ProjectNode projectNode = new ProjectNode(project);
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
		}
		addNode(projectNode);
		// Registered by ID after insertion; a second add with the same ID leaves the map pointing
		// at the newer node only.
		projectNodeById.put(project.getId(), projectNode);
	}

	protected void removeProject(ValueObject project) {
		projectsExplored = true;
		Long id = project.getId();
		ProjectNode projectNode = projectNodeById.get(id);
		if (projectNode != null) {
			// An ID with no registered node is ignored.
			getModel().removeNodeFromParent(projectNode);
			projectNodeById.remove(id);
		}
	}
}
