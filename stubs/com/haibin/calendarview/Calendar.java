// Stand-in for the calendar view library's day class (com.haibin.calendarview.Calendar).
package com.haibin.calendarview;

/**
 * Has no equals, where the library's Calendar treats days with the same year, month and day as
 * equal.
 */
public class Calendar {
    public int year;
    public int month; // 1 to 12
    public int day; // day of month
    public boolean isCurrentMonth; // in the month shown
    public boolean isCurrentDay; // today
    public String scheme; // mark text
    public int schemeColor; // mark colour

    /** yyyyMMdd, the key of the marked-day map. */
    @Override
    public String toString() {
        return String.valueOf(year * 10000 + month * 100 + day);
    }
}
