/*
 * Field initialisers create the model, the project and five tasks in declaration order, and the
 * constructor then links them and builds the DemoGantt. The constructor also adds four bound
 * columns and seven layers, expands the tree and sizes the gantt to 1000 by 300. Recursive
 * doLayout then gives every component its bounds without showing a window. Tests read node bounds
 * through bounds, which gives current values only after paint has run.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gantt.chart.BackgroundLayer;
import eu.elnovel.gantt.chart.CalendarLayer;
import eu.elnovel.gantt.chart.DependencyLayer;
import eu.elnovel.gantt.chart.GanttNodeLayer;
import eu.elnovel.gantt.chart.GridLayer;
import eu.elnovel.gantt.chart.LabelLayer;
import eu.elnovel.gantt.chart.TodayLayer;
import eu.elnovel.gantt.treetable.GanttColumn;
import eu.elnovel.gantt.treetable.GanttNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

/**
 * The demo gantt as DemoGantt.main sets it up, over a small project, laid out off screen:
 * Task 1 (Task 1.1, milestone Task 1.2), Task 2 depending on Task 1, Task 3.
 */
class Sample {
    /**
     * Initialisers run in order, so task ids come from getNextTaskId in the order Task 1, Task
     * 1.1, Task 1.2, Task 2, Task 3.
     */
    final Model model = new Model();
    final Project project = new Project();
    /**
     * Task 1 has no dates of its own; Task 1.1 runs from 3 days ago to 2 days ahead, and Task 1.2
     * becomes a milestone at 2 days ahead.
     */
    final Task t1 = task("Task 1", 0, 0), t11 = task("Task 1.1", -3, 2), t12 = task("Task 1.2", 2, 2);
    final Task t2 = task("Task 2", 6, 9), t3 = task("Task 3", 10, 12);
    final DemoGantt gantt;

    Sample() {
        Resource smith = new Resource();
        smith.setName("Smith John");
        project.addResource(smith);
        t11.setAssignee(smith);
        t12.setMilestone(true);
        t1.addSubtask(t11);
        t1.addSubtask(t12);
        // The new dependency is not kept here; the tests read it back through the tasks'
        // getDependencies.
        new TaskDependency(t2, t1);
        project.setName("Project");
        project.addSubtask(t1);
        project.addSubtask(t2);
        project.addSubtask(t3);
        model.setRootObject(project);
        gantt = new DemoGantt(model);
        gantt.getTreeTable().setAlternateBackground(gantt.getTreeTable().getDefaultAlternateBackground());
        // Columns are added in this order, so the startDate binding is the table column that
        // TaskFormTest edits as index 2.
        for (String binding : new String[] { "name", "taskId", "startDate", "endDate" }) {
            GanttColumn column = new GanttColumn();
            column.setBinding(binding);
            gantt.addColumn(column);
        }
        gantt.addLayer(new BackgroundLayer());
        gantt.addLayer(new CalendarLayer());
        gantt.addLayer(new GridLayer());
        gantt.addLayer(new TodayLayer());
        gantt.addLayer(new GanttNodeLayer());
        gantt.addLayer(new LabelLayer());
        gantt.addLayer(new DependencyLayer());
        gantt.getTreeTable().getTree().expandAll();
        // A fixed size lets layout work off screen; without it the components would be laid out at
        // zero size.
        gantt.setSize(1000, 300);
        layout(gantt);
    }

    // what validate does on screen
    static void layout(Container container) {
        // Each container lays itself out before its children, so every child already has its size
        // when its own layout runs.
        container.doLayout();
        for (Component child : container.getComponents())
            if (child instanceof Container) layout((Container) child);
    }

    // like DemoGantt.createTask: offsets in days from now, 0 leaves the date unset
    static Task task(String name, int start, int end) {
        Task task = new Task();
        task.setName(name);
        task.setTaskId(DemoGantt.getNextTaskId());
        // Offsets count from now, so the dates move with the clock, and only their relative order
        // is stable.
        task.setStartDate(start == 0 ? null : days(start));
        task.setEndDate(end == 0 ? null : days(end));
        return task;
    }

    static Date days(int offset) {
        Calendar calendar = Calendar.getInstance();
        // add keeps the current time of day, so two calls with the same offset can differ by the
        // milliseconds between them.
        calendar.add(Calendar.DATE, offset);
        return calendar.getTime();
    }

    Rectangle bounds(Task task) {
        GanttNode node = model.getGanttNode(task);
        // The copy keeps a saved rectangle unchanged when later painting moves the node.
        return new Rectangle(node.getBounds());
    }

    /** Paints the chart as it is on screen; node bounds are set by painting. */
    BufferedImage paint() {
        Rectangle size = gantt.getChartComponent().getVisibleRect();
        // The image reaches out to the far edge of the visible rectangle, so chart coordinates map
        // straight to pixels. For example, x 200 and width 800 give an image 1000 wide, and the
        // clip limits painting to the visible part.
        BufferedImage image = new BufferedImage(size.x + size.width, size.y + size.height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setClip(size);
        gantt.getChartComponent().paint(g);
        g.dispose();
        return image;
    }
}
