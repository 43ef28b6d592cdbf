/*
 * A tree that creates its TreeSupport when it is built and exposes it through getSupport.
 */
package eu.elnovel.gaia.swing.client.tree;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JTree;

public class TreeComponent extends JTree implements SwingComponent {

	private TreeSupport support;

	public TreeComponent() {
		support = new TreeSupport(this);
	}

	@Override
	public TreeSupport getSupport() {
		return support;
	}

}
