/*
 * Creates and upgrades the SQLite schema through SQLiteOpenHelper. SQLiteOpenHelper calls onCreate
 * on a fresh install and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onCreate builds four tables (tasks, per-session statistic rows, named groups and work/break
 * duration presets) and seeds one group and three presets.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PomodoroOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zhaoxi";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade only
     * handles the step from 1 to 2, so any new version needs its own branch there.
     */
    private static final int DATABASE_VERSION = 2;

    public PomodoroOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table pomodoro(id integer primary key autoincrement, type integer," +
                "name text, remark text, duration integer,defaultbreak integer,date text,deadline text," +
                "finish text,repeat text,urgent text,important text,lastfinishdate text,weekday text)");
        db.execSQL("create table statistic (id integer primary key autoincrement, type integer,name text , duration integer,finish text, pomodoroid integer, date text)");
        db.execSQL("create table pomodorogroup (id integer primary key autoincrement, name text)");
        // On a fresh table this seeded group gets id 1, which GroupActionListener treats
        // specially: it is the fallback current group and gets its own menu.
        db.execSQL("insert INTO pomodorogroup(name) values ('默认');");

        db.execSQL("create table pomodorotime (id integer primary key autoincrement, worktime integer, breaktime integer)");
        db.execSQL("insert INTO pomodorotime(worktime,breaktime) values ('25','3');");
        db.execSQL("insert INTO pomodorotime(worktime,breaktime) values ('40','8');");
        db.execSQL("insert INTO pomodorotime(worktime,breaktime) values ('60','12');");

        db.execSQL("alter table pomodoro add groupid integer default 0");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from version 1 to 2 is handled. A version 1 database gets the group
        // table and seeded group added, and its existing tasks get groupid 1, the seeded group.
        if (oldVersion==1&&newVersion==2){
            db.execSQL("create table pomodorogroup (id integer primary key autoincrement, name text)");
            db.execSQL("insert INTO pomodorogroup(name) values ('默认');");
            db.execSQL("alter table pomodoro add groupid integer default 1");
        }
    }

}
