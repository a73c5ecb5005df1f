package com.obvotec.nexttime.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import app.base.BaseApplication;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.PomodoroContentProvider;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.SettingActivity;
import com.obvotec.nexttime.beans.Pomodoro;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountFragmentTest extends AppTestBase {

    SettingActivity activity;
    AccountFragment account;

    @Before
    public void openAccountScreen() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains posted work so the settings list is ready before the account entry is clicked.
        shadowOf(getMainLooper()).idle();
        new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.my_account));
        // The account screen is shown in the settings container, so it is fetched from there by
        // id.
        account = (AccountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_setting_container);
    }

    @Test
    public void backupIsWrittenInTheBackupFolderAndSharedFromThere() throws Exception {
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.title = "读书";
        PomodoroStore.getInstance(BaseApplication.instance).insertPomodoro(pomodoro);
        File dir = new File(activity.getExternalFilesDir(null), "Backups");
        // The backup entry's summary ends with the absolute path of the Backups folder.
        assertTrue(account.backupPreference.getSummary().toString().endsWith(dir.getAbsolutePath()));

        new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.key_backup));
        Intent send = shadowOf(BaseApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obvotec.nexttime.fileprovider", uri.getAuthority());
        // Exactly one file is expected, so the Backups folder must hold nothing else before the
        // click.
        File[] backups = dir.listFiles();
        assertEquals(1, backups.length);
        // The backup is read as UTF-8 text and must contain the stored title.
        assertTrue(new String(Files.readAllBytes(backups[0].toPath()), "UTF-8").contains("读书"));
        // The provider resolves the shared address to that file.
        try (Cursor shared = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            // The display name and size reported by the provider match the file on disk.
            assertEquals(backups[0].getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(backups[0].length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aFailedBackupSharesNoEarlierFileOfTheSameName() throws Exception {
        // Directories where this second's and the next second's backup files would go make the
        // write fail while a path of that name exists.
        File dir = new File(activity.getExternalFilesDir(null), "Backups");
        long now = System.currentTimeMillis();
        for (long time : new long[]{now, now + 1000}) {
            // Backup names follow xiaoxi(yyyyMMddHHmmss).backup; occupying the next second too
            // keeps the clash in place if the clock ticks over before the click.
            new File(dir, "xiaoxi(" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time)) + ").backup").mkdirs();
        }

        new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.key_backup));
        // No share intent is started, and the toast begins with the backup-failed prefix.
        assertNull(shadowOf(BaseApplication.instance).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("备份失败："));
    }

    @Test
    public void importOfAnUnreadableOrBrokenFileSaysItFailedAndSetsNoResult() throws Exception {
        // Registers the provider so ContentResolver calls to its authority resolve during the
        // import.
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        File broken = new File(activity.getCacheDir(), "broken.backup");
        try (FileWriter out = new FileWriter(broken)) {
            // The JSON stops right after the id, so parsing must fail.
            out.write("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"7\"");
        }
        // A file that does not exist and the broken file both go through the same pick flow.
        for (File file : new File[]{new File(activity.getCacheDir(), "missing.backup"), broken}) {
            // Resets the toast each round, so the check sees only the toast this round raised.
            ShadowToast.reset();
            new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.key_import));
            Intent pick = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            shadowOf(getMainLooper()).idle();
            assertEquals("数据导入失败", ShadowToast.getTextOfLatestToast());
            // A failed import leaves the activity's result at RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void importEntryPicksAFileAndImportsIt() throws Exception {
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.key_import));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        File file = new File(activity.getCacheDir(), "picked.backup");
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"7\",\"name\":\"读书\"}]}}");
        }
        // Feeds the pick back as if the document picker had returned this file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(getMainLooper()).idle();
        assertEquals("读书", PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("7").get(0).title);
    }

    @Test
    public void aBackupPickedAsAContentUriIsImported() throws Exception {
        Robolectric.setupContentProvider(PomodoroContentProvider.class, "com.obvotec.nexttime.pomodorocontentprovider");
        // Placed in the Backups folder, where the backup test writes, before a FileProvider
        // content Uri is made for it.
        File file = new File(activity.getExternalFilesDir(null), "Backups/kitchen-and-family.backup");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"zhaoxi\":{\"pomodoro\":[{\"id\":\"8\",\"name\":\"做饭\"}]}}");
        }
        new SettingFragmentTest.Clicker(activity).click(activity.getString(R.string.key_import));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Uri uri = FileProvider.getUriForFile(activity, "com.obvotec.nexttime.fileprovider", file);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(getMainLooper()).idle();
        // A content Uri import ends with the success toast and the stored title.
        assertEquals("数据导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("做饭", PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById("8").get(0).title);
    }
}
