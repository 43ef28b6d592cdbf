package eu.elnovel.gaia.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that paints alternating row backgrounds and lets the user show or hide
 * columns from a popup menu on the table header.
 */
public class JZebraTable extends JTable
{
  // You can pass this constant to the setAlternateBackground() method to have the default alternate
  // row color automatically chosen for you.
  public static Color DEFAULT = new Color(0,0,0);
  private static final CellRendererPane CELL_RENDER_PANE = new CellRendererPane();
  private static final String COLUMN = "COLUMN";
  // Painting support
  private boolean drawStripes;
  private boolean showHorizontalLines;
  private boolean showVerticalLines;
  private Color   alternateBackground;
  private Color   alternateBackgroundValue;
  private ColumnModel columnModel;
  private List<TableColumn> allTableColumns = new ArrayList<TableColumn>();
  private WidthListener widthListener;
  /**
   * Construction of a JZebraTable component with all default properties.
   */
  public JZebraTable()
  {
    init();
  }
  /**
   * Initialization code, called from the constructor.
   */
  private void init()
  {
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    getTableHeader().setReorderingAllowed(false);
    setIntercellSpacing(new Dimension(0, 0));  // matches zebra lines perfectly..
    // The grid is painted by this class itself, so the inherited grid painting is turned off.
    super.setShowGrid(false);
    super.setShowHorizontalLines(false);
    super.setShowVerticalLines(false);
    widthListener = new WidthListener();
    setDefaultRenderer(Date.class, new TableDateCellRenderer());
  }
  @Override
  protected JTableHeader createDefaultTableHeader()
  {
    return new Header(getColumnModel());
  }
  /**
   * Gets the base background color for alternate rows in the table.
   */
  public Color getAlternateBackground()
  {
    return alternateBackground;
  }
  /**
   * Sets the base background color for alternate rows in the table.
   */
  public void setAlternateBackground(Color alternateBackground)
  {
    this.alternateBackground = alternateBackground;
  }
  /**
   * Gets the default alternate row background color when zebra striping is selected. This
   * returns the base color associated with JZebraTable.DEFAULT.
   */
  public Color getDefaultAlternateBackground()
  {
    return new Color(0.92F, 0.95F, 0.99F);
  }
  /**
   * Returns whether horizontal grid lines are painted by this table.
   */
  public boolean getShowHorizontalLines()
  {
    return showHorizontalLines;
  }
  /**
   * Sets whether or not horizontal lines will be displayed in the table along the horizontal
   * edges of each cell. These will be displayed in the grid color only.
   */
  public void setShowHorizontalLines(boolean showHorizontalLines)
  {
    this.showHorizontalLines = showHorizontalLines;
    repaint();
  }
  /**
   * Returns whether vertical grid lines are painted by this table.
   */
  public boolean getShowVerticalLines()
  {
    return showVerticalLines;
  }
  /**
   * Sets whether or not vertical lines will be displayed in the table along the vertical
   * edges of each cell. These will be displayed in the grid color only.
   */
  public void setShowVerticalLines(boolean showVerticalLines)
  {
    this.showVerticalLines = showVerticalLines;
    repaint();
  }
  /**
   * Adjusts both setShowHorizontalLines and setShowVerticalLines at once.
   */
  public void setShowGrid(boolean showGrid)
  {
    setShowHorizontalLines(showGrid);
    setShowVerticalLines(showGrid);
  }
  /** 
   * Sets the preferred viewing size for the table based on the specified number of visible
   * rows in the table. 
   * 
   * @param rows The number of rows to show in the viewport without scrollbars.
   */
  public void setVisibleRowCount(int rows)
  {
    int width = getPreferredScrollableViewportSize().width;
    int height = rows * getRowHeight();
    setPreferredScrollableViewportSize(new Dimension(width, height));
  }
  //#######################################################################################
  // GUI HOOKS
  //#######################################################################################
  /**
   * Overrides the paint method to draw zebra striping and the grid lines.
   */
  public void paintComponent(Graphics g)
  {
    // Stripes are drawn only when the table itself is opaque.
    drawStripes = isOpaque();
    if (!drawStripes) {
      super.paintComponent(g);
      return;
    }
    updateZebraColors();
    Insets insets = getInsets();
    int w = getWidth() - insets.left - insets.right;
    int h = getHeight() - insets.top - insets.bottom;
    int x = insets.left;
    int y = insets.top;
    int rowHeight = 16;
    int nRows, row, emptyRow;
    int nItems = getRowCount();
    // Fill in the item rows:
    for (row = 0; row < nItems; row++) {
      rowHeight = getRowHeight(row);
      g.setColor(getBackgroundForRow(row));
      g.fillRect(x, y, w, rowHeight);
      y += rowHeight;
    }
    // Fill in any leftover space...
    nRows = nItems + ((insets.top + h) - y) / rowHeight;
    for (emptyRow = nItems; emptyRow < nRows; emptyRow++) {
      g.setColor(getBackgroundForRow(emptyRow));
      g.fillRect(x, y, w, rowHeight);
      y += rowHeight;
    }
    // Fill in anything leftover after that using the next row's color.
    int remainder = insets.top + h - y;
    if (remainder > 0) {
      g.setColor(getBackgroundForRow(nRows));
      g.fillRect(x, y, w, remainder);
    }
    // Now call parent super() method to allow the table to draw over us using normal operation.
    setOpaque(false);
    super.paintComponent(g);
    setOpaque(true);
    // Grid lines are painted here, also across the empty area below the last row.
    Color gridColor = getGridColor();
    g.setColor(gridColor);
    if (getShowHorizontalLines()) {
      y = insets.top;
      rowHeight = 16;
      row = 0;
      while (row < nItems) {
        // Subtract 1 so that the line hugs the bottom of the cell above it.
        rowHeight = getRowHeight(row);
        g.drawLine(x, y + rowHeight - 1, x+w, y+rowHeight - 1);
        row++;
        y += rowHeight;
      }
      for (emptyRow = nItems; emptyRow < nRows; emptyRow++) {
        g.drawLine(x, y + rowHeight - 1, x+w, y+rowHeight - 1);
        y += rowHeight;
      }
    }
    if (getShowVerticalLines()) {
      y = insets.top;
      // Width of each column, taken from the first row.
      int[] columnWidths = null;
      if (nItems > 0) {
        columnWidths = new int[getColumnCount()];
        Rectangle r;
        for (int col = 0; col < columnWidths.length; col++) {
          r = getCellRect(0, col, true);
          columnWidths[col] = r.width;
        }
        for (int col = 0; col < columnWidths.length; col++) {
          x += columnWidths[col];
          g.drawLine(x-1, y, x-1, y+h);
        }
      }
    }
  }
  // When requested to prepare a renderer (any renderer, default or custom), this method
  // will simply set, for our use, that the background is set to whatever color is
  // appropriate for the row.
  public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
  {
    Component c = super.prepareRenderer(renderer, row, col);
    if (drawStripes) {
      // set the background if appropriate.
      if (!isCellSelected(row, col)) {
        c.setBackground(getBackgroundForRow(row));
      }
      else if (c instanceof JComponent) {
        JComponent jc = (JComponent)c;
        jc.setOpaque(getSelectionModel().isSelectedIndex(row));
        int columnCount = getColumnModel().getColumnCount();
        if (col == 0) {
          jc.setBorder( BorderFactory.createMatteBorder(1, 1, 1, 0, Color.GRAY) );
        }
        else if (col == columnCount - 1) {
          jc.setBorder( BorderFactory.createMatteBorder(1, 0, 1, 1, Color.GRAY) );
        }
        else {
          jc.setBorder( BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY) );
        }
        jc.setBorder(null);
      }
    }
    return c;
  }
  // Each editor has one opportunity to fix it's background. Note that we only do this if the
  // table is in stripe drawing mode. If not, we just leave the value that the client set.
  public Component prepareEditor(TableCellEditor editor, int row, int col)
  {
    Component c = super.prepareEditor(editor, row, col);
    if (drawStripes && !isCellSelected(row, col)) {
      c.setBackground(getBackgroundForRow(row));
    }
    return c;
  }//prepareEditor
  public Color getBackgroundForRow(int i)
  {
    if ((i&1) == 1 && alternateBackgroundValue != null) {
      return alternateBackgroundValue;
    }
    return getBackground();
  }
  //#######################################################################################
  // PRIVATE
  //#######################################################################################
  private void updateZebraColors()
  {
    if (alternateBackground == null) {
      alternateBackgroundValue = getBackground();
    }
    else if (alternateBackground == DEFAULT) {
      alternateBackgroundValue = new Color(0.92F, 0.95F, 0.99F);
    }
    else {
      alternateBackgroundValue = alternateBackground;
    }
  }
  /**
   * Called to display part of the table header when the table width is less than the visible 
   * area of the viewport.
   */
  private static void paintHeaderBackground(Graphics g, JTable table, int x, int width)
  {
    // An empty header cell from the default header renderer is painted over the area.
    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
    Component component = renderer
      .getTableCellRendererComponent(table, "", false, false, -1, 2);
    component.setBounds(0, 0, width, table.getTableHeader().getHeight());
    // The renderer may claim to be opaque; painting it transparent keeps its background
    // from being drawn over the header.
    ((JComponent)component).setOpaque(false);
    CELL_RENDER_PANE.paintComponent(
      g, component, null, x, 0, width, table.getTableHeader().getHeight(), true);
  }
  private static void paintZebra(Graphics g, JZebraTable table)
  {
    // Paints the stripes over the clip area so that the viewport can show them below the rows.
    table.updateZebraColors();
    Rectangle bounds = g.getClipBounds();
    Insets insets = table.getInsets();
    int w = bounds.width;
    int h = bounds.y + bounds.height - insets.top;
    int x = bounds.x;
    int y = table.getY() + insets.top;
    int rowHeight = 16;
    int nRows, row, emptyRow;
    int nItems = table.getRowCount();
    // Fill in the item rows:
    for (row = 0; row < nItems; row++) {
      rowHeight = table.getRowHeight(row);
      g.setColor(table.getBackgroundForRow(row));
      g.fillRect(x, y, w, rowHeight);
      y += rowHeight;
    }
    // Fill in any leftover space...
    nRows = nItems + ((insets.top + h) - y) / rowHeight;
    for (emptyRow = nItems; emptyRow < nRows; emptyRow++) {
      g.setColor(table.getBackgroundForRow(emptyRow));
      g.fillRect(x, y, w, rowHeight);
      y += rowHeight;
    }
    // Fill in anything leftover after that using the next row's color.
    h = insets.top + h - y;
    if (h > 0) {
      g.setColor(table.getBackgroundForRow(nRows));
      g.fillRect(x, y, w, h);
    }
  }
  private static void paintHorizontalLines(Graphics g, JZebraTable table)
  {
    if (table.getShowHorizontalLines()) {
      Rectangle bounds = g.getClipBounds();
      Color gridColor = table.getGridColor();
      g.setColor(gridColor);
      Insets insets = table.getInsets();
      int x = bounds.x;
      int y = table.getY() + insets.top;
      int w = bounds.width;
      int h = bounds.y + bounds.height - insets.top;
      int row = 0;
      int rowHeight = 16;
      int emptyRow;
      int nItems = table.getRowCount();
      int nRows = nItems + ((insets.top + h) - y) / rowHeight;
      while (row < nItems) {
        // Subtract 1 so that the line hugs the bottom of the cell above it.
        rowHeight = table.getRowHeight(row);
        g.drawLine(x, y + rowHeight - 1, x+w, y+rowHeight - 1);
        row++;
        y += rowHeight;
      }
      for (emptyRow = nItems; emptyRow < nRows; emptyRow++) {
        g.drawLine(x, y + rowHeight - 1, x+w, y+rowHeight - 1);
        y += rowHeight;
      }
    }
  }
  //#######################################################################################
  // OVERRIDES
  //#######################################################################################
  /**
   * Tracks the viewport height while the viewport is taller than the table, so the table
   * fills the whole viewport.
   */
  public boolean getScrollableTracksViewportHeight()
  {
    Component parent = getParent();
    if (parent instanceof JViewport) {
      if (((JViewport)parent).getHeight() > getPreferredSize().height) {
        return true;
      }
      else return false;
    }
    return false;
  }
  public boolean getScrollableTracksViewportWidth()
  {
    if (autoResizeMode != JTable.AUTO_RESIZE_OFF) {
      Component parent = getParent();
      if (parent instanceof JViewport) {
        if (((JViewport)parent).getWidth() > getPreferredSize().width) {
          return true;
        }
        else return false;
      }
    }
    return false;
  }
  /**
   * Sizes every visible column to fit its header and cell contents.
   */
  public void pack()
  {
    int columnIndex;
    TableColumnModel columns = getColumnModel();
    int columnCount = columns.getColumnCount();
    for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
      packColumn(columnIndex);
    }
  }
  public void packColumn(int columnIndex)
  {
    TableColumn column = columnModel.getColumn(columnIndex);
    // Do width calculations
    JTableHeader header = getTableHeader();
    TableCellRenderer h = header.getDefaultRenderer();
    int width = h.getTableCellRendererComponent
      (this, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
    int modelIndex = column.getModelIndex();
    TableModel data = getModel();
    int rowCount = data.getRowCount();
    for (int row = 0; row < rowCount; row++) {
      TableCellRenderer r = getCellRenderer(row, columnIndex);
      int w = r.getTableCellRendererComponent(this,
        data.getValueAt(row, modelIndex), false, false, row, columnIndex).
          getPreferredSize().width;
      if (w > width) {
        width = w;
      }
    }
    // Add margin
    width += (columnModel.getColumnMargin() * 2) + 10;
    column.setMinWidth(width);
    column.setPreferredWidth(width);
  }
  public void setColumnModel(TableColumnModel model)
  {
    if (model instanceof ColumnModel == false) {
      throw new RuntimeException
        ("JZebraTable cannot change column model to " + model.getClass().getName());
    }
    super.setColumnModel(model);
  }
  final protected TableColumnModel createDefaultColumnModel()
  {
    columnModel = new ColumnModel();
    return columnModel;
  }
  public void createDefaultColumnsFromModel()
  {
    // Hidden columns belong to the old model and are dropped along with the visible ones.
    if (allTableColumns != null) allTableColumns.clear();
    super.createDefaultColumnsFromModel();
  }
  public TableColumn addColumn(String title)
  {
    int count;
    int i;
    TableColumn col;
    int mi, modelIndex;
    modelIndex = 0;
    count = allTableColumns.size();
    if (count > 0) {
      for (i = 0; i < count; i++) {
        col = allTableColumns.get(i);
        mi = col.getModelIndex();
        if (modelIndex <= mi) modelIndex = mi + 1;
      }
    }
    TableColumn newColumn = new TableColumn(modelIndex);
    newColumn.setHeaderValue(title);
    addColumn(newColumn);
    return newColumn;
  }
  /**
   * Shows or hides a column, placing a shown column at its position among all columns.
   * 
   * @param column The column to set as visible
   * @param visible Whether it is now visible
   */
  public void setColumnVisible(TableColumn column, boolean visible)
  {
    if (visible) {
      int noVisibleColumns = columnModel.getVisibleColumns().size();
      int noInvisibleColumns = allTableColumns.size();
      int visibleIndex = 0;
      for (int invisibleIndex = 0; invisibleIndex < noInvisibleColumns; invisibleIndex++) {
        TableColumn visibleColumn = (visibleIndex < noVisibleColumns) ?
          columnModel.getVisibleColumns().get(visibleIndex) : null;
        TableColumn testColumn = allTableColumns.get(invisibleIndex);
        if (testColumn == column) {
          if (visibleColumn != column) {
            columnModel.setVisible(column, true);
            // If visibleColumn = null then we already at the end anyway!
            columnModel.moveColumn(columnModel.getVisibleColumns().size()-1, visibleIndex);
          }
          return;
        }
        if (testColumn == visibleColumn) visibleIndex++;
      }
    }
    else {
      columnModel.setVisible(column, false);
    }
  }
  /**
   * Sets all columns to be visible
   */
  public void setAllColumnsVisible()
  {
    int noColumns = allTableColumns.size();
    for (int columnIndex = 0; columnIndex < noColumns; columnIndex++) {
      TableColumn visibleColumn = (columnIndex < columnModel.getVisibleColumns().size()) ?
        columnModel.getVisibleColumns().get(columnIndex) : null;
      TableColumn invisibleColumn = allTableColumns.get(columnIndex);
      if (visibleColumn != invisibleColumn) {
        columnModel.setVisible(invisibleColumn, true);
        // If visibleColumn = null then we already at the end anyway!
        columnModel.moveColumn(columnModel.getVisibleColumns().size()-1, columnIndex);
      }
    }
  }
  /**
   * Gets a column based on the initial model index.
   */
  public TableColumn getColumnByModelIndex(int modelColumnIndex)
  {
    for (int columnIndex = 0; columnIndex < allTableColumns.size(); columnIndex++) {
      TableColumn column = allTableColumns.get(columnIndex);
      if (column.getModelIndex() == modelColumnIndex) {
        return column;
      }
    }
    return null;
  }
  public boolean isColumnVisible(TableColumn aColumn)
  {
    if (columnModel.getVisibleColumns().indexOf(aColumn) >= 0) return true;
    return false;
  }
  public int getColumnCount(boolean onlyVisible)
  {
    if (onlyVisible) return columnModel.getColumnCount();
    else return allTableColumns.size();
  }
  public List<TableColumn> getColumns(boolean onlyVisible)
  {
    if (onlyVisible) return new ArrayList<TableColumn>(columnModel.getVisibleColumns());
    return allTableColumns;
  }
  public int getColumnIndex(Object identifier, boolean onlyVisible)
  {
    if (identifier == null) throw new IllegalArgumentException("Identifier is null");
    List<TableColumn> columns = getColumns(onlyVisible);
    int noColumns = columns.size();
    for (int columnIndex = 0; columnIndex < noColumns; columnIndex++) {
      TableColumn column = columns.get(columnIndex);
      if (identifier.equals(column.getIdentifier())) return columnIndex;
    }
    throw new IllegalArgumentException("Identifier not found");
  }
  //#######################################################################################
  // CLASSES
  //#######################################################################################
  private class ColumnModel extends DefaultTableColumnModel
  {
    public ColumnModel()
    {
    }
    public Vector<TableColumn> getVisibleColumns()
    {
      return tableColumns;
    }
    public void addColumn(TableColumn column)
    {
      allTableColumns.add(column);
      super.addColumn(column);
      if (widthListener != null) column.addPropertyChangeListener(widthListener);
    }
    public void removeColumn(TableColumn column)
    {
      int index = allTableColumns.indexOf(column);
      if (index != -1) allTableColumns.remove(index);
      super.removeColumn(column);
    }
    /**
     * Sets this column's visible flag
     * 
     * @param column The column to alter
     * @param visible The new value of the visible flag
     */
    public void setVisible(TableColumn column, boolean visible)
    {
      if (visible) {
        super.addColumn(column);
      }
      else {
        super.removeColumn(column);
      }
    }
    public void moveColumn(int oldIndex, int newIndex)
    {
      if (oldIndex < 0 || oldIndex >= getColumnCount() ||
          newIndex < 0 || newIndex >= getColumnCount()) {
        throw new IllegalArgumentException("moveColumn() - Index out of range");
      }
      TableColumn fromColumn = tableColumns.get(oldIndex);
      TableColumn toColumn = tableColumns.get(newIndex);
      // Update the allTableColumns data also
      int allColumnsOldIndex = allTableColumns.indexOf(fromColumn);
      int allColumnsNewIndex = allTableColumns.indexOf(toColumn);
      if (oldIndex != newIndex) {
        allTableColumns.remove(allColumnsOldIndex);
        allColumnsNewIndex = allTableColumns.indexOf(toColumn);
        if (oldIndex < newIndex) allColumnsNewIndex++;
        allTableColumns.add(allColumnsNewIndex, fromColumn);
      }
      super.moveColumn(oldIndex, newIndex);
    }
  }
  //#######################################################################################
  // STATIC
  //#######################################################################################
  public static JScrollPane createScrollPane(JZebraTable table)
  {
    JScrollPane scrollPane = new JScrollPane();
    Viewport viewport = new Viewport(table);
    scrollPane.setViewport(viewport);
    scrollPane.setViewportView(table);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new Corner(table));
    return scrollPane;
  }
  //#######################################################################################
  // INNER CLASSES
  //#######################################################################################
  private static class Viewport extends JViewport
  {
    private JZebraTable table;
    public Viewport(JZebraTable table)
    {
      this.table = table;
      setOpaque(false);
    }
    protected void paintComponent(Graphics g)
    {
      JZebraTable.paintZebra(g, table);
      super.paintComponent(g);
      JZebraTable.paintHorizontalLines(g, table);
    }
  }
  private class Header extends JTableHeader
  {
    public Header(TableColumnModel model)
    {
      super(model);
      HeaderListener listener = new HeaderListener();
      addMouseListener(listener);
    }
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      Container parent = table.getParent();
      if (parent instanceof JViewport) {
        JViewport viewport = (JViewport)parent;
        if (table.getWidth() < viewport.getWidth()) {
          int x = table.getWidth();
          int width = viewport.getWidth() - table.getWidth();
          paintHeaderBackground(g, getTable(), x, width);
        }
      }
    }
  }
  private class HeaderListener extends MouseAdapter implements ActionListener
  {
    public HeaderListener()
    {
    }
    public void mouseReleased(MouseEvent me)
    {
      if (!SwingUtilities.isRightMouseButton(me)) return;
      JPopupMenu popup = new JPopupMenu();
      for (int i = 0; i < allTableColumns.size(); i++) {
        TableColumn column = allTableColumns.get(i);
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(column.getHeaderValue().toString());
        item.setSelected(isColumnVisible(column));
        item.putClientProperty(COLUMN, column);
        item.addActionListener(this);
        popup.add(item);
      }
      JTableHeader header = (JTableHeader)me.getComponent();
      popup.show(header, me.getX(), me.getY());
    }
    public void actionPerformed(ActionEvent ae)
    {
      JMenuItem item = (JMenuItem)ae.getSource();
      TableColumn column = (TableColumn)item.getClientProperty(COLUMN);
      if (!item.isSelected()) {
        if (isColumnVisible(column)) setColumnVisible(column, false);
      }
      else {
        if (!isColumnVisible(column)) setColumnVisible(column, true);
      }
    }
  }
  private void dumpColumnModel(String prefix)
  {
    System.out.println("\tAll columns " + prefix + ":");
    for (TableColumn col : allTableColumns) {
      System.out.println("\t\t" + col.getHeaderValue());
    }
    System.out.println("\tVisible columns " + prefix + ":");
    for (TableColumn col : columnModel.getVisibleColumns()) {
      System.out.println("\t\t" + col.getHeaderValue());
    }
  }
  private class WidthListener implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent event)
    {
      repaint();
    }
  }
  private static class Corner extends JComponent
  {
    private JZebraTable table;
    public Corner(JZebraTable table)
    {
      this.table = table;
    }
    protected void paintComponent(Graphics g)
    {
      JZebraTable.paintHeaderBackground(g, table, 0, getWidth());
    }
  }
}//JZebraTable
