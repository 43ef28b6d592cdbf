/*
 * Bridges a Swing tree table and the Gantt chart: each tree node wraps a TimelineObject, and the
 * values of the other columns are read and written through the Miner, using the binding string of
 * the matching GanttColumn. The model only works once a JavaGantt has attached itself through
 * setGantt. Before that, cell lookups return null and writes are ignored. Root replacement, node
 * changes and leaving update mode all ask the owning component's chart to redraw. Subclasses
 * supply creation, deletion and moving of objects, and may override the label, tooltip, header
 * text and weekend hooks.
 */
package eu.elnovel.gantt;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.TreeTableModel;
import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gaia.util.Miner;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.chart.TimeUnit;
import eu.elnovel.gantt.treetable.GanttColumn;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;

/**
 * Custom TreeTableModel for GanttComponent.
 *
 */
public abstract class GanttModel extends TreeTableModel
{

    /**
     * Set only by JavaGantt.setModel through the package-private setGantt. While it is null,
     * getValueAt returns null, setValueAt does nothing and no chart refresh is attempted.
     */
    private JavaGantt ganttComponent;
    /**
     * Created eagerly so that bindings work without configuration. A replacement set through
     * setMiner is used by every later getValueAt and setValueAt.
     */
    private Miner miner = new Miner();
    /**
     * While true, nodeChanged skips the chart redraw. Switching it back to false triggers a single
     * redraw, so bulk edits can be wrapped between setUpdateMode(true) and setUpdateMode(false).
     */
    private boolean updateMode;

    /**
     * Creates new instance of GanttModel
     */
    public GanttModel()
    {
        // Starts with no root; setRoot or setRootObject installs one later.
        super(null);
    }

    /** 
     * Gets master GanttComponent
     * @return GanttComponent
     */
    public JavaGantt getGantt()
    {
        return ganttComponent;
    }

    void setGantt(JavaGantt ganttComponent)
    {
        this.ganttComponent = ganttComponent;
    }

    /**
     * Gets Miner instance
     * @return Miner
     */
    public Miner getMiner()
    {
        return miner;
    }

    /**
     * Sets Miner instance
     * @param miner Miner
     */
    public void setMiner(Miner miner)
    {
        this.miner = miner;
    }

    /**
     * Sets root node. Only instances of GanttNode and null is accepted as a root of GanttModel
     * Use setRootObject() for direct setting of newly created node with TimelineObject user object.
     * @param node TreeNode
     */
    @Override
    public void setRoot(TreeNode node)
    {
        // Only GanttNode roots are accepted, because getGanttNode and findNodeForUserObject cast
        // the root and every child to GanttNode. Null is allowed, to clear the tree.
        if (node != null && !(node instanceof GanttNode))
        {
            throw new RuntimeException("Only instance of GanttNode can be used as a root for GanttModel");
        }
        super.setRoot(node);
        // The redraw happens only once a component and its chart exist, so a model can be filled
        // before it is attached.
        if (ganttComponent != null)
        {
            ChartComponent chart = ganttComponent.getChartComponent();
            if (chart != null)
            {
                chart.updateChart();
            }
        }
    }

    /**
     * Sets root node with user object
     * @param object TimelineObject
     */
    public void setRootObject(TimelineObject object)
    {
        // The new node is bound to this model, which puts the object at the top of the tree and
        // refreshes the chart through setRoot.
        setRoot(new GanttNode(this, object));
    }

    /**
     * Hook for exploring a node. Does nothing by default.
     * @param node GanttNode to explore
     */
    public void explore(GanttNode node)
    {
    }

