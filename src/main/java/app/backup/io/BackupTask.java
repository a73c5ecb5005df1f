/*
 * Runs one or more backups off the UI thread and reports the result back on it. For each config,
 * doInBackground picks a JSON or XML writer by format and lets it write. The task itself serves as
 * the writer's progress listener, feeding a horizontal progress dialog when one exists.
 * onPreExecute shows the dialog and onProgressUpdate updates its message. onPostExecute closes the
 * last writer's database, dismisses the dialog, notifies the listener and shows a result toast.
 */
package app.backup.io;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import app.backup.BackupListener;
import app.backup.progress.BackupProgressListener;
import com.obvotec.nexttime.R;

public class BackupTask extends AsyncTask<BackupConfig, String, Boolean> implements BackupProgressListener {
    public final Context context;
    public String errorMessage;
    public BackupListener listener;
    public final ProgressDialog progressDialog;
    public BackupWriter writer = null;

    public BackupTask(BackupListener listener) {
        this.listener = listener;
        this.context =  listener.getContext();
         // A dialog is built only when the listener's context is not the application context.
         // Otherwise progressDialog stays null, so the progress methods and the whole notification
         // step in onPostExecute are skipped.
         if (context == context.getApplicationContext()) {
             this.progressDialog = null;
         }else {
             this.progressDialog = new ProgressDialog(context);
             this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         }
    }

    @Override
    public void setProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void setMessage(String message) {
        // The writer calls this on the background thread. publishProgress delivers the message to
        // onProgressUpdate on the UI thread, while setProgress and setMax touch the dialog
        // directly.
        publishProgress(new String[]{message});//when background task need a UI callBack
    }

    @Override
    public void setMax(int max) {
        if (progressDialog != null) {
            progressDialog.setMax(max);
        }
    }

    @Override
    public Boolean doInBackground(BackupConfig[] configs) {
        // Configs run in order. The first one with no file, or whose write throws, ends the run
        // with false; later configs are not written, and errorMessage holds the exception's
        // message.
        for (BackupConfig config : configs) {
            if (config.file == null) {
                return Boolean.valueOf(false);
            }
            try {
                switch (config.format) {
                    case JSON:
                        this.writer = new JsonBackupWriter(config.database, config.file);
                        break;
                    case XML:
                        this.writer = new XmlBackupWriter(config.database, config.file);
                        break;
                }
                // Without a dialog the writer gets a null progress listener.
                this.writer.write(config,( progressDialog != null )?this:null);

            } catch (Exception e) {
                errorMessage = e.getMessage();
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    public void onPostExecute(Boolean result) {
        // writer holds only the last writer created, so only that writer's database is closed
        // here.
        if (writer != null) {
            // close database
            SQLiteDatabase db = writer.database;
            if (db != null) {
                if (db.isOpen()) {
                    try {
                        writer.database.close();
                    } catch (Throwable th) {
                    }
                }
            }
        }
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                listener.onFinished(result.booleanValue());
                // The toast is chosen by result; a failure without a message shows the bare text.
                if (result.booleanValue()) {
                    Toast.makeText(context, R.string.backupFinished, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(context, context.getString(R.string.backupError) + (errorMessage == null ? "" : errorMessage), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Throwable th) {
                return;
            }
        }
        return;
    }

    @Override
    public void onPreExecute() {
        if (progressDialog != null) {
            try {
                progressDialog.setMessage(context.getString(R.string.backupRunning));
                progressDialog.show();
            } catch (Throwable t) {

            }
        }
    }

    @Override
    public void onProgressUpdate(String[] message) {
        // For example, message "users" shows the running text followed by ": users".
        if (progressDialog != null && message.length > 0 && message[0] != null) {
            progressDialog.setMessage(context.getString(R.string.backupRunning) + ": " + message[0]);
        } else {
            progressDialog.setMessage(context.getString(R.string.backupRunning));
        }
    }
}
