/*
 * Builds a JavaGantt over a GanttModel whose root is one Item spanning days 4 to 7 of a month. The
 * first test reads day-span widths and positions from the chart component and the minor header,
 * then raises the zoom index and checks that spans narrow and the header switches to weeks. The
 * second test reads the private mousePeriod field by reflection before and after a licence stream
 * of plain text is refused. It then renders the item's tree cell.
 */
package eu.elnovel.gantt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.util.AbstractBean;
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.treetable.GanttTreeRenderer;
import eu.elnovel.gantt.undo.UndoStep;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class JavaGanttTest {

    /**
     * A minimal timeline object without milestone or dependencies; its toString "Item" is the text
     * the tree renderer is expected to show.
     */
    public static class Item extends AbstractBean implements TimelineObject {
        private final Date start, end;
        Item(Date start, Date end) { this.start = start; this.end = end; }
        public Date getStartDate() { return start; }
        public Date getEndDate() { return end; }
        public boolean isMilestone() { return false; }
        public List<Dependency> getDependencies() { return Collections.emptyList(); }
        public String toString() { return "Item"; }
    }

    /**
     * clear() zeroes every field before the date is set, so each result is midnight and two calls
     * with the same day give equal dates.
     */
    static Date date(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day);
        return calendar.getTime();
    }

    /**
     * The model refuses every create, delete and move, because these tests only lay out and
     * render.
     */
    static JavaGantt gantt(TimelineObject root) {
        GanttModel model = new GanttModel() {
            public TimelineObject createObject(TimelineObject parent, int index, UndoStep undo) { return null; }
            public boolean deleteObject(TimelineObject object, UndoStep undo) { return false; }
            public boolean moveObject(TimelineObject o, TimelineObject p, int index, UndoStep undo) { return false; }
        };
        model.setRootObject(root);
        return new JavaGantt(model);
    }

    @Test
    public void chartPlacesDatesOnDaySpansAndZoomChangesSpanWidthAndHeaderUnits() {
        JavaGantt gantt = gantt(new Item(date(4), date(7)));
        ChartComponent chart = gantt.getChartComponent();
        JTableHeader minor = (JTableHeader) gantt.getChartHeader().getComponent(1);
        // At the default zoom the first time span is one day wide, which is the unit for the
        // positions below.
        int width = chart.getTimeSpans().get(0).getWidth();
        // the range starts with the month: March 4 lies three day spans after its start
        assertEquals(3 * width, chart.getPosition(date(4)));
        // Day 7 lies six day spans after day 1: with a width of 20 this would be 120.
        assertEquals(6 * width, chart.getPosition(date(7)));
        // The first minor header column is the first day of the month.
        assertEquals("1", minor.getColumnModel().getColumn(0).getHeaderValue());

        // updateChart is called after the index change so that the spans and headers are rebuilt.
        chart.setZoomIndex(chart.getZoomIndex() + 1);
        chart.updateChart();
        int zoomed = chart.getTimeSpans().get(0).getWidth();
        assertTrue(zoomed < width);
        // The three days between the dates now take three of the narrower spans.
        assertEquals(3 * zoomed, chart.getPosition(date(7)) - chart.getPosition(date(4)));
        assertTrue(((String) minor.getColumnModel().getColumn(0).getHeaderValue()).startsWith("Week"));
    }

    @Test
    public void refusedLicenceLeavesTheEvaluationPeriodRunning() throws Exception {
        Item item = new Item(date(4), date(7));
        JavaGantt gantt = gantt(item);
        // Read by reflection because the test needs the deadline before and after setLicense.
        Field deadline = JavaGantt.class.getDeclaredField("mousePeriod");
        deadline.setAccessible(true);
        long before = deadline.getLong(gantt);

        // This stream is not accepted: setLicense returns null and no licence is kept.
        assertNull(gantt.setLicense(new ByteArrayInputStream("any licence".getBytes())));
        assertNull(gantt.getLicense());
        assertEquals(before, deadline.getLong(gantt));
        // The deadline lies at most 600 * 1000 ms, ten minutes, after now.
        assertTrue(before <= System.currentTimeMillis() + 600 * 1000);
        // within the period the tree column is drawn through the evaluation check
        GanttNode node = gantt.getModel().getGanttNode(item);
        // The renderer's component is cast to JLabel, whose text must be the item's toString.
        JLabel label = (JLabel) new GanttTreeRenderer(gantt)
                .getTreeCellRendererComponent(new JTree(), node, false, false, true, 0, false);
        assertEquals("Item", label.getText());
    }
}
