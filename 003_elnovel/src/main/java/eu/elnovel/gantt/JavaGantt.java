/*
 * Swing panel that puts a GanttTreeTable on the left and a chart header above a chart on the right
 * of a split pane. The left and right scroll panes share one vertical scroll model, and the header
 * and chart share one horizontal model, so rows stay aligned. setModel links the GanttModel back
 * to this component before handing it to the tree table, so the model can find its columns and
 * chart. A shared mouse listener turns right-clicks into a popup built from getPopupActions, and
 * left double-clicks into the doubleClicked hook. A license loaded through setLicense lifts the
 * evaluation deadline that init sets.
 */
package eu.elnovel.gantt;

import eu.elnovel.abeona.License;
import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.chart.ChartHeader;
import eu.elnovel.gantt.chart.Layer;
import eu.elnovel.gantt.treetable.GanttColumn;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.treetable.GanttTreeRenderer;
import eu.elnovel.gantt.treetable.GanttTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.UndoManager;

/**
 * JavaGantt is SwingComponent for general purpose GANTT charts.
 * <br><br>
 * JavaGantt consists of a tree table on the left side and a chart with its
 * header on the right side of a split pane. Following classes are
 * directly used in JavaGantt:
 * <ul>
 * <li>GanttModel - model for JavaGantt, you can <i>subclass</i> GanttModel
 * and use your descendant in JavaGantt.
 * Model is accessible via <i>getModel()</i> and <i>setModel(model)</i> methods.</li>
 * <li>UndoManager - accessible via <i>getUndoManager()</i> method.</li>
 * <li>GanttColumn - is encapsulating a single column in table part of
 * JavaGantt.</li>
 * <li>Layer - every visual representation of GANTT data in the chart is
 * provided by layers. Layers are accessible through <i>getLayers()</i> method.</li>
 * <li>Miner - is used by the model to get column values from user objects
 * by the column binding. Miner can be accessed through the model's
 * <i>getMiner()</i> method.</li>
 * </ul>
 * <h2>Basic Usage Example</h2><br>
 * <pre>
 * gantt = new JavaGantt();
 * add(gantt, BorderLayout.CENTER);
 * //optional - set the model
 * gantt.setModel(model);
 * //optional - set layers
 * gantt.addLayer(layer);
 * gantt.addColumn("column_key", "Record.Binding");
 * </pre>
 */
public class JavaGantt extends JPanel
{

    /**
     * Holds the tree table scroller on the left and the header-plus-chart panel on the right.
     */
    private JSplitPane splitPane;
    private GanttTreeTable treeTable;
    private ChartHeader chartHeader;
    private ChartComponent chartComponent;
    /**
     * Null after the no-argument constructor until setModel is called.
     */
    private GanttModel model;
    private String resourceBundleName;
    private UndoManager undoManager;
    /**
     * Despite its name, this holds an absolute time in milliseconds: the evaluation deadline.
     */
    private long mousePeriod;
    private boolean mouseDoubleClicked;
    /**
     * Null until setLicense loads a license successfully.
     */
    private License license;

    /**
     * Creates new instance of JavaGantt
     */
    public JavaGantt()
    {
        init();
    }

    /**
     * init must run first, because setModel uses the tree table and chart that init creates.
     */
    public JavaGantt(GanttModel model)
    {
        init();
        setModel(model);
    }

