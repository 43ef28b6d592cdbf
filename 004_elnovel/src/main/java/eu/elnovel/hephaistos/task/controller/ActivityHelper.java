/*
 * Sorts lists of Activity in place by worker name, by date ascending or by date descending. The
 * comparator instances are shared as static constants because they hold no state.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.hephaistos.task.entity.Activity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ActivityHelper {
   
   private static final NameComparator nameComparator = new NameComparator();
   
   private static final DateComparator dateComparator = new DateComparator();

   private static final ReverseDateComparator reverseDateComparator = new ReverseDateComparator();

   /**
    * Each sort reorders the given list itself, so the list must be modifiable; Collections.sort is
    * stable, so elements with equal keys keep their order.
    */
   public static void sortByName(List<Activity> list) {
      Collections.sort(list, nameComparator);
   }
   
   public static void sortByDate(List<Activity> list) {
      Collections.sort(list, dateComparator);
   }

   public static void sortByDateReverse(List<Activity> list) {
      Collections.sort(list, reverseDateComparator);
   }
 
   private static class NameComparator implements Comparator<Activity> {

      public int compare(Activity o1, Activity o2) {
         // Names are compared with String.compareTo, which is case-sensitive and orders by
         // character code.
         final String name1 = o1.getWorker().getWorker().getWorker().getWorker().getLastAndFirstName();
         final String name2 = o2.getWorker().getWorker().getWorker().getWorker().getLastAndFirstName();
         return name1.compareTo(name2);
      }

   }
   
   private static class DateComparator implements Comparator<Activity> {

      public int compare(Activity o1, Activity o2) {
         // Every activity must have a date; Long.compare is used so that large time differences
         // cannot overflow an int result.
         final long date1 = o1.getDate().getTime();
         final long date2 = o2.getDate().getTime();
         return Long.compare(date1, date2);
      }

   }
   
   private static class ReverseDateComparator implements Comparator<Activity> {

      public int compare(Activity o1, Activity o2) {
         final long date1 = o1.getDate().getTime();
         final long date2 = o2.getDate().getTime();
         // The arguments are swapped relative to DateComparator, which puts the newest activity
         // first.
         return Long.compare(date2, date1);
      }

   }

}
