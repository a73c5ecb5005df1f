/*
 * Base activity that adds one reusable toast for showing short messages from any thread.
 */
package com.obvotec.nexttime.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public Toast toast;
    /**
     * Empty or null messages are ignored. One Toast is made on first use and reused afterward, so
     * a new message replaces the shown text instead of stacking a second toast. runOnUiThread lets
     * background threads call this.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(() -> {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                toast.show();
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
