/*
 * Lists only projects in the WAITING state, passing matching updates on to the shared project-node
 * handling.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.entity.ProjectState;

/**
 * Node to view portfolio of waiting projects.
 */
public class PortfolioProjectsNode extends AbstractProjectsNode {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * eu.elnovel.hephaistos.client.tree.NavigationTreeNode#getResourceKey()
	 */
	@Override
	protected String getResourceKey() {
		return "tree.projects.portfolio";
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
	 * eu.elnovel.hephaistos.client.tree.AbstractProjectsNode#updateProject(eu
	 * .elnovel.gaia.util.ValueObject)
	 */
	@Override
	public void updateProject(ValueObject project) {
		ProjectState state = (ProjectState) project.getProperty("state");
		// Any other state, including null, removes the project if it is listed here, so a project
		// that leaves WAITING drops out of this node.
		if (state == ProjectState.WAITING) {
			super.updateProject(project);
		} else {
			removeProject(project);
		}
	}
}
