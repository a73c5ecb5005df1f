/*
 * For each request, the whole file is read into memory as UTF-8 JSON and the object named by
 * request.name is opened. Each table listed in contentUris becomes a run of ContentValues, queued
 * with that table's URI. The queue keeps request order, then table order, then item order, and the
 * inserts replay it in that order. Any exception ends doInBackground with false, and
 * onPostExecute, which AsyncTask runs on the UI thread, passes the result to the listener.
 */
package app.core.main.backup.restore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.backup.BackupListener;

/**
 * Reads backup files in the form JsonBackupWriter writes, off the UI thread, and inserts their
 * rows through the listener's ContentResolver. Every file is parsed before the first insert, so a
 * file that cannot be read inserts nothing and the import reports failure.
 */
public class ImportTask extends AsyncTask<ImportRequest, Void, Boolean> {

    public final BackupListener listener;

    public ImportTask(BackupListener listener) {
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(ImportRequest[] requests) {
        ContentResolver resolver = listener.getContext().getContentResolver();
        List<Uri> uris = new ArrayList<>();
        // uris and rows are parallel lists: index i of each one describes a single insert.
        List<ContentValues> rows = new ArrayList<>();
        try {
            for (ImportRequest request : requests) {
                // The buffer is sized to the file length, and readFully throws if fewer bytes
                // arrive than that.
                byte[] bytes = new byte[(int) request.file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(request.file))) {
                    in.readFully(bytes);
                }
                // If the file has no object named request.name, getJSONObject throws and the whole
                // import returns false. A table missing inside that object is only skipped.
                JSONObject backup = new JSONObject(new String(bytes, "UTF-8")).getJSONObject(request.name);
                for (Map.Entry<String, Uri> table : request.contentUris.entrySet()) {
                    if (!backup.has(table.getKey())) {
                        continue;
                    }
                    JSONArray items = backup.getJSONArray(table.getKey());
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        // Ids are kept: statistic.pomodoroid points at pomodoro ids, and a row whose
                        // id is already taken is refused by the insert rather than duplicated.
                        for (Iterator<String> fields = item.keys(); fields.hasNext(); ) {
                            String field = fields.next();
                            // Every value is stored as a string whatever its JSON type, because
                            // getString turns numbers into text.
                            values.put(field, item.getString(field));
                        }
                        uris.add(table.getValue());
                        rows.add(values);
                    }
                }
            }
            for (int i = 0; i < rows.size(); i++) {
                // An insert that throws stops this loop, so the rows already inserted stay and the
                // task reports false.
                resolver.insert(uris.get(i), rows.get(i));
            }
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    @Override
    public void onPostExecute(Boolean result) {
        listener.onFinished(result.booleanValue());
    }
}
