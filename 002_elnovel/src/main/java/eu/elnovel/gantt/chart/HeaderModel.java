/*
 * Keeps one row of the chart header, major or minor, as Swing table columns, where each
 * HeaderColumn groups the consecutive time spans of the ChartHeader that fall into one unit of
 * this row's time unit. For example, one week column holds seven day spans. update() is the entry
 * point. When the span unit or the zoom-dependent row unit changes, it rebuilds every column and
 * reuses the old column objects; otherwise it patches the model at its front and end and refreshes
 * the columns when the span width changes. The first column is cut short at the next unit boundary
 * so that later columns start on whole units.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.JavaGantt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;

/**
 * The header model specifies one layer of date headers that form the chart header.
 * To accommodate special timespans the header layer returns a table column model instead
 * of an array of time spans. In general normal time span intervals have equal width
 * and correspond with their column while special time spans can be wider if they are given
 * more space.
 * @see HeaderColumn
 */
public final class HeaderModel extends DefaultTableColumnModel
{
  private ChartHeader header;
  /**
   * Selects the major or minor step of the zoom policy in getTimeUnit, and is passed on when the
   * header text is built.
   */
  private boolean isMajor;
  /**
   * Counter for the ids of newly created columns; it only grows, so recycled columns keep their
   * earlier ids.
   */
  private int modelIndex;
  /**
   * Scratch calendar for createFirstColumn; its time is overwritten on every call.
   */
  private Calendar calendar;
  /**
   * Cached lazily by getChartComponent.
   */
  private ChartComponent chartComponent;
  /**
   * Last units and span width seen by update(), used to tell a full rebuild from an incremental
   * patch. They start as null and 0, so the first update with spans rebuilds all columns unless
   * both current units are null.
   */
  private TimeUnit oldTimeUnit;
  private TimeUnit oldTimeSpanUnit;
  private int oldTimeSpanWidth;
  
  public HeaderModel(ChartHeader header, boolean isMajor)
  {
    super();
    this.header = header;
    this.isMajor = isMajor;
    this.calendar = Calendar.getInstance();
  }
  
  /**
   * Get the containing chart header.
   * @return The chart header for this model.
   */
  public ChartHeader getHeader()
  {
    return this.header;
  }
  
  /**
   * Get the chart component.
   * @return The {@link ChartComponent} for this header or null if missing.
   */
  public ChartComponent getChartComponent()
  {
    // Only a found component is cached; while the gantt is missing this returns null and looks
    // again on the next call.
    if (this.chartComponent == null)
    {
      JavaGantt gantt = getHeader().getGantt();
      if (gantt != null)
      {
        this.chartComponent = gantt.getChartComponent();
      }
    }
    return this.chartComponent;
  }
  
  /**
   * Convenience method to get the current time unit for this model depending on such aspects
   * as the current chart zoom level.
   * @return The time unit specifying the granularity of the chart header.
   */
  public TimeUnit getTimeUnit()
  {
    // Requires the chart component to be present. The unit follows the zoom index, so zooming
    // changes the result and makes update() rebuild.
    ChartComponent chart = getChartComponent();
    int index = chart.getZoomIndex();
    ZoomPolicy policy = chart.getZoomPolicy();
    if (this.isMajor)
    {
      return policy.getMajorStep(index);
    }
    else
    {
      return policy.getMinorStep(index);
    }
  }
  
