/*
 * Paints the Sample chart once with every layer and then with each layer hidden in turn. The
 * bounding box of the pixels that change is taken as what that layer painted. Every layer must
 * change something. For the node layer, the middle of each of three bars must change. For the
 * dependency layer, the changed area must run from the end of Task 1 to the start of Task 2 and
 * cover both rows.
 */
package eu.elnovel.gantt.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gantt.chart.DependencyLayer;
import eu.elnovel.gantt.chart.GanttNodeLayer;
import eu.elnovel.gantt.chart.Layer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The chart shows the project with every layer. */
public class ChartLayersTest {

    @Test
    public void everyLayerPaintsOverTheProjectAndDependenciesJoinTheirTasks() {
        Sample sample = new Sample();
        // Sample adds these seven layers.
        assertEquals(7, sample.gantt.getLayers().size());
        BufferedImage all = sample.paint();
        for (Layer layer : sample.gantt.getLayers()) {
            layer.setVisible(false);
            BufferedImage without = sample.paint();
            // Visibility is restored before the next pass, so each comparison hides exactly one
            // layer.
            layer.setVisible(true);
            Rectangle changed = difference(all, without);
            assertNotNull(layer.getClass().getSimpleName() + " paints nothing", changed);
            if (layer instanceof GanttNodeLayer) {
                // summary bar, task bar and milestone each cover their node
                for (Task task : new Task[] { sample.t1, sample.t11, sample.t12 }) {
                    Rectangle r = sample.bounds(task);
                    // Points halfway across and a quarter down each node's bounds are taken as
                    // inside its bar.
                    int x = r.x + r.width / 2, y = r.y + r.height / 4;
                    assertNotEquals(task.getName(), all.getRGB(x, y), without.getRGB(x, y));
                }
            }
            if (layer instanceof DependencyLayer) {
                // finish to start: from the end of Task 1 into the start of Task 2, row to row
                Rectangle from = sample.bounds(sample.t1), to = sample.bounds(sample.t2);
                // The line starts at the first pixel right of Task 1's bounds and ends on Task 2's
                // left edge; the -1 is there because width counts the end pixel.
                assertEquals(from.x + from.width, changed.x);
                assertEquals(to.x, changed.x + changed.width - 1);
                // Vertically the changed area reaches from at least the middle of Task 1's row to
                // past the middle of Task 2's row.
                assertTrue(changed.y <= from.y + from.height / 2 && changed.y + changed.height > to.y + to.height / 2);
            }
        }
    }

    // bounds of the pixels that differ, null if none
    private static Rectangle difference(BufferedImage a, BufferedImage b) {
        // Grows one rectangle by the union with each differing pixel; differing pixels at (2,3)
        // and (5,1) give x 2, y 1, width 4, height 3.
        Rectangle result = null;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    if (result == null) result = new Rectangle(x, y, 1, 1);
                    else result.add(new Rectangle(x, y, 1, 1));
                }
        return result;
    }
}
