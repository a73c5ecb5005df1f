/*
 * Exposes a writable SQLite database through a content provider that supports only inserts into
 * two tables chosen by URI path. onCreate opens the database once and keeps it in a field that
 * insert uses. insert maps the matched code to a table name, writes the values, and then notifies
 * observers of that URI. Query, type lookup, update and delete return null or zero.
 */
package com.obvotec.nexttime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.storage.PomodoroOpenHelper;

public class PomodoroContentProvider extends ContentProvider {

    public Context context;
    public PomodoroOpenHelper dbHelper = null;
    public SQLiteDatabase database = null;

    /**
     * The path "pomodoro" matches code 1 and "statistic" matches code 2 under the provider
     * authority; any other URI gives NO_MATCH.
     */
    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.obvotec.nexttime.pomodorocontentprovider", "pomodoro", 1);
        uriMatcher.addURI("com.obvotec.nexttime.pomodorocontentprovider", "statistic", 2);
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        dbHelper = new PomodoroOpenHelper(getContext());
        // The writable database is opened here, so insert relies on onCreate having run first.
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The matched code picks the table: code 1 writes to pomodoro and code 2 writes to
        // statistic.
        int uriType = uriMatcher.match(uri);
        String tableName = null;
        switch (uriType){
            case 1:
                tableName = "pomodoro";
                break;
            case 2:
                tableName = "statistic";
                break;
        }
        database.insert(tableName, null, values);
        // Observers registered on this URI are told after the write. The request URI itself is
        // returned, not a row URI.
        context.getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
