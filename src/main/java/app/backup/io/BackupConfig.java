/*
 * Holds the settings for one backup run: the source database, the output file, a label and tag,
 * the output format and an optional table set. The no-argument constructor sets only the format,
 * to JSON.
 */
package app.backup.io;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Set;

public class BackupConfig {

    public enum BackupFormat {
        JSON,
        XML
    }

    public SQLiteDatabase database;
    public File file;

    public String label;

    public BackupFormat format;

    public String tag ;

    public Set<String> tables = null;

    public BackupConfig() {
        this.format = BackupFormat.JSON;
    }

    public BackupConfig(SQLiteDatabase database, String label, String tag, File file, BackupFormat format) {
        this.format = BackupFormat.JSON;
        this.database = database;
        this.file = file;
        this.format = format;
        this.label = label;
        this.tag = tag;

    }
}
