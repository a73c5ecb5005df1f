/*
 * Carries one backup file and the tables to take from it. ImportTask inserts the tables in the
 * order they were put into contentUris, because a LinkedHashMap keeps insertion order.
 */
package app.core.main.backup.restore;

import android.net.Uri;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A backup file to import: name is the object the backup was written under, and contentUris maps
 * each table to import to the provider URI its rows are inserted through.
 */
public class ImportRequest {

    public final String name;
    public final File file;
    public final Map<String, Uri> contentUris = new LinkedHashMap<>();

    public ImportRequest(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
