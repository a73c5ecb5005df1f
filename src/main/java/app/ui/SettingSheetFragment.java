/*
 * Shows a bottom sheet menu with four rows: done items, statistics, settings and a theme switch.
 * onActivityCreated builds the rows into a RecyclerView and routes each click to onMenuItemClick
 * by position, so list order and the switch cases must match. Above Android P the theme row offers
 * day, night or follow-system; otherwise it toggles day and night directly. Both paths store the
 * choice in preferences and notify the dismiss listener, which onDismiss also calls when
 * settingChanged is set.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.base.BaseApplication;
import app.statistics.IconLabel;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.DoneActivity;
import com.obvotec.nexttime.activity.SettingActivity;
import com.obvotec.nexttime.activity.StaticsActivity;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SettingSheetFragment extends BottomSheetDialogFragment {

    public RecyclerView recycler;
    public CategoryAdapter menuAdapter;
    /**
     * The index in this list is the currentIndex passed to onMenuItemClick: 0 done, 1 statistics,
     * 2 settings, 3 theme.
     */
    public List<IconLabel> menuItems;
    public BottomSheetBehavior behavior;

    /**
     * onDismiss calls the dismiss listener only while this is true.
     */
    public boolean settingChanged = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate view
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated without a parent because setContentView attaches it to the sheet container.
        @SuppressLint("InflateParams") View view = View.inflate(requireContext(), R.layout.fragment_pomodoro_setting_sheet, null);
        dialog.setContentView(view);

        // get behavior
        behavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;
    }

    public void onMenuItemClick(TextView v, int currentIndex) {
        // Each case dismisses the sheet first. Done and settings are started through the activity
        // with request codes 5 and 6, so their results reach the activity; statistics starts from
        // the fragment with no result expected.
        switch (currentIndex) {
            case 0:
                dismiss();
                Intent intent = new Intent(getActivity(), DoneActivity.class);
                getActivity().startActivityForResult(intent, 5);
                break;
            case 1:
                dismiss();
                // launch activity
                Intent statisticsIntent = new Intent(getActivity(), StaticsActivity.class);
                startActivity(statisticsIntent);
                break;
            case 2:
                dismiss();
                intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivityForResult(intent, 6);
                break;
            case 3:
                dismiss();
                // daynight theme
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // system default theme
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.dialog_theme_title));

                    String[] items = new String[]{
                            getResources().getString(R.string.dialog_theme_day),
                            getResources().getString(R.string.dialog_theme_night),
                            getResources().getString(R.string.dialog_theme_default)};

                    PreferenceUtils preferences = PreferenceUtils.getInstance(BaseApplication.instance);
                    // The pre-checked item is 2 when following the system; otherwise it is 1 for
                    // night and 0 for day, matching the order of items.
                    int selected;
                    if (preferences.getFollowSystems()) {
                        // follow system theme
                        selected = 2;
                    } else {
                        // The nightmode flag is read here through android.preference and written
                        // below through androidx.preference; both return the same default
                        // preferences file.
                        SharedPreferences sharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
                        boolean isNightOn =
                                sharedPreferences.getBoolean(getString(R.string.nightmode), false);
                        selected = isNightOn ? 1 : 0;
                    }

                    // set theme is desired
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        final SharedPreferences sharedPrefs =
                                androidx.preference.PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
                        // which is the tapped index in items: 0 day, 1 night, 2 follow system.
                        // Cases 0 and 1 turn following off and store the nightmode flag. Case 2
                        // only turns following on and leaves the stored flag as it was.
                        switch (which) {
                            case 0:
                                PreferenceUtils.getInstance(BaseApplication.instance).setFollowSystems(false);
                                // night mode off
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                final SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
                                sharedPrefsEditor.putBoolean(BaseApplication.instance.getString(R.string.nightmode), false);
                                sharedPrefsEditor.apply();
                                break;
                            case 1:
                                PreferenceUtils.getInstance(BaseApplication.instance).setFollowSystems(false);
                                // night mode on
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                final SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putBoolean(BaseApplication.instance.getString(R.string.nightmode), true);
                                editor.apply();
                                break;
                            case 2:
                                PreferenceUtils.getInstance(BaseApplication.instance).setFollowSystems(true);
                                // follow system
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                break;
                        }
                        // The listener is told after every tap, even one that picks the current
                        // theme.
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        // Closing the chooser on the first tap makes the single-choice list act as
                        // a one-tap picker.
                        dialog.dismiss();
                    };

                    // single choice list with the current theme checked
                    builder.setSingleChoiceItems(items, selected, listener);
                    builder.show();
                } else {
                    // get current app night mode setting
                    final SharedPreferences sharedPrefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
                    boolean isNightOn = sharedPrefs.getBoolean(BaseApplication.instance.getString(R.string.nightmode), false);
                    AppCompatDelegate.setDefaultNightMode(isNightOn ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
                    // toggle current night mode setting
                    final SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean(BaseApplication.instance.getString(R.string.nightmode), !isNightOn);
                    editor.apply();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                break;
        }
    }

    /**
     * Optional. The theme actions call it directly, and onDismiss calls it when settingChanged is
     * true.
     */
    public SettingDismissCallback dismissListener;
    public interface SettingDismissCallback {
        void onDismiss();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setDismissListener(SettingDismissCallback listener) {
        dismissListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get view references
        AppCompatDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout frameLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        recycler = dialog.findViewById(R.id.list_groups);

        // recycler populate
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows are rebuilt on each call, and their order fixes the indices that
        // onMenuItemClick switches on.
        menuItems = new ArrayList<>();
        menuItems.add(new IconLabel(requireContext().getDrawable(R.drawable.ic_tick_done), BaseApplication.instance.getString(R.string.label_statistics_done)));
        menuItems.add(new IconLabel(requireContext().getDrawable(R.drawable.ic_stat_report), BaseApplication.instance.getString(R.string.label_statistics_statics)));
        menuItems.add(new IconLabel(requireContext().getDrawable(R.drawable.ic_stat_setting), BaseApplication.instance.getString(R.string.title_activity_setting)));

        // add theme item
        String label;
        // The label follows the same rule as the chooser's pre-check: follow-system above P when
        // that flag is set, otherwise day or night from the nightmode flag, which defaults to
        // false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            PreferenceUtils preferences = PreferenceUtils.getInstance(BaseApplication.instance);
            boolean followSystem = preferences.getFollowSystems();
            if (followSystem) {
                label = getString(R.string.dialog_theme_default);
            } else {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
                boolean isNightOn =
                        sharedPreferences.getBoolean(getString(R.string.nightmode), false);
                label = isNightOn?getString(R.string.dialog_theme_night):getString(R.string.dialog_theme_day);
            }
        } else {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
            boolean isNightOn =
                    sharedPreferences.getBoolean(getString(R.string.nightmode), false);
            label = isNightOn?getString(R.string.dialog_theme_night):getString(R.string.dialog_theme_day);
        }
        menuItems.add(new IconLabel(requireContext().getDrawable(R.drawable.ic_stat_theme), label));

        menuAdapter = new CategoryAdapter(getActivity(), menuItems);
        // Clicks come back with the row index, so any new row needs a matching case in
        // onMenuItemClick.
        menuAdapter.itemClickListener = this::onMenuItemClick;
        recycler.setAdapter(menuAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior comes from onCreateDialog, which runs before onStart; the sheet opens fully
        // expanded instead of at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is called only when one is set and settingChanged is true; otherwise
        // dismissing does nothing beyond the base behavior.
        if (dismissListener != null) {
            if (settingChanged) {
                dismissListener.onDismiss();
            }
        }
    }
}
