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

/**
 * Form for creating a pomodoro. Saving stores it and finishes with result code 123, putting the
 * insert result under "retsult" and the title under "name".
 */
public class AddActivity extends BaseActivity {
    public FormBinding binding;

    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    /**
     * One flag per weekday, 1 when selected and 0 when not. The dayIndex fields below are the only
     * indexes passed in.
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
     * Vibrates for 20 ms, flips the flag at dayInWk and recolours the button: topic colour when
     * selected, lighter when not. dayInWk must be 0 to 6, or the array access throws.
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
     * A null or empty title puts an error on the name layout, makes it focusable and returns
     * false.
     */
    public final boolean validateTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            binding.nameLayout.setError("标题不能为空");
            binding.nameLayout.setFocusable(true);
            binding.nameLayout.setFocusableInTouchMode(true);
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
        Helpers.setDarkStatusBarIcons(this,nightModeFlags == Configuration.UI_MODE_NIGHT_UNDEFINED || nightModeFlags == Configuration.UI_MODE_NIGHT_NO || nightModeFlags != Configuration.UI_MODE_NIGHT_YES);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add);

        binding.firstButton.setOnClickListener(v -> finish());

        binding.secondButton.setOnClickListener(v -> {
            // Starts empty so that null text still reaches validation and fails it.
            String title = "";
            if(binding.nameInput.getText() != null){
                title = binding.nameInput.getText().toString();
            }

            if(validateTitle(title)){
                Intent intent = new Intent();
                Pomodoro pomodoro = new Pomodoro();
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(BaseApplication.context);
                int groupId = preferenceUtils.getGroupId();
                // The group id saved in preferences is stored as the groupId.
                pomodoro.setGroupId(groupId);
                pomodoro.setType(1);
                pomodoro.setTitle(title);
                pomodoro.setImportant(binding.firstChip.isChecked());
                pomodoro.setUrgent(binding.secondChip.isChecked());

                String despStr = "";
                if(binding.dateInput.getText() != null){despStr = binding.dateInput.getText().toString();}
                pomodoro.setNote(despStr);
                pomodoro.setDuration(0);
                pomodoro.setDefaultBreak(0);

                // The deadline is the picked date text only while the second switch is on and that text
                // is non-empty. Otherwise it is an empty string, never null.
                if(binding.secondSwitch.isChecked() && (binding.saveButton.getText() != null) && (binding.saveButton.getText().length() > 0)){
                    pomodoro.setDeadline(binding.saveButton.getText().toString());
                }else{
                    pomodoro.setDeadline("");
                }
                pomodoro.setCompleted(false);
                pomodoro.setDate(Helpers.now());

                // With the first switch on, the weekday flags are encoded into weekday. With it
                // off, weekday is not set here.
                if(binding.firstSwitch.isChecked()){
                    pomodoro.setRepeat(true);
                    pomodoro.setWeekday(Helpers.weekdayText(selectedDays));
                }else {
                    pomodoro.setRepeat(false);
                }

                // The insert runs before finish() so the caller receives its result.
                intent.putExtra("retsult",PomodoroStore.getInstance(BaseApplication.context).insertPomodoro(pomodoro));
                intent.putExtra("name", title);
                setResult(123,intent);
                finish();
            }
        });

        binding.secondSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if(isChecked){
                binding.labelText.setVisibility(View.VISIBLE);
                binding.saveButton.setVisibility(View.VISIBLE);
            }else{
                binding.labelText.setVisibility(View.GONE);
                binding.saveButton.setVisibility(View.GONE);
            }
        });


        // The seven day labels are visible only while the first switch is on.
        binding.firstSwitch.setOnCheckedChangeListener((b, isChecked) -> {
            if(isChecked){
                binding.labelTwo.setVisibility(View.VISIBLE);
                binding.labelSix.setVisibility(View.VISIBLE);
                binding.labelSeven.setVisibility(View.VISIBLE);
                binding.labelFive.setVisibility(View.VISIBLE);
                binding.labelOne.setVisibility(View.VISIBLE);
                binding.labelThree.setVisibility(View.VISIBLE);
                binding.labelFour.setVisibility(View.VISIBLE);
            }else{
                binding.labelTwo.setVisibility(View.GONE);
                binding.labelSix.setVisibility(View.GONE);
                binding.labelSeven.setVisibility(View.GONE);
                binding.labelFive.setVisibility(View.GONE);
                binding.labelOne.setVisibility(View.GONE);
                binding.labelThree.setVisibility(View.GONE);
                binding.labelFour.setVisibility(View.GONE);
            }
        });


        // Labels do not map to indexes in name order: labelFour gives 0, labelTwo 1, labelSix 2,
        // labelSeven 3, labelFive 4, labelOne 5 and labelThree 6.
        binding.labelTwo.setOnClickListener(v -> {
            toggleDay(dayIndex1, binding.labelTwo);
        });

        binding.labelSix.setOnClickListener(v -> {
            toggleDay(dayIndex2, binding.labelSix);
        });

        binding.labelSeven.setOnClickListener(v -> {
            toggleDay(dayIndex3, binding.labelSeven);
        });


        binding.labelFive.setOnClickListener(v -> {
            toggleDay(dayIndex4, binding.labelFive);
        });

        binding.labelOne.setOnClickListener(v -> {
            toggleDay(dayIndex5, binding.labelOne);
        });

        binding.labelThree.setOnClickListener(v -> {
            toggleDay(dayIndex6, binding.labelThree);
        });

        binding.labelFour.setOnClickListener(v -> {
            toggleDay(dayIndex0, binding.labelFour);
        });


        binding.saveButton.setOnClickListener(v -> {
            DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> {
                // DatePicker months count from zero, hence the +1, and nothing is zero-padded.
                // Month index 2 and day 5 give "<year>-3-5".
                binding.saveButton.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            };
            // Opens at the stored year, month and day. The listener never changes them, so each
            // reopening starts at the date captured in onCreate.
            DatePickerDialog dialog = new DatePickerDialog(this, listener, selectedYear, selectedMonth, selectedDay);
            dialog.show();
        });

        binding.secondSwitch.setChecked(false);
        // The picker's starting date is today's, read once when the screen is created.
        final Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }
}