    /**
     * Gets a value at <i>column</i> index for node represented as <i>object</i>
     * You can override getValueAt(..) and setValueAt(..) methods in descendant
     * class for complete control over values, but then use of Binding option
     * in GanttColumn is not used anymore. 
     * @param object TreeTableNode
     * @param column int value
     * @return Object value
     */
    @Override
    public Object getValueAt(TreeTableNode object, int column)
    {
        if (ganttComponent == null)
        {
            return null;
        }
        JTreeTable treeTable = ganttComponent.getTreeTable();
        if (treeTable == null)
        {
            return null;
        }
        // Model column 0 is the tree column, so the node itself is returned for the tree renderer
        // to draw, not a mined value.
        if (column == 0)
        {
            return object;
        }
        //get column binding
        GanttColumn gc = null;
        // The column is matched by model index rather than view position, so the lookup still
        // works after the user reorders columns. Every column is cast to GanttColumn, so a plain
        // TableColumn in the table would throw ClassCastException.
        List<TableColumn> columns = treeTable.getColumns(true);
        for (TableColumn col : columns)
        {
            if (col.getModelIndex() == column)
            {
                gc = (GanttColumn) col;
                break;
            }
        }
        if (gc == null)
        {
            return null;
        }
        String binding = gc.getBinding();
        if (binding == null)
        {
            return null;
        }

        Object obj = object.getUserObject();
        // The Miner resolves the dotted binding path against the node's user object, for example
        // "activity.name" reads the name of the nested activity.
        return miner.getValue(binding, obj);
    }

    /**
     * Sets a value for <i>node</i> at column <i>column</i>. Value is mined with
     * Miner and mining can be controlled with binding option given in column
     * definition.
     */
    @Override
    public void setValueAt(TreeTableNode node, int column, Object value)
    {
        if (ganttComponent == null)
        {
            return;
        }
        JTreeTable treeTable = ganttComponent.getTreeTable();
        if (treeTable == null)
        {
            return;
        }
        //note column 0 is the tree column
        if (column == 0)
        {
            // The tree column has no binding, so edits to it are dropped here.
            return;
        }
        //get column binding
        GanttColumn gc = null;
        List<TableColumn> columns = treeTable.getColumns(true);
        for (TableColumn col : columns)
        {
            if (col.getModelIndex() == column)
            {
                gc = (GanttColumn) col;
                break;
            }
        }
        if (gc == null)
        {
            return;
        }
        String binding = gc.getBinding();
        if (binding == null)
        {
            return;
        }

        //set value
        Object o = node.getUserObject();
        // The argument order differs from getValue: the value comes first, then the binding, then
        // the target object.
        miner.setValue(value, binding, o);

    }

    /**
     * @return true if model is in update mode, false otherwise. While in update
     * mode, the Chart is not refreshed on node changes. When UpdateMode is set
     * to false, the Chart is updated.
     * Default value is false.
     */
    public boolean isUpdateMode()
    {
        return updateMode;
    }

    /**
     * Sets the UpdateMode.
     * When UpdateMode is set to false, the Chart is updated.
     * @param updateMode boolean
     */
    public void setUpdateMode(boolean updateMode)
    {
        // The method acts only on a real change, so repeated calls with false do not redraw
        // repeatedly.
        if (this.updateMode != updateMode)
        {
            this.updateMode = updateMode;
            if (!updateMode)
            {
                if (ganttComponent != null)
                {
                    ChartComponent chart = ganttComponent.getChartComponent();
                    if (chart != null)
                    {
                        chart.updateChart();
                    }
                }
            }
        }
    }

    /**
     * Calls super.nodeChanged(...) then checks for updateMode and updates Chart if needed.
     * @param node 
     */
    @Override
    public void nodeChanged(TreeNode node)
    {
        // Every change outside update mode redraws the whole chart, which is why bulk changes
        // belong inside update mode.
        super.nodeChanged(node);
        if (!isUpdateMode() && ganttComponent != null)
        {
            ganttComponent.getChartComponent().updateChart();
        }
    }

    /**
     * Creates a new object of type directly descendant of TimelineObject.
     * Parent can be null, in case new object is root object.
     * @param parent Parent (TimelineObject) of the new object, can be null in case of root node
     * @param index Index in parents children
     * @param undo Undo step
     * @return new object (descendant of TimelineObject)
     */
    public abstract TimelineObject createObject(TimelineObject parent, int index, UndoStep undo);

    /**
     * Deletes existing object of type directly or indirectly descendant of TimelineObject.
     * @param object TimelineObject to delete
     * @param undo UndoStep
     * @return boolean 
     */
    public abstract boolean deleteObject(TimelineObject object, UndoStep undo);

    /**
     * Moves existing object of type directly or indirectly descendant of TimelineObject.
     * @param object TimelineObject to move
     * @param newParent New parent of object
     * @param index New index in new parent nodes children
     * @param undo UndoStep
     * @return boolean 
     */
    public abstract boolean moveObject(TimelineObject object, TimelineObject newParent, int index, UndoStep undo);

