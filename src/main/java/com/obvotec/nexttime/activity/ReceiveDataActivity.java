/*
 * Takes a backup file handed to the app as the intent's data URI and, after the user confirms,
 * imports it. The file is first copied into a temporary file in the app's private files directory.
 * An ImportRequest naming the pomodoro and statistic content-provider URIs is then run by
 * ImportTask, with DataImportCallback receiving the outcome; a copy failure reports false to that
 * callback. restartApp relaunches the app's launch activity.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.main.backup.restore.ImportRequest;
import app.core.main.backup.restore.ImportTask;
import app.core.main.databinding.ActivityReceiveDataBinding;
import app.listener.DataImportCallback;

import com.obvotec.nexttime.R;

import java.io.File;
import java.io.InputStream;

public class ReceiveDataActivity extends AppCompatActivity {

    public File filesDir = null;
    public File importFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityReceiveDataBinding activityReceiveDataBinding = DataBindingUtil.setContentView(this,R.layout.activity_receive_data);

        Intent intent = getIntent();

        // The data string must be present; the URI is captured here and used only if the user
        // confirms.
        Uri uri =Uri.parse(intent.getDataString());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_receive_title);
        builder.setMessage(R.string.dialog_receive_content);

        builder.setPositiveButton(R.string.label_confirm,(dialog, which) -> {
            importData(uri,dialog,which);
        });
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> {
            finish();
        });

        builder.show();
    }

        /**
         * Copying first gives ImportTask a local file. Any failure while opening or copying
         * reports false to the callback and returns, so no import task is started.
         */
        public void importData(Uri uri, DialogInterface dialog, int which) {
            ContentResolver resolver = getContentResolver();
            // 首先将备份文件保存到本地文件目录中
            try {
                InputStream inputStream = resolver.openInputStream(uri);
                filesDir = this.getFilesDir();
                importFile = File.createTempFile("import", "", filesDir);
                Helpers.copyToFile(inputStream, importFile);
            } catch (Exception e) {
                e.printStackTrace();
                new DataImportCallback(this).onFinished(false);
                return;
            }

            ImportRequest importRequest = new ImportRequest("zhaoxi", importFile);
            Uri pomodoroUri = Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/pomodoro");
            Uri statisticUri = Uri.parse("content://com.obvotec.nexttime.pomodorocontentprovider/statistic");
            // Each table name maps to the content-provider URI the import task writes that table's
            // rows through.
            importRequest.contentUris.put("pomodoro", pomodoroUri);
            importRequest.contentUris.put("statistic", statisticUri);

            new ImportTask(new DataImportCallback(this)).execute(importRequest);
        }

    public static void restartApp(ReceiveDataActivity receiveDataActivity) {
        // Relaunches the app's own launch activity; FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it if it is already in the task.
        Intent i = receiveDataActivity.getPackageManager()
                .getLaunchIntentForPackage(receiveDataActivity.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        receiveDataActivity.startActivity(i);
    }

    }
