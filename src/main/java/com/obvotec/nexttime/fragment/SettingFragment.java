/*
 * Runs the general settings screen. It shows the stored theme name as a summary, links to the
 * about and message screens, and opens a single-choice theme dialog. The theme index lives in
 * default shared preferences under the theme key. The dialog tracks a pending pick in a field and
 * writes the index back there only when the user confirms.
 */
package com.obvotec.nexttime.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.base.BaseApplication;
import app.theme.ThemeStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.AboutActivity;
import com.obvotec.nexttime.activity.MessageActivity;

public class SettingFragment extends BasePreferenceFragment {

    public Preference themePreference, aboutPreference, messagePreference;
    public int selectedTheme = 0;
    /**
     * Holds the choice made in the open dialog; it is copied into selectedTheme on confirm.
     */
    public int pendingThemeIndex = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.other_preferences, rootKey);
        themePreference = findPreference(getString(R.string.theme));
        aboutPreference = findPreference(getString(R.string.about));
        messagePreference = findPreference(getString(R.string.pomodoro_definition));

        String[] themes = getResources().getStringArray(R.array.choice_theme);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
        // The stored index is used directly as an array position, so it must stay within the
        // choice_theme array; 0 is used when nothing is stored.
        String currentTheme = themes[preferences.getInt(getString(R.string.theme), 0)];
        themePreference.setSummary(currentTheme);

        // About
        aboutPreference.setIntent(new Intent(getActivity(), AboutActivity.class));
        // Tips
        messagePreference.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            intent.putExtra("WHAT_IS_POMORDO", true);
            startActivity(intent);
            return true;
        });

        // The method reference fits OnPreferenceClickListener because showThemeDialog takes a
        // Preference and returns boolean.
        themePreference.setOnPreferenceClickListener(this::showThemeDialog);
    }

    public boolean showThemeDialog(Preference preference) {
        String[] themes = getResources().getStringArray(R.array.choice_theme);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getResources().getString(R.string.choose_theme);
        builder.setTitle(title);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
        // Start from the stored theme so confirming without a new choice keeps it.
        pendingThemeIndex = preferences.getInt(getString(R.string.theme), 0);
        // Each tap also saves the index through ThemeStore at once, so that store changes even if
        // the dialog is then dismissed without confirming.
        builder.setSingleChoiceItems(themes, preferences.getInt(getString(R.string.theme), 0), (dialog, which) -> {
            pendingThemeIndex = which;
            ThemeStore.saveTheme(BaseApplication.instance, which);
        });
        builder.setPositiveButton(getResources().getString(R.string.determine), (dialog, which) -> {
            selectedTheme = pendingThemeIndex;
            themePreference.setSummary(themes[selectedTheme]);

            SharedPreferences.Editor editor = preferences.edit();
            // The default-preferences key is only updated here, and the summary reads it the next
            // time the screen is created.
            editor.putInt(getString(R.string.theme), selectedTheme);
            editor.apply();
            dialog.dismiss();
        });
        builder.show();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