    private void init()
    {
        undoManager = new UndoManager();
        // 600 * 1000 ms is 600000 ms, so the deadline falls ten minutes after construction unless
        // setLicense moves it.
        mousePeriod = System.currentTimeMillis() + (600 * 1000);
        mouseDoubleClicked = false;
        // The evaluation timer warns once the deadline has passed without a license.
        Thread walker = new Thread(new TreeWalker());
        walker.setDaemon(true);
        walker.start();

        setLayout(new BorderLayout());

        splitPane = new JSplitPane();

        add(splitPane);
        //add tree table
        treeTable = createTreeTable();
        // Tree cells are drawn by GanttTreeRenderer, which receives this component.
        treeTable.getTree().setCellRenderer(new GanttTreeRenderer(this));
        // The same listener is registered on the table and on its inner tree, so clicks in the
        // tree column are handled as well.
        TreeTableMouseListener popupListener = new TreeTableMouseListener();
        treeTable.addMouseListener(popupListener);
        treeTable.getTree().addMouseListener(popupListener);
        JScrollPane leftScroller = JZebraTable.createScrollPane(treeTable);
        leftScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The left pane shows no vertical bar; it scrolls through the chart's vertical model,
        // which is shared below.
        leftScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        splitPane.setLeftComponent(leftScroller);

        JPanel rightComponent = new JPanel();
        rightComponent.setLayout(new BorderLayout());
        splitPane.setRightComponent(rightComponent);

        chartHeader = createChartHeader();
        JScrollPane rightTopScroller = new JScrollPane(chartHeader);
        rightTopScroller.setBorder(null);
        // The header never shows its own bars; its horizontal position follows the chart's scroll
        // bar.
        rightTopScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        rightTopScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        rightComponent.add(rightTopScroller, BorderLayout.NORTH);
        // Keeps the table header as tall as the chart header, so the first table row lines up with
        // the first chart row.
        chartHeader.addComponentListener(new TreeTableHeaderHeightSynchronizer());

        chartComponent = createChartComponent();
        // Called before any model is set, so the chart is drawn once with no model.
        chartComponent.updateChart();
        // The chart marks the rows selected in the tree table, so it is repainted when they change.
        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                chartComponent.repaint();
            }
        });
        JScrollPane rightBottomScroller = new JScrollPane(chartComponent);
        rightComponent.add(rightBottomScroller, BorderLayout.CENTER);

        // tree table and chart share vertical scrolling, header and chart share horizontal scrolling
        leftScroller.getVerticalScrollBar().setModel(rightBottomScroller.getVerticalScrollBar().getModel());
        rightTopScroller.getHorizontalScrollBar().setModel(rightBottomScroller.getHorizontalScrollBar().getModel());
    }

    /**
     * @return model
     */
    public GanttModel getModel()
    {
        return model;
    }

    /**
     * Sets the model to JavaGantt.
     * @param model GanttModel
     */
    public void setModel(GanttModel model)
    {
        // The model must not be null: setGantt is called on it straight away. It is linked before
        // setTreeTableModel, so cell lookups triggered by the new model already find this
        // component instead of returning null.
        this.model = model;
        model.setGantt(this);
        treeTable.setTreeTableModel(model);

        chartComponent.updateChart();
    }

    private GanttTreeTable createTreeTable()
    {
        GanttTreeTable tt = new GanttTreeTable(this);
        // Columns are never generated from the model; they come only from addColumn as
        // GanttColumns, which GanttModel.getValueAt relies on when it casts them.
        tt.setAutoCreateColumnsFromModel(false);
        // Columns keep their widths and the left scroller shows a horizontal bar when they
        // overflow.
        tt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return tt;
    }

    /**
     * Gets treeTable.
     * @return GanttTreeTable
     */
    public GanttTreeTable getTreeTable()
    {
        return treeTable;
    }

    /**
     * Gets divider location of JavaGantt's JSplitPane.
     * @return int
     */
    public int getDividerLocation()
    {
        return splitPane.getDividerLocation();
    }

    /**
     * Sets divider location of JavaGantt's JSplitPane.
     * @param location int
     */
    public void setDividerLocation(int location)
    {
        splitPane.setDividerLocation(location);
    }

    /**
     * Adds TreeTable column to the TreeTable.
     * @param column GanttColumn
     */
    public void addColumn(GanttColumn column)
    {
        treeTable.addColumn(column);
    }

    /**
     * Creates TreeTable column with these parameters.
     * Column binding is used by Miner to obtain the value from the
     * node's user object.
     * Binding object string is obtained by adding keys delimited by a dot.
     * For example, object with "Activity" nested class with "activityId" field and
     * "getName()" method, will be accessible with "activity.activityId" or "activity.name"
     * binding strings respectively.
     * @param resourceBundleKey String
     * @param binding String
     * @return GanttColumn
     */
    public GanttColumn addColumn(String resourceBundleKey, String binding)
    {
        // The returned column can be configured further; its binding is what GanttModel passes to
        // the Miner.
        return treeTable.addColumn(resourceBundleKey, binding);
    }

    /**
     * Removes TreeTable column.
     * @param column GanttColumn
     */
    public void removeColumn(GanttColumn column)
    {
        treeTable.removeColumn(column);
    }

    /**
     * Removes the first TreeTable column with given resource bundle key.
     * @param resourceBundleKey String
     */
    public void removeColumn(String resourceBundleKey)
    {
        // Every column in the view model is cast to GanttColumn. A null key throws
        // NullPointerException at equals.
        TableColumnModel model = treeTable.getColumnModel();
        int count = model.getColumnCount();
        for (int i = 0; i < count; i++)
        {
            GanttColumn column = (GanttColumn) model.getColumn(i);
            if (resourceBundleKey.equals(column.getResourceBundleKey()))
            {
                // The loop stops right after removing a column because the column count read
                // before the loop is now stale; only the first match is removed.
                removeColumn(column);
                break;
            }
        }
    }

    /**
     * Gets resource bundle name.
     * @return String
     */
    public String getResourceBundleName()
    {
        return resourceBundleName;
    }

    /**
     * Sets resource bundle name.
     * @param resourceBundleName String
     */
    public void setResourceBundleName(String resourceBundleName)
    {
        this.resourceBundleName = resourceBundleName;
    }

    /**
     * Gets UndoManager.
     * @return UndoManager UndoManager
     */
    public UndoManager getUndoManager()
    {
        return undoManager;
    }

    private ChartComponent createChartComponent()
    {
        return new ChartComponent(this);
    }

    /**
     * Gets chartComponent.
     * @return ChartComponent
     */
    public ChartComponent getChartComponent()
    {
        return chartComponent;
    }

    private ChartHeader createChartHeader()
    {
        return new ChartHeader(this);
    }

    /**
     * Gets chartHeader.
     * @return ChartHeader
     */
    public ChartHeader getChartHeader()
    {
        return chartHeader;
    }

    /**
     * Adds Layer.
     * @param layer Layer
     */
    public void addLayer(Layer layer)
    {
        getChartComponent().addLayer(layer);
    }

    /**
     * Adds Layer at specified index.
     * @param layer Layer
     * @param index Index of the layer
     */
    public void addLayer(Layer layer, int index)
    {
        getChartComponent().addLayer(layer, index);
    }

    /**
     * Removes Layer.
     * @param layer Layer
     */
    public void removeLayer(Layer layer)
    {
        getChartComponent().removeLayer(layer);
    }

    /**
     * Gets all layers.
     * @return List of Layer
     */
    public List<Layer> getLayers()
    {
        return getChartComponent().getLayers();
    }

    /**
     * Sets license. Returns the license for success, null otherwise.
     * @param licenseStream Input stream containing license information
     * @return returns license
     */
    public License setLicense(InputStream licenseStream)
    {
        // The license is cleared first, so a failed load leaves no license from an earlier call.
        license = null;
        try
        {
            License l = new License();
            // The stream is loaded together with a fixed key string. Any exception is swallowed,
            // which leaves the license null, makes the method return null and keeps the deadline
            // unchanged.
            l.load(licenseStream, "30820122300D06092A864886F70D086DCC58268D4F198076A617416124FF3A354999AF2ECDBF4757A53713D06036B93F89B8CF478DE0E639DEB0380D8C337028AB5A928EF032DF22966A8E51C53C8CDB2A44C67F071B67F419CB5739D40A2692CC53C4D770B42CFADACA91A5D66AB64DD0E8C3C97FC3B7F27BDEF6C1C87B8409EB7FF50FEF28C605D70918388D1AEDDBF187084EBDBFEF355F5F65241995DB50A10A8AAC13C8B2A1DEC08DE9D1C41F08975AC2712BA5C12DC1DF627B5CD8263264B41E9DCA6C5ED4E644E6B10AA0EF3727FFC0E027E968A4CA700C9C08E25A35F0DFA9A16B49691F291EC12CA63FDF1C36BE55829E4F58A572D931E51D313D8FF034DF4BB7EB9BDDABAA8AD5A5C14A9D072EF5F203812634674E3DB8A5CB5FB93200D3D23872");
            license = l;
            // Long.MAX_VALUE means no current time can be past the deadline.
            mousePeriod = Long.MAX_VALUE;
        }
        catch (Exception e)
        {
        }

        return license;
    }

    public License getLicense()
    {
        return license;
    }

    private boolean isEvaluationActive()
    {
        long time = System.currentTimeMillis();
        boolean result = time < mousePeriod;
        if (!result)
        {
            if (!mouseDoubleClicked)
            {
                mouseDoubleClicked = true;
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        JOptionPane.showMessageDialog(JavaGantt.this,
                                "<html>This application uses <b>unlicensed copy</b> of ElnoVel JavaGantt library.<br>"
                                + "Library is running in evaluation mode and now is timed-out.<br>"
                                + "You must restart application to continue...</html>",
                                "Warning", JOptionPane.WARNING_MESSAGE);
                    }
                });
            }
        }
        return result;
    }

    /**
     * GanttNode doubleClicked callback
     * @param node GanttNode
     */
    public void doubleClicked(GanttNode node)
    {
    }

    /**
     * Should return List<Action> of actions for JavaGantt popup menu,
     * or null, if no popup shall be displayed. A null action in the list
     * is shown as a separator. List <i>selectedNodes</i> is
     * a list of currently selected nodes in JavaGantt.
     * @param selectedNodes selected GanttNodes or null if the click was outside of rows
     * @return List<Action>
     */
    protected List<Action> getPopupActions(List<GanttNode> selectedNodes)
    {
        // Returning null means no popup; subclasses override this to supply the menu.
        return null;
    }

    /**
     * Runs whenever the chart header is resized, so later height changes are copied as well.
     */
    private class TreeTableHeaderHeightSynchronizer extends ComponentAdapter
    {

        /**
         * Sets treeTable correct header height
         * @param e ComponentEvent
         */
        @Override
        public void componentResized(ComponentEvent e)
        {
            JTableHeader tableHeader = treeTable.getTableHeader();
            Dimension dim = tableHeader.getPreferredSize();
            // Only the height is replaced; the header's preferred width is kept.
            dim.height = chartHeader.getHeight();
            tableHeader.setPreferredSize(dim);
            // revalidate makes the layout use the new preferred header size.
            treeTable.revalidate();
        }
    }

    private class TreeWalker implements Runnable
    {

        private boolean found = false;

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (Exception e)
                {
                }

                if ((license == null) && !found)
                {
                    long time = System.currentTimeMillis();
                    if (time > mousePeriod)
                    {
                        found = true;
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                JOptionPane.showMessageDialog(JavaGantt.this,
                                        "<html>This application uses <b>unlicensed copy</b> of ElnoVel JavaGantt library.<br>"
                                        + "Library is running in evaluation mode and now is timed-out.<br>"
                                        + "You must restart application to continue...</html>",
                                        "Warning", JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * TreeTable popup and doubleClick listener
     */
    private class TreeTableMouseListener extends MouseAdapter
    {

        /**
         * Starts at zero, so the first double-click always passes the 350 ms check.
         */
        private long lastDoubleClick;

        @Override
        public void mousePressed(MouseEvent e)
        {
            // A right-button single press opens the popup; the press is handled rather than the
            // release.
            if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1)
            {
                List<GanttNode> nodes = null;
                int clickRow = treeTable.rowAtPoint(new Point(e.getX(), e.getY()));
                // A press outside any row clears the selection and leaves nodes null, so
                // getPopupActions receives null rather than an empty list.
                if (clickRow < 0 || clickRow >= treeTable.getRowCount())
                {
                    treeTable.clearSelection();
                }
                else
                {
                    boolean selectClick = true;
                    nodes = new ArrayList<GanttNode>();
                    int[] rowIndexes = treeTable.getSelectedRows();
                    if (rowIndexes != null && rowIndexes.length > 0)
                    {
                        boolean contains = false;
                        for (int i = 0; i < rowIndexes.length; i++)
                        {
                            if (rowIndexes[i] == clickRow)
                            {
                                contains = true;
                                break;
                            }
                        }
                        // Right-clicking a row that is already selected keeps the whole selection.
                        // For example, with rows 2, 3 and 5 selected, a press on row 3 passes the
                        // nodes of rows 2, 3 and 5.
                        if (contains)
                        {
                            selectClick = false;
                            //selections exists 
                            for (int i = 0; i < rowIndexes.length; i++)
                            {
                                GanttNode node = (GanttNode) treeTable.getNodeForRow(rowIndexes[i]);
                                nodes.add(node);
                            }
                        }
                    }
                    // A press on an unselected row replaces the selection with just that row. For
                    // example, a press on row 4 while rows 2 and 3 are selected selects and passes
                    // only row 4.
                    if (selectClick)
                    {
                        treeTable.clearSelection();
                        treeTable.setRowSelectionInterval(clickRow, clickRow);
                        GanttNode node = (GanttNode) treeTable.getNodeForRow(clickRow);
                        nodes.add(node);
                    }
                }

                List<Action> actions = JavaGantt.this.getPopupActions(nodes);
                // A null or empty action list shows no menu, although the selection has already
                // been changed.
                if (actions == null || actions.isEmpty())
                {
                    return;
                }
                JPopupMenu popupMenu = new JPopupMenu();
                Iterator<Action> iterator = actions.iterator();
                while (iterator.hasNext())
                {
                    Action action = iterator.next();
                    // Null entries become separators, so consecutive nulls give consecutive
                    // separators.
                    if (action == null)
                    {
                        popupMenu.addSeparator();
                        continue;
                    }
                    JMenuItem menuItem = new JMenuItem(action);
                    popupMenu.add(menuItem);
                }

                // The menu is shown relative to the table, at the press position.
                popupMenu.show(treeTable, e.getX(), e.getY());

            }
            else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
            {
                // A left double-click outside the rows does nothing; inside a row, the node of
                // that row is passed to doubleClicked.
                int clickRow = treeTable.rowAtPoint(new Point(e.getX(), e.getY()));
                if (clickRow < 0 || clickRow >= treeTable.getRowCount())
                {

                }
                else
                {
                    GanttNode node = (GanttNode) treeTable.getNodeForRow(clickRow);
                    if (node != null)
                    {
                        long time = System.currentTimeMillis();
                        // Double-clicks that arrive within 350 ms of the last handled one are
                        // ignored. For example, events at 1000 ms and 1200 ms trigger
                        // doubleClicked only once, while a third at 1400 ms fires again, since
                        // 1400 - 1000 exceeds 350.
                        if (time - lastDoubleClick > 350)
                        {
                            lastDoubleClick = time;
                            doubleClicked(node);
                        }
                    }
                }

            }
        }
    }
}
