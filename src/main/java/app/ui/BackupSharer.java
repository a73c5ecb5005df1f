/*
 * Acts as the listener for one backup run. onFinished rebuilds the backup file's path from the
 * fragment's backup directory and the filename given at construction. Only when the run succeeded
 * and that file exists does it wrap the file in a FileProvider content URI and start a send
 * intent.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.backup.BackupListener;
import app.base.BaseApplication;

import com.obvotec.nexttime.fragment.AccountFragment;

import java.io.File;

/**
 * Once a backup succeeds, shares the backup file through a content URI with any app that accepts a
 * send intent.
 */
public class BackupSharer implements BackupListener {
    public final AccountFragment fragment;
    public final String filename;
    public BackupSharer(AccountFragment fragment,String filename){
        this.fragment=fragment;
        this.filename=filename;
    }
    @Override
    public void onFinished(boolean successful) {
        // BaseApplication.instance is used as the context rather than the fragment's activity,
        // which is why FLAG_ACTIVITY_NEW_TASK is set below.
        final Context context = BaseApplication.instance;
        File backuppath = new File(AccountFragment.resolveBackupDir(fragment), new StringBuilder("xiaoxi(").append(filename).append(").backup").toString());
        if (successful && backuppath.exists()){
            // The authority must match the one declared for the FileProvider, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "com.obvotec.nexttime.fileprovider", backuppath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/json");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and the
            // read grant lets the receiving app open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    @Override
    public Context getContext() {
        // getActivity() returns null once the fragment is detached.
        return fragment.getActivity();
    }
}
