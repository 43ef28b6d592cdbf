/*
 * One cell of the chart's timeline: a period of the chart's time span unit, from its start date up
 * to and including the millisecond before the next span starts. The chart component lays the spans
 * side by side and sets each one's x position and width in pixels; it keeps the same instance for
 * the same period while its unit stays, so header columns can hold on to their spans.
 */
package eu.elnovel.gantt.chart;

import java.util.Date;

/**
 * A period of time shown as one cell of the chart.
 */
public class TimeSpan
{
  private long startTime;
  private long endTime;
  private int position;
  private int width;
  
  /**
   * @param startTime First millisecond of the span.
   * @param endTime Last millisecond of the span, inclusive.
   */
  TimeSpan(long startTime, long endTime)
  {
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  /**
   * Get the date this span starts at.
   * @return A new date for the start time.
   */
  public Date getDate()
  {
    return new Date(this.startTime);
  }
  
  /**
   * @return First millisecond of this span.
   */
  public long getStartTime()
  {
    return this.startTime;
  }
  
  /**
   * @return Last millisecond of this span, inclusive.
   */
  public long getEndTime()
  {
    return this.endTime;
  }
  
  /**
   * @return The x position of this span in the chart in pixel.
   */
  public int getPosition()
  {
    return this.position;
  }
  
  void setPosition(int position)
  {
    this.position = position;
  }
  
  /**
   * @return The width of this span in pixel.
   */
  public int getWidth()
  {
    return this.width;
  }
  
  void setWidth(int width)
  {
    this.width = width;
  }
}
