/*
 * Lists only projects whose state is ACTIVE. Each update is filtered here before the shared
 * project-node handling runs.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.entity.ProjectState;

/**
 * Node to view list of active projects.
 */
public class ActiveProjectsNode extends AbstractProjectsNode {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * eu.elnovel.hephaistos.client.tree.NavigationTreeNode#getResourceKey()
	 */
	@Override
	protected String getResourceKey() {
		return "tree.projects.active";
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
		// that leaves ACTIVE drops out of this node.
		if (state == ProjectState.ACTIVE) {
			super.updateProject(project);
		} else {
			removeProject(project);
		}
	}
}
