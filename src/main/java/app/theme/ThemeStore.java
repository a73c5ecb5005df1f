/*
 * Writes the theme index to the default shared preferences under the key from the key_pref_theme
 * string resource. apply is used, so the call does not wait for the disk.
 */
package app.theme;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.obvotec.nexttime.R;

/**
 * Keeps the index of the chosen theme under the theme preference key.
 */
public final class ThemeStore {

    public static void saveTheme(Context context, int index) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.key_pref_theme), index).apply();
    }
}
