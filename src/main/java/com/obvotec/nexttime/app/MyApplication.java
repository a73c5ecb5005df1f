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

        PreferenceUtils ipreferences = PreferenceUtils.getInstance(instance);
        boolean followsystem = ipreferences.getFollowSystems();
        // Following the system theme is used only above Android P and only when the stored flag is
        // set. Otherwise the explicit night-mode preference decides, and a missing key means light
        // mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && followsystem) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }else {
            SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(instance);
            boolean isDark = spreferences.getBoolean(getString(R.string.nightmode), false);
            if (isDark) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