  /**
   * Scan the header and update any columns that have to.
   * @return True if any columns have been updated, created or destroyed.
   */
  public boolean update()
  {
    // With no time spans in the header the columns are left untouched and false is returned.
    boolean changed = false;
    List<TimeSpan> timeSpans = header.getTimeSpans();
    if (!timeSpans.isEmpty())
    {
      TimeSpan firstSpan = timeSpans.get(0);
      TimeUnit firstSpanUnit = getHeader().getTimeSpanUnit();
      TimeUnit timeUnit = getTimeUnit();
      
      // Units are compared by identity, which is exact for enum constants.
      if (firstSpanUnit != oldTimeSpanUnit || timeUnit != oldTimeUnit)
      {
        // the model has been completely reset due to zooming or internal changes
        oldTimeSpanUnit = firstSpanUnit;
        oldTimeUnit = timeUnit;
        // The first column is always new, while the old columns are handed to addColumnsAtEnd,
        // which reuses them in order. Example: day spans under a week row, first span on a
        // Wednesday, Monday as first day of week. The first column takes Wednesday to Sunday (5
        // spans), so index 5 points at the Monday span.
        List<HeaderColumn> recycle = removeAllColumns();
        HeaderColumn column = createFirstColumn(timeSpans);
        addColumn(column);
        int index = column.getTimeSpan().size();
        addColumnsAtEnd(timeSpans, index, recycle);
        changed = true;
      }
      else
      {
        // the width of the time spans has changed, so the columns should be updated
        int width = firstSpan.getWidth();
        if (oldTimeSpanWidth != width)
        {
          oldTimeSpanWidth = width;
          // Only the span width changed, so each column is handed its own unchanged span list
          // again.
          Enumeration<?> e = tableColumns.elements();
          while (e.hasMoreElements())
          {
            HeaderColumn column = (HeaderColumn) e.nextElement();
            column.setTimeSpan(column.getTimeSpan());
          }
          changed = true;
        }
        
        // check start of model whether it is the same as the timespan model
        // add columns at the start if required
        HeaderColumn firstColumn = (HeaderColumn) this.tableColumns.elementAt(0);
        List<TimeSpan> columnSpans = firstColumn.getTimeSpan();
        if (columnSpans.get(0) != timeSpans.get(0))
        {
          int columnIndex = 0;
          changed = true;
          HeaderColumn newColumn = createFirstColumn(timeSpans);
          // The loop ends once the last span of the column built last already belongs to the
          // existing first column; that column then takes over the new span list.
          while (true)
          {
            // breaks if a newly created column contains the first timespan column
            List<TimeSpan> newSpans = newColumn.getTimeSpan();
            TimeSpan lastSpan = newSpans.get(newSpans.size() - 1);
            if (columnSpans.contains(lastSpan))
            {
              // copy new column timespans into existing first timespan column
              firstColumn.setTimeSpan(newSpans);
              break;
            }
            else
            {
              // add new column in proper order
              addColumn(newColumn);
              moveColumn(tableColumns.size() - 1, columnIndex);
              columnIndex += 1;
              newColumn = createColumn(timeSpans, timeSpans.indexOf(lastSpan) + 1, null);
            }
          }
        }
        
        // check end of model whether it is the same as the timespan model
        // add columns with one or more timespans if required
        HeaderColumn lastColumn = (HeaderColumn) this.tableColumns.elementAt(this.tableColumns.size() - 1);
        columnSpans = lastColumn.getTimeSpan();
        TimeSpan span = columnSpans.get(0);
        int reqCount = timeUnit.getCardinality(header.getTimeSpanUnit(), span.getDate());
        if (reqCount > columnSpans.size())
        {
          // column to short, get next timespans and update column
          span = columnSpans.get(columnSpans.size() - 1);
          int i = timeSpans.indexOf(span);
          i += 1;
          if (i < timeSpans.size())
          {
            reqCount -= columnSpans.size();
            while (reqCount > 0 && i < timeSpans.size())
            {
              span = timeSpans.get(i);
              // The column's own span list is extended in place and then set back on the column.
              columnSpans.add(span);
              i += 1;
              reqCount -= 1;
            }
            lastColumn.setTimeSpan(columnSpans);
            changed = true;
          }
        }
        // Spans remaining after the last column's final span become new columns, without
        // recycling.
        span = columnSpans.get(columnSpans.size() - 1);
        int index = timeSpans.indexOf(span);
        index += 1;
        if (addColumnsAtEnd(timeSpans, index, null))
        {
          changed = true;
        }
      }
      
    }
    
    return changed;
  }
  
  // Create first model column of this model for list of timespans and return it
  // Add all timespans represented by the column's date to the column timespans
  private HeaderColumn createFirstColumn(List<TimeSpan> timeSpans)
  {
    // When one unit covers several header spans, the calendar moves to the start of the next unit
    // after the first span's date, and only spans starting before that point join the column.
    // Example: a month row over day spans starting April 20. Adding one month gives May 20, the
    // fall-through resets that to May 1 00:00, and the 11 spans from April 20 to April 30 form the
    // column.
    TimeUnit timeUnit = getTimeUnit();
    TimeSpan span = timeSpans.get(0);
    Date date = span.getDate();
    calendar.setTime(date);
    
    int count = timeUnit.getCardinality(this.header.getTimeSpanUnit(), date);
    if (count > 1)
    {
      // special start alignment for weeks, pushes to next first day of week, for example monday
      if (timeUnit == TimeUnit.WEEK)
      {
        // Moves forward to the calendar's first day of week at midnight. If the date already falls
        // on that day it stays there, and when the first span starts exactly then, indexOfNext
        // stays 0 and the full count is kept.
        int firstDay = calendar.getFirstDayOfWeek();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDay)
        {
          calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
      }
      
      // pushes to next calendar value depending on time unit
      else
      {
        calendar.add(timeUnit.getCalendarField(), timeUnit.getFieldAmount());
        // Cases fall through, so a coarser unit also resets the finer fields below it; for
        // example, YEAR also sets January, day 1 and midnight.
        switch (timeUnit)
        {
          case YEAR: calendar.set(Calendar.MONTH, 0);
          case QUARTER:
          {
            int month = calendar.get(Calendar.MONTH);
            month = (month / 3) * 3;
            calendar.set(Calendar.MONTH, month);
          }
          case MONTH: calendar.set(Calendar.DAY_OF_MONTH, 1);
          case DAY: calendar.set(Calendar.HOUR_OF_DAY, 0);
          case HOUR: calendar.set(Calendar.MINUTE, 0);
          case QUARTER_HOUR:
          {
            int minute = calendar.get(Calendar.MINUTE);
            minute = (minute / 15) * 15;
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            break;
          }
          case HALF_HOUR:
          {
            int minute = calendar.get(Calendar.MINUTE);
            minute = (minute / 30) * 30;
            calendar.set(Calendar.MINUTE, minute);
          }
          case MINUTE: calendar.set(Calendar.SECOND, 0);
          calendar.set(Calendar.MILLISECOND, 0);
          break;
          
          case SECOND: calendar.set(Calendar.MILLISECOND, 0);
          break;
          
          default:
        }
      }
      // Counts the leading spans that start before the boundary. If none do, the cardinality is
      // kept; if all do, the column takes the whole list.
      long timeOfNext = calendar.getTimeInMillis();
      int indexOfNext = 0;
      while (indexOfNext < timeSpans.size())
      {
        TimeSpan ts = timeSpans.get(indexOfNext);
        if (ts.getStartTime() >= timeOfNext)
        {
          break;
        }
        indexOfNext += 1;
      }
      if (indexOfNext > 0)
      {
        count = indexOfNext;
      }
    }
    List<TimeSpan> columnSpans = new ArrayList<>();
    // Never takes more spans than exist, so a short span list gives a short first column.
    for (int k = 0; k < count && k < timeSpans.size(); k++)
    {
      span = timeSpans.get(k);
      columnSpans.add(span);
    }
    // Labelled with the first span's own date, not with the boundary.
    HeaderColumn column = createColumn(createText(date), null);
    column.setTimeSpan(columnSpans);
    return column;
  }
  
