package eu.elnovel.gaia.swing;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree of a JTreeTable: it draws the tree column of the zebra table, whose rows it shares,
 * and can open or close all of its nodes at once.
 */
public class JZebraTree extends JTree {

	public JZebraTree() {
		this(null);
	}

	public JZebraTree(TreeModel model) {
		super(model);
	}

	/**
	 * Expands every node, exploring the nodes that load their sub nodes on expansion. Rows that an
	 * expansion adds are expanded in turn.
	 */
	public void expandAll() {
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	/**
	 * Collapses every node, the root too when it is shown.
	 */
	public void collapseAll() {
		for (int row = getRowCount() - 1; row >= 0; row--) {
			collapseRow(row);
		}
	}
}
