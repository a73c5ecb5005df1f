/*
 * All members are static and keep no state. Each toX method reads the row the cursor currently
 * stands on and looks every column up by name, so the caller moves the cursor first and column
 * order doesn't matter. The date methods build a new formatter on every call, with a fixed locale,
 * so their output doesn't follow the device's language. weekdayText and weekdayFlags undo each
 * other for seven 0/1 flags.
 */
package app.util;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import app.statistics.Counter;
import app.statistics.Record;
import app.statistics.Statistic;

import com.obvotec.nexttime.beans.Pomodoro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The app's static helpers: cursor rows to beans (with the column mapping PomodoroStore writes),
 * date and time formats, weekday flags, stream copy and status-bar icons.
 */
public final class Helpers {

    /** A pomodoro row, read back under the columns insertPomodoro writes. */
    public static Pomodoro toPomodoro(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // cursor from a query that selects only some columns can't be passed here. Each boolean is
        // true only for the stored value 1; 0 or 2 both read as false.
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.taskId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        pomodoro.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        pomodoro.title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        pomodoro.note = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
        pomodoro.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        pomodoro.defaultBreak = cursor.getInt(cursor.getColumnIndexOrThrow("defaultbreak"));
        pomodoro.deadline = cursor.getString(cursor.getColumnIndexOrThrow("deadline"));
        pomodoro.completed = cursor.getInt(cursor.getColumnIndexOrThrow("finish")) == 1;
        pomodoro.repeat = cursor.getInt(cursor.getColumnIndexOrThrow("repeat")) == 1;
        pomodoro.important = cursor.getInt(cursor.getColumnIndexOrThrow("important")) == 1;
        pomodoro.urgent = cursor.getInt(cursor.getColumnIndexOrThrow("urgent")) == 1;
        pomodoro.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        pomodoro.lastFinishDate = cursor.getString(cursor.getColumnIndexOrThrow("lastfinishdate"));
        pomodoro.weekday = cursor.getString(cursor.getColumnIndexOrThrow("weekday"));
        pomodoro.groupId = cursor.getInt(cursor.getColumnIndexOrThrow("groupid"));
        return pomodoro;
    }

    /** A pomodorogroup row: id, name as title. */
    public static Record toGroup(Cursor cursor) {
        Record group = new Record();
        group.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        group.title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        return group;
    }

    /** A pomodorotime row: id, worktime as workTime, breaktime as breakTime. */
    public static Counter toPomodoroTime(Cursor cursor) {
        Counter time = new Counter();
        time.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        time.workTime = cursor.getInt(cursor.getColumnIndexOrThrow("worktime"));
        time.breakTime = cursor.getInt(cursor.getColumnIndexOrThrow("breaktime"));
        return time;
    }

    /** A statistic row, read back under the columns insertStatistic writes. */
    public static Statistic toStatistic(Cursor cursor) {
        Statistic statistic = new Statistic();
        statistic.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        statistic.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        statistic.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        statistic.finish = cursor.getInt(cursor.getColumnIndexOrThrow("finish")) == 1;
        statistic.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        statistic.pomodoroId = cursor.getInt(cursor.getColumnIndexOrThrow("pomodoroid"));
        return statistic;
    }

    /** Today as yyyy-MM-dd. */
    public static String today() {
        // Each call gets its own formatter, so concurrent callers never share one;
        // SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Now as yyyy-MM-dd HH:mm:ss, which strftime reads and callers split at "-" and " ". */
    public static String now() {
        // Every field is zero-padded and fixed-width, with hours 0 to 23, so these strings sort as
        // text in time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Seven weekday flags, Sunday first, as a text of seven digits such as "0100010". */
    public static String weekdayText(int[] flags) {
        // Appends each element as it stands, so {0, 1, 0, 0, 0, 1, 0} gives "0100010", one
        // character per 0/1 flag.
        StringBuilder text = new StringBuilder();
        for (int flag : flags) {
            text.append(flag);
        }
        return text.toString();
    }

    /** The flags back from weekdayText's text; a missing text gives no day. */
    public static int[] weekdayFlags(String text) {
        // The array starts all zero. A null or short text leaves the remaining days off, any
        // character but '1' counts as off, and characters past the seventh are ignored. For
        // example, "01" gives {0, 1, 0, 0, 0, 0, 0}, which is Monday only.
        int[] flags = new int[7];
        for (int i = 0; text != null && i < flags.length && i < text.length(); i++) {
            flags[i] = text.charAt(i) == '1' ? 1 : 0;
        }
        return flags;
    }

    /** A countdown as mm:ss. */
    public static String countdownText(Long millis) {
        // millis is unboxed, so null throws NullPointerException. Integer division drops the
        // leftover milliseconds: 90,500 ms is 90 s, shown as "01:30". Minutes aren't capped at 59,
        // so 6,000,000 ms shows as "100:00".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The clock time, HH:mm, at which a run of the given minutes started now ends. */
    public static String endTimeText(int minutes) {
        // Only the clock part is kept, so a run that crosses midnight wraps: 25 minutes started at
        // 23:50 shows 00:15. The formatter uses the JVM's default time zone.
        Date end = new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes));
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(end);
    }

    /** Elapsed time as HH:mm:ss. */
    public static String elapsedText(long millis) {
        // 3,725,000 ms is 3725 s: 3725 / 3600 gives 1 hour, 3725 / 60 % 60 gives 2 minutes and
        // 3725 % 60 gives 5 seconds, so the result is "01:02:05". Hours don't wrap at a day.
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A timestamp for backup file names. */
    public static String backupTimestamp() {
        // Digits only, with no separators, so the stamp adds no ':' or spaces to a file name, and
        // later stamps sort after earlier ones.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** Copies the stream into the file and closes the stream. */
    public static void copyToFile(InputStream in, File file) throws IOException {
        // Both streams are resources of the try, so they close even when a read or write throws.
        // FileOutputStream replaces the content of any existing file.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream. Any shorter count is written as it came, so
            // partial reads lose nothing.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Whole days from the first date to the second, negative when the second is earlier. */
    public static int daysBetween(Date from, Date to) {
        // Rounded, so that a daylight-saving hour between two midnights doesn't cut a day off.
        return (int) Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** Dark status-bar icons for a light screen, light icons otherwise. */
    public static void setDarkStatusBarIcons(Activity activity, boolean dark) {
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags already set on the window are kept. The flag takes effect from API 23.
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
