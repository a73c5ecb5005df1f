/*
 * Drives ReceiveDataActivity with a VIEW intent that points at a backup file, answers its
 * confirmation dialog and checks three things: what landed in PomodoroStore, which toast appeared
 * and whether the app was restarted. Setup makes AsyncTask work run inline and registers the
 * content provider, so a whole import finishes inside the test. The receive helper writes the
 * file, opens the activity, clicks one dialog button and then drains the main looper, in that
 * order, and returns the activity for checks.
 */
package com.obvotec.nexttime.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.base.BaseApplication;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.PomodoroContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

public class ReceiveDataActivityTest extends AppTestBase {

    @Before
    public void runTasksInPlace() {
        // Any AsyncTask the activity starts then runs on the calling thread, so its work is done
        // by the time the button click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the provider under this authority, so ContentResolver calls to that authority
        // resolve while the test runs.
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
    }

    ReceiveDataActivity receive(String content, int button) throws Exception {
        return receive(content, button, false);
    }

    ReceiveDataActivity receive(String content, int button, boolean asContentUri) throws Exception {
        // The same file backs both Uri forms; mkdirs creates the Backups folder on the fresh test
        // filesystem before the write.
        File file = new File(BaseApplication.instance.getExternalFilesDir(null), "Backups/received.backup");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(content);
        }
        Uri uri = asContentUri ? FileProvider.getUriForFile(BaseApplication.instance, "com.obvotec.nexttime.fileprovider", file) : Uri.fromFile(file);
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // setup runs create through resume, so the confirmation dialog is already showing when the
        // next line looks it up.
        ReceiveDataActivity activity = Robolectric.buildActivity(ReceiveDataActivity.class, view).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Drains what the click posted to the main looper, such as the result toast and the
        // restart, before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void confirmImportsTheFileAndRestartsTheApp() throws Exception {
        // The pomodoro list sits under a top-level zhaoxi object; the stored row's title is taken
        // from the entry's name field.
        ReceiveDataActivity activity = receive("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"3\",\"name\":\"跑步\"}]}}", AlertDialog.BUTTON_POSITIVE);
        assertEquals("跑步", PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("3").get(0).title);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obvotec.nexttime.activity.MainActivity", restart.getComponent().getClassName());
        // The restart must carry FLAG_ACTIVITY_CLEAR_TOP; a bit mask is used because other flags
        // may be set as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aBackupSentAsAContentUriIsImported() throws Exception {
        receive("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"4\",\"name\":\"游泳\"}]}}", AlertDialog.BUTTON_POSITIVE, true);
        assertEquals("数据导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("游泳", PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("4").get(0).title);
    }

    @Test
    public void aFileThatIsNoBackupOrCannotBeReadImportsNothingAndSaysSo() throws Exception {
        // The same list without the zhaoxi wrapper counts as no backup: nothing is stored, a
        // failure toast shows and no restart is started.
        ReceiveDataActivity activity = receive("{\"pomodoro\":[{\"id\":\"3\",\"name\":\"跑步\"}]}", AlertDialog.BUTTON_POSITIVE);
        assertTrue(PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("3").isEmpty());
        assertEquals("数据导入失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clears the first toast so the next check can only see one raised by the missing-file
        // case.
        ShadowToast.reset();
        // Points at a cache file that was never written, so the import fails on reading rather
        // than on parsing.
        Intent missing = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(BaseApplication.instance.getCacheDir(), "missing.backup")));
        activity = Robolectric.buildActivity(ReceiveDataActivity.class, missing).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("数据导入失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelClosesWithoutImporting() throws Exception {
        ReceiveDataActivity activity = receive("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"3\",\"name\":\"跑步\"}]}}", AlertDialog.BUTTON_NEGATIVE);
        // Cancel finishes the activity and leaves importFile null, and the store stays empty.
        assertTrue(activity.isFinishing());
        assertNull(activity.importFile);
        assertTrue(PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("3").isEmpty());
    }
}
