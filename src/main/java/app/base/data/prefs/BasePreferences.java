/*
 * Opens the private preferences file named preferences once per instance, and offers int reads and
 * writes on it.
 */
package app.base.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file, shared by the wrappers that extend this class.
 */
public class BasePreferences {

    public final SharedPreferences preferences;

    public BasePreferences(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A key that was never written reads as 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply stores the value without waiting for the disk.
        preferences.edit().putInt(key, value).apply();
    }
}
