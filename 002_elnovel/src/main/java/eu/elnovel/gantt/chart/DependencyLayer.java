/*
 * Draws each dependency between two painted nodes as a line of right angles with an arrow head at
 * the successor. The type says which ends are joined: finish-to-start leaves the predecessor's
 * right end and enters the successor's left end, start-to-finish leaves the left end and enters
 * the right end, and so on. The line leaves and enters horizontally, a few pixels out from the
 * bar; where the two stubs cannot meet with one vertical piece, it turns along the middle between
 * the two rows. A dependency is drawn once, from its successor, and only when both of its objects
 * are painted. Objects are matched by equals, as GanttModel matches user objects, so a dependency
 * may name its tasks through other instances that stand for them (e.g. proxies).
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layer drawing dependency arrows between nodes.
 */
public class DependencyLayer extends Layer
{
  /** Length of the horizontal piece at either end, in pixel. */
  private static final int GAP = 8;
  /** Length of the arrow head, in pixel. */
  private static final int ARROW = 5;
  
  private Color color = Color.DARK_GRAY;
  
  @Override
  protected void paint(Graphics g)
  {
    List<GanttNode> nodes = getPaintedNodes();
    Map<TimelineObject, GanttNode> byObject = new HashMap<>();
    for (GanttNode node : nodes)
    {
      byObject.put(node.getTimelineObject(), node);
    }
    g.setColor(this.color);
    for (GanttNode node : nodes)
    {
      TimelineObject object = node.getTimelineObject();
      for (Dependency dependency : object.getDependencies())
      {
        if (!object.equals(dependency.getSuccessor()))
        {
          continue;
        }
        GanttNode predecessor = byObject.get(dependency.getPredecessor());
        if (predecessor != null)
        {
          paintDependency(dependency.getType(), predecessor.getBounds(), node.getBounds(), g);
        }
      }
    }
  }
  
  /**
   * Paint one dependency from the predecessor's bounds to the successor's bounds.
   */
  protected void paintDependency(DependencyType type, Rectangle from, Rectangle to, Graphics g)
  {
    boolean fromFinish = type == DependencyType.FINISH_TO_START || type == DependencyType.FINISH_TO_FINISH;
    boolean toFinish = type == DependencyType.FINISH_TO_FINISH || type == DependencyType.START_TO_FINISH;
    int x1 = fromFinish ? from.x + from.width : from.x;
    int y1 = from.y + from.height / 2;
    int x2 = toFinish ? to.x + to.width : to.x;
    int y2 = to.y + to.height / 2;
    // the stubs: out of the predecessor, and the point the line enters the successor from
    int s1 = fromFinish ? x1 + GAP : x1 - GAP;
    int s2 = toFinish ? x2 + GAP : x2 - GAP;
    int[] xs;
    int[] ys;
    if (fromFinish == toFinish || (fromFinish ? s1 <= s2 : s1 >= s2))
    {
      // one vertical piece, at the outer of the two stubs when both ends are on the same side
      int x = fromFinish == toFinish ? (fromFinish ? Math.max(s1, s2) : Math.min(s1, s2)) : s1;
      xs = new int[] { x1, x, x, x2 };
      ys = new int[] { y1, y1, y2, y2 };
    }
    else
    {
      int middle = (y1 + y2) / 2;
      xs = new int[] { x1, s1, s1, s2, s2, x2 };
      ys = new int[] { y1, y1, middle, middle, y2, y2 };
    }
    g.drawPolyline(xs, ys, xs.length);
    // the head points right into a start, left into a finish
    int back = toFinish ? x2 + ARROW : x2 - ARROW;
    g.fillPolygon(new int[] { x2, back, back }, new int[] { y2, y2 - ARROW + 1, y2 + ARROW - 1 }, 3);
  }
}
