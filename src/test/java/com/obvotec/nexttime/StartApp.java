/*
 * Launches the app's launcher activity under Robolectric and prints the text its first screen
 * shows, as a start check with no assertions. The launcher class is taken from the package's
 * launch intent, the activity is set up and the looper idled, and then print() walks the view
 * tree.
 */
package com.obvotec.nexttime;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints what the first screen
 * shows: {@code mvn -B -q test -Dtest=StartApp}.
 */
public class StartApp extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher entry is resolved from the manifest, so the test follows whatever activity
        // is declared there.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cast is unchecked; the class name comes from the launch intent's component.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Idling lets posted work finish, so the printed text is what the screen ends up showing.
        shadowOf(getMainLooper()).idle();
        System.out.println("Started " + screen.getSimpleName() + "; the screen shows:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each visible non-empty TextView; a view that is
     * not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
