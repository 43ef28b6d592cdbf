/*
 * Draws the gantt model's label for each painted node as text just right of the node's bounds,
 * skipping nodes whose label is null.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;

public class LabelLayer extends Layer
{
  private Color color = Color.BLACK;
  private Font font;
  
  /**
   * The default font is whatever a new JLabel gets from the current Swing look and feel.
   */
  public LabelLayer()
  {
    // by default same as label font
    setFont(new JLabel().getFont());

  }
  
  public Color getColor()
  {
    return this.color;
  }
  
  public void setColor(Color textColor)
  {
    this.color = textColor;
  }
  
  public Font getFont()
  {
    return this.font;
  }
  
  public void setFont(Font font)
  {
    this.font = font;
  }
  
  @Override
  protected void paint(Graphics g)
  {
    GanttModel model = getGanttModel();
    List<GanttNode> nodes = getPaintedNodes();
    
    for (GanttNode node : nodes)
    {
      TimelineObject object = node.getTimelineObject();
      String label = model.getLabel(object);
      if (label != null)
      {
        paintLabel(label, node, g);
      }
    }
  }
  
  /**
   * Paint the label.
   * @param label The label to paint, not null.
   * @param node The node for the label, not null.
   * @param g Graphics context.
   */
  protected void paintLabel(String label, GanttNode node, Graphics g)
  {
    // Color and font are set for every label, so subclasses overriding getColor or getFont take
    // effect per label.
    g.setColor(getColor());
    g.setFont(getFont());
    
    Rectangle bounds = node.getBounds();
    // Leaves a 5 pixel gap after the bar, with the baseline 4 pixels above the bottom edge; for
    // example, bounds y 20 and height 16 give baseline 32.
    int x = bounds.x + bounds.width + 5;
    int y = bounds.y + bounds.height - 4;
    g.drawString(label, x, y);
  }
}
