/*
 * Shows the timeline layout through a toolbar binding whose navigation button closes the screen.
 * It then lays the window out behind the status bar, colors the status bar with the container
 * color, and uses dark status icons unless night mode is on.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;
import androidx.databinding.DataBindingUtil;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ToolbarBinding;

import com.obvotec.nexttime.R;

public class TimeLineActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and binds it in one step; the toolbar comes from the binding, not
        // from findViewById.
        ToolbarBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_timeline);
        binding.toolbar.setNavigationOnClickListener(v -> {
            TimeLineActivity.this.finish();
        });

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |     //布局位于状态栏下方
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //布局顶部显示。该flag保证, 当隐藏导航栏或者状态栏时, 布局位置始终保持不变, 不会被导航栏或者状态栏占据空间;
        this.getWindow().setStatusBarColor(this.getColor(R.color.colorContainer));


        // `int mode` is equal to `Configuration.UI_MODE_NIGHT_NO` in the light mode
        // and equal to `Configuration.UI_MODE_NIGHT_YES` in the dark mode
        int mode = this.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        // Starts as dark icons, so any mode other than night yes, including undefined, keeps them
        // dark.
        boolean useDarkStatusBarIcons = true;
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            useDarkStatusBarIcons = true;
        } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
            useDarkStatusBarIcons = false;
        }
        Helpers.setDarkStatusBarIcons(this, useDarkStatusBarIcons);

    }
}
