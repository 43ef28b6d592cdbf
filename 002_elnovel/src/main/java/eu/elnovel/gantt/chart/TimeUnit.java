/*
 * Lists the chart granularities from year down to second, each with a rank for ordering and with
 * the Calendar field and amount that step one unit forward. The comparison and neighbour methods
 * look only at the rank. getCardinality tells how many units of a finer kind fit into one unit of
 * this kind at a given date; HeaderModel uses it to size each header column. Calendar-dependent
 * counts, such as weeks per year or the length of February, use one Calendar owned by each
 * constant.
 */
package eu.elnovel.gantt.chart;

import java.util.Calendar;
import java.util.Date;

/**
 * Chart header and timeline granularity.
 */
public enum TimeUnit
{
  /** Granularity for year. */
  YEAR(100, Calendar.YEAR, 1),
  /** Granularity for quarter. */
  QUARTER(90, Calendar.MONTH, 3),
  /** Granularity for month. */
  MONTH(80, Calendar.MONTH, 1),
  /** Granularity for week. */
  WEEK(70, Calendar.DAY_OF_YEAR, 7),
  /** Granularity for day. */
  DAY(60, Calendar.DAY_OF_MONTH, 1),
  /** Granularity for hour, 60 minutes. */
  HOUR(50, Calendar.HOUR_OF_DAY, 1),
  /** Granularity for half hour, 30 minutes. */
  HALF_HOUR(40, Calendar.MINUTE, 30),
  /** Granularity for quarter hour, 15 minutes. */
  QUARTER_HOUR(30, Calendar.MINUTE, 15),
  /** Granularity for minute, 60 seconds. */
  MINUTE(20, Calendar.MINUTE, 1),
  /** Granularity for second, 1000 milliseconds. */
  SECOND(10, Calendar.SECOND, 1)
  ;
  
  /**
   * Ranks run from 100 for YEAR down to 10 for SECOND in steps of 10; only their relative order
   * matters.
   */
  private int order;
  /**
   * Together these let callers add one unit with Calendar.add; for example, QUARTER adds 3 to
   * MONTH and WEEK adds 7 to DAY_OF_YEAR.
   */
  private int calendarField;
  private int fieldAmount;
  /**
   * One instance per constant, shared by every caller; getCardinality and getFebruaryDays
   * overwrite its time on each use.
   */
  private Calendar calendar = Calendar.getInstance();
  
  private TimeUnit(int order, int field, int amount)
  {
    this.order = order;
    this.calendarField = field;
    this.fieldAmount = amount;
  }
  
  /**
   * Get calendar field for this time unit.
   * @return The calendar field which is the closest counterpart of the enumeration.
   */
  public int getCalendarField()
  {
    return this.calendarField;
  }
  
  /**
   * Get addition amount for this calendar field value.
   * @return The amount which may be added to the calendar field to get to the next field value.
   */
  public int getFieldAmount()
  {
    return this.fieldAmount;
  }
  
