/*
 * Paints the chart's rows in the colours of the tree table rows beside them, so the chart carries
 * on the table's zebra stripes, and marks the selected rows in the table's selection colour. Below
 * the last row the stripes go on as the table paints them.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gantt.treetable.GanttTreeTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Layer painting the background of the chart rows.
 */
public class BackgroundLayer extends Layer
{
  @Override
  protected void paint(Graphics g)
  {
    GanttTreeTable treeTable = getGantt().getTreeTable();
    Rectangle clip = g.getClipBounds();
    int rowCount = treeTable.getRowCount();
    int y = 0;
    int rowHeight = treeTable.getRowHeight();
    // rows of the table, then empty rows down to the end of the clip
    for (int row = 0; y < clip.y + clip.height; row++)
    {
      int height = row < rowCount ? treeTable.getRowHeight(row) : rowHeight;
      if (y + height > clip.y)
      {
        if (row < rowCount && treeTable.isRowSelected(row))
        {
          g.setColor(treeTable.getSelectionBackground());
        }
        else
        {
          g.setColor(getRowBackground(treeTable, row));
        }
        g.fillRect(clip.x, y, clip.width, height);
      }
      y += height;
    }
  }
  
  // the table's colour for the row, as the zebra table works it out when it paints
  private Color getRowBackground(GanttTreeTable treeTable, int row)
  {
    Color alternate = treeTable.getAlternateBackground();
    if ((row & 1) == 1 && alternate != null)
    {
      return alternate == JZebraTable.DEFAULT ? treeTable.getDefaultAlternateBackground() : alternate;
    }
    return treeTable.getBackground();
  }
}
