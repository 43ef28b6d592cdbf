/*
 * Drives the gantt actions as the toolbar would: run selects a task's node in the tree and fires
 * the action with the gantt as source. JUnit builds a new instance for each test, so each test
 * starts from its own fresh Sample. After every tree action, undoRedo checks the project's
 * subtasks and the node's child count, undoes the action, checks the earlier state, and redoes it.
 * Each action therefore starts from the state the previous one left. The view test checks tree
 * rows, zoom index and the visible part of the chart.
 */
package eu.elnovel.gantt.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.treetable.GanttNode;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The toolbar actions on a selected task, each undone and redone. */
public class GanttActionsTest {
    private final Sample s = new Sample();
    /**
     * One undo and one redo action serve all steps; each undoRedo ends with the change redone.
     */
    private final Action undo = new UndoAction(s.gantt), redo = new RedoAction(s.gantt);

    @Test
    public void treeActionsChangeTheProjectAndUndoRedoReverseThem() {
        Action create = new CreateNodeAction(s.gantt);
        assertEquals("New task", create.getValue(Action.NAME));
        assertNotNull(create.getValue(Action.SMALL_ICON));

        // With Task 2 selected, the new task lands at index 2, right after it, and the project
        // grows from 3 to 4 subtasks.
        run(create, s.t2);
        assertEquals(4, s.project.getSubtask().size());
        Task created = s.project.getSubtask().get(2);
        // The default name is built from the new task's id.
        assertEquals("Task " + created.getTaskId(), created.getName());
        undoRedo(Arrays.asList(s.t1, s.t2, s.t3), Arrays.asList(s.t1, s.t2, created, s.t3));

        run(new DeleteNodeAction(s.gantt), created);
        undoRedo(Arrays.asList(s.t1, s.t2, created, s.t3), Arrays.asList(s.t1, s.t2, s.t3));
        // Indenting Task 2 makes it the last child of Task 1, after Task 1.1 and Task 1.2, and
        // leaves Task 1 and Task 3 in the project.
        run(new IndentNodeAction(s.gantt), s.t2);
        assertEquals(Arrays.asList(s.t11, s.t12, s.t2), s.t1.getSubtask());
        undoRedo(Arrays.asList(s.t1, s.t2, s.t3), Arrays.asList(s.t1, s.t3));
        run(new UnindentNodeAction(s.gantt), s.t2);
        undoRedo(Arrays.asList(s.t1, s.t3), Arrays.asList(s.t1, s.t2, s.t3));
        run(new MoveNodeUpAction(s.gantt), s.t3);
        undoRedo(Arrays.asList(s.t1, s.t2, s.t3), Arrays.asList(s.t1, s.t3, s.t2));
        // Moving Task 1 down places it after Task 3, giving Task 3, Task 1, Task 2.
        run(new MoveNodeDownAction(s.gantt), s.t1);
        undoRedo(Arrays.asList(s.t1, s.t3, s.t2), Arrays.asList(s.t3, s.t1, s.t2));
        // The tree nodes follow the same order as the model.
        assertEquals(s.t3, ((GanttNode) s.model.getGanttNode(s.project).getChildAt(0)).getTimelineObject());
    }

    @Test
    public void viewActionsFoldZoomAndScrollToToday() {
        JTree tree = s.gantt.getTreeTable().getTree();
        // Collapsed, there are 4 rows: the project and its three tasks; expanding adds Task 1.1
        // and Task 1.2 for 6.
        run(new CollapseAllNodesAction(s.gantt), s.t1);
        assertEquals(4, tree.getRowCount());
        run(new ExpandAllNodesAction(s.gantt), s.t1);
        assertEquals(6, tree.getRowCount());

        ChartComponent chart = s.gantt.getChartComponent();
        int zoom = chart.getZoomIndex();
        // Zooming out raises the index by one, so two zoom-ins leave it one below where it
        // started.
        run(new ZoomOutAction(s.gantt), s.t1);
        assertEquals(zoom + 1, chart.getZoomIndex());
        run(new ZoomInAction(s.gantt), s.t1);
        run(new ZoomInAction(s.gantt), s.t1);
        assertEquals(zoom - 1, chart.getZoomIndex());

        TodayAction today = new TodayAction(s.gantt);
        // Today is moved 40 days ahead, and Task 3 is stretched to 60 days so that the chart
        // reaches past that date. Layout runs again so that the chart takes its new width.
        today.setDate(Sample.days(40));
        s.t3.setEndDate(Sample.days(60));
        Sample.layout(s.gantt);
        int x = chart.getVisibleRect().x;
        run(today, s.t1);
        // The chart must have scrolled, and the date's x position must now lie in the visible
        // rectangle.
        assertNotEquals(x, chart.getVisibleRect().x);
        int position = chart.getPosition(today.getDate());
        assertTrue(chart.getVisibleRect().contains(position, 0));
    }

    /**
     * The actions work on the tree selection, so the task's node path is selected before firing.
     */
    private void run(Action action, Task selected) {
        TreePath path = new TreePath(s.model.getGanttNode(selected).getPath());
        s.gantt.getTreeTable().getTree().setSelectionPath(path);
        action.actionPerformed(new ActionEvent(s.gantt, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Called after an action, so the current state must already equal after.
     */
    private void undoRedo(List<Task> before, List<Task> after) {
        assertEquals(after, s.project.getSubtask());
        undo.actionPerformed(null);
        assertEquals(before, s.project.getSubtask());
        assertEquals(before.size(), s.model.getGanttNode(s.project).getChildCount());
        redo.actionPerformed(null);
        assertEquals(after, s.project.getSubtask());
        assertEquals(after.size(), s.model.getGanttNode(s.project).getChildCount());
    }
}
