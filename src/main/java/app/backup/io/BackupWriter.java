/*
 * Runs an export in a fixed order: startObject once with config.tag, then for each table
 * startArray, and for every row startItem, writeField per non-null column and endItem, and last
 * getOutput and close. Subclasses keep the document they are building as state between these
 * calls, so they may rely on that order. The tables come from config.tables, or from sqlite_master
 * when that is null. An optional progress listener is sized to the table count and moved on once
 * per finished table.
 */
package app.backup.io;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashSet;
import java.util.Set;

import app.backup.progress.BackupProgressListener;

/**
 * Walks the tables of a database and hands each row to the start/write/end calls of a format,
 * then saves the format's output to config.label in the folder config.file.
 */
public abstract class BackupWriter {

    public SQLiteDatabase database;
    public File file;

    public BackupWriter(SQLiteDatabase database, File file) {
        this.database = database;
        this.file = file;
    }

    public abstract void close();

    public abstract void endItem() throws Exception;

    public abstract String getOutput() throws Exception;

    public abstract void startItem() throws Exception;

    public abstract void writeField(String name, String value) throws Exception;

    public abstract void startArray(String name) throws Exception;

    public abstract void startObject(String name) throws Exception;

    public void write(BackupConfig config, BackupProgressListener progress) throws Exception {
        Set<String> tables = config.tables;
        if (tables == null) {
            // Every table of the app; SQLite's and Android's own bookkeeping tables are left out.
            tables = new LinkedHashSet<>();
            Cursor names = database.rawQuery("select name from sqlite_master where type = ? and name not in (?, ?)",
                    new String[]{"table", "sqlite_sequence", "android_metadata"});
            while (names.moveToNext()) {
                tables.add(names.getString(0));
            }
            names.close();
        }
        if (progress != null) {
            progress.setMax(tables.size());
        }
        startObject(config.tag);
        int done = 0;
        for (String table : tables) {
            if (progress != null) {
                progress.setMessage(table);
            }
            startArray(table);
            Cursor rows = database.query(table, null, null, null, null, null, null);
            while (rows.moveToNext()) {
                startItem();
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    // Null columns are left out entirely, so a format only ever sees fields that
                    // hold a value, and a missing field stands for null. Values come from
                    // Cursor.getString, so numbers arrive in their text form.
                    if (!rows.isNull(i)) {
                        writeField(rows.getColumnName(i), rows.getString(i));
                    }
                }
                endItem();
            }
            rows.close();
            if (progress != null) {
                // done counts finished tables, so a backup of 3 tables reports 1, 2 and 3 against
                // a max of 3.
                progress.setProgress(++done);
            }
        }
        // The output goes to a file named config.label inside the folder config.file, encoded as
        // UTF-8. FileOutputStream replaces any existing file of that name, and try-with-resources
        // closes the writer even if write throws.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(config.file, config.label)), "UTF-8")) {
            out.write(getOutput());
        }
        close();
    }
}