  // Remove all columns from this model and put them in a list that is returned, empty if none
  private List<HeaderColumn> removeAllColumns()
  {
    // Columns are copied out before removal, because removing while enumerating the tableColumns
    // vector would skip elements.
    if (tableColumns != null && !tableColumns.isEmpty())
    {
      List<HeaderColumn> result = new ArrayList<>();
      Enumeration<?> e = tableColumns.elements();
      while (e.hasMoreElements())
      {
        HeaderColumn column = (HeaderColumn) e.nextElement();
        result.add(column);
      }
      for (HeaderColumn column : result)
      {
        super.removeColumn(column);
      }
      return result;
    }
    // The empty list is immutable, but createColumn checks for emptiness before removing, so it is
    // never modified.
    return Collections.emptyList();
  }
  
  // Create all missing columns at end of model using supplied timespans and index for next timespan
  // Use supplied columns to avoid creation
  // Return true if any columns have been created
  private boolean addColumnsAtEnd(List<TimeSpan> timeSpans, int index, List<HeaderColumn> recycled)
  {
    boolean changed = false;
    HeaderColumn column;
    // Each column consumes as many spans as it holds, so index jumps to the first span of the next
    // unit.
    while (index < timeSpans.size())
    {
      column = createColumn(timeSpans, index, recycled);
      if (column == null)
      {
        break;
      }
      addColumn(column);
      int incr = column.getTimeSpan().size();
      index += incr;
      changed = true;
    }
    
    return changed;
  }
  
  // create a new column for given list of timespans by adding the timespans
  // represented by the date of the timespan at given start index, null if index is out of range
  // reuse existing columns if passed via recycled list
  private HeaderColumn createColumn(List<TimeSpan> timeSpans, int index, List<HeaderColumn> recycled)
  {
    HeaderColumn column = null;
    if (index < timeSpans.size())
    {
      TimeSpan span = timeSpans.get(index);
      List<TimeSpan> columnSpans = new ArrayList<>();
      
      Date date = span.getDate();
      // Near the end of the list the column may hold fewer spans than count; update later tops it
      // up.
      int count = getTimeUnit().getCardinality(this.header.getTimeSpanUnit(), date);
        
        for (int k = 0; k < count && index < timeSpans.size(); k++, index++)
        {
          span = timeSpans.get(index);
          columnSpans.add(span);
        }
        column = createColumn(createText(date), recycled);
        column.setTimeSpan(columnSpans);
      }
      return column;
    }
    
    // create new or reuse exisiting column
    private HeaderColumn createColumn(String name, List<HeaderColumn> recycle)
    {
      HeaderColumn column = null;
      if (recycle != null && !recycle.isEmpty())
      {
        // Taking from the front keeps recycled columns in their old order, and removing the column
        // means each one is reused only once.
        column = recycle.get(0);
        recycle.remove(0);
      }
      else
      {
        this.modelIndex += 1;
        column = new HeaderColumn(this.modelIndex);
      }
      column.setHeaderValue(name);
      return column;
    }
    
    // Create text for column header as provided by the gantt model.
    private String createText(Date date)
    {
      // Requires the header's gantt and its model to be present.
      return getHeader().getGantt().getModel().getChartHeaderText(date, getTimeUnit(), this.isMajor);
    }
    
}
