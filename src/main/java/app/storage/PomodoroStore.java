/*
 * Wraps the database from PomodoroOpenHelper with insert, update, delete and query methods for
 * tasks, groups, duration presets and statistic rows. One shared instance comes from getInstance.
 * Nearly every data method opens a writable connection into the shared database field, runs its
 * statement and closes it before returning; getDatabase is the exception and leaves it open. Rows
 * are turned into objects by Helpers, and each query returns an empty list rather than null when
 * nothing matches. GroupActionListener also uses the database field directly between its own
 * open() and close() calls.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.Helpers;

import app.statistics.Counter;
import app.statistics.Record;
import app.statistics.Statistic;

import com.obvotec.nexttime.beans.Pomodoro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PomodoroStore {

    public PomodoroOpenHelper helper;
    public SQLiteDatabase database;

    public static PomodoroStore instance;

    /**
     * Lazily creates the shared store on the first call. It is synchronized so two threads
     * arriving together cannot both see null and build two stores. Later calls ignore the context
     * argument.
     */
    public static synchronized PomodoroStore getInstance(Context context) {

        if (instance == null) {
            instance = new PomodoroStore(context);
        }

        return instance;
    }

    /**
     * Only builds the helper; the database file is not opened or created until open() calls
     * getWritableDatabase.
     */
    public PomodoroStore(Context context) {
        helper = new PomodoroOpenHelper(context);
    }

    public void open() {
        // On first use getWritableDatabase creates or upgrades the file, running the helper's
        // onCreate or onUpgrade.
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Guards against close() being called before any open(), while database is still null.
        if (database != null) {
            database.close();
        }
    }

    /**
     * Returns the new row id cast to int, or -1 if the insert failed. Booleans are stored as 1 or
     * 0. Columns do not all follow field names (title goes to name, note to remark, completed to
     * finish), and updatePomodoro must keep the same mapping so rows read back consistently.
     */
    public int insertPomodoro(final Pomodoro pomodoro) {
        ContentValues values = new ContentValues();

        values.put("type", pomodoro.type);
        values.put("name", pomodoro.title);
        values.put("remark", pomodoro.note);
        values.put("duration", pomodoro.duration);
        values.put("defaultbreak", pomodoro.defaultBreak);
        values.put("deadline", pomodoro.deadline);
        if (pomodoro.completed) {
            values.put("finish", 1);
        } else {
            values.put("finish", 0);
        }
        if (pomodoro.repeat) {
            values.put("repeat", 1);
        } else {
            values.put("repeat", 0);
        }
        if (pomodoro.important) {
            values.put("important", 1);
        } else {
            values.put("important", 0);
        }
        if (pomodoro.urgent) {
            values.put("urgent", 1);
        } else {
            values.put("urgent", 0);
        }
        values.put("date", pomodoro.date);
        values.put("lastfinishdate", pomodoro.lastFinishDate);
        values.put("weekday", pomodoro.weekday);
        values.put("groupid", pomodoro.groupId);

        open();
        int id = (int) database.insert("pomodoro", null, values);
        close();
        return id;
    }

    /**
     * Overwrites every column of the row whose id equals taskId, using the same field-to-column
     * mapping as insertPomodoro. It returns the number of rows changed, which is 0 when no row has
     * that id.
     */
    public int updatePomodoro(final Pomodoro pomodoro) {
        ContentValues values = new ContentValues();
        // id is also written, but with the same taskId used in the where clause, so the key itself
        // does not change.
        values.put("id", pomodoro.taskId);

        values.put("type", pomodoro.type);
        values.put("name", pomodoro.title);
        values.put("remark", pomodoro.note);
        values.put("duration", pomodoro.duration);
        values.put("defaultbreak", pomodoro.defaultBreak);
        values.put("deadline", pomodoro.deadline);
        if (pomodoro.completed) {
            values.put("finish", 1);
        } else {
            values.put("finish", 0);
        }
        if (pomodoro.repeat) {
            values.put("repeat", 1);
        } else {
            values.put("repeat", 0);
        }
        if (pomodoro.important) {
            values.put("important", 1);
        } else {
            values.put("important", 0);
        }
        if (pomodoro.urgent) {
            values.put("urgent", 1);
        } else {
            values.put("urgent", 0);
        }
        values.put("date", pomodoro.date);
        values.put("lastfinishdate", pomodoro.lastFinishDate);
        values.put("weekday", pomodoro.weekday);
        values.put("groupid", pomodoro.groupId);

        open();
        int count;
        do {
            count = database.update("pomodoro", values, "id=?", new String[]{String.valueOf(pomodoro.taskId)});
        } while (count < 0);
        close();
        return count;
    }

    /**
     * The id is bound as a parameter. Returns the number of rows removed, 0 if none. Statistic
     * rows that point at the task through pomodoroid are left in place.
     */
    public int deletePomodoro(final String taskId) {
        open();
        int count = database.delete("pomodoro", "id=?", new String[]{taskId});
        close();
        return count;
    }

    /**
     * Returns an open connection and does not close it, so the caller must call close(). Any other
     * store method called in between closes the same shared field.
     */
    public SQLiteDatabase getDatabase() {
        open();
        return database;
    }

    /**
     * Returns tasks whose lastfinishdate falls on the calendar's day. Stored values must be in a
     * form SQLite date functions parse, so a value like YYYY-MM-DD HH:MM:SS reduces to its
     * YYYY-MM-DD part; values that cannot be parsed give null and never match.
     */
    public List<Pomodoro> getPomodorosByDate(Calendar calendar) {
        open();
        List<Pomodoro> pomodoros = new ArrayList<>();
        // A fixed locale keeps the digits ASCII, so the string compares equal to strftime's
        // output.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        Cursor query = database.query("pomodoro", null, "strftime('%Y-%m-%d', lastfinishdate) = '" + date + "'", null, null, null, null);
        if (query.moveToFirst()) {
            do {
                Pomodoro pomodoro = Helpers.toPomodoro(query);
                pomodoros.add(pomodoro);
            } while (query.moveToNext());
        }
        query.close();
        close();
        return pomodoros;
    }

    /**
     * Returns at most one task because id is the primary key; an empty list means no such id.
     */
    public List<Pomodoro> getPomodoroById(String id) {
        open();
        List<Pomodoro> pomodoros = new ArrayList<>();

        Cursor query = database.rawQuery("select * from pomodoro where id=?", new String[]{id});
        if (query.moveToFirst()) {
            Pomodoro pomodoro = Helpers.toPomodoro(query);
            pomodoros.add(pomodoro);
        }
        query.close();
        close();
        return pomodoros;
    }

    /**
     * Lists every group in table order, including the group seeded in onCreate.
     */
    public List<Record> getAllGroups() {
        open();
        List<Record> groups = new ArrayList<>();
        Cursor query = database.query("pomodorogroup", null, null, null, null, null, null);
        if (query.moveToFirst()) {
            do {
                Record pomodorogroup = Helpers.toGroup(query);
                groups.add(pomodorogroup);
            } while (query.moveToNext());
        }
        query.close();
        close();
        return groups;
    }

    /**
     * At most one group can match, since id is the primary key.
     */
    public List<Record> getGroupById(String id) {
        open();
        List<Record> groups = new ArrayList<>();
        Cursor query = database.rawQuery("select * from pomodorogroup where id=?", new String[]{id});
        if (query.moveToFirst()) {
            Record pomodorogroup = Helpers.toGroup(query);
            groups.add(pomodorogroup);
        }
        query.close();
        close();
        return groups;
    }

    /**
     * Looks up one duration preset. The loop reads every row, but the list holds at most one
     * because id is the primary key.
     */
    public List<Counter> getTimesById(String id) {
        open();
        List<Counter> times = new ArrayList<>();
        Cursor query = database.rawQuery("select * from pomodorotime where id=?", new String[]{id});
        if (query.moveToFirst()) {
            do {
                Counter pomodorotime = Helpers.toPomodoroTime(query);
                times.add(pomodorotime);
            } while (query.moveToNext());
        }
        query.close();
        close();
        return times;
    }

    /**
     * groupid is bound as a string, and the column's integer affinity converts it for the
     * comparison, so "3" matches groupid 3.
     */
    public List<Pomodoro> getPomodorosByGroup(String groupid) {

        open();
        List<Pomodoro> pomodoros = new ArrayList<>();
        Cursor query = database.rawQuery("select * from pomodoro where groupid = ?", new String[]{groupid});
        if (query.moveToFirst()) {
            do {
                Pomodoro pomodoro = Helpers.toPomodoro(query);
                pomodoros.add(pomodoro);
            } while (query.moveToNext());
        }
        query.close();
        close();
        return pomodoros;
    }

    /**
     * Returns only today's statistic rows for one task. Today is formatted from the current time
     * as yyyy-MM-dd and compared with strftime of the stored date, with the task id bound as the
     * second parameter.
     */
    public List<Statistic> getStatisticsByPomodoro(String id) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis());
        open();
        List<Statistic> statistics = new ArrayList<>();
        Cursor query = database.query("statistic", null, "strftime('%Y-%m-%d', date) = ? and pomodoroid=?", new String[]{date, String.valueOf(id)}, null, null, null);
        if (query.moveToFirst()) {
            do {
                Statistic statistic = Helpers.toStatistic(query);
                statistics.add(statistic);
            } while (query.moveToNext());
        }
        query.close();
        close();
        return statistics;
    }

    /**
     * Returns the new preset id or -1. On a fresh database the three presets seeded in onCreate
     * already hold ids 1 to 3.
     */
    public int insertTime(Counter pomodorotime) {
        ContentValues values = new ContentValues();
        // workTime is stored as worktime and breakTime as breaktime.
        values.put("worktime", pomodorotime.workTime);
        values.put("breaktime", pomodorotime.breakTime);

        open();
        int id = (int) database.insert("pomodorotime", null, values);
        close();
        return id;
    }

    /**
     * Adds one statistic row linked to a task through pomodoroId, with finish stored as 1 or 0.
     * Returns the new id cast to int, or -1 on failure.
     */
    public int insertStatistic(Statistic statistic) {
        ContentValues values = new ContentValues();
        values.put("name", statistic.name);
        values.put("type", statistic.type);
        values.put("duration", statistic.duration);

        if (statistic.finish) {
            values.put("finish", 1);
        } else {
            values.put("finish", 0);
        }
        values.put("date", statistic.date);
        // pomodoroId is stored in the pomodoroid column.
        values.put("pomodoroid", statistic.pomodoroId);

        open();
        int id = (int) database.insert("statistic", null, values);
        close();
        return id;

    }


}
