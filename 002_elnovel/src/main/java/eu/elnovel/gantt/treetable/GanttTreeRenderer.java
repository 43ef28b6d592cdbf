/*
 * Renders the tree column of the gantt's tree table. Until the JGantt's isl method, found and
 * called by reflection, returns true, it gives back an empty label. After that it lets the default
 * tree renderer set up, uses bold for non-leaf nodes and plain for leaves, and sets the text. The
 * text comes from the binding of the table's first column, read through the model's Miner from the
 * node's user object, when that column is a GanttColumn with a binding. Otherwise it comes from
 * the user object itself; both paths go through valueToText.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.util.Miner;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JGantt;

import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Implementacia TreeCellRenderer-u, ktory sa pouzita pre korektny vypis stromoveho stlpca
 * diagramu.
 *
 */
public class GanttTreeRenderer extends DefaultTreeCellRenderer {

	// private ------------------------------------------------------------------------------------

	private JGantt gantt;

	/**
	 * Both fonts are made once, from the renderer's font on the first rendered cell, and reused
	 * after that, so later changes to the base font are not picked up.
	 */
	private Font normalFont;

	private Font boldFont;

	/**
	 * Looked up once and cached; the lookup is repeated on each call only while it is still null.
	 */
	private Method islMethod;

	// constructor --------------------------------------------------------------------------------

	public GanttTreeRenderer(JGantt gantt) {
		this.gantt = gantt;
	}

	// public: property ---------------------------------------------------------------------------

	protected JGantt getGantt() {
		return gantt;
	}

	// public: TreeCellRenderer -------------------------------------------------------------------

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// ak gantt nie je pripraveny, vrati sa prazdny label
		if (!isl()) {
			// A new empty JLabel is returned on each such call instead of this renderer.
			return new JLabel();
		}

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (normalFont == null) {
			Font font = getFont();
			normalFont = new Font(font.getName(), Font.PLAIN, font.getSize());
			boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		}

		// Every tree value must be a GanttNode; any other value throws ClassCastException.
		GanttNode node = (GanttNode) value;
		if (node.isLeaf()) {
			setFont(normalFont);
		} else {
			setFont(boldFont);
		}

		String binding = null;
		GanttTreeTable treeTable = gantt.getTreeTable();
		if (treeTable != null) {
			TableColumnModel colModel = treeTable.getColumnModel();
			if (colModel != null) {
				int columnNum = colModel.getColumnCount();
				if (columnNum > 0) {
					// Only column 0 is consulted, the column that GanttTreeTable renders with the
					// tree.
					TableColumn column = colModel.getColumn(0);
					if (column instanceof GanttColumn) {
						binding = ((GanttColumn) column).getBinding();
					}
				}
			}
		}
		customizeRendererComponent(tree, node, binding, sel, expanded, leaf, row, hasFocus);

		return this;
	}

	// protected ----------------------------------------------------------------------------------

	/**
	 * Nastavi text podla hodnoty bind-premennej, alebo podla user-objektu, ak binding nie je.
	 */
	protected void customizeRendererComponent(JTree tree, GanttNode node, String binding, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		String text = null;
		Object userObject = node.getUserObject();
		if (binding == null) {
			text = valueToText(userObject);
		} else {
			GanttModel model = (GanttModel) gantt.getTreeTable().getTreeTableModel();
			Miner miner = model.getMiner();
			Object value = miner.getValue(binding, userObject);
			text = valueToText(value);
		}
		setText(text);
	}

	// private ------------------------------------------------------------------------------------

	private boolean isl() {
		if (islMethod == null) {
			islMethod = Reflection.getMethod("isl", gantt);
		}
		try {
			Boolean result = (Boolean) Reflection.invoke(islMethod, gantt);
			return result.booleanValue();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Both the bound value and the plain user object pass through here, so an override changes the
	 * formatting of both.
	 */
	protected String valueToText(Object value) {
		return Objects.toString(value);
	}

} // end of class GanttTreeRenderer
