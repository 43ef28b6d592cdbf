/*
 * A tree node whose children are loaded from the server on demand: exploring it sends an "explore"
 * call for this node.
 */
package eu.elnovel.gaia.swing.client.tree;

import eu.elnovel.gaia.swing.ExplorableTreeNode;
import eu.elnovel.gaia.swing.client.UiSwingClient;
import eu.elnovel.gaia.swing.client.SwingComponent;

public class TreeNodeComponent extends ExplorableTreeNode implements SwingComponent {

	private TreeNodeSupport support;

	public TreeNodeComponent() {
		support = new TreeNodeSupport(this);
	}

	@Override
	public TreeNodeSupport getSupport() {
		return support;
	}

	@Override
	protected void exploreImpl() {
		// The call is queued with no parameters, and an exchange with the server is then started
		// at once.
		support.invokeOnServer(this, "explore", null);
		UiSwingClient client = UiSwingClient.getInstance();
		client.talkToServer();
	}
}
