/*
 * Lists only projects flagged isMyProject, filtering each update before the shared project-node
 * handling runs.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.util.ValueObject;

/**
 * Node to view my projects.
 * 
 */
public class MyProjectsNode extends AbstractProjectsNode {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * eu.elnovel.hephaistos.client.tree.NavigationTreeNode#getResourceKey()
	 */
	@Override
	protected String getResourceKey() {
		return "tree.projects.my";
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
		Boolean isMyProject = (Boolean) project.getProperty("isMyProject");
		// Boolean.TRUE.equals treats a null flag as false, so a project without isMyProject is
		// removed instead of causing an unboxing error.
		if (Boolean.TRUE.equals(isMyProject)) {
			super.updateProject(project);
		} else {
			removeProject(project);
		}
	}
}
