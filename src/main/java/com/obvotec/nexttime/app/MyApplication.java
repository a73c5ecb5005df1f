/*
 * Sets the app-wide night mode once at start-up, before any activity is created. On Android 10 and
 * later (SDK above P), with the follow-system setting on, the system's dark setting decides.
 * Otherwise a stored boolean under the nightmode key forces dark or light, and light is the
 * default.
 */
package com.obvotec.nexttime.app;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import app.base.BaseApplication;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.sp.PreferenceUtils;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(instance);
        boolean followSystem = preferenceUtils.getFollowSystems();
        // Both conditions are needed: on Android 9 and earlier the stored nightmode choice wins
        // even when following the system is switched on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && followSystem) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(instance);
            boolean isDark = preferences.getBoolean(getString(R.string.nightmode), false);
            if (isDark) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
