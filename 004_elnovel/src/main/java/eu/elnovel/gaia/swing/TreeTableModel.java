/*
 * Tree model for a tree-table whose nodes must all be TreeTableNode instances. It adds column
 * names, per-column classes and cell get and set that pass through to the node. Setting a root
 * explores it first, so its children exist before any view asks for them.
 */
package eu.elnovel.gaia.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TreeTableModel extends DefaultTreeModel {
	private List<String> columnNames;

	public TreeTableModel() {
		// Passes true for asksAllowsChildren; the isLeaf override below ignores that flag and asks
		// the node.
		super(null, true);
		}

	public TreeTableModel(TreeTableNode root) {
		this();
		setRoot(root);
		} // TreeTableModel(.)

	public TreeTableModel(TreeTableNode root, String[] columnNames) {
		this();
		setRoot(root);
		// Arrays.asList gives a fixed-size list backed by the caller's array, while the List
		// constructor below copies its input.
		this.columnNames = Arrays.asList(columnNames);
		} // TreeTableModel(.)

	public TreeTableModel(TreeTableNode root, List<String> columnNames) {
		this();
		setRoot(root);
		this.columnNames = new ArrayList<String>(columnNames);
		} // TreeTableModel(.)

	/**
	 * Rejects any non-null root that is not a TreeTableNode with a RuntimeException. A null root
	 * is accepted and empties the model.
	 */
	public void setRoot(TreeNode node) {
		if (node != null && !(node instanceof TreeTableNode)) {
			throw new RuntimeException("Only instance of TreeTableNode can be used as a root for TreeTableModel");
			}
		if (node != null) {
			TreeTableNode ttNode = (TreeTableNode) node;
			if (ttNode.isExplorable() && !ttNode.isExplored()) {
				ttNode.explore();
				}
			}
		super.setRoot(node);
		} // setRoot(.)

	public boolean isLeaf(Object node) {
		TreeTableNode tNode = (TreeTableNode) node;
		return tNode.isLeaf();
		} // isLeaf()

	public int getColumnCount() {
		int count = 0;
		if (columnNames != null) count = columnNames.size();
		return count;
		} // getColumnCount()

	public String getColumnName(int column) {
		String result = "";
		if (columnNames != null && column < columnNames.size()) {
			result = columnNames.get(column);
			}
		// An empty or missing name falls back to spreadsheet letters. For example, column 27: 27 %
		// 26 = 1 gives "B", then 27 / 26 - 1 = 0 gives "A" in front, so the result is "AB". Column
		// 0 gives "A", and a negative column gives "".
		if ("".equals(result)) {
			// Spreadsheet-like name: A, B, ..., Z, AA, AB, ...
			while (column >= 0) {
				result = (char) ('A' + (char) (column % 26)) + result;
				column = column / 26 - 1;
				}
			return result;
			}
		return result;
		} // getColumnName(.)

	public Class<?> getColumnClass(int column) {
		// TreeTableModel.class marks column 0 as the tree column; every other column is plain
		// Object.
		if (column == 0) return TreeTableModel.class;
		return Object.class;
		} // getColumnClass(.)

	public Object getValueAt(TreeTableNode node, int column) {
		return node.getValueAt(column);
		} // getValueAt(.)

	public boolean isCellEditable(TreeTableNode node, int column) {
		// Only the tree column reports itself editable; edits to other columns are not offered.
		if (getColumnClass(column) == TreeTableModel.class) return true;
		return false;
		} // isCellEditable(.)

	public void setValueAt(TreeTableNode node, int column, Object value) {
		node.setValueAt(column, value);
		} // setValueAt(.)

	} // class TreeTableModel
