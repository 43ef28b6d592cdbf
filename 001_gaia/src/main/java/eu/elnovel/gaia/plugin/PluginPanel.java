/*
 * Shows every visible plugin registered with the PluginManager singleton as one row of a
 * headerless, single-column table inside a scroll pane, with a button strip underneath. The Model
 * fills its only column from the manager once, at construction, and reports Plugin as the class of
 * each column so the table sends each cell to a Renderer. One Renderer instance draws cells and a
 * second acts as the editor. Editing exists only so that a click selects the row and shows the
 * same label, and the value handed back is the unchanged Plugin.
 */
package eu.elnovel.gaia.plugin;

import eu.elnovel.gaia.swing.JButtonPanel;
import eu.elnovel.gaia.swing.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PluginPanel extends JPanel {
	/**
	 * Holds the buttons added through addButton; it sits in the south region, below the list.
	 */
	private JButtonPanel buttonPanel;
	
	public PluginPanel() {
		setLayout(new BorderLayout());
		
		Model mdlPlugins = new Model();
		Table tabPlugins = new Table(mdlPlugins);
		
		/* SCROLLPANE */
		JScrollPane pnlScroll = new JScrollPane(tabPlugins);
		// Paints the empty viewport area below the last row white.
		pnlScroll.getViewport().setBackground(Color.WHITE);
		// With horizontal scrolling off, the single column is kept to the viewport width.
		pnlScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pnlScroll.setPreferredSize(new Dimension(500, 300));
		pnlScroll.setBorder(new CompoundBorder(new EmptyBorder(10, 10, 10, 10), new LineBorder(new Color(127, 157, 185))));
		add(pnlScroll, BorderLayout.CENTER);
		
		buttonPanel = new JButtonPanel();
		add(buttonPanel, BorderLayout.SOUTH);
	}

	protected void addButtons() {
	}
	
	public void addButton(AbstractButton btnButton) {
		buttonPanel.add(btnButton);
	}
	
	/**
	 * A null name returns null, which leaves a plugin's label without an icon; any other name is
	 * looked up through Resources.
	 */
	public Icon getIcon(String strIcon) {
		if (strIcon!=null)
			return Resources.getIcon(strIcon);
		return null;
	}

	//----------------------------------------------------------------------
	// TABLE
	//----------------------------------------------------------------------
	private class Table extends JTable {
		public Table(Model mdlPlugins) {
			super(mdlPlugins);
			// With no header, no grid and no spacing, the rows read as a plain list rather than a
			// table.
			setTableHeader(null);
			setShowGrid(false);
			setIntercellSpacing(new Dimension(0,0));
			// Both are keyed on Plugin, which Model reports for every column, so these two
			// instances handle every cell.
			setDefaultRenderer(Plugin.class, new Renderer());
			setDefaultEditor(Plugin.class, new Renderer());
		}
		
		public boolean editCellAt(int row, int column, EventObject e) {
			// Selecting the row before the editor is built makes the table report the cell as
			// selected, so the editor's label is drawn in the selection colours.
			selectRow(row);
			return super.editCellAt(row, column, e);
		}
		
		public void selectRow(int row) {
			selectionModel.setSelectionInterval(row, row);
		}
	}

	//----------------------------------------------------------------------
	// MODEL
	//----------------------------------------------------------------------
	private class Model extends DefaultTableModel {
		public Model() {
			setRowCount(0);
			setColumnCount(0);
			// The list is read once, here; the model has no other path that refills it.
			List<Plugin> vPlugins = PluginManager.getInstance().getAllVisiblePlugins();
			// Passing an array to addColumn creates one row per plugin; an empty list gives one
			// column and no rows.
			addColumn("", vPlugins.toArray());
		}
		public Class<?> getColumnClass(int column) {
			return Plugin.class;
		}
	}

	//----------------------------------------------------------------------
	// RENDERER
	//----------------------------------------------------------------------
	private class Renderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
		/**
		 * Last plugin rendered or edited; the editor instance returns it from getCellEditorValue.
		 */
		private Plugin plugin;
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			plugin = (Plugin) value;
			if (plugin==null)
				return new JLabel();
			// icon, name and version, and the description below them
			String description = plugin.getDescription()==null ? "" : "<br>" + plugin.getDescription();
			JLabel label = new JLabel("<html><b>" + plugin.getName() + "</b> " + plugin.getVersion() + description + "</html>", getIcon(plugin.getIconName()), JLabel.LEFT);
			label.setOpaque(true);
			label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			label.setBorder(new EmptyBorder(4, 4, 4, 4));
			// Row height only grows, to fit the tallest label drawn for that row, so a two-line
			// entry gets a taller row than a one-line one; it is never shrunk here.
			if (table.getRowHeight(row) < label.getPreferredSize().height)
				table.setRowHeight(row, label.getPreferredSize().height);
			return label;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			plugin = (Plugin) value;
			// The selection flag is also passed as hasFocus, which the renderer does not read.
			return getTableCellRendererComponent(table, value, isSelected, isSelected, row, column);
		}
		
		public Object getCellEditorValue() {
			return plugin;
		}
		
		/**
		 * Any event, including a single click, starts editing, and that is what triggers the row
		 * selection in Table.editCellAt.
		 */
		public boolean isCellEditable(EventObject evt) {
			return true;
		}
	}

	//----------------------------------------------------------------------
	// TEST
	//----------------------------------------------------------------------
	public static void main(String[] args) {
		// Manual test harness: loads plugins from the configured XML file and directory, then
		// shows the panel in a frame.
		PluginManager pgm = PluginManager.getInstance();
		pgm.setPluginsXmlFile("....");
		pgm.setPluginsDirectory("....");
		pgm.loadPlugins();
		JFrame frm = new JFrame("Plugins");
		PluginPanel pnl = new PluginPanel();
		frm.getContentPane().add(pnl);
		frm.pack();
		frm.show();
	}
}
