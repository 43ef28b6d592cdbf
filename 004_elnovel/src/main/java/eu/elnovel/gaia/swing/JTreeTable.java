package eu.elnovel.gaia.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A zebra table whose rows are the visible rows of a tree over a TreeTableModel. The tree itself
 * draws the tree column, the column whose class is TreeTableModel.class (model column 0), and
 * mouse presses in that column go on to the tree, so its handles open and close nodes. The other
 * columns show the model's values for each row's node. Nodes are explored when they are expanded,
 * and the table and the tree share one selection: a row selected in the table is the selected
 * path of the tree and the other way round.
 */
public class JTreeTable extends JZebraTable {
	private TreeTableCellRenderer tree;
	private TreeTableModel treeTableModel;
	private TableModelAdapter adapter;

	public JTreeTable() {
		this(null);
	}

	public JTreeTable(TreeTableModel model) {
		super();
		tree = new TreeTableCellRenderer();
		tree.setRowHeight(getRowHeight());
		tree.addTreeExpansionListener(new ExplorationTreeListener());

		SelectionModel selectionModel = new SelectionModel();
		tree.setSelectionModel(selectionModel);
		setSelectionModel(selectionModel.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		if (model == null) model = createDefaultModel();
		setTreeTableModel(model);
	}

	/**
	 * Gives the model of a table built without one.
	 */
	protected TreeTableModel createDefaultModel() {
		return new TreeTableModel();
	}

	public TreeTableModel getTreeTableModel() {
		return treeTableModel;
	}

	public void setTreeTableModel(TreeTableModel model) {
		if (adapter != null) {
			treeTableModel.removeTreeModelListener(adapter);
			tree.removeTreeExpansionListener(adapter);
		}
		treeTableModel = model;
		adapter = new TableModelAdapter();
		// Added before the tree adds its own listeners, so the tree has taken in a change (they
		// are told last to first) by the time the table asks it for its rows.
		model.addTreeModelListener(adapter);
		tree.setModel(model);
		tree.addTreeExpansionListener(adapter);
		setModel(adapter);
	}

	/**
	 * Returns the tree; it is also the renderer of the tree column.
	 */
	public JZebraTree getTree() {
		return tree;
	}

	/**
	 * Returns the node shown in the given row, or null for a row out of range.
	 */
	public TreeTableNode getNodeForRow(int row) {
		TreePath path = tree.getPathForRow(row);
		if (path == null) return null;
		return (TreeTableNode) path.getLastPathComponent();
	}

	/**
	 * Called after each change of the table's data: nodes expanded or collapsed, the model
	 * changed, or a cell edited. Does nothing here.
	 */
	protected void tableDataChanged() {
	}

	public void tableChanged(TableModelEvent event) {
		super.tableChanged(event);
		// tree is null while the JTable constructor sets its first model.
		if (tree != null) tableDataChanged();
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null) tree.setRowHeight(rowHeight);
	}

	public void updateUI() {
		super.updateUI();
		// The tree is not among the table's children, so it is updated here.
		if (tree != null) tree.updateUI();
	}

	private int getTreeColumn() {
		for (int column = getColumnCount() - 1; column >= 0; column--) {
			if (getColumnClass(column) == TreeTableModel.class) return column;
		}
		return -1;
	}

	/**
	 * The tree, drawing one row of itself in each cell of the tree column.
	 */
	private class TreeTableCellRenderer extends JZebraTree implements TableCellRenderer {
		private int visibleRow;

		public TreeTableCellRenderer() {
			super(null);
		}

		/** As tall as the table, so its rows lie where the table's rows lie. */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, 0, width, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			TreeCellRenderer renderer = getCellRenderer();
			if (renderer instanceof DefaultTreeCellRenderer) {
				DefaultTreeCellRenderer labels = (DefaultTreeCellRenderer) renderer;
				labels.setBackgroundNonSelectionColor(getBackground());
				labels.setBackgroundSelectionColor(JTreeTable.this.getSelectionBackground());
				labels.setTextSelectionColor(JTreeTable.this.getSelectionForeground());
			}
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Edits nothing: it hands the mouse presses in the tree column on to the tree.
	 */
	private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			return tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject event) {
			int column = getTreeColumn();
			if (event instanceof MouseEvent && column >= 0) {
				MouseEvent e = (MouseEvent) event;
				int x = e.getX() - getCellRect(0, column, true).x;
				tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiersEx(),
					x, e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			}
			return false;
		}
	}

	/**
	 * The table's view of the tree: one row per visible node, the cells from the tree model.
	 */
	private class TableModelAdapter extends AbstractTableModel
			implements TreeExpansionListener, TreeModelListener {

		public int getRowCount() {
			return tree.getRowCount();
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		public String getColumnName(int column) {
			return treeTableModel.getColumnName(column);
		}

		public Class<?> getColumnClass(int column) {
			return treeTableModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			TreeTableNode node = getNodeForRow(row);
			if (node == null) return null;
			return treeTableModel.getValueAt(node, column);
		}

		public boolean isCellEditable(int row, int column) {
			TreeTableNode node = getNodeForRow(row);
			if (node == null) return false;
			return treeTableModel.isCellEditable(node, column);
		}

		public void setValueAt(Object value, int row, int column) {
			TreeTableNode node = getNodeForRow(row);
			if (node == null) return;
			treeTableModel.setValueAt(node, column, value);
			fireTableCellUpdated(row, column);
		}

		/** Rows came or went: the table reads them again and keeps the tree's selection. */
		private void rowsChanged() {
			TreePath[] selection = tree.getSelectionPaths();
			fireTableDataChanged();
			if (selection != null) tree.setSelectionPaths(selection);
		}

		public void treeExpanded(TreeExpansionEvent event) { rowsChanged(); }
		public void treeCollapsed(TreeExpansionEvent event) { rowsChanged(); }
		public void treeNodesChanged(TreeModelEvent event) { rowsChanged(); }
		public void treeNodesInserted(TreeModelEvent event) { rowsChanged(); }
		public void treeNodesRemoved(TreeModelEvent event) { rowsChanged(); }
		public void treeStructureChanged(TreeModelEvent event) { rowsChanged(); }
	}

	/**
	 * The tree's selection model, whose row list is the table's selection model. The table's
	 * selected rows select the tree paths of those rows; the tree's selected paths select their
	 * rows in the table.
	 */
	private class SelectionModel extends DefaultTreeSelectionModel implements ListSelectionListener {
		private boolean updating;

		public SelectionModel() {
			listSelectionModel.addListSelectionListener(this);
		}

		public ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		public void resetRowSelection() {
			if (updating) return;
			updating = true;
			try {
				super.resetRowSelection();
			}
			finally {
				updating = false;
			}
		}

		public void valueChanged(ListSelectionEvent event) {
			if (updating) return;
			updating = true;
			try {
				clearSelection();
				int min = listSelectionModel.getMinSelectionIndex();
				int max = listSelectionModel.getMaxSelectionIndex();
				for (int row = min; row >= 0 && row <= max; row++) {
					if (listSelectionModel.isSelectedIndex(row)) {
						TreePath path = tree.getPathForRow(row);
						if (path != null) addSelectionPath(path);
					}
				}
			}
			finally {
				updating = false;
			}
		}
	}
}
