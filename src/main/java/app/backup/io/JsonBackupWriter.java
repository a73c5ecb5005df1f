/*
 * Builds a backup as a nested JSON tree held in memory. startObject adds a named object to the
 * root, and startArray adds a named array to the current object. Each startItem, writeField and
 * endItem sequence fills one object and appends it to the current array. Calls must come in that
 * order, because each step writes into what the previous one created. getOutput serialises the
 * root with one-space indentation.
 */
package app.backup.io;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBackupWriter extends BackupWriter {

    public JSONArray currentArray;
    public JSONObject currentItem;
    public JSONObject currentObject;
    public JSONObject rootObject;

    public JsonBackupWriter(SQLiteDatabase database, File file) {
        super(database, file);
        this.rootObject = new JSONObject();
    }

    @Override
    public void close() {
    }

    @Override
    public void endItem() {
        this.currentArray.put(this.currentItem);
    }

    @Override
    public String getOutput() throws JSONException {
        return this.rootObject.toString(1);
    }

    @Override
    public void startItem() {
        this.currentItem = new JSONObject();
    }

    @Override
    public void writeField(String name, String value) throws JSONException {
        this.currentItem.put(name, value);
    }

    @Override
    public void startArray(String name) throws JSONException {
        this.currentArray = new JSONArray();
        this.currentObject.put(name, this.currentArray);
    }

    @Override
    public void startObject(String name) throws JSONException {
        this.currentObject = new JSONObject();
        this.rootObject.put(name, this.currentObject);
    }
}
