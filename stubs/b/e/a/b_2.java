// Stand-in for the calendar view library's day class (com.haibin.calendarview Calendar, shrunk to b.e.a.b_2).
package b.e.a;

public class b_2 {
    public int b_4; // year
    public int c;   // month, 1 to 12
    public int d;   // day of month
    public boolean e; // in the month shown
    public boolean f; // today
    public String h;  // mark text
    public int i;     // mark colour

    /** yyyyMMdd, the key of the marked-day map. */
    @Override
    public String toString() {
        return String.valueOf(b_4 * 10000 + c * 100 + d);
    }
}
