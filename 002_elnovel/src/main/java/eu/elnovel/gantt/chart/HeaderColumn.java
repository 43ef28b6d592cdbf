/*
 * One column of a chart header row: the text of one unit of the row's time unit over the time
 * spans that unit covers. Its width is the sum of the widths of those spans, so the header columns
 * line up with the spans painted in the chart.
 */
package eu.elnovel.gantt.chart;

import java.util.Collections;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Column of a {@link HeaderModel}, spanning one or more time spans.
 */
public class HeaderColumn extends TableColumn
{
  private List<TimeSpan> timeSpan = Collections.emptyList();
  
  public HeaderColumn(int modelIndex)
  {
    super(modelIndex);
    // a column is as narrow as its spans, a one day span can be a few pixels wide
    setMinWidth(0);
    setResizable(false);
  }
  
  /**
   * Get the time spans of this column. The list is the one set, not a copy.
   * @return List of time spans in time order.
   */
  public List<TimeSpan> getTimeSpan()
  {
    return this.timeSpan;
  }
  
  /**
   * Set the time spans of this column and size the column to their total width.
   * @param timeSpan List of time spans in time order, not null.
   */
  public void setTimeSpan(List<TimeSpan> timeSpan)
  {
    this.timeSpan = timeSpan;
    int width = 0;
    for (TimeSpan span : timeSpan)
    {
      width += span.getWidth();
    }
    setPreferredWidth(width);
    setWidth(width);
  }
}