  /**
   * Check whether this enumeration value is less than (<) the given granularity.
   * Year is the unit with highest granularity and second is the least.
   * @param granularity The other enumeration value.
   * @return True if this value is less than the given value, otherwise false.
   */
  public boolean isLessThan(TimeUnit granularity)
  {
    // A lower rank means finer, so SECOND is less than every other unit.
    if (this.order < granularity.order)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Get the time unit which is one higher in granularity.
   * @return Next higher granularity, null if current granularity is highest (year).
   */
  public TimeUnit nextGreater()
  {
    // Picks the unit with the smallest rank above this one; for example, WEEK (70) gives MONTH
    // (80), and YEAR finds none and returns null.
    TimeUnit result = null;
    TimeUnit[] items = values();
    for (int i = 0; i < items.length; i++)
    {
      TimeUnit item = items[i];
      if (item.order > this.order)
      {
        if (result == null)
        {
          result = item;
        }
        
        // must always be 1 unit away.
        else if (result.order > item.order)
        {
          result = item;
        }
      }
    }
    return result;
  }
  
  /**
   * Get the time unit which is one lower in granularity.
   * @return Next lower granularity, null if current granularity is lowest (second).
   */
  public TimeUnit nextLesser()
  {
    // Mirror of nextGreater, picking the largest rank below this one; for example, WEEK gives DAY
    // and SECOND gives null.
    TimeUnit result = null;
    TimeUnit[] items = values();
    for (int i = 0; i < items.length; i++)
    {
      TimeUnit item = items[i];
      if (item.order < this.order)
      {
        if (result == null)
        {
          result = item;
        }
        
        // must always be 1 unit away.
        else if (result.order < item.order)
        {
          result = item;
        }
      }
    }
    return result;
  }
  
  /**
   * Check whether this enumeration value is greater than (>) the given granularity.
   * Year is the unit with highest granularity and second is the least.
   * @param granularity The other enumeration value.
   * @return True if this value is bigger than the given value, otherwise false.
   */
  public boolean isGreaterThan(TimeUnit granularity)
  {
    if (this.order > granularity.order)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Get the cardinality of given lesser timeUnit for this timeUnit and given date,
   * that is, how many units of given timeUnit fit into this timeUnit.
   * @param child Lesser TimeUnit for which to get the cardinality.
   * @param date Date that determines the cardinality.
   * @return Cardinality >= 0.
   */
  public int getCardinality(TimeUnit child, Date date)
  {
    // trivial cases
    if (child.isGreaterThan(this))
    {
      // A child coarser than this unit fits zero times, and the same unit fits once.
      return 0;
    }
    if (child == this)
    {
      return 1;
    }
    
    // cardinality depends on lesser unit
    int result = 1;
    // MINUTE's only finer unit is SECOND, hence its fixed 60 below.
    switch(this)
    {
      case YEAR:
      {
        switch(child)
        {
          case QUARTER: result = 4;
          break;
          
          case MONTH: result = 12;
          break;
          
          case WEEK:
          {
            calendar.setTime(date);
            // The week count depends on the year and on the calendar's first day of week and
            // minimal days in the first week, so it is usually 52 or 53.
            result = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
          }
          break;
          
          case DAY:
          {
            // 337 is the other eleven months together, giving 365 or 366.
            result = 337 + getFebruaryDays(date);
          }
          break;
          
          default:
          {
            result = getCardinalityForSmallUnit(child, date);
          }
        }
      } 
      break;
      
      case QUARTER:
      {
        switch(child)
        {
          case MONTH: result = 3;
          break;          
          
          case WEEK: result = 13;
          break;

          case DAY:
          {
            // Date.getMonth is zero based, so months 0 to 2 form the first quarter, which has 90
            // or 91 days.
            int month = date.getMonth();
            switch (month)
            {
              case 0: case 1: case 2:
              result = 31 + getFebruaryDays(date) + 31; // Q1
              break;
              
              case 3: case 4: case 5: 
              // April to June always total 91 days; the other two quarters hold 92.
              result = 91; // Q2
              break;
              
              case 6: case 7: case 8: 
              result = 92; // Q3
              break;
              
              case 9: case 10: case 11:
              result = 92;
              break;
            }
          }
          break;
          
          default:
          {
            result = getCardinalityForSmallUnit(child, date);
          }
        }
      }
      break;
      
      case MONTH:
      {
        switch (child)
        {
          // A fixed 4 weeks per month, regardless of date.
          case WEEK: result = 4;
          break;

          case DAY:
          {
            switch (date.getMonth())
            {
              // Months with 31 days, zero based: January, March, May, July, August, October and
              // December.
              case 0: case 2: case 4: case 6: case 7: case 9: case 11:
              result = 31;
              break;
              
              case 1:
              result = getFebruaryDays(date);
              break;
              
              case 3: case 5: case 8: case 10:
              result = 30;
              break;
            }
          }
          break;
          
          default:
          {
            result = getCardinalityForSmallUnit(child, date);
          }
        }
      }
      break;
      
      case WEEK:
      {
        switch(child)
        {
          case DAY: result = 7;
          break;
          
          default:
          {
            result = getCardinalityForSmallUnit(child, date);
          }
        }
      }
      break;
      
      case DAY:
      {
        switch(child)
        {
          // Fixed counts for one day; the date is not consulted.
          case HOUR: result = 24;
          break;
          
          case HALF_HOUR: result = 48;
          break;
          
          case QUARTER_HOUR: result = 96;
          break;
          
          case MINUTE: result = 1440;
          break;
          
          case SECOND: result = 1440 * 60;
          break;
        }
      }
      break;
      
      case HOUR:
      {
        switch(child)
        {
          case HALF_HOUR: result = 2;
          break;

          case QUARTER_HOUR: result = 4;
          break;
          
          case MINUTE: result = 60;
          break;
          
          case SECOND: result = 60 * 60;
          break;
        }
      }
      break;
      
      case HALF_HOUR:
      {
        switch(child)
        {
          case QUARTER_HOUR: result = 2;
          break;
          
          case MINUTE: result = 30;
          break;
          
          case SECOND: result = 30 * 60;
          break;
        }
      }
      break;
      
      case QUARTER_HOUR:
      {
        switch(child)
        {
          case MINUTE: result = 15;
          break;
          
          case SECOND: result = 15 * 60;
          break;
        }
      }
      break;
      
      case MINUTE:
      {
        result = 60;
      }
      break;
      
      case SECOND:
      {
        result = 1;
      }
      break;
    }
    return result;
  }
  
  // cardinality of units smaller than a day, based on the number of days in this unit
  private int getCardinalityForSmallUnit(TimeUnit unit, Date date)
  {
    // Hours, minutes and seconds are derived from the day count. For example, a week gives 7 * 24
    // = 168 hours, and a leap year gives 366 * 86400 = 31,622,400 seconds, well within int range.
    // Units not listed give 0.
    int result = 0;
    int days = getCardinality(DAY, date);
    
    switch(unit)
    {
      case HOUR:
      {
        result = days * 24;
      }
      break;
      
      case HALF_HOUR:
      {
        result = days * 24 * 2;
      }
      break;
      
      case QUARTER_HOUR:
      {
        days = getCardinality(DAY, date);
        result = days * 24 * 4;
      }
      break;
      
      case MINUTE:
      {
        days = getCardinality(DAY, date);
        result = days * 24 * 60;
      }
      break;
      
      case SECOND:
      {
        days = getCardinality(DAY, date);
        result = days * 24 * 60 * 60;
      }
      break;
    }
    
    return result;
  }
  
  // number of days in february of the year of given date
  private int getFebruaryDays(Date date)
  {
    // Setting the day to 1 before the month keeps a date such as January 31 from rolling over into
    // March when the month becomes February.
    calendar.setTime(date);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.MONTH, 1);
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
  }
}
