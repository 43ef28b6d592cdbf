package eu.elnovel.gaia.swing;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Support for tree node that can be explored and its sub nodes thereafter
 */
public abstract class ExplorableTreeNode extends DefaultMutableTreeNode {
	private boolean explorable;
	private boolean explored;

	public ExplorableTreeNode() {
		super();
		explorable = true;
		explored = false;
	}

	public boolean getAllowsChildren() {
		return this.isExplorable();
	}
	public boolean isLeaf() {
		if (this.isExplorable()) {
			if (this.isExplored()) {
				if (this.getChildCount() == 0) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			return super.isLeaf();
		}
	}

	public boolean isExplorable() {
		return explorable;
	}

	public void setExplorable(boolean value) {
		explorable = value;

		if (explorable) {
			explored = false;
		}
		else {
			// a non-explorable node gets no more sub nodes, so it counts as explored
			explored = true;
		}
	}

	public boolean isExplored() {
		if (!explored) {
			if (!this.isExplorable()) {
				explored = true;
			}
			else if (this.getChildCount() > 0) {
				explored = true;
			}
		}
		return explored;
	}

	/**
	 * Called the first time to explore node
	 * Subclass should implement loading of sub nodes the first time node is asked
	 */
	public final void explore() {
		// stop recursive call of this method
		if (!this.isExplored()) {
			explored = true;
			this.exploreImpl();
		}
	}

	protected abstract void exploreImpl();
}
