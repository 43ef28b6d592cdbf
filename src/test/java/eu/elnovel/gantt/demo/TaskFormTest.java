/*
 * Each test builds a fresh Sample and opens a TaskForm for one task without showing it. Fields are
 * reached by child index and actions by index: 3 confirms, 2 removes a dependency, 1 edits one.
 * Results are checked on the tasks, on the model's label, on bar bounds after painting, and on a
 * single undo. The dependency edit opens a modal dialog, which a Swing Timer finds and confirms
 * while actionPerformed blocks.
 */
package eu.elnovel.gantt.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.swing.JDateField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

/** The task form and inline date edits change the task and move its bar. */
public class TaskFormTest {
    private final Sample s = new Sample();

    @Test
    public void okWritesTheFormIntoTheTaskAsOneUndoableStep() {
        // Painting first sets the node bounds, which are the bar's position before the edit.
        s.paint();
        Rectangle bar = s.bounds(s.t3);
        TaskForm form = new TaskForm(s.t3, s.gantt);
        // components in the order the form adds them, each after its label
        ((JTextField) form.getComponent(1)).setText("Renamed");
        ((JDateField) form.getComponent(7)).setDate(Sample.days(14));
        ((JTextField) form.getComponent(11)).setText("12");
        ((JComboBox<?>) form.getComponent(15)).setSelectedIndex(1);
        form.getActions()[3].actionPerformed(null);

        assertEquals("Renamed", s.t3.getName());
        assertEquals(12, s.t3.getEffort());
        assertEquals("Smith John", s.t3.getAssignee().getName());
        s.paint();
        // The new start, 14 days ahead, is later than the old 10, so the bar moves right.
        assertTrue(s.bounds(s.t3).x > bar.x);
        // The chart label of Task 3 is its assignee's name.
        assertEquals("Smith John", s.model.getLabel(s.t3));

        // One undo restores both the name and the assignee, so the whole confirm was a single
        // undoable step.
        s.gantt.getUndoManager().undo();
        assertEquals("Task 3", s.t3.getName());
        assertNull(s.t3.getAssignee());
        s.paint();
        assertEquals(bar, s.bounds(s.t3));
    }

    @Test
    public void removingADependencyTakesItOffBothTasks() {
        TaskForm form = new TaskForm(s.t2, s.gantt);
        // Child 17 scrolls the dependency table, whose column 1 shows the predecessor's name.
        JTable table = (JTable) ((JScrollPane) form.getComponent(17)).getViewport().getView();
        assertEquals("Task 1", table.getValueAt(0, 1));
        table.setRowSelectionInterval(0, 0);
        form.getActions()[2].actionPerformed(null);
        assertEquals(0, table.getRowCount());
        assertTrue(s.t2.getDependencies().isEmpty());
        assertTrue(s.t1.getDependencies().isEmpty());
    }

    @Test
    public void okKeepsTheEffortWhenItsTextIsNoNumber() {
        s.t3.setEffort(5);
        TaskForm form = new TaskForm(s.t3, s.gantt);
        ((JTextField) form.getComponent(11)).setText("5 days");
        form.getActions()[3].actionPerformed(null);
        assertEquals(5, s.t3.getEffort());
    }

    @Test
    public void editingADependencyMovesItFromTheOldPredecessorToTheNew() {
        TaskForm form = new TaskForm(s.t2, s.gantt);
        JTable table = (JTable) ((JScrollPane) form.getComponent(17)).getViewport().getView();
        table.setRowSelectionInterval(0, 0);
        // the edit dialog is modal: pick Task 3 in it and press OK once it shows
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && "Edit dependency".equals(((JDialog) w).getTitle())) {
                    ((Timer) e.getSource()).stop();
                    find(w, JComboBox.class).get(0).setSelectedItem(s.t3);
                    for (JButton button : find(w, JButton.class))
                        if ("OK".equals(button.getText())) button.doClick();
                }
        });
        timer.start();
        form.getActions()[1].actionPerformed(null);
        // Stopping again covers the case where the dialog never showed.
        timer.stop();

        assertEquals("Task 3", table.getValueAt(0, 1));
        assertTrue(s.t1.getDependencies().isEmpty());
        // The dependency now sits on Task 3 and Task 2 alike, and Task 1 has none left.
        assertEquals(s.t2.getDependencies(), s.t3.getDependencies());
    }

    /**
     * Searches depth first and collects matches at every nesting level, in component order.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    @Test
    public void anInlineDateEditMovesTheBar() {
        s.paint();
        Rectangle bar = s.bounds(s.t2);
        int row = s.gantt.getTreeTable().getTree().getRowForPath(
                new javax.swing.tree.TreePath(s.model.getGanttNode(s.t2).getPath()));
        Date start = Sample.days(4);
        // Column 2 is the startDate column, and day 4 is earlier than Task 2's old start at day 6.
        s.gantt.getTreeTable().setValueAt(start, row, 2);
        assertEquals(start, s.t2.getStartDate());
        s.paint();
        Rectangle moved = s.bounds(s.t2);
        assertTrue(moved.x < bar.x);
        // Only the start moved, so the left edge goes left while the right edge stays where it
        // was.
        assertEquals(bar.x + bar.width, moved.x + moved.width);
    }
}
