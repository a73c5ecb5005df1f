/*
 * Base class for the tests: it runs each one under Robolectric and, after each, clears static
 * state so that later tests start from a new app.
 */
package com.obvotec.nexttime;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.PomodoroStore;

import com.obvotec.nexttime.sp.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Runs a test in a fresh app under Robolectric; the app's singletons are dropped afterwards so the
 * next test's app builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void dropSingletons() throws Exception {
        // Both singletons hold the finished test's application; nulling them makes getInstance
        // build new ones for the next app.
        PomodoroStore.instance = null;
        PreferenceUtils.instance = null;
        // AppCompat keeps every activity that was never destroyed and recreates them all when the
        // night mode changes; a test's activities must not be recreated in a later test.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // These fields are private static, so they are read by reflection with a null receiver.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // FileProvider keeps the roots of the first test's folders; the next test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
