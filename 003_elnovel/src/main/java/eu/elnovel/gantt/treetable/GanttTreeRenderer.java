/*
 * Renders the tree column of the gantt tree table. A label shows the user object, or the value the
 * first column's binding selects from it through the model's Miner. Branch nodes are drawn in bold
 * and leaves in plain text. Before rendering, it calls the gantt's evaluation check
 * (isEvaluationActive) by reflection and draws an empty label when that call returns false or
 * throws. Subclasses can change the text through customizeRendererComponent and valueToText.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.util.Miner;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;

import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GanttTreeRenderer extends DefaultTreeCellRenderer {

	private JavaGantt gantt;
	private Font normalFont;
	private Font boldFont;
	/**
	 * Cached after the first lookup, so the reflective search by name runs once per renderer.
	 */
	private Method lMethod;
	
	public GanttTreeRenderer(JavaGantt gantt) {
		this.gantt = gantt;
	}
	
	protected JavaGantt getGantt() {
		return gantt;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Returns a fresh empty label instead of this renderer, so none of the configuration below
		// is applied in that case.
		if (!isl())
			return new JLabel();

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Both fonts are derived once, from the font that the superclass call just applied,
		// keeping its name and size and changing only the style.
		if (normalFont == null) {
			Font font = getFont();
			normalFont = new Font(font.getName(), Font.PLAIN, font.getSize()); 
			boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); 
		}
		
		// The cast requires every node in the tree to be a GanttNode.
		GanttNode node = (GanttNode)value;
		
		if (node.isLeaf())
			setFont(normalFont);
		else
			setFont(boldFont);

		// Only column 0, the tree column, supplies the binding. It stays null when there is no
		// tree table, no column, or a column that is not a GanttColumn, and then the user object
		// itself is shown.
		String binding = null;
		GanttTreeTable treeTable = gantt.getTreeTable();
		if (treeTable != null) {
			TableColumnModel columnModel = treeTable.getColumnModel();
			if (columnModel != null) {
				int count = columnModel.getColumnCount();
				if (count > 0) {
					TableColumn column = columnModel.getColumn(0);
					if (column instanceof GanttColumn)
						binding = ((GanttColumn)column).getBinding();
				}
			}
		}

		customizeRendererComponent(tree, node, binding, sel, expanded, leaf, row, hasFocus);
		return this;
	}
	
	/**
	 * Customize the {@link javax.swing.JLabel} component.
	 * @param node rendered node
	 * @param binding binding of the first column, or null to show the user-object itself
	 */
	protected void customizeRendererComponent(JTree tree, GanttNode node, String binding, boolean sel, boolean expanded, 
			boolean leaf, int row, boolean hasFocus) {
		String text = null;
		Object value = node.getUserObject();

		if (binding == null)
			text = valueToText(value);
		else {
			GanttModel model = (GanttModel)gantt.getTreeTable().getTreeTableModel();
			Miner miner = model.getMiner();
			value = miner.getValue(binding, value);
			text = valueToText(value);
		}

		setText(text);
	}
	
	private boolean isl() {
		if (lMethod == null)
			lMethod = Reflection.getMethod("isEvaluationActive", gantt);
		
		try {
			// A null result fails when unboxed to boolean inside the try, so it is treated as
			// false, like any exception from the lookup or the call.
			Boolean tmp = (Boolean)Reflection.invoke(lMethod, gantt);
			return tmp;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	protected String valueToText(Object value) {
		return Objects.toString(value);
	}
}
