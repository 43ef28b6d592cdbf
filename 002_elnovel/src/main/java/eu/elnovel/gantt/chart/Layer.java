/*
 * Base for chart overlays. Subclasses implement paint and may override the empty mouse hooks,
 * while the helpers reach the gantt model, chart component, tree table and date-to-pixel mapping
 * through the JavaGantt passed to setGantt. Every helper goes through that reference, so setGantt
 * must run before painting or event handling, otherwise they fail with a NullPointerException.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.treetable.GanttTreeTable;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

/**
 * Base class for layers that paint specifics for the nodes. This class offers
 * utility methods to ease the development of layers.
 */
public abstract class Layer
{
  /**
   * Set only through the package-private setGantt, so only code in this package can attach a
   * layer.
   */
  private JavaGantt gantt;
  private boolean visible = true;
  
  void setGantt(JavaGantt gantt)
  {
    this.gantt = gantt;
  }
  
  /**
   * Get the Gantt component.
   * @return The Gantt component of this layer.
   */
  protected JavaGantt getGantt()
  {
    return this.gantt;
  }
  
  /**
   * Get the gantt model.
   * @return Gantt model, not null.
   */
  protected GanttModel getGanttModel()
  {
    return getGantt().getModel();
  }
  
  /**
   * Get the chart component.
   * @return The chart component of the Gantt component.
   */
  protected ChartComponent getChartComponent()
  {
    return getGantt().getChartComponent();
  }
  
  /**
   * Check whether this layer is visible or not.
   */
  public boolean isVisible()
  {
    return this.visible;
  }
  
  /**
   * Set visible state. All layers are initially visible.
   * @param visible The visible state for this layer.
   */
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  
  /**
   * Utility to get the header height which equales top value for nodes.
   * @return Height of header in pixel.
   */
  protected int getHeaderHeight()
  {
    // Nodes start below the tree table header, so its height serves as the top offset in the
    // chart.
    return getGantt().getTreeTable().getTableHeader().getBounds().height;
  }
  
  /**
   * Get a list of nodes which are painted and visible.
   * @return List of nodes, identical to tree table nodes.
   */
  protected List<GanttNode> getPaintedNodes()
  {
    // The chart component decides which nodes count as painted; this only forwards the call.
    return getChartComponent().getPaintedNodes();
  }
  
  /**
   * Get the pixel position in the chart view for given date.
   * @param date Date for which to get the pixel position, not null.
   * @return pixel position.
   */
  protected int getPosition(Date date)
  {
    return getChartComponent().getPosition(date);
  }
  
  /**
   * Paint this customized layer.
   * @param g The graphics context to use.
   */
  protected abstract void paint(Graphics g);
  
  // methods that handle mouse events, all default to do nothing and not to consume them at all
  
  protected void mouseClicked(MouseEvent e)  {}
  protected void mouseEntered(MouseEvent e) {}
  protected void mouseExited(MouseEvent e) {}
  protected void mousePressed(MouseEvent e) {}
  protected void mouseReleased(MouseEvent e) {}
  protected void mouseMoved(MouseEvent e) {}
  protected void mouseDragged(MouseEvent e) {}
  
  /**
   * Get the node at given coordinate.
   * @param x The x coordinate.
   * @param y The y coordinate.
   * @return Gantt node at given coordinate, null if none.
   */
  protected GanttNode getNodeAt(int x, int y)
  {
    // Scans all rows linearly, and the first node whose bounds contain the point wins. Bounds are
    // half-open: with x 10 and width 50, x values 10 to 59 hit but 60 does not. Rows without a
    // node are skipped.
    GanttTreeTable treeTable = getGantt().getTreeTable();
    int rowCount = treeTable.getRowCount();
    for (int i = 0; i < rowCount; i++)
    {
      GanttNode node = (GanttNode) treeTable.getNodeForRow(i);
      if (node != null)
      {
        Rectangle bounds = node.getBounds();
        if (bounds.x <= x && bounds.x + bounds.width > x)
        {
          if (bounds.y <= y && bounds.y + bounds.height > y)
          {
            return node;
          }
        }
      }
    }
    return null;
  }
  
}
