/*
 * Draws a vertical line at the start of each column of the chart header: a light one where a unit
 * of the minor header row begins and a darker one where a unit of the major row begins, so the
 * lines run down from the header's column borders. The units come from the zoom policy at the
 * chart's zoom index; a span starts a unit when its date is the first moment of that unit.
 */
package eu.elnovel.gantt.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.List;

/**
 * Layer drawing the vertical grid of the chart.
 */
public class GridLayer extends Layer
{
  private Color minorColor = new Color(224, 224, 224);
  private Color majorColor = new Color(176, 176, 176);
  private Calendar calendar = Calendar.getInstance();
  
  @Override
  protected void paint(Graphics g)
  {
    ChartComponent chart = getChartComponent();
    ZoomPolicy policy = chart.getZoomPolicy();
    int level = chart.getZoomIndex();
    TimeUnit major = policy.getMajorStep(level);
    TimeUnit minor = policy.getMinorStep(level);
    Rectangle clip = g.getClipBounds();
    List<TimeSpan> spans = chart.getTimeSpans();
    for (TimeSpan span : spans)
    {
      int x = span.getPosition();
      if (x < clip.x || x >= clip.x + clip.width)
      {
        continue;
      }
      if (isStartOf(span, major))
      {
        g.setColor(this.majorColor);
      }
      else if (isStartOf(span, minor))
      {
        g.setColor(this.minorColor);
      }
      else
      {
        continue;
      }
      g.drawLine(x, clip.y, x, clip.y + clip.height);
    }
  }
  
  // whether the span begins a new unit of given time unit
  private boolean isStartOf(TimeSpan span, TimeUnit unit)
  {
    calendar.setTime(span.getDate());
    boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0;
    switch (unit)
    {
      case YEAR: return midnight && calendar.get(Calendar.DAY_OF_YEAR) == 1;
      case QUARTER: return midnight && calendar.get(Calendar.DAY_OF_MONTH) == 1 && calendar.get(Calendar.MONTH) % 3 == 0;
      case MONTH: return midnight && calendar.get(Calendar.DAY_OF_MONTH) == 1;
      case WEEK: return midnight && calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek();
      case DAY: return midnight;
      case HOUR: return calendar.get(Calendar.MINUTE) == 0;
      case HALF_HOUR: return calendar.get(Calendar.MINUTE) % 30 == 0;
      case QUARTER_HOUR: return calendar.get(Calendar.MINUTE) % 15 == 0;
      default: return true;
    }
  }
}
