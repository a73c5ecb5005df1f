/*
 * Presents a bottom sheet where the user picks a work-plus-break interval from chips, then starts
 * a pomodoro run or a stopwatch. onCreateDialog inflates the layout and captures the view fields.
 * onActivityCreated needs those fields: it wires the listeners and calls loadChips, which fills
 * times and the chip group from the store. times, chipGroup and pomodoroId are the shared state.
 * Long-press deletion and the add dialog keep times in step with the database and the chips. The
 * start button writes the chosen durations either to the pomodoro whose id is set or to
 * preferences.
 */
package app.ui;

import app.util.Helpers;
import androidx.appcompat.widget.PopupMenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.PreferenceManager;

import app.base.BaseApplication;
import app.statistics.Counter;
import app.util.StringFormatter;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.PomodoroActivity;
import com.obvotec.nexttime.activity.TimingActivity;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Collections;
import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PomodoroSheetFragment extends BottomSheetDialogFragment {

    /**
     * Taken from the sheet's parent view in onCreateDialog; onStart uses it to open the sheet
     * fully expanded.
     */
    public BottomSheetBehavior behavior;

    public MaterialButton startButton;
    public MaterialButton timingButton;
    public ImageView menuButton;
    public ImageView addPomodoroButton;

    /**
     * Id of the pomodoro being scheduled. A value above zero makes the start button update that
     * stored pomodoro; otherwise the chosen durations go to preferences. Kept across recreation
     * through the saved-state bundle.
     */
    public int pomodoroId;

    public ChipGroup chipGroup;
    /**
     * Mirrors the chips shown. Each entry's id is also its chip's view id, which is how long-press
     * deletion and the start button map a chip back to a row.
     */
    public List<Counter> times;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate view
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme);
        // Inflated with a null parent because the dialog supplies the container through
        // setContentView.
        @SuppressLint("InflateParams") View view = View.inflate(requireContext(), R.layout.fragment_start_sheet, null);
        dialog.setContentView(view);

        // view reference
        TextView done = dialog.findViewById(R.id.time_done);
        TextView pending = dialog.findViewById(R.id.time_pending);
        chipGroup = dialog.findViewById(R.id.chip_group);
        startButton = dialog.findViewById(R.id.button_start);
        timingButton = dialog.findViewById(R.id.button_stopwatch);
        addPomodoroButton = dialog.findViewById(R.id.button_add_pomodoro);
        menuButton = dialog.findViewById(R.id.overflow_menu);

        // get behavior
        behavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;
    }

    public final void loadChips() {
        // remove all previous views
        chipGroup.removeAllViews();
        // query work and break intervals
        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance.getApplicationContext());
        // Rows from the pomodorotime table are appended to whatever list this returns, so that
        // list must accept additions.
        List<Counter> timeList = StringFormatter.createStatisticList(store);
        Cursor cursor = store.database.query("pomodorotime", null, null, null, null, null, null);
        // On an empty table moveToFirst returns false and the loop is skipped, leaving only the
        // entries createStatisticList returned.
        if (cursor.moveToFirst()) {
            do {
                timeList.add(Helpers.toPomodoroTime(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        store.close();
        times = timeList;

        // Chips run by work length ascending: 50+10, 25+5,
        // 15+3 show as 15+3, 25+5, 50+10. The sort is stable, so equal work lengths keep query
        // order.
        Collections.sort(times, PomodoroSheetFragment::compareByWorkTime);
        for (Counter time : times) {
            // Work time 25 and break time 5 give "25 + 5".
            String chipText = time.workTime + " + " + time.breakTime;
            // Chips are built in code, so style, checkability and id are set here rather than in a
            // layout.
            Chip labelChip = new Chip(getActivity());
            labelChip.setBackgroundColor(getResources().getColor(R.color.white));
            labelChip.setChipStrokeColorResource(R.color.medium_grey);
            labelChip.setChipStrokeWidth(2f);
            labelChip.setText(chipText);
            labelChip.setCheckable(true);
            // The row id becomes the view id, so the chip group's checked id is the row id that
            // the start button reads back.
            labelChip.setId(time.id);
            labelChip.setOnLongClickListener(this::onChipLongClick);
            chipGroup.addView(labelChip);
        }
    }

    /**
     * Handles a long press on a chip by deleting its row, its chip and its list entry; returning
     * true consumes the press, so the chip does not also get a normal click.
     */
    public boolean onChipLongClick(View v) {
        Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        // delete from database
        Chip chip = (Chip) v;
        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
        String chipId = String.valueOf(chip.getId());
        store.open();
        // Deletes by the id stored as the chip's view id, passed as a selection argument.
        store.database.delete("pomodorotime", "id=?", new String[] {chipId});
        store.close();
        // remove chip and its entry
        chipGroup.removeView(v);
        // Only the first entry with that id is removed. The break right after the removal ends the
        // loop, so the for-each iterator never advances over the changed list.
        for (Counter time : times) {
            if (time.id == chip.getId()) {
                times.remove(time);
                break;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // restore pomodoro id
        if (savedInstanceState != null) {
            // The id given through setPomodoroId would otherwise be lost when the fragment is
            // recreated; onSaveInstanceState writes it under this same key.
            pomodoroId = savedInstanceState.getInt("pomodoroId");
        }

        super.onActivityCreated(savedInstanceState);

        FrameLayout frameLayout = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);

        if (frameLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
        }

        // UI components
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The vibration on a selection change happens only when the rhythms preference is on;
            // a missing key counts as on.
            if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean(getString(R.string.pomodoro_rhythms), true)) {
                Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
            }
        });

        menuButton.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getActivity(), menuButton);
            popup.getMenuInflater().inflate(R.menu.menu_chooser, popup.getMenu());
            popup.show();
        });

        // dialog for self defined pomodoro
        addPomodoroButton.setOnClickListener(view -> {
            final Dialog addDialog = new Dialog(getActivity());
            addDialog.setContentView(R.layout.dialog_add_pomodoro);

            EditText workInput = addDialog.findViewById(R.id.time_input_work);
            EditText breakInput = addDialog.findViewById(R.id.time_input_break);
            MaterialButton confirmBtn = addDialog.findViewById(R.id.button_confirm);

            // addPomodoro dismisses the dialog only after a successful insert, so invalid or
            // duplicate input leaves it open for correction.
            confirmBtn.setOnClickListener(v -> addPomodoro(workInput, breakInput, addDialog, v));

            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogScaleInAnim;
            addDialog.show();
        });

        // whether setting/timing button is pressed
        startButton.setOnClickListener(v -> {
            // NO_ID means no chip is checked; the sheet stays open and only a toast is shown.
            if (chipGroup.getCheckedChipId() == View.NO_ID) {
                Toast.makeText(getActivity(), getString(R.string.toast_no_interval), Toast.LENGTH_SHORT).show();
            } else {
                dismiss();

                // get the selected interval
                int checkedId = chipGroup.getCheckedChipId();
                PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
                // Looks up the row by the checked chip's id, which loadChips set to the row id,
                // and takes the first match.
                Counter chosenTime = store.getTimesById(String.valueOf(checkedId)).get(0);
                int workDuration = chosenTime.getWorkTime();
                int breakDuration = chosenTime.getBreakTime();

                // store the chosen durations
                if (pomodoroId > 0) {
                    store = PomodoroStore.getInstance(BaseApplication.instance);
                    // Only the first pomodoro with that id is read; its duration and default break
                    // are replaced and the whole object is written back.
                    Pomodoro pomodoro = store.getPomodoroById(String.valueOf(pomodoroId)).get(0);
                    pomodoro.setDuration(workDuration);
                    pomodoro.setDefaultBreak(breakDuration);
                    PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(pomodoro);
                } else {
                    PreferenceUtils.getInstance(BaseApplication.instance).setWorkDuration(workDuration);
                    PreferenceUtils.getInstance(BaseApplication.instance).setBreakDuration(breakDuration);
                }

                // launch pomodoro activity
                Intent intent = new Intent(getActivity(), PomodoroActivity.class);
                // The id is sent as a string even when it is zero. Request code 2 is the same one
                // the stopwatch launch uses.
                intent.putExtra("id", String.valueOf(pomodoroId));
                getActivity().startActivityForResult(intent, 2);
            }
        });

        timingButton.setOnClickListener(v -> {
            dismiss();

            Intent intent = new Intent(getActivity(), TimingActivity.class);
            intent.putExtra("id", String.valueOf(pomodoroId));
            getActivity().startActivityForResult(intent, 2);
        });

        // Runs on each activity creation, filling times before a long press or addPomodoro can
        // rely on it.
        loadChips();
    }

    /**
     * Ascending by workTime only; breakTime is not compared.
     */
    public static int compareByWorkTime(Counter c1, Counter c2) {
        // Example: work 15 against work 25 returns a negative value, so 15 + 3 sorts ahead of 25 +
        // 5; 25 + 5 against 25 + 10 returns 0.
        return Integer.valueOf(c1.workTime).compareTo(c2.workTime);
    }

    /**
     * Validates the two entered numbers and rejects a pair already in times. Otherwise it inserts
     * the pair, reloads the chips and closes the add dialog.
     */
    public void addPomodoro(EditText workInput, EditText breakInput, Dialog addDialog, View v) {
        String workTimeString = workInput.getText().toString().trim();
        String breakTimeString = breakInput.getText().toString().trim();

        // Both fields must be non-empty after trimming, so " 25 " counts as 25; text that is not a
        // whole number within int range counts as invalid too.
        if (!TextUtils.isEmpty(workTimeString) && !TextUtils.isEmpty(breakTimeString) && isWholeNumber(workTimeString) && isWholeNumber(breakTimeString)) {
            // check existing
            boolean pairExists = false;
            // With 25 and 5 entered, an existing entry 25 + 5 sets pairExists, while 25 + 10 does
            // not.
            for (Counter time : times) {
                // A pair is a duplicate only when both numbers match an entry currently held in
                // times.
                if (time.workTime == Integer.parseInt(workTimeString) && time.breakTime == Integer.parseInt(breakTimeString)) {
                    pairExists = true;
                    break;
                }
            }

            if (pairExists) {
                // warn
                Toast.makeText(getActivity(), getString(R.string.toast_data_exist), Toast.LENGTH_SHORT).show();
            } else {
                // commit
                Counter newTime = new Counter();
                newTime.workTime = Integer.parseInt(workTimeString);
                newTime.breakTime = Integer.parseInt(breakTimeString);
                // The new Counter carries no id. loadChips then reads the stored row back, so the
                // new chip gets its id from the table.
                PomodoroStore.getInstance(BaseApplication.instance).insertTime(newTime);

                // reload
                loadChips();
                addDialog.dismiss();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_time_invalid), Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether parseInt takes the text. */
    public static boolean isWholeNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setPomodoroId(int id) {
        // Zero, the default, keeps the start button writing durations to preferences instead of to
        // a stored pomodoro.
        pomodoroId = id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onActivityCreated under the same key.
        outState.putInt("pomodoroId", pomodoroId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior is set in onCreateDialog, which runs before onStart; each start opens the sheet
        // fully expanded rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
