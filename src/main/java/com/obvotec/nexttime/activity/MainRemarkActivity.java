/*
 * Edits the title and note of one stored Pomodoro, found by the id string extra, and writes them
 * back through PomodoroStore. The OK menu item saves and finishes. Back, from the toolbar or the
 * key, finishes directly when both fields still match the loaded text, and otherwise first asks
 * whether to save.
 */
package com.obvotec.nexttime.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.base.BaseApplication;
import app.databinding.ActivityMainRemarkBinding;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;

import java.util.List;

public class MainRemarkActivity extends AppCompatActivity {
    public ActivityMainRemarkBinding binding;
    public Pomodoro pomodoro;
    public String originalTitle;
    public String originalRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mainremark);
        binding.toolbar.setNavigationOnClickListener(v -> {
            handleBackPressed();
        });
        binding.toolbar.inflateMenu(R.menu.menu_ok);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_ok) {
                originalTitle = binding.titleEdit.getText().toString();
                originalRemark = binding.remarkEdit.getText().toString();
                // 保存更改并退出
                saveChanges();
                // This path sets no result, so the caller gets the default cancel code, unlike the
                // back path.
                finish();
            }
            return true;
        });
        // 设置导航按钮点击监听器
        binding.toolbar.setNavigationOnClickListener(v -> handleBackPressed());

        String id = getIntent().getStringExtra("id");
        final List<Pomodoro> data = PomodoroStore.getInstance(getApplicationContext()).getPomodoroById(id);
        // The id must match a stored task; an empty list makes get(0) throw.
        pomodoro = data.get(0);
        originalTitle = pomodoro.title;
        originalRemark = pomodoro.note;
        binding.titleEdit.setText(originalTitle);
        // 设置初始文本
        if (!TextUtils.isEmpty(originalRemark)) {
            binding.remarkEdit.setText(originalRemark);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Catches back at dispatch time so every back key press goes through handleBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPressed();
            return true; // 拦截返回键事件
        }
        return super.dispatchKeyEvent(event);
    }

    public final void handleBackPressed() {
        // Set before either branch, so every back exit, saved or not, returns RESULT_FIRST_USER to
        // the caller.
        setResult(RESULT_FIRST_USER);
        // 比较当前文本与初始文本是否相同
        if (originalTitle.equals(binding.titleEdit.getText().toString()) && originalRemark.equals(binding.remarkEdit.getText().toString())) {
            finish(); // 如果相同，直接退出
        } else {
            // 弹出对话框询问是否保存
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("是否保存修改？");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "保存", (dialog, which) -> {
                saveChanges(); // 保存更改并退出
                dialog.dismiss();
                finish();
            });

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
                dialog.dismiss();
                finish(); // 取消保存并退出
            });
            alertDialog.show(); // 确保调用 show() 显示对话框
        }
    }

    /**
     * Copies both fields into the object loaded in onCreate and stores it; the original values are
     * left as they were.
     */
    public final void saveChanges() {
        // 实现保存逻辑，将EditText中的内容更新到pomodoro对象
        pomodoro.title = binding.titleEdit.getText().toString();
        pomodoro.note = binding.remarkEdit.getText().toString();
        // 更新数据库中的记录
        PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(pomodoro);
    }
}
