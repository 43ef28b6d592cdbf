/*
 * Shades the days off work. Every time span of a day or shorter that the gantt model's isWeekend
 * hook counts as a day off is filled over the clip's height in a translucent grey, so the row
 * stripes of the background show through. Spans longer than a day, and spans narrower than two
 * pixels, where the shading would only hatch the chart, are left alone.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.GanttModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

/**
 * Layer marking weekends (and other days off the model names) in the chart.
 */
public class CalendarLayer extends Layer
{
  private Color color = new Color(128, 128, 128, 48);
  
  @Override
  protected void paint(Graphics g)
  {
    ChartComponent chart = getChartComponent();
    if (chart.getTimeSpanUnit().isGreaterThan(TimeUnit.DAY))
    {
      return;
    }
    GanttModel model = getGanttModel();
    Rectangle clip = g.getClipBounds();
    List<TimeSpan> spans = chart.getTimeSpans();
    g.setColor(this.color);
    for (TimeSpan span : spans)
    {
      int x = span.getPosition();
      int w = span.getWidth();
      if (w < 2 || x + w <= clip.x || x >= clip.x + clip.width)
      {
        continue;
      }
      if (model.isWeekend(span.getDate()))
      {
        g.fillRect(x, clip.y, w, clip.height);
      }
    }
  }
}
