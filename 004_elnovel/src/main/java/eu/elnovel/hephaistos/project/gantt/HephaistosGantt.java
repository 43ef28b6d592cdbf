/*
 * Configures a Gantt chart for project tasks and keeps the most recently constructed one reachable
 * through a static accessor. The constructor sets up the tree-table columns, stacks the chart
 * layers, creates one action object per editing or view command and loads a license from the
 * classpath. The action fields are public so other components can bind the same objects, and the
 * context menu reuses those instances rather than creating new ones. Double-clicking a task goes
 * through the edit action's static instance instead of the editNodeAction field.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.TableDateCellRenderer;
import eu.elnovel.gaia.swing.form.Form;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.action.CollapseAllNodesAction;
import eu.elnovel.gantt.action.CreateNodeAction;
import eu.elnovel.gantt.action.ExpandAllNodesAction;
import eu.elnovel.gantt.action.IndentNodeAction;
import eu.elnovel.gantt.action.MoveNodeDownAction;
import eu.elnovel.gantt.action.MoveNodeUpAction;
import eu.elnovel.gantt.action.RedoAction;
import eu.elnovel.gantt.action.TodayAction;
import eu.elnovel.gantt.action.UndoAction;
import eu.elnovel.gantt.action.UnindentNodeAction;
import eu.elnovel.gantt.action.ZoomInAction;
import eu.elnovel.gantt.action.ZoomOutAction;
import eu.elnovel.gantt.chart.BackgroundLayer;
import eu.elnovel.gantt.chart.CalendarLayer;
import eu.elnovel.gantt.chart.DependencyLayer;
import eu.elnovel.gantt.chart.GanttNodeLayer;
import eu.elnovel.gantt.chart.GridLayer;
import eu.elnovel.gantt.chart.LabelLayer;
import eu.elnovel.gantt.chart.TodayLayer;
import eu.elnovel.gantt.treetable.GanttColumn;
import eu.elnovel.gantt.treetable.GanttNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class HephaistosGantt extends JavaGantt {
  /**
   * Overwritten by every constructor call, so getInstance returns the last chart built, or null
   * before any exists.
   */
  private static HephaistosGantt instance;
  public Action          createNodeAction;      // Create task
  public Action          editNodeAction;        // Edit this task
  public Action          indentNodeAction;      // Make the selected task(s) subtask of the sibbling task just above them
  public Action          unindentNodeAction;    // Make the selected task(s) sibbling task of their container
  public Action          moveNodeUpAction;      // Move selected task(s) up in the hierarchy
  public Action          moveNodeDownAction;    // Move selected task(s) down in the hierarchy
  public Action          expandAllNodesAction;
  public Action          collapseAllNodesAction;
  public Action          zoomInAction;
  public Action          zoomOutAction;
  public Action          todayAction;
  public Action          undoAction;
  public Action          redoAction;

  /**
   * Built lazily on the first popup request and then returned unchanged for every later one.
   */
  private List<Action>       popupActions;

  public static HephaistosGantt getInstance() {
    return instance;
  }

  public HephaistosGantt() {
    // Set before the rest of the setup, so getInstance already returns this chart while the
    // constructor is still running.
    instance = this;
    setResourceBundleName("eu.elnovel.hephaistos.project.gantt.GanttForm");
    JTreeTable treeTable = getTreeTable();
    treeTable.setAlternateBackground(treeTable.getDefaultAlternateBackground());
    treeTable.setShowVerticalLines(true);
    treeTable.setAlternateBackground(Form.DEFAULT_BACKGROUND);
    // Four columns, each pairing a resource-bundle key with a task property name; the addColumn
    // calls fix their left-to-right order: name, id, start date, end date.
    GanttColumn column = new GanttColumn("column.name", "name");
    addColumn(column);
    column = new GanttColumn("column.id", "taskId");
    addColumn(column);
    column = new GanttColumn("column.startDate", "startDate");
    // Only the two date columns get a date renderer; name and id keep the default one.
    column.setCellRenderer(new TableDateCellRenderer());
    addColumn(column);
    column = new GanttColumn("column.endDate", "endDate");
    column.setCellRenderer(new TableDateCellRenderer());
    addColumn(column);

    // Runs after the last addColumn, so it sees all four columns.
    getTreeTable().pack();
    // Layers are added in a fixed order: background, calendar, grid, today marker, task bars,
    // labels, then dependency links.
    addLayer(new BackgroundLayer());
    addLayer(new CalendarLayer());
    addLayer(new GridLayer());
    addLayer(new TodayLayer());
    addLayer(new GanttNodeLayer());
    addLayer(new LabelLayer());
    addLayer(new DependencyLayer());

    // ACTIONS AREA
    createNodeAction = new CreateNodeAction(this);
    // Unlike the other actions, this one comes from this package rather than the chart library.
    editNodeAction = new GanttEditAction(this);
    indentNodeAction = new IndentNodeAction(this);
    unindentNodeAction = new UnindentNodeAction(this);
    moveNodeUpAction = new MoveNodeUpAction(this);
    moveNodeDownAction = new MoveNodeDownAction(this);
    expandAllNodesAction = new ExpandAllNodesAction(this);
    collapseAllNodesAction = new CollapseAllNodesAction(this);
    zoomInAction = new ZoomInAction(this);
    zoomOutAction = new ZoomOutAction(this);
    todayAction = new TodayAction(this);

    // Undo and redo are kept as fields but are not among the popup entries.
    undoAction = new UndoAction(this);
    redoAction = new RedoAction(this);

    // The license is read as a classpath resource and handed to the base chart as a stream.
    InputStream licenseStream = Streams.getInputStream("eu/elnovel/hephaistos/project/gantt/gantt.license");
    setLicense(licenseStream);
  }

  @Override
  public void doubleClicked(GanttNode node) {
    // Does not use editNodeAction; it calls the edit action's static instance directly with the
    // clicked node.
    GanttEditAction.getInstance().edit(node);
  }

  @Override
  protected List<Action> getPopupActions(List<GanttNode> selectedNodes) {
    // The selection argument is never consulted, so every selection gets the same menu contents.
    if (popupActions == null) {
      popupActions = new ArrayList<Action>();
      popupActions.add(createNodeAction);
      popupActions.add(editNodeAction);
      // A null entry sits between the create/edit pair and the four hierarchy moves.
      popupActions.add(null);
      popupActions.add(indentNodeAction);
      popupActions.add(unindentNodeAction);
      popupActions.add(moveNodeUpAction);
      popupActions.add(moveNodeDownAction);
    }
    return popupActions;
  }

}
