/*
 * Shows the completed tasks for the day selected in a calendar and marks the days on which tasks
 * were finished. refreshCalendarMarks is the central refresh. It updates the header, reloads the
 * list for the selected day through loadPomodorosForDate, and rebuilds the day marks from the
 * stored records. It runs at start, after an edit dialog reports a change, after an un-complete,
 * and after that un-complete is undone. Clicking a list item opens a popup to edit the task in
 * PomodoroEditFragment or mark it not completed. hasDeleted records whether an un-complete still
 * stands, so the back key can report RESULT_OK.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;
import androidx.databinding.DataBindingUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PomodoroListAdapter;
import app.base.BaseApplication;
import app.databinding.CalendarBinding;
import app.listener.DoneDateListener;
import app.util.StringFormatter;
import app.storage.PomodoroStore;
import app.ui.PomodoroEditFragment;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DoneActivity extends AppCompatActivity {

    public CalendarBinding binding;
    public Context context;
    public PomodoroListAdapter adapter;
    /**
     * The list the adapter shows. loadPomodorosForDate replaces it with a new list, so
     * refreshCalendarMarks hands the new list to the adapter after each load.
     */
    public List<Pomodoro> pomodoros;
    /**
     * The calendar view's current year, used to open the year selector.
     */
    public int currentYear;
    public boolean hasDeleted = false;
    public Snackbar snackbar;

    /**
     * Marks the item completed again, saves it, and puts it back at its old position.
     */
    public final void restorePomodoro(int position, Pomodoro data) {
        data.completed = true;
        PomodoroStore pomodoroStore = PomodoroStore.getInstance(BaseApplication.context);
        pomodoroStore.updatePomodoro(data);

        pomodoros.add(position, data);
        // notify item added by position
        if (position == 0 && pomodoros.size() - 1 == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(position, 1);
            adapter.notifyItemRangeChanged(position, pomodoros.size() - position, null);
        }
    }

    /**
     * The calendar view's month is 1-based while java.util.Calendar's is 0-based, hence month - 1.
     * The list is cleared and then replaced by the store's result for that date. The iterator then
     * removes every record that is not completed.
     */
    public final void loadPomodorosForDate(com.haibin.calendarview.Calendar calendarDay){
        pomodoros.clear();
        Calendar calendar = Calendar.getInstance();
        int year = calendarDay.year;
        int month = calendarDay.month;
        int day = calendarDay.day;
        calendar.set(year, month - 1, day);
        PomodoroStore pomodoroStore = PomodoroStore.getInstance(BaseApplication.context);
        pomodoros = pomodoroStore.getPomodorosByDate(calendar);

        Iterator<Pomodoro> it = pomodoros.iterator();
        while(it.hasNext()){
            Pomodoro pomodoro = it.next();
            if(!pomodoro.completed){
                it.remove();
            }
        }
    }

    public final void refreshCalendarMarks() {
        com.haibin.calendarview.Calendar calendarDay = binding.calendarView.getSelectedCalendar();
        // dayText gets the year, and yearText gets the month and day in the form month月day日.
        binding.dayText.setText(String.valueOf(calendarDay.year));
        binding.yearText.setText(calendarDay.month + "月" + calendarDay.day + "日");
        currentYear = binding.calendarView.getCurYear();

        loadPomodorosForDate(calendarDay);
        adapter.pomodoros = pomodoros;
        adapter.notifyDataSetChanged();

        HashMap<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        PomodoroStore pomodoroStore = PomodoroStore.getInstance(BaseApplication.context);
        // Marks are built from the records returned by StringFormatter.createStatisticList plus
        // every row of the pomodoro table.
        ArrayList<Pomodoro> pomodoroList = StringFormatter.createStatisticList(pomodoroStore);
        // read every row of the pomodoro table
        Cursor cursor = pomodoroStore.database.query("pomodoro", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                pomodoroList.add(Helpers.toPomodoro(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        pomodoroStore.close();
        for (Pomodoro pomodoro: pomodoroList) {
            // lastFinishDate is split on "-" into year, month and a day part, and anything after the
            // first space in the day part is dropped. Text of any other shape throws while
            // parsing.
            if(pomodoro.completed){
                String[] dateParts = pomodoro.lastFinishDate.split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]);
                int day = Integer.parseInt(dateParts[2].split(" ")[0]);
                int keyColor = getColor(R.color.scheme_color);
                String keyText = "";
                // keyDay and markDay hold the same date and color. keyDay's string form is the map
                // key and markDay is the value, so entries with equal keys replace each other and
                // leave one mark per key.
                com.haibin.calendarview.Calendar keyDay = new com.haibin.calendarview.Calendar();
                keyDay.year = year;
                keyDay.month = month;
                keyDay.day = day;
                keyDay.schemeColor = keyColor;
                keyDay.scheme = keyText;
                int markColor = getColor(R.color.scheme_color);
                String markText = "";
                com.haibin.calendarview.Calendar markDay = new com.haibin.calendarview.Calendar();
                markDay.year = year;
                markDay.month = month;
                markDay.day = day;
                markDay.schemeColor = markColor;
                markDay.scheme = markText;
                map.put(keyDay.toString(), markDay);
            }
        }
        // The calendar view receives the whole map of marks at once.
        binding.calendarView.setSchemeDate(map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog that the fragment manager re-creates after recreation does not carry the
        // changeListener set in showUpdateDialog, so it is set again here. The flag comes from
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            if(savedInstanceState.getBoolean("dialogUpdate")) {
                final PomodoroEditFragment dialogTaskUpdate = (PomodoroEditFragment) getSupportFragmentManager().findFragmentByTag("dialogUpdate");
                dialogTaskUpdate.changeListener = this::refreshCalendarMarks;
            }
        }

        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_done);

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getColor(R.color.app_background));
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Dark status bar icons are used unless the night-mode bits equal UI_MODE_NIGHT_YES.
        Helpers.setDarkStatusBarIcons(this,nightModeFlags == Configuration.UI_MODE_NIGHT_UNDEFINED || nightModeFlags == Configuration.UI_MODE_NIGHT_NO || nightModeFlags != Configuration.UI_MODE_NIGHT_YES);

        binding.toolbar.setTitle(getString(R.string.done));
        // The toolbar's navigation button always sets RESULT_OK, unlike the back key.
        binding.toolbar.setNavigationOnClickListener((v) -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        binding.listView.setLayoutManager(new LinearLayoutManager(context));
        binding.listView.setHasFixedSize(true);
        pomodoros = new ArrayList<>();
        adapter = new PomodoroListAdapter(context, pomodoros);
        // A click on an item opens the popup menu for that item's position.
        adapter.itemClickListener = this::showPopupMenu;
        binding.listView.setAdapter(adapter);

        // Tapping the month text scrolls the calendar back to the current date.
        binding.monthText.setOnClickListener(v -> binding.calendarView.scrollToCurrent());

        // The first tap only expands a collapsed calendar. Once it is expanded, a tap opens the
        // year selector at currentYear and hides dayText.
        binding.yearText.setOnClickListener(v -> {
            if(!binding.calendarLayout.isExpand()){
                binding.calendarLayout.expand();
                return;
            }
            binding.calendarView.showYearSelectLayout(currentYear);
            binding.dayText.setVisibility(View.GONE);
            binding.yearText.setText(String.valueOf(currentYear));
        });

        binding.calendarView.setOnYearChangeListener(year ->{
            binding.yearText.setText(String.valueOf(year));
        });

        binding.calendarView.setOnCalendarSelectListener(new DoneDateListener(this));

        refreshCalendarMarks();
    }

    /**
     * Vibrates for 20 ms and shows done_menu. The position is captured, so the chosen action
     * applies to the item that was at that position when the menu opened.
     */
    public void showPopupMenu(View view, int position) {
        Vibrator vibrator = (Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.done_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onPopupMenuItemClick(position, item));
        popup.show();
    }


    public boolean onPopupMenuItemClick(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuUpdate:
                // The task id is passed to the edit dialog as a string under the key "id".
                final String id = String.valueOf(pomodoros.get(position).taskId);
                showUpdateDialog(id);
                break;
            case R.id.menuUndoCheck:
                final boolean hadDeleted = hasDeleted;
                hasDeleted = true;

                Pomodoro pomodoro = pomodoros.get(position);

                // The record is saved as not completed before it leaves the list. The refresh that
                // follows reloads only completed records, so the item stays out of the list and
                // its day may lose its mark.
                pomodoro.completed = false;
                PomodoroStore pomodoroStore = PomodoroStore.getInstance(BaseApplication.context);
                pomodoroStore.updatePomodoro(pomodoro);

                // The item is removed by object rather than by index, and then the removal is
                // animated for the same position.
                pomodoros.remove(pomodoro);
                // notify item removed by position
                // to perform recycler view delete animations
                if (pomodoros.size() > 0) {
                    adapter.notifyItemRangeRemoved(position, 1);
                    adapter.notifyItemRangeChanged(position, pomodoros.size() - position, null);
                } else {
                    // empty list, refresh everything
                    adapter.notifyDataSetChanged();
                }
                refreshCalendarMarks();
                snackbar = Snackbar.make(binding.getRoot(), context.getString(R.string.undo_mark), Snackbar.LENGTH_SHORT);
                // Undo puts the item back at the position it was removed from and gives
                // hasDeleted back the value it had before this un-complete.
                snackbar.setAction(context.getString(R.string.undo), v ->{
                    restorePomodoro(position, pomodoro);
                    hasDeleted = hadDeleted;
                    refreshCalendarMarks();
                });
                snackbar.show();
                break;
            default:
        }
        return true;
    }

    /**
     * The tag "dialogUpdate" lets onSaveInstanceState detect the open dialog and lets onCreate
     * find it again after recreation.
     */
    public final void showUpdateDialog(String taskId) {
        final PomodoroEditFragment dialogTaskUpdate = new PomodoroEditFragment();
        dialogTaskUpdate.changeListener = this::refreshCalendarMarks;
        Bundle bundle = new Bundle();
        bundle.putString("id",taskId);
        dialogTaskUpdate.setArguments(bundle);
        dialogTaskUpdate.show(getSupportFragmentManager(), "dialogUpdate");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if(getSupportFragmentManager().findFragmentByTag("dialogUpdate") != null) {
            outState.putBoolean("dialogUpdate", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK only if an un-complete still stands. Otherwise it finishes without
        // setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(hasDeleted){
                setResult(Activity.RESULT_OK);
            }
            finish();
            return true;
        }
        // Other keys and actions get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
