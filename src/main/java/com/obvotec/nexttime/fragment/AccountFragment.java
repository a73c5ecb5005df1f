/*
 * Runs the account screen's two data actions: writing a JSON backup of the task database into an
 * app-specific Backups folder, and importing a file the user picks. Backup starts straight from
 * the preference click. Import is split across startActivityForResult and onActivityResult.
 * onActivityResult copies the picked document into a temporary file and passes it, along with
 * provider URIs for pomodoro and statistic, to an ImportTask whose listener reports the outcome by
 * toast.
 */
package com.obvotec.nexttime.fragment;

import app.util.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;

import app.base.BaseApplication;
import app.backup.BackupListener;
import app.backup.io.BackupConfig;
import app.backup.io.BackupTask;
import app.core.main.backup.restore.ImportRequest;
import app.core.main.backup.restore.ImportTask;
import app.storage.PomodoroStore;
import app.ui.BackupSharer;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.BaseActivity;

import java.io.File;
import java.io.InputStream;

public class AccountFragment extends BasePreferenceFragment {
    /**
     * Request code passed to startActivityForResult for the document picker, and checked again in
     * onActivityResult to recognise its answer.
     */
    public int importRequestCode = 6;

    // 提供该方法用于获取目录文件
    public static File resolveBackupDir(AccountFragment fragment) {
        // Static access point that only delegates to getBackupDir of the given fragment.
        return fragment.getBackupDir();
    }

    public Preference backupPreference, importPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.account_preferences, rootKey);

        backupPreference = findPreference(getString(R.string.key_backup));
        importPreference = findPreference(getString(R.string.key_import));

        // The summary shows the backup folder path, which getBackupDir resolves at the time the
        // screen is created.
        String backupSummary = BaseApplication.instance.getResources().getString(R.string.backupDir) + " " + getString(R.string.my_account) + "：" + getBackupDir();
        backupPreference.setSummary(backupSummary);

        backupPreference.setOnPreferenceClickListener(preference -> {
            // One timestamp feeds both the sharer and the backup file name, so both refer to the
            // same run.
            String timestamp = Helpers.backupTimestamp();
            BackupSharer sharer = new BackupSharer(this, timestamp);
            new BackupTask(sharer).execute(new BackupConfig(PomodoroStore.getInstance(BaseApplication.instance).getDatabase(), "xiaoxi(" + timestamp + ").backup", "zhaoxi", getBackupDir(), BackupConfig.BackupFormat.JSON));
            return true;
        });
        importPreference.setOnPreferenceClickListener(preference -> {
            // browser for picking a file.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is accepted; the openable category limits the list to documents that
            // can be opened as a stream.
            intent.setType("*/*");
            startActivityForResult(intent, importRequestCode);
            return true;
        });
    }

    public final File getBackupDir() {
        File dataDir = BaseApplication.instance.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available; callers then get
        // null instead of a folder.
        if (dataDir == null) return null;

        File backupDir = new File(String.format("%s/%s/", dataDir.getAbsolutePath(), "Backups"));
        // An existing folder is reused. Otherwise it is created along with any missing parents,
        // and null is returned if that fails.
        if (backupDir.exists() || backupDir.mkdirs())
            return backupDir;

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored here, and so are cancelled picks below.
        if (requestCode != importRequestCode) {
            return;
        }

        // Got the file picked, start importing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Stays null if opening or copying the picked document throws; the import is then not run.
        File tmpZipFile = null;

        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());

            // Copy the picked document into a temporary file in the app's files directory.
            tmpZipFile = File.createTempFile("import", "", getActivity().getFilesDir());
            Helpers.copyToFile(in, tmpZipFile);
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) getActivity()).showToast("数据导入失败");
            return;
        }

        ImportRequest request = new ImportRequest("zhaoxi", tmpZipFile);

        // Each name used as a key is paired with the provider path of the same name.
        Uri pomodoro = Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/pomodoro");
        Uri statistic = Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/statistic");
        request.contentUris.put("pomodoro", pomodoro);
        request.contentUris.put("statistic", statistic);

        // Start importing.
        ImportTask task = new ImportTask(new BackupListener() {
            @Override
            public void onFinished(boolean success) {
                if (!success) {
                    ((BaseActivity) getActivity()).showToast("数据导入失败");
                    return;
                }
                ((BaseActivity) getActivity()).showToast("数据导入成功");

                // Sets the hosting activity's result to 1 once the import reports it has succeeded.
                getActivity().setResult(1);
            }

            @Override
            public Context getContext() {
                // Gives the import task the hosting activity as its context.
                return getActivity();
            }
        });

        task.execute(request);
    }
}
