package com.obvotec.nexttime;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.PomodoroStore;

import com.obvotec.nexttime.sp.PreferenceUtils;

/**
 * Runs a test in a fresh app under Robolectric; the app's singletons are dropped afterwards so the
 * next test's app builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void dropSingletons() {
        PomodoroStore.instance = null;
        PreferenceUtils.instance = null;
    }
}
