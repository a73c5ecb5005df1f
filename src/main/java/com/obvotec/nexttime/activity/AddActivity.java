/*
 * Collects a new task from a form, saves it as a Pomodoro record, and returns to the caller with a
 * result. onCreate wires the listeners. Two switches show or hide the deadline date button and the
 * seven day toggles. Each day toggle flips one entry of selectedDays through toggleDay, and the
 * date button opens a picker that writes its choice into the button text. The save button
 * validates the title, copies the form into a new Pomodoro, inserts it through PomodoroStore, and
 * finishes with result code 123.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;
import androidx.databinding.DataBindingUtil;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseApplication;
import app.databinding.FormBinding;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import java.util.Calendar;

public class AddActivity extends BaseActivity {
    public FormBinding binding;

    /**
     * Start date for the picker dialog, set to today at the end of onCreate. The month is
     * zero-based, as both Calendar and DatePickerDialog use it.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    /**
     * One flag per weekday, indexed Sunday 0 to Saturday 6: 1 means selected and 0 means not. The
     * whole array is passed to Helpers.weekdayText on save.
     */
    public int[] selectedDays = {0, 0, 0, 0, 0, 0, 0};
    public int dayIndex0 = 0;
    public int dayIndex1 = 1;
    public int dayIndex2 = 2;
    public int dayIndex3 = 3;
    public int dayIndex4 = 4;
    public int dayIndex5 = 5;
    public int dayIndex6 = 6;

    /**
     * Vibrates for 20 ms and then flips the flag for that day, recoloring the label to match. The
     * flag and the color change together, so the label color always shows whether the day is
     * selected.
     */
    public final void toggleDay(int dayInWk, TextView btn){
        Vibrator vibrator = (Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        if(selectedDays[dayInWk] == 0){
            btn.setTextColor(getResources().getColor(R.color.topic_color));
            selectedDays[dayInWk] = 1;
        }else{
            btn.setTextColor(getResources().getColor(R.color.lighter));
            selectedDays[dayInWk] = 0;
        }
    }

    /**
     * An empty or null title shows the error on the title field and returns false, so save does
     * nothing. Any non-empty text passes, including text that is only spaces.
     */
    public final boolean validateTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            binding.titleLayout.setError("标题不能为空");
            binding.titleLayout.setFocusable(true);
            binding.titleLayout.setFocusableInTouchMode(true);
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getColor(R.color.app_background));
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Dark status bar icons are used unless the night-mode bits equal UI_MODE_NIGHT_YES; the
        // three tests together reduce to that single check.
        Helpers.setDarkStatusBarIcons(this,nightModeFlags == Configuration.UI_MODE_NIGHT_UNDEFINED || nightModeFlags == Configuration.UI_MODE_NIGHT_NO || nightModeFlags != Configuration.UI_MODE_NIGHT_YES);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add);

        binding.backButton.setOnClickListener(v -> finish());

        // Nothing is stored and the activity stays open until the title passes validation.
        binding.saveButton.setOnClickListener(v -> {
            String title = "";
            if(binding.titleInput.getText() != null){
                title = binding.titleInput.getText().toString();
            }

            if(validateTitle(title)){
                Intent intent = new Intent();
                Pomodoro pomodoro = new Pomodoro();
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(BaseApplication.context);
                int groupId = preferenceUtils.getGroupId();
                // The group id saved in preferences is stored as the groupId.
                pomodoro.setGroupId(groupId);
                // Every task added here gets type 1, no duration and no default break.
                pomodoro.setType(1);
                pomodoro.setTitle(title);
                pomodoro.setImportant(binding.importantChip.isChecked());
                pomodoro.setUrgent(binding.urgentChip.isChecked());

                String despStr = "";
                if(binding.noteInput.getText() != null){despStr = binding.noteInput.getText().toString();}
                pomodoro.setNote(despStr);
                pomodoro.setDuration(0);
                pomodoro.setDefaultBreak(0);

                // The deadline is the picked date text only while the second switch is on and that text
                // is non-empty. Otherwise it is an empty string, never null.
                if(binding.deadlineSwitch.isChecked() && (binding.dateButton.getText() != null) && (binding.dateButton.getText().length() > 0)){
                    pomodoro.setDeadline(binding.dateButton.getText().toString());
                }else{
                    pomodoro.setDeadline("");
                }
                pomodoro.setCompleted(false);
                pomodoro.setDate(Helpers.now());

                // With the first switch on, the weekday flags are encoded into weekday. With it
                // off, weekday is not set here.
                if(binding.repeatSwitch.isChecked()){
                    pomodoro.setRepeat(true);
                    pomodoro.setWeekday(Helpers.weekdayText(selectedDays));
                }else {
                    pomodoro.setRepeat(false);
                }

                // The value returned by insertPomodoro goes under the key "retsult" and the title
                // under "name". The caller receives result code 123 with this intent.
                intent.putExtra("retsult",PomodoroStore.getInstance(BaseApplication.context).insertPomodoro(pomodoro));
                intent.putExtra("name", title);
                setResult(123,intent);
                finish();
            }
        });

        // Hiding the date button does not clear its text, but save ignores that text while this
        // switch is off.
        binding.deadlineSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if(isChecked){
                binding.deadlineText.setVisibility(View.VISIBLE);
                binding.dateButton.setVisibility(View.VISIBLE);
            }else{
                binding.deadlineText.setVisibility(View.GONE);
                binding.dateButton.setVisibility(View.GONE);
            }
        });


        // Hiding the day labels does not reset selectedDays; the flags are only read on save while
        // this switch is on.
        binding.repeatSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if(isChecked){
                binding.mondayText.setVisibility(View.VISIBLE);
                binding.tuesdayText.setVisibility(View.VISIBLE);
                binding.wednesdayText.setVisibility(View.VISIBLE);
                binding.thursdayText.setVisibility(View.VISIBLE);
                binding.fridayText.setVisibility(View.VISIBLE);
                binding.saturdayText.setVisibility(View.VISIBLE);
                binding.sundayText.setVisibility(View.VISIBLE);
            }else{
                binding.mondayText.setVisibility(View.GONE);
                binding.tuesdayText.setVisibility(View.GONE);
                binding.wednesdayText.setVisibility(View.GONE);
                binding.thursdayText.setVisibility(View.GONE);
                binding.fridayText.setVisibility(View.GONE);
                binding.saturdayText.setVisibility(View.GONE);
                binding.sundayText.setVisibility(View.GONE);
            }
        });


        // The day labels map to flag indexes from Sunday 0 to Saturday 6.
        binding.mondayText.setOnClickListener(v -> {
            toggleDay(dayIndex1, binding.mondayText);
        });

        binding.tuesdayText.setOnClickListener(v -> {
            toggleDay(dayIndex2, binding.tuesdayText);
        });

        binding.wednesdayText.setOnClickListener(v -> {
            toggleDay(dayIndex3, binding.wednesdayText);
        });


        binding.thursdayText.setOnClickListener(v -> {
            toggleDay(dayIndex4, binding.thursdayText);
        });

        binding.fridayText.setOnClickListener(v -> {
            toggleDay(dayIndex5, binding.fridayText);
        });

        binding.saturdayText.setOnClickListener(v -> {
            toggleDay(dayIndex6, binding.saturdayText);
        });

        binding.sundayText.setOnClickListener(v -> {
            toggleDay(dayIndex0, binding.sundayText);
        });


        // The picker's month is zero-based, so 1 is added. A month index of 2 and day 5 give text
        // ending in "-3-5", with no zero padding. The picked date is not written back to the
        // selected fields, so the dialog reopens at today each time.
        binding.dateButton.setOnClickListener(v -> {
            DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> {
                binding.dateButton.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            };
            DatePickerDialog dialog = new DatePickerDialog(this, listener, selectedYear, selectedMonth, selectedDay);
            dialog.show();
        });

        // The deadline switch starts off.
        binding.deadlineSwitch.setChecked(false);
        final Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }
}
