/*
 * Reports the result of a data import to ReceiveDataActivity. On failure it shows a short toast
 * and stops. On success it shows a toast and then restarts the app through
 * ReceiveDataActivity.restartApp. getContext returns the same activity to the backup code.
 */
package app.listener;

import android.content.Context;
import android.widget.Toast;

import app.backup.BackupListener;

import com.obvotec.nexttime.activity.ReceiveDataActivity;

public class DataImportCallback implements BackupListener {
    
    public final ReceiveDataActivity activity;
    
    public DataImportCallback(ReceiveDataActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFinished(boolean isSuccess) {
        if (!isSuccess) {
            Toast.makeText(activity, "数据导入失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "数据导入成功", Toast.LENGTH_SHORT).show();
        ReceiveDataActivity.restartApp(activity);
    }
    
    @Override
    public Context getContext() {
        return activity;
    }
}
