/*
 * Hosts the settings screens. onCreate shows a SettingFragment in the container. Each preference
 * that names a fragment opens that fragment in the container's place, on the back stack, with the
 * preference title on the toolbar. Back pops the stack through the dispatcher and restores the
 * settings title once the root SettingFragment shows again. The toolbar arrow closes the whole
 * screen at once.
 */
package com.obvotec.nexttime.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.fragment.SettingFragment;
import androidx.preference.PreferenceFragmentCompat;

import app.util.Helpers;

public class SettingActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Shared by the handlers below to show the title of the current page; it is set in onCreate
     * before any preference can be clicked.
     */
    public Toolbar toolbar;

    /**
     * Called by a PreferenceFragmentCompat when a preference that carries a fragment class name is
     * clicked. The class is built through the fragment factory, given the preference extras as
     * arguments and the caller as its target, and swapped into the container. Returning true tells
     * the preference library that the navigation was handled here.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        final Fragment fragment = this.getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), pref.getFragment());
        this.toolbar.setTitle(pref.getTitle());
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        // Replace the existing Fragment with the new Fragment
        FragmentManager manager = this.getSupportFragmentManager();
        if (manager == null) {
            throw null;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_setting_container, fragment);
        // Add the transaction to the back stack
        if (!ft.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // Putting the page on the back stack lets back return to the previous page instead of
        // closing the activity.
        ft.addToBackStack(null);
        ft.commit();

        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // The dispatcher pops the last page first. The container is checked afterwards so the
        // title goes back to the settings title only when the root page is showing.
        getOnBackPressedDispatcher().onBackPressed();
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_setting_container);
        if (fragment instanceof SettingFragment) {
            this.toolbar.setTitle(this.getString(R.string.title_setting));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_setting);

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |     //布局位于状态栏下方
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE); //布局顶部显示。该flag保证, 当隐藏导航栏或者状态栏时, 布局位置始终保持不变, 不会被导航栏或者状态栏占据空间;
        this.getWindow().setStatusBarColor(this.getColor(R.color.colorContainer));


        // `int mode` is equal to `Configuration.UI_MODE_NIGHT_NO` in the light mode
        // and equal to `Configuration.UI_MODE_NIGHT_YES` in the dark mode
        int mode = this.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        boolean useDarkStatusBarIcons = true;
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            useDarkStatusBarIcons = true;
        } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
            useDarkStatusBarIcons = false;
        }
        Helpers.setDarkStatusBarIcons(this, useDarkStatusBarIcons);

        this.toolbar = this.findViewById(R.id.toolbarSetting);
        this.toolbar.setNavigationOnClickListener(v -> {
            SettingActivity.this.finish();
        });

        // The root page is not put on the back stack, so popping every subpage leaves it in place.
        SettingFragment fragment = new SettingFragment();
        FragmentManager manager = this.getSupportFragmentManager();
        if (manager == null) {
            throw null;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_setting_container, fragment);
        ft.commit();
    }
}