    /**
     * Creates chart header labels.
     * @param date Date of label
     * @param timeUnit TimeUnit of label
     * @param major boolean value
     * @return String value
     */
    public String getChartHeaderText(Date date, TimeUnit timeUnit, boolean major)
    {
        // The placeholder stays only for a TimeUnit that no case below handles.
        String s = "...";
        switch (timeUnit)
        {
            case YEAR:
                // The Date accessors used here count years from 1900, hence the added 1900.
                s = Integer.toString(date.getYear() + 1900);
                break;
            case QUARTER:
                int month = date.getMonth(); // returns 0=January
                // Zero-based months are grouped into quarters by integer division. For example,
                // August is month 7, and 7 / 3 + 1 gives "Q3". Major headers also append the year.
                month = month / 3 + 1;
                s = "Q" + month;
                if (major)
                {
                    s += " / " + (date.getYear() + 1900);
                }
                break;
            case MONTH:
                DateFormatSymbols symbols = new DateFormatSymbols();
                // The names come from the default locale. Index 0 to 11 is always in range,
                // because getMonth never returns the thirteenth, empty entry.
                String[] monthNames = symbols.getMonths(); // localized
                // names!
                month = date.getMonth(); // returns 0=January
                s = monthNames[month];
                // The first letter is upper-cased because some locales return month names in lower
                // case.
                s = s.substring(0, 1).toUpperCase() + s.substring(1);
                if (major)
                {
                    s += " " + (date.getYear() + 1900);
                }
                break;
            case WEEK:
                // The week number depends on the default locale's first day of the week and its
                // minimal days in the first week, so labels can differ between locales.
                Calendar calendar = Calendar.getInstance(); // locale-specific

                calendar.setTime(date);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                s = "Week " + week;
                if (major)
                {
                    s += " / " + calendar.get(Calendar.YEAR);
                }
                break;
            case DAY:
                // Day headers show the day of the month and hour headers show hours 0 to 23;
                // neither varies with the major flag.
                s = Integer.toString(date.getDate());
                break;
            case HOUR:
                s = Integer.toString(date.getHours());
                break;
        }
        return s;
    }

    /**
     * Gets label text for object. Returns null by default.
     * @param object TimelineObject
     * @return String
     */
    public String getLabel(TimelineObject object)
    {
        return null;
    }

    /**
     * Gets tooltip text for object. Returns null by default.
     * @param object TimelineObject
     * @return String
     */
    public String getTooltipText(TimelineObject object)
    {
        return null;
    }

    /**
     * Searches for a user object in whole tree and finds correct node if any present.
     * @param userObject TimelineObject
     * @return GanttNode
     */
    public GanttNode getGanttNode(TimelineObject userObject)
    {
        // Searches depth-first from the root; returns null when the root is null or nothing
        // matches.
        GanttNode root = (GanttNode) getRoot();
        return findNodeForUserObject(userObject, root);
    }

    /**
     * Finds node recursively
     * @param object Object
     * @param node GanttNode
     * @return GanttNode
     */
    private GanttNode findNodeForUserObject(Object object, GanttNode node)
    {
        // A null object never matches, even a node whose user object is null.
        if (object == null)
        {
            return null;
        }
        if (node == null)
        {
            return null;
        }
        Object nodeObject = node.getUserObject();
        // Compared with Objects.equals from the gaia utility class, so equal but distinct user
        // objects also match.
        if (Objects.equals(object, nodeObject))
        {
            return node;
        }
        // Children are visited in index order and the first match wins, so with duplicate user
        // objects the earliest node in pre-order is returned.
        int count = node.getChildCount();
        for (int i = 0; i < count; i++)
        {
            GanttNode child = (GanttNode) node.getChildAt(i);
            GanttNode result = findNodeForUserObject(object, child);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns true if date given is considered as week-end day otherwise return false.
     * @param date Date
     * @return boolean
     */
    public boolean isWeekend(Date date)
    {
        // Saturday and Sunday are fixed here regardless of locale; subclasses can override this
        // for other working weeks.
        Calendar calendar = Calendar.getInstance(); // locale-specific
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY)
        {
            return true;
        }
        return false;
    }
}
