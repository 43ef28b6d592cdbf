/*
 * Paints each painted node in the bounds the chart component gave it: a milestone as a diamond, a
 * node with children as a summary bar (a black bar over the top half with a point hanging down at
 * each end), and any other node as a filled task bar with a darker border.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Layer painting the task bars, summary bars and milestones.
 */
public class GanttNodeLayer extends Layer
{
  private Color taskColor = new Color(100, 149, 237);
  private Color taskBorderColor = new Color(40, 70, 150);
  private Color summaryColor = Color.BLACK;
  private Color milestoneColor = Color.BLACK;
  
  @Override
  protected void paint(Graphics g)
  {
    for (GanttNode node : getPaintedNodes())
    {
      TimelineObject object = node.getTimelineObject();
      if (object.isMilestone())
      {
        paintMilestone(node, g);
      }
      else if (!node.isLeaf())
      {
        paintSummary(node, g);
      }
      else
      {
        paintTask(node, g);
      }
    }
  }
  
  /**
   * Paint a task bar filling the node's bounds.
   */
  protected void paintTask(GanttNode node, Graphics g)
  {
    Rectangle r = node.getBounds();
    g.setColor(this.taskColor);
    g.fillRect(r.x, r.y, r.width, r.height);
    g.setColor(this.taskBorderColor);
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
  }
  
  /**
   * Paint a summary bar: a bar over the upper half of the bounds with a point below each end.
   */
  protected void paintSummary(GanttNode node, Graphics g)
  {
    Rectangle r = node.getBounds();
    int h = Math.max(2, r.height / 2);
    g.setColor(this.summaryColor);
    g.fillRect(r.x, r.y, r.width, h);
    int right = r.x + r.width;
    g.fillPolygon(new int[] { r.x, r.x + h, r.x }, new int[] { r.y, r.y + h, r.y + r.height }, 3);
    g.fillPolygon(new int[] { right, right - h, right }, new int[] { r.y, r.y + h, r.y + r.height }, 3);
  }
  
  /**
   * Paint a diamond in the node's bounds.
   */
  protected void paintMilestone(GanttNode node, Graphics g)
  {
    Rectangle r = node.getBounds();
    int cx = r.x + r.width / 2;
    int cy = r.y + r.height / 2;
    g.setColor(this.milestoneColor);
    g.fillPolygon(new int[] { cx, r.x + r.width, cx, r.x }, new int[] { r.y, cy, r.y + r.height, cy }, 4);
  }
}
