/*
 * Table row that also forms a tree: each node keeps a parent link and an ordered child list, and
 * adding a child sets its parent and hands it the owning tree table. A node is a leaf only when it
 * has no children and is not marked explorable. explore reads the tree table's children binding
 * from this node's data and adds one child per collection element, or one for a single
 * non-collection value. Column 0 gets a TreeTableCell.
 */
package eu.elnovel.gaia.ui.treetable;

import eu.elnovel.gaia.ui.GTreeTable;
import eu.elnovel.gaia.ui.list.ItemsComponent;
import eu.elnovel.gaia.ui.table.TableCell;
import eu.elnovel.gaia.ui.table.TableColumn;
import eu.elnovel.gaia.ui.table.TableRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TreeTableNode extends TableRow {

	private TreeTableNode parent;
	/**
	 * Stays null until the first child is added; getChildNodes maps that to an empty list.
	 */
	private List<TreeTableNode> children;
	private boolean explorable;
	
	public TreeTableNode() {
	}

	public TreeTableNode(Object data) {
		super(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClassName() {
		return TreeTableNode.class.getName();
	}
	
	@Override
	public void setComponent(ItemsComponent tree) {
		super.setComponent(tree);
		// Only children with no component yet receive this one; a child already attached keeps its
		// own.
		for (TreeTableNode node : this.getChildNodes()) {
			if (node.getComponent() == null) {
				node.setComponent(tree);
			}
		}
	}

	public TreeTableNode getParentNode() {
		return parent;
	}

	public List<TreeTableNode> getChildNodes() {
		if (children == null) {
			// The returned empty list is immutable, so children must be added through
			// addChildNode, not through this list.
			return Collections.emptyList();
		}
		return children;
	}

	public void setChildNodes(List<TreeTableNode> children) {
		// Clearing and re-adding through addChildNode sets each child's parent and component; a
		// null list leaves the node childless.
		this.children = null;
		if (children != null) {
			for (TreeTableNode child : children) {
				this.addChildNode(child);
			}
		}
	}

	public void addChildNode(TreeTableNode child) {
		if (children == null) {
			children = new ArrayList<TreeTableNode>();
		}
		// Duplicates are not checked, so the same node added twice appears twice.
		children.add(child);
		child.parent = this;
		GTreeTable treeTable = (GTreeTable) this.getComponent();
		if (treeTable != null) {
			child.setComponent(treeTable);
		}
		this.methodInvoked("addChildNode", child);
	}

	public boolean isLeaf() {
		// Example: no children and explorable true gives false, so the node can show as expandable
		// before explore loads anything.
		if (children != null && !children.isEmpty()) {
			return false;
		}
		return !isExplorable();
	}

	/**
	 * Marks this node as expandable even when it has no child nodes yet.
	 */
	public void setExplorable(boolean value) {
		this.explorable = value;
		this.methodInvoked("setExplorable", value);
	}

	public boolean isExplorable() {
		return this.explorable;
	}

	public void explore() {
		// With no tree table or no children binding, explore adds nothing.
		GTreeTable treeTable = (GTreeTable) super.getComponent();
		if (treeTable != null) {
			String binding = treeTable.getChildrenBinding();
			if (binding != null) {
				Object thisObject = this.getData();
				Object subObjects = getValueFromBoundObject(thisObject, binding, binding);
				// Example: a List of three objects yields three child nodes; a null value yields
				// none.
				if (subObjects instanceof Collection) {
					for (Object obj : ((Collection<?>) subObjects)) {
						addBoundChild(obj);
					}
				} else if (subObjects != null) {
					addBoundChild(subObjects);
				}
			}
		}
	}

	private void addBoundChild(Object data) {
		TreeTableNode node = createTreeTableNode();
		// Added before setData, so the data is set on a node that already has its parent and
		// component.
		this.addChildNode(node);
		node.setData(data);
	}
	
	/**
	 * Overridable so subclasses can make explored children of their own node type.
	 */
	protected TreeTableNode createTreeTableNode() {
		return new TreeTableNode();
	}

	@Override
	protected TableCell createTableCell(TableColumn column) {
		if (column.getIndex() == 0) {
			return new TreeTableCell();
		} else {
			return super.createTableCell(column);
		}
	}
}
