/*
 * Builds and shows a demo Gantt window. main creates a resource and task tree and sets it as the
 * model root, then sets up tree-table columns with date editors and adds the chart layers. It then
 * creates the actions and puts them in a toolbar and the popup menu. The actions live in static
 * fields because main fills them after the chart exists, and getPopupActions reads them later.
 * Task ids come from one static counter shared with Model.createObject, so ids stay unique across
 * tasks built here and tasks created in the running UI.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.swing.JRolloverButton;
import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.action.CollapseAllNodesAction;
import eu.elnovel.gantt.action.CreateNodeAction;
import eu.elnovel.gantt.action.DeleteNodeAction;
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

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class DemoGantt extends JavaGantt {
	
	/**
	 * Next id to hand out; it starts at 0 and only grows.
	 */
	private static int nextTaskId;
	
	/**
	 * Assigned only in main, after the gantt is built, because each action takes the gantt in its
	 * constructor.
	 */
	private static Action createNodeAction;
	private static Action editNodeAction;
	private static Action deleteNodeAction;
	private static Action indentNodeAction;
	private static Action unindentNodeAction;
	private static Action moveNodeUpAction;
	private static Action moveNodeDownAction;
	private static Action expandAllNodesAction;
	private static Action collapseAllNodesAction;
	private static Action zoomInAction;
	private static Action zoomOutAction;
	private static Action todayAction;
	private static Action undoAction;
	private static Action redoAction;
	
	/**
	 * Built on the first popup request and reused afterwards, so later changes to the static
	 * action fields are not picked up.
	 */
	private List<Action> popupActions;
	
	public DemoGantt(GanttModel model) {
		super(model);
	}

	/**
	 * Returns the same list whatever nodes are selected; building it lazily means main has already
	 * filled the static actions by the time a user opens a popup.
	 */
	protected List<Action> getPopupActions(List<GanttNode> selectedNodes) {
		if (popupActions == null) {
			popupActions = new ArrayList<Action>();
			
			popupActions.add(createNodeAction);
			popupActions.add(editNodeAction);
			popupActions.add(deleteNodeAction);
			popupActions.add(null); // separator
			popupActions.add(indentNodeAction);
			popupActions.add(unindentNodeAction);
			popupActions.add(moveNodeUpAction);
			popupActions.add(moveNodeDownAction);
		}
		
		return popupActions;
	}
	
	/**
	 * Opens the property dialog for the clicked node's Task; the cast assumes every node's user
	 * object is a Task.
	 */
	public void doubleClicked(GanttNode node) {
		Task task = (Task) node.getUserObject();
		TaskPropertiesAction.showTaskProperties(task, this);
	}
	
	/**
	 * Order matters: the model root is set before the gantt is built, the look and feel before any
	 * component, and the actions after the gantt because each takes it as an argument.
	 */
	public static void main(String[] arg) {
		GanttModel model = new Model();
		
		// create resource
		Resource worker_1 = new Resource();
		worker_1.setName("Smith John");
		Resource worker_2 = new Resource();
		worker_2.setName("Gates Steven");
		Resource worker_3 = new Resource();
		worker_3.setName("Krugman George");
		Resource worker_4 = new Resource();
		worker_4.setName("Dewan Annie");
		
		// create task_1 and its subtasks
		Task task_1_1 = createTask("Task 1.1", -20,    1, 92);
		task_1_1.setAssignee(worker_1);
		Task task_1_2 = createTask("Task 1.2", -14,    2, 42);
		task_1_2.setAssignee(worker_2);
		Task task_1_3 = createTask("Task 1.3",   2,    4, 16);
		task_1_3.setAssignee(worker_3);
		// Summary tasks get zero offsets and zero effort, so their dates and effort stay unset and
		// are derived from subtasks as they are added; for Task 1 the start becomes today minus 20
		// days, the finish today plus 4 days and the effort 92 + 42 + 16 = 150.
		Task task_1 = createTask("Task 1",   0,    0,  0);
		task_1.addSubtask(task_1_1);
		task_1.addSubtask(task_1_2);
		task_1.addSubtask(task_1_3);

		// create task_2 and its subtasks
		Task task_2_1 = createTask("Task 2.1",   5,    7, 22);
		task_2_1.setAssignee(worker_4);
		Task task_2_2 = createTask("Task 2.2",   6,    9, 24);
		Task task_2_3 = createTask("Task 2.3",   8,   10, 28);
		Task task_2 = createTask("Task 2",   0,    0,  0);
		task_2.addSubtask(task_2_1);
		task_2.addSubtask(task_2_2);
		task_2.addSubtask(task_2_3);
		
		// set dependency between task_1 and task_2
		new TaskDependency(task_2, task_1);
		
		// create task_3 and its subtasks
		Task task_3_1 = createTask("Task 3.1",  -2,    8, 48);
		Task task_3_2 = createTask("Task 3.2",   4,    6, 16);
		Task task_3_3 = createTask("Task 3.3",  12,   18, 32);
		Task task_3 = createTask("Task 3",   0,    0,  0);
		task_3.addSubtask(task_3_1);
		task_3.addSubtask(task_3_2);
		task_3.addSubtask(task_3_3);

		// create task_4 and its subtasks
		Task task_4_1 = createTask("Task 4.1",   3,    8, 24);
		Task task_4_2 = createTask("Task 4.2",   6,    9, 16);
		Task task_4_3 = createTask("Task 4.3",  12,   16, 22);
		Task task_4 = createTask("Task 4",   0,    0,  0);
		task_4.addSubtask(task_4_1);
		task_4.addSubtask(task_4_2);
		task_4.addSubtask(task_4_3);
		
		// containing project
		Project project = new Project();
		project.setName("Project");
		project.addSubtask(task_1);
		project.addSubtask(task_2);
		project.addSubtask(task_3);
		project.addSubtask(task_4);
		project.addResource(worker_1);
		project.addResource(worker_2);
		project.addResource(worker_3);
		project.addResource(worker_4);
		
		// set root node to model
		model.setRootObject(project);
		
		// set look and feel
		try {
			// Applied before the gantt and other components are created so they pick up the system
			// look; any failure is swallowed and the default look stays.
			String plaf = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(plaf);
		}
		catch (Exception ee) {}
		
		// create gantt
		JavaGantt gantt = new DemoGantt(model);
		
		// set treetable
		JTreeTable treeTable = gantt.getTreeTable();
		treeTable.setAlternateBackground(treeTable.getDefaultAlternateBackground());
		treeTable.setShowVerticalLines(true);
		
		// define columns
		GanttColumn column = new GanttColumn();
		column.setHeaderValue("Task name");
		// Each binding matches a Task bean property: name, taskId, startDate and endDate.
		column.setBinding("name");
		gantt.addColumn(column);
		
		column = new GanttColumn();
		column.setHeaderValue("Task ID");
		column.setBinding("taskId");
		gantt.addColumn(column);
		
		column = new GanttColumn();
		column.setHeaderValue("Start date");
		column.setBinding("startDate");
		// Start and Finish are the third and fourth columns, indexes 2 and 3, which
		// Model.getColumnClass reports as Date and Model.isCellEditable allows editing.
		column.setCellEditor(new DateCellEditor());
		gantt.addColumn(column);

		column = new GanttColumn();
		column.setHeaderValue("Finish date");
		column.setBinding("endDate");
		column.setCellEditor(new DateCellEditor());
		gantt.addColumn(column);

		// optimal treetable size
		gantt.getTreeTable().pack();
		
		// add layers to gantt:
		gantt.addLayer(new BackgroundLayer());
		gantt.addLayer(new CalendarLayer());
		gantt.addLayer(new GridLayer());
		gantt.addLayer(new TodayLayer());
		gantt.addLayer(new GanttNodeLayer());
		gantt.addLayer(new LabelLayer());
		gantt.addLayer(new DependencyLayer());
		
		// create actions
		createNodeAction = new CreateNodeAction(gantt);
		// The edit action is TaskPropertiesAction, the class whose static method doubleClicked
		// also uses.
		editNodeAction = new TaskPropertiesAction(gantt);
		deleteNodeAction = new DeleteNodeAction(gantt);
		indentNodeAction = new IndentNodeAction(gantt);
		unindentNodeAction = new UnindentNodeAction(gantt);
		moveNodeUpAction = new MoveNodeUpAction(gantt);
		moveNodeDownAction = new MoveNodeDownAction(gantt);
		expandAllNodesAction = new ExpandAllNodesAction(gantt);
		collapseAllNodesAction = new CollapseAllNodesAction(gantt);
		zoomInAction = new ZoomInAction(gantt);
		zoomOutAction = new ZoomOutAction(gantt);
		todayAction = new TodayAction(gantt);
		undoAction = new UndoAction(gantt);
		redoAction = new RedoAction(gantt);
		
		// create menu
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = addMenu("File", menuBar);
		menu = addMenu("Edit", menuBar);
		menu = addMenu("Task", menuBar);
		menu = addMenu("Resource", menuBar);
		menu = addMenu("Help", menuBar);
		
		// create toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setRollover(true);
		addToToolbar(createNodeAction, toolBar);
		addToToolbar(editNodeAction, toolBar);
		addToToolbar(deleteNodeAction, toolBar);
		// Separators split the toolbar into node editing, moving, undo/redo, expand/collapse and
		// zoom groups.
		toolBar.addSeparator();
		addToToolbar(unindentNodeAction, toolBar);
		addToToolbar(moveNodeUpAction, toolBar);
		addToToolbar(moveNodeDownAction, toolBar);
		addToToolbar(indentNodeAction, toolBar);
		toolBar.addSeparator();
		addToToolbar(undoAction, toolBar);
		addToToolbar(redoAction, toolBar);
		toolBar.addSeparator();
		addToToolbar(expandAllNodesAction, toolBar);
		addToToolbar(collapseAllNodesAction, toolBar);
		toolBar.addSeparator();
		addToToolbar(zoomInAction, toolBar);
		addToToolbar(zoomOutAction, toolBar);
		addToToolbar(todayAction, toolBar);
		
		// create frame
		JFrame frame = new JFrame("JGantt demo");
		// Closing the window ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(gantt);
		frame.setSize(1000, 700);
		frame.setVisible(true);
	}
	
	/**
	 * Creates a menu, adds it to the parent and returns it so items can be added.
	 */
	private static JMenu addMenu(String name, JComponent parent) {
		JMenu menu = new JMenu(name);
		parent.add(menu);
		
		return menu;
	}

	private static JMenuItem addMenuItem(Action action, JMenu menu) {
		JMenuItem menuItem = new JMenuItem(action);
		menu.add(menuItem);
		
		return menuItem;
	}
	
	/**
	 * When the action supplies an icon, the text is cleared so the button shows only the icon;
	 * actions without an icon keep their text.
	 */
	private static void addToToolbar(Action action, JToolBar toolbar) {
		JRolloverButton button = new JRolloverButton(action);
		if (button.getIcon() != null)
			button.setText(null);
		toolbar.add(button);
	}
	
	/**
	 * Builds a task with the next id. Offsets count days from now, and an offset of exactly zero
	 * leaves that date unset, so a leaf cannot start or end today this way. Example: offsets -20
	 * and 1 give a start 20 days ago and a finish tomorrow, both at the current time of day.
	 */
	private static Task createTask(String name, int startDayOffset, int endDayOffset, int effort) {
		Task task = new Task();
		task.setName(name);
		task.setTaskId(getNextTaskId());
		if (startDayOffset != 0) {
			Date start = toDate(startDayOffset);
			task.setStartDate(start);
		}
		if (endDayOffset != 0) {
			Date end = toDate(endDayOffset);
			task.setEndDate(end);
		}
		task.setEffort(effort);
		return task;
	}
	
	/**
	 * Adds whole days to the current moment and keeps the time of day; negative values go into the
	 * past.
	 */
	private static Date toDate(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.DATE, daysFromToday);
		
		return calendar.getTime();
	}
	
	/**
	 * Returns the counter as text, then increments it, so the first call yields "0"; main creates
	 * 16 tasks (ids 0 to 15), so the first task created in the UI gets id 16.
	 */
	public static String getNextTaskId() {
		int id = nextTaskId;
		nextTaskId ++;
		return Integer.toString(id);
	}

}
