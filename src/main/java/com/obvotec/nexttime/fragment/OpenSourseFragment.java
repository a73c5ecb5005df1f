/*
 * Builds a credits screen from a preference XML resource, and makes each listed library entry open
 * its project page when tapped. Every entry is wired the same way: find the preference by its
 * string-resource key, then attach a click listener that passes a fixed link to openUrl and
 * returns true.
 */
package com.obvotec.nexttime.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import com.obvotec.nexttime.R;

public class OpenSourseFragment extends BasePreferenceFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.opensourse_preferences, rootKey);

            // findPreference returns null when the key is missing from the XML, so each key here
            // must match an entry in opensourse_preferences.
            Preference matisse = findPreference(getString(R.string.matisse));
            matisse.setOnPreferenceClickListener(preference -> {
                openUrl("https://github.com/zhihu/Matisse");
                // Returning true marks the click as handled.
                return true;
            });
        Preference glide = findPreference(getString(R.string.glide));
        glide.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/bumptech/glide");
            return true;
        });
        Preference jinrishi = findPreference(getString(R.string.jinrishici));
        jinrishi.setOnPreferenceClickListener(preference -> {
            openUrl("https://www.jinrishici.com/");
            return true;
        });
        Preference calendarView = findPreference(getString(R.string.calendar_view));
        calendarView.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/huanghaibin-dev/CalendarView");
            return true;
        });
        Preference charts = findPreference(getString(R.string.chart));
        charts.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/PhilJay/MPAndroidChart");
            return true;
        });
        Preference lottie = findPreference(getString(R.string.lottie));
        lottie.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/airbnb/lottie-android");
            return true;
        });
        Preference gif = findPreference(getString(R.string.gif));
        gif.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/koral--/android-gif-drawable");
            return true;
        });
        Preference avatar = findPreference(getString(R.string.avatar));
        avatar.setOnPreferenceClickListener(preference -> {
            openUrl("https://github.com/Remix-Design/remixicon#usage");
            return true;
        });
    }

    /**
     * Hands the link to whichever installed app handles ACTION_VIEW for it. The fragment must be
     * attached to an activity to start it.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
