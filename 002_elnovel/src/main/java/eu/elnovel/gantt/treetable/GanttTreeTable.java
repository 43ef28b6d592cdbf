/*
 * Tree table for a JGantt that accepts only GanttColumn columns and links each one to the gantt.
 * Each added column gets the current column count as its model index, and the first one is drawn
 * by the table's tree. Leaf rows use a plain font and other rows bold. pack also moves the gantt's
 * divider to the table's preferred width, and data changes rebuild and repaint the chart.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gantt.JGantt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implementacia stromovo-stlpcoveho pohladu na hierarchiu programu.
 */
public class GanttTreeTable extends JTreeTable {

	// private ------------------------------------------------------------------------------------

	private JGantt gantt;

	private Font normalFont;

	private Font boldFont;

	// constructor --------------------------------------------------------------------------------

	public GanttTreeTable(JGantt gantt) {
		super();
		this.gantt = gantt;
	}

	// public: property ---------------------------------------------------------------------------

	public JGantt getGantt() {
		return gantt;
	}

	// public: JTree-table binding ----------------------------------------------------------------

	/**
	 * Prida iba GanttColumn; prvy stlpec vykresluje strom.
	 */
	public void addColumn(TableColumn aColumn) {
		if (!(aColumn instanceof GanttColumn)) {
			throw new RuntimeException("Only instance of GanttColumn can be added to GanttTreeTable: "
					+ aColumn.getClass().getName());
		}
		int columnCount = getColumnCount();
		// The model index equals the column's position when it is added: the third column added
		// gets index 2.
		aColumn.setModelIndex(columnCount);
		if (columnCount == 0) {
			// Only the very first column draws the tree, which is cast here to TableCellRenderer.
			aColumn.setCellRenderer((TableCellRenderer) getTree());
		}
		((GanttColumn) aColumn).setGantt(gantt);
		// The gantt is set before the column joins the model, so its header text is already
		// resolved when the table first shows it.
		super.addColumn(aColumn);
	}

	public GanttColumn addColumn(String resourceBundleKey, String bindName) {
		GanttColumn column = new GanttColumn();
		column.setResourceBundleKey(resourceBundleKey);
		column.setBinding(bindName);
		// Adding through the TableColumn overload sets the model index and gantt, and that
		// triggers the header lookup.
		addColumn(column);
		return column;
	}

	public void removeColumn(String resourceBundleKey) {
		TableColumnModel model = getColumnModel();
		int count = model.getColumnCount();
		for (int i = 0; i < count; i++) {
			GanttColumn column = (GanttColumn) model.getColumn(i);
			// Only the first column with a matching key is removed; a null key throws
			// NullPointerException here.
			if (resourceBundleKey.equals(column.getResourceBundleKey())) {
				removeColumn(column);
				break;
			}
		}
	}

	/**
	 * Po zbaleni stlpcov nastavi poziciu deliaca v JGantt-e podla preferovanej sirky.
	 */
	public void pack() {
		super.pack();
		Dimension size = getPreferredSize();
		// The table's whole preferred width becomes the split position, so the tree table is shown
		// at full width beside the chart.
		gantt.setDividerLocation(size.width);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);

		if (normalFont == null) {
			Font font = getFont();
			normalFont = new Font(font.getName(), Font.PLAIN, font.getSize());
			boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		}

		// Every row must be backed by a GanttNode. The font chosen here replaces whatever font the
		// renderer set.
		GanttNode node = (GanttNode) super.getNodeForRow(row);
		if (node.isLeaf()) {
			component.setFont(normalFont);
		} else {
			component.setFont(boldFont);
		}
		return component;
	}

	// protected ----------------------------------------------------------------------------------

	/**
	 * Po zmene dat tabulky aktualizuje a prekresli graf.
	 */
	protected void tableDataChanged() {
		// The chart data is rebuilt before the repaint, so the repaint draws the updated chart.
		gantt.getChartComponent().updateChart();
		gantt.getChartComponent().repaint();
	}

} // end of class GanttTreeTable
