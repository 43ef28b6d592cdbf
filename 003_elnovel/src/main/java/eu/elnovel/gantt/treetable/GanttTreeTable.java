/*
 * Tree table for a JavaGantt that accepts only GanttColumn instances, numbers each new column by
 * its position and renders the first column with the tree itself. Each added column receives the
 * gantt so that its localized header can be resolved. Rows are drawn in bold for branches and
 * plain for leaves. pack moves the gantt's divider to the table's preferred width, and data
 * changes refresh and repaint the chart unless the model is in update mode.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GanttTreeTable extends JTreeTable {

	private JavaGantt gantt;
	private Font normalFont;
	private Font boldFont;
	
	public GanttTreeTable(JavaGantt gantt) {
		super();
		this.gantt = gantt;
	}
	
	public JavaGantt getGantt() {
		return gantt;
	}
	
	public void addColumn(TableColumn column) {
		if (!(column instanceof GanttColumn))
			throw new RuntimeException("Only instance of GanttColumn can be added to GanttTreeTable: "
					+column.getClass().getName());
		
		int columnCount = getColumnCount();
		// The model index is the position at insertion time: with two columns already present, the
		// new one gets index 2.
		column.setModelIndex(columnCount);
		// The first column becomes the tree column, using the tree as its cell renderer.
		if (columnCount == 0)
			column.setCellRenderer((TableCellRenderer)getTree());
		
		((GanttColumn)column).setGantt(gantt);
		
		// The gantt is given to the column before it joins the column model, so its header text is
		// resolved by then.
		super.addColumn(column);
	}
	
	public GanttColumn addColumn(String resourceBundleKey, String binding) {
		GanttColumn column = new GanttColumn();
		column.setResourceBundleKey(resourceBundleKey);
		column.setBinding(binding);
		addColumn(column);
		return column;
	}
	
	public void removeColumn(String resourceBundleKey) {
		TableColumnModel model = getColumnModel();
		int count = model.getColumnCount();
		for (int i=0; i<count; i++) {
			// The cast relies on addColumn admitting only GanttColumn. A null key throws, and only
			// the first column with a matching key is removed.
			GanttColumn column = (GanttColumn)model.getColumn(i);
			if (resourceBundleKey.equals(column.getResourceBundleKey())) {
				removeColumn(column);
				break;
			}
		}
	}
	
	public void pack() {
		super.pack();
		
		Dimension preferredSize = getPreferredSize();
		// The divider is set to the table's preferred width so that the whole packed table stays
		// visible beside the chart.
		gantt.setDividerLocation(preferredSize.width);
	}
	
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);

		// The fonts are built once from the table font, the same way the tree renderer builds its
		// own, so that table cells and the tree column use matching styles.
		if (normalFont == null) {
			Font font = getFont();
			normalFont = new Font(font.getName(), Font.PLAIN, font.getSize()); 
			boldFont = new Font(font.getName(), Font.BOLD, font.getSize()); 
		}
		
		GanttNode node = (GanttNode)super.getNodeForRow(row);

		if (node.isLeaf())
			component.setFont(normalFont);
		else
			component.setFont(boldFont);

		return component;
	}

	protected void tableDataChanged() {
		if (gantt != null) {
			GanttModel model = gantt.getModel();
			if (model != null && !model.isUpdateMode()) {
				// The chart is recomputed before it is repainted, so the repaint shows the new
				// layout.
				gantt.getChartComponent().updateChart();
				gantt.getChartComponent().repaint();
			}
		}
	}
}
