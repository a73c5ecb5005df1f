/*
 * Bottom sheet for editing or deleting one stored pomodoro, looked up by the "id" argument.
 * onCreateDialog inflates the layout and binds every view field. onActivityCreated, which depends
 * on those fields, sizes the sheet to the screen height, wires the buttons, switches and day
 * toggles, then loads the pomodoro and fills the form. The seven day views share dayFlags:
 * toggleDay flips a 0/1 entry, and updateDayColor paints it. onSaveClick copies the form back and
 * updates the store, and onDeleteConfirmed deletes by task id; both notify changeListener and
 * dismiss the sheet.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import app.util.Helpers;
import app.base.BaseApplication;
import app.storage.PomodoroStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PomodoroEditFragment extends BottomSheetDialogFragment {


    public TextInputLayout titleLayout;
    public ImageButton cancelButton;
    public ImageButton saveButton;
    public Chip vibrateChip;
    public Chip alarmChip;
    public TextInputEditText titleEdit;
    public TextInputEditText noteEdit;
    public SwitchCompat dateSwitch;
    public AppCompatTextView dateLabel;
    public MaterialButton dateButton;
    public TextView dateView;
    /**
     * Set from the loaded pomodoro's date and written back unchanged on save; no control in this
     * class edits it.
     */
    public String dateValue ;

    public String pomodoroId;
    public int contentHeight;
    /**
     * Behavior of the sheet container, taken in onCreateDialog. It is used to register the state
     * callback and to expand the sheet in onStart.
     */
    public BottomSheetBehavior bottomSheet;

    public ImageView deleteButton;
    public ImageView copyButton;
    public SwitchCompat weekdaySwitch;

    public TextView day1View;
    public TextView day2View;
    public TextView day3View;
    public TextView day4View;
    public TextView day5View;
    public TextView day6View;
    public TextView day0View;
    //Pomodoro model object
    public Pomodoro pomodoro ;

    // Callback interface
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Holds one 0/1 entry per day view, indexed by the dayNIndex fields below. A 1 means selected
     * and is painted with the accent color.
     */
    public int[] dayFlags = {0, 0, 0, 0, 0, 0, 0};
    // day1 ...day0 index
    public int day0Index = 0;
    public int day1Index = 1;
    public int day2Index = 2;
    public int day3Index = 3;
    public int day4Index = 4;
    public int day5Index = 5;
    public int day6Index = 6;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(requireContext(),R.layout.pomodoro_sheet, null);
        // The view is not laid out yet, so getHeight returns 0 at this point.
        contentHeight = view.getHeight();
        dialog.setContentView(view);

        alarmChip = dialog.findViewById(R.id.alarmChip);
        vibrateChip = dialog.findViewById(R.id.vibrateChip);

        day1View = dialog.findViewById(R.id.day1);
        day2View = dialog.findViewById(R.id.day2);
        day3View = dialog.findViewById(R.id.day3);
        day4View = dialog.findViewById(R.id.day4);
        day5View = dialog.findViewById(R.id.day5);
        day6View = dialog.findViewById(R.id.day6);
        day0View = dialog.findViewById(R.id.day0);
        weekdaySwitch = dialog.findViewById(R.id.weekdaySwitch);
        cancelButton = dialog.findViewById(R.id.cancelButton);
        saveButton = dialog.findViewById(R.id.saveButton);

        titleLayout = dialog.findViewById(R.id.title_layout);

        titleEdit = dialog.findViewById(R.id.titleEdit);
        noteEdit = dialog.findViewById(R.id.noteEdit);

        dateSwitch = dialog.findViewById(R.id.dateSwitch);
        dateLabel= dialog.findViewById(R.id.date_label);
        dateButton = dialog.findViewById(R.id.date_button);
        dateView = dialog.findViewById(R.id.duration_label);

        copyButton = dialog.findViewById(R.id.copyButton);
        deleteButton = dialog.findViewById(R.id.deleteButton);


        // The parent exists only after setContentView has placed the view in the dialog's sheet
        // container.
        bottomSheet = BottomSheetBehavior.from((View)view.getParent());

        return dialog;

    }




    /**
     * Paints a day view from its flag alone, without changing the flag. It uses the same two
     * colors as toggleDay: 0 gives searchColor, and any other value gives colorAccent.
     */
    public final void updateDayColor(int selectedIndex,TextView dayView) {

        if(dayFlags[selectedIndex] == 0) {
            dayView.setTextColor(getResources().getColor(R.color.searchColor));
        } else {
            dayView.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }


    //callback
    public ChangeListener changeListener;






    /**
     * Uses the view fields found in onCreateDialog, so onCreateDialog must have run first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // design_bottom_sheet is the container the Material bottom sheet dialog puts the content
        // in. If it is absent, the sizing step is skipped.
        FrameLayout bottomSheet = ((BottomSheetDialog)getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {

            CoordinatorLayout.LayoutParams layoutParams  = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();

            // Get real screen height
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            // set full screen to show ,when need to adjust size,just set its height
            layoutParams.height = dm.heightPixels;

            // Applies the new screen-high layout params only when the recorded content height fits
            // within them.
            if(contentHeight <= layoutParams.height) {
                bottomSheet.setLayoutParams(layoutParams);
            }
        }
        copyButton.setOnClickListener(this::copyToClipboard);
        deleteButton.setOnClickListener((View v) -> {
            AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
            deleteDialog.setMessage(getResources().getString(R.string.pomodoro_delete_query));
            // Deletion happens only through the positive button; the negative button just closes
            // the confirmation.
            deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.sure_delete),this::onDeleteConfirmed);
            deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),(d, which) -> d.dismiss());
            deleteDialog.show();
        });


        // Registered before the loaded repeat flag is applied below, so setChecked(true) there
        // also shows the day views.
        weekdaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                day1View.setVisibility(View.VISIBLE);
                day2View.setVisibility(View.VISIBLE);
                day3View.setVisibility(View.VISIBLE);
                day4View.setVisibility(View.VISIBLE);
                day5View.setVisibility(View.VISIBLE);
                day6View.setVisibility(View.VISIBLE);
                day0View.setVisibility(View.VISIBLE);
            }else {
                day1View.setVisibility(View.GONE);
                day2View.setVisibility(View.GONE);
                day3View.setVisibility(View.GONE);
                day4View.setVisibility(View.GONE);
                day5View.setVisibility(View.GONE);
                day6View.setVisibility(View.GONE);
                day0View.setVisibility(View.GONE);
            }
        });

        // register the sheet state callback once
        SheetStateCallback sheetCallback = new SheetStateCallback(this);
        this.bottomSheet.addBottomSheetCallback(sheetCallback);

        cancelButton.setOnClickListener((View v) -> {
                    dismiss();
                }
        );

        //save click
        saveButton.setOnClickListener(this::onSaveClick);
        // dateSwitch
        dateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This listener is registered before the deadline is loaded below, so setChecked there
            // also shows or hides the date label and button.
            if(isChecked) {
                dateLabel.setVisibility(View.VISIBLE);
                dateButton.setVisibility(View.VISIBLE);
            }else {
                dateLabel.setVisibility(View.GONE);
                dateButton.setVisibility(View.GONE);
            }
        });
        dateButton.setOnClickListener((View v) -> {
            DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, dayOfMonth) -> {
                // Stores the date as year-month-day, with a 1-based month and no zero padding.
                // Picking year 2024, picker month 2 and day 7 gives "2024-3-7", the form the
                // deadline parsing below reads back.
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                dateButton.setText(date);
            };
            // pickerYear, pickerMonth and pickerDay are read at click time, so they hold the
            // values set further down from the loaded deadline or today's date. A date picked
            // earlier in the same session does not change them.
            if (getActivity() != null) {
                //set pickerDate
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(),dateSetListener,pickerYear,pickerMonth,pickerDay);


                datePicker.show();
            }

        });
        // Each day view toggles its own dayFlags entry; day0 is index 0 and day6 is index 6.
        day1View.setOnClickListener(v -> toggleDay(day1Index,day1View));
        day2View.setOnClickListener(v -> toggleDay(day2Index,day2View));
        day3View.setOnClickListener(v -> toggleDay(day3Index,day3View));
        day4View.setOnClickListener(v -> toggleDay(day4Index,day4View));
        day5View.setOnClickListener(v -> toggleDay(day5Index,day5View));
        day6View.setOnClickListener(v -> toggleDay(day6Index,day6View));
        day0View.setOnClickListener(v -> toggleDay(day0Index,day0View));
        // get the argument id, for find the pomodoro
        if ( getArguments() != null) {
            // Without arguments, pomodoroId stays null and is passed to the lookup as is.
            pomodoroId = getArguments().getString("id");
        }
        // Get pomodoro from database
        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
        // Takes the first match; an empty result makes get(0) throw.
        pomodoro = store.getPomodoroById(pomodoroId).get(0);
        //record original state
        int originalState = pomodoro.type;
        titleEdit.setText(pomodoro.title);
        titleEdit.setSelected(true);
        noteEdit.setText(pomodoro.note);
        // String.valueOf turns a null date into the text "null".
        dateValue = String.valueOf(pomodoro.date);
        dateView.setText(dateValue);

        //weekdays
        if(pomodoro.repeat) {

            // Turning the switch on here fires the listener registered above, which shows the day
            // views.
            weekdaySwitch.setChecked(true);

            // Replaces the all-zero default. When repeat is false, dayFlags stays all zero and the
            // day colors are left as the layout defines them.
            dayFlags = Helpers.weekdayFlags(pomodoro.weekday);

            updateDayColor(day0Index, day0View);
            updateDayColor(day1Index, day1View);
            updateDayColor(day2Index, day2View);
            updateDayColor(day3Index, day3View);
            updateDayColor(day4Index, day4View);
            updateDayColor(day5Index, day5View);
            updateDayColor(day6Index, day6View);

        }

        String date = pomodoro.deadline;
        // An empty deadline means no date. A non-empty one must have three "-" parts, or parsing
        // throws; "2024-3-7" gives year 2024, month 2, day 7.
        if(date.length() > 0 ) {
            dateSwitch.setChecked(true);
            dateButton.setText(date);
            String[] pick = date.split("-");
            // The parsed values seed the date picker, while the stored string stays as the button
            // text.
            pickerYear = Integer.parseInt(pick[0]);
            // stored month is 1-based, the picker expects 0-based
            pickerMonth = Integer.parseInt(pick[1]) - 1;
            pickerDay = Integer.parseInt(pick[2]);

        } else {
            dateSwitch.setChecked(false);
            // Without a deadline the picker opens at today's date; Calendar.MONTH is already
            // 0-based, as the picker expects.
            Calendar c = Calendar.getInstance();
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);

        }
        // These chip-to-field pairs must match the ones in onSaveClick: alarm to important,
        // vibrate to urgent.
        alarmChip.setChecked(pomodoro.important);
        vibrateChip.setChecked(pomodoro.urgent);

    }

    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;

    /**
     * Copies the title and note held in the pomodoro object, joined by a newline, not the current
     * text in the edit fields.
     */
    public void copyToClipboard(View view) {
        String title =  pomodoro.title;
        String note =   pomodoro.note;
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label",title + "\n" + note));
        Toast.makeText(getActivity(), getResources().getString(R.string.copyClipboard), Toast.LENGTH_SHORT).show();
    }


    public void onSaveClick(View view) {

        // An empty title sets an error and returns before any field is changed, which leaves the
        // sheet open.
        if(!validateTitle(titleEdit.getText().toString())) {
            return;
        }

        pomodoro.title = titleEdit.getText().toString();
        pomodoro.important = alarmChip.isChecked();
        pomodoro.urgent = vibrateChip.isChecked();

        String note = "";
        // The note field may give null text; the note is then stored as an empty string.
        if (noteEdit.getText() != null) {
            note = noteEdit.getText().toString();
        }
        pomodoro.note = note;
        // Every save resets duration and defaultBreak to 0.
        pomodoro.duration = 0;
        pomodoro.defaultBreak = 0;
        // dateValue is the loaded date, so the date is written back as it was read.
        pomodoro.date = dateValue;

        // The deadline is kept only when the date switch is on and the button has text; in every other
        // case it is cleared.
        if (dateSwitch.isChecked()) {
            if(dateButton.getText() != null) {
                if ( dateButton.getText().length() > 0) {
                        pomodoro.deadline = dateButton.getText().toString();
                }else {
                    pomodoro.deadline = "";
                }
            } else {
                pomodoro.deadline = "";
            }
        }else {
            pomodoro.deadline = "";
        }

        // When the switch is off, weekday keeps its old day flags and only repeat changes.
        if (weekdaySwitch.isChecked()) {
            pomodoro.repeat = true;//weekdays

                // dayFlags is converted back to the stored weekday text, the reverse of the load
                // step.
                pomodoro.weekday = Helpers.weekdayText(dayFlags);

        }else {
            pomodoro.repeat = false;
        }

        // count is the value returned by the store. The listener runs only when it is nonzero, but
        // the sheet closes either way.
        int count = PomodoroStore.getInstance(getActivity()).updatePomodoro(pomodoro);

        if (count != 0) {
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
        // Drop-down bottomSheet when finish edit
        dismiss();
    }

    public void onDeleteConfirmed(DialogInterface dialog, int which) {

        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
        // Deletes by taskId, not by the pomodoroId argument, and notifies the listener without
        // checking a result.
        store.deletePomodoro(String.valueOf(pomodoro.taskId));
        dialog.dismiss();

        if (changeListener != null) {
            changeListener.onChanged();
        }

        // dropdown the dialog
        dismiss();

    }

    public final void toggleDay(int dayIndex,TextView textView) {

        // Each tap gives a 20 ms vibration before the flag flips.
        Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);

        // Flips the entry between 0 and 1 and repaints the view to match. A later save through
        // Helpers.weekdayText then sees the new selection.
        if (dayFlags[dayIndex] == 0) {
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            dayFlags[dayIndex] = 1;
        }else {
            textView.setTextColor(getResources().getColor(R.color.searchColor));
            dayFlags[dayIndex] = 0;
        }

    }

    public final boolean validateTitle(String title){
        // TextUtils.isEmpty treats null and "" alike, so a whitespace-only title passes.
        if (TextUtils.isEmpty(title)){
            titleLayout.setError("\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
            titleLayout.setFocusable(true);
            titleLayout.setFocusableInTouchMode(true);
            return false;
        }
        return true;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded each time the fragment starts, using the behavior taken
        // in onCreateDialog.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
