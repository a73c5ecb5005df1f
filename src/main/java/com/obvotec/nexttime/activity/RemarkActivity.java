/*
 * Edits the note of one timing task, or of the quick timer when no positive task id is given.
 * onCreate loads the starting text from the stored Pomodoro (id > 0) or from the remark
 * preference, keeps it in remark as the baseline, and puts it in the edit box. Saving writes the
 * edit box back to the same place and returns result 123. Leaving compares the edit box with the
 * baseline and asks whether to save only if they differ.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.base.BaseApplication;
import app.databinding.ActivityRemarkBinding;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import java.util.List;

public class RemarkActivity extends AppCompatActivity {
    public ActivityRemarkBinding binding;
    /**
     * Text loaded in onCreate; checkUnsavedChanges compares the edit box against it, so it is the
     * baseline for detecting edits.
     */
    public String remark;
    /**
     * Read from the "id" int extra, default 0. Any value above 0 means a stored task; anything
     * else means the quick timer, whose note lives in preferences.
     */
    public int pomodoroId;
    /**
     * Set only when pomodoroId > 0; saveRemark changes its note in place and passes the whole
     * object to the store.
     */
    public Pomodoro pomodoro;

    /**
     * Called from the toolbar navigation button and the back key. Example: if the note was loaded
     * as "read" and edited to "read ch.2", the save/cancel dialog appears; if the text is
     * unchanged, the screen closes at once. Cancel discards the edit by finishing without writing
     * anything.
     */
    public final void checkUnsavedChanges() {
        if (!this.remark.equals(this.binding.editText.getText().toString())) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("是否保存修改？");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "保存", (dialog, which) -> {
                saveRemark();
                dialog.dismiss();
                finish();
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            alertDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Writes to the same source onCreate read from, chosen by pomodoroId, then sets result 123 and
     * finishes. TimingActivity reads the note again from those same two sources when this screen
     * returns.
     */
    public final void saveRemark() {
        String remark = this.binding.editText.getText().toString();
        if (pomodoroId > 0) {
            this.pomodoro.note = remark;
            PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(this.pomodoro);
        } else {
            PreferenceUtils.getInstance(BaseApplication.instance).setRemark(remark);
        }

        setResult(123);
        this.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_remark);

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |     //布局位于状态栏下方
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //布局顶部显示。该flag保证, 当隐藏导航栏或者状态栏时, 布局位置始终保持不变, 不会被导航栏或者状态栏占据空间;
        this.getWindow().setStatusBarColor(this.getColor(R.color.colorContainer));

        // Masking keeps only the night bits. For example, uiMode 0x21 & 0x30 gives 0x20
        // (UI_MODE_NIGHT_YES), so the status bar icons become light; light or undefined mode keeps
        // them dark.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean useDarkStatusBarIcons = true;
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            useDarkStatusBarIcons = true;
        } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
            useDarkStatusBarIcons = false;
        }
        Helpers.setDarkStatusBarIcons(this, useDarkStatusBarIcons);

        this.binding.toolbar.setNavigationOnClickListener(view -> {
            this.finish();
        });
        this.binding.toolbar.inflateMenu(R.menu.save_menu);
        // The save item first copies the edit box into remark so the baseline matches what is
        // written, then saves and finishes.
        this.binding.toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.saveRemarkItem) {
                this.remark = this.binding.editText.getText().toString();
                this.saveRemark();
            }
            return true;
        });
        this.binding.toolbar.setNavigationOnClickListener(view -> {
            this.checkUnsavedChanges();
        });

        Intent intent = this.getIntent();
        this.pomodoroId = intent.getIntExtra("id", 0);
        if (pomodoroId > 0) {
            // Assumes the store returns at least one row for this id; only the first row is used.
            List<Pomodoro> list = PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById(String.valueOf(pomodoroId));
            this.pomodoro = list.get(0);
            this.remark = this.pomodoro.note;
        } else {
            this.remark = PreferenceUtils.getInstance(BaseApplication.instance).getRemark();
        }

        this.binding.editText.setText(this.remark);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through the unsaved-changes check instead of the default back
                // handling.
                this.checkUnsavedChanges();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
