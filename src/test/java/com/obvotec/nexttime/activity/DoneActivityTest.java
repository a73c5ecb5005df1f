/*
 * Tests the screen that lists the tasks completed on the day picked in a month calendar. Tasks are
 * written straight into the store with a completion day; the test then opens the activity, reads
 * rows, taps calendar cells and calls the popup-menu handler. It checks the store, the list, the
 * day's mark colour and the result set on going back. Undoing through the snackbar must restore
 * both the row and the store, and the result is OK only if an un-complete is left standing.
 */
package com.obvotec.nexttime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Helpers;
import app.base.BaseApplication;
import app.storage.PomodoroStore;
import app.ui.PomodoroEditFragment;

import com.haibin.calendarview.CalendarView;
import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DoneActivityTest extends AppTestBase {

    /**
     * Same store the activity reads, so rows inserted here are what it lists.
     */
    private final PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);

    /** Today, or the day next to it within the same month, so both show in one month grid. */
    static Calendar otherDay() {
        Calendar day = Calendar.getInstance();
        // On the 1st it takes the 2nd and otherwise yesterday, so on the 15th it is the 14th and
        // both days stay in one month grid.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        return day;
    }

    static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    /** Taps the day's cell in the calendar's month grid (the month of the selected day). */
    static void tapDay(CalendarView calendar, Calendar day) {
        // The second child is taken as the month grid.
        View month = calendar.getChildAt(1);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as 1, so this is the number of empty cells before day 1 in a
        // Sunday-first grid.
        int before = first.get(Calendar.DAY_OF_WEEK) - 1;
        int cell = before + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The rows are the cells rounded up to whole weeks: for a 31-day month starting on
        // Tuesday, before is 2, giving (2 + 31 + 6) / 7 = 5 rows, and day 10 is cell 11, which is
        // column 4 of row 1.
        int width = month.getWidth() / 7, height = month.getHeight() / ((before + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        // A single ACTION_UP at the cell's centre is enough to select the day.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell % 7 * width + width / 2f, cell / 7 * height + height / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserted with group 1 and an empty note and deadline; only completed and lastFinishDate
     * vary, which is what the day list filters on.
     */
    private void task(String title, boolean completed, String finishedOn) {
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.title = title;
        pomodoro.note = "";
        pomodoro.deadline = "";
        pomodoro.date = Helpers.now();
        pomodoro.completed = completed;
        pomodoro.lastFinishDate = finishedOn;
        pomodoro.groupId = 1;
        store.insertPomodoro(pomodoro);
    }

    private DoneActivity open() {
        DoneActivity activity = Robolectric.buildActivity(DoneActivity.class, new Intent(BaseApplication.instance, DoneActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String row(DoneActivity activity, int position) {
        RecyclerView list = activity.binding.listView;
        // Scrolling plus a forced measure and layout make the RecyclerView bind a holder for the
        // position, which findViewHolderForAdapterPosition needs.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The label's view id depends on the row's view type, so the same call reads both task
        // rows and the empty row.
        return ((TextView) holder.itemView.findViewById(holder.getItemViewType() == 0 ? R.id.title : R.id.name)).getText().toString();
    }

    @Test
    public void listsTheSelectedDaysCompletedTasksAndEditsOne() {
        task("Read", true, Helpers.today());
        task("Run", true, format(otherDay()));
        DoneActivity activity = open();

        // On opening, only today's completed task is listed; Run belongs to the other day.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Read", row(activity, 0));
        // A day with completed tasks is marked with the scheme colour.
        assertEquals(activity.getColor(R.color.scheme_color), activity.binding.calendarView.getSelectedCalendar().schemeColor);

        // Tapping the other day switches the list to its tasks; dayText then shows the year and
        // yearText the month and day.
        tapDay(activity.binding.calendarView, otherDay());
        assertEquals(otherDay().get(Calendar.DAY_OF_MONTH), activity.binding.calendarView.getSelectedCalendar().day);
        assertEquals(String.valueOf(otherDay().get(Calendar.YEAR)), activity.binding.dayText.getText().toString());
        assertEquals((otherDay().get(Calendar.MONTH) + 1) + "月" + otherDay().get(Calendar.DAY_OF_MONTH) + "日", activity.binding.yearText.getText().toString());
        assertEquals("Run", row(activity, 0));
        assertEquals(activity.getColor(R.color.scheme_color), activity.binding.calendarView.getSelectedCalendar().schemeColor);

        activity.binding.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        // The update item opens the edit sheet under the tag "dialogUpdate", filled from the row's
        // task.
        activity.onPopupMenuItemClick(0, new RoboMenuItem(R.id.menuUpdate));
        shadowOf(Looper.getMainLooper()).idle();
        PomodoroEditFragment sheet = (PomodoroEditFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogUpdate");
        assertNotNull(sheet);
        assertEquals("Run", sheet.titleEdit.getText().toString());
        sheet.titleEdit.setText("Run a mile");
        // Saving writes the new title to the store and refreshes the row, while the selected day
        // stays the same.
        sheet.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Run a mile", store.getPomodorosByDate(otherDay()).get(0).title);
        assertEquals("Run a mile", row(activity, 0));
        assertEquals((otherDay().get(Calendar.MONTH) + 1) + "月" + otherDay().get(Calendar.DAY_OF_MONTH) + "日", activity.binding.yearText.getText().toString());

        // Tapping the month text brings the list back to today, where Read is listed.
        activity.binding.monthText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Read", row(activity, 0));

        // This un-complete is left in place, so the back key must set RESULT_OK.
        activity.onPopupMenuItemClick(0, new RoboMenuItem(R.id.menuUndoCheck));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavesOutTasksNotCompletedAndShowsTheEmptyRow() {
        task("Reopened", false, Helpers.today());
        DoneActivity activity = open();

        // The not-completed task is left out, yet the adapter still reports one row, which is the
        // empty placeholder.
        assertTrue(activity.pomodoros.isEmpty());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.empty_done), row(activity, 0));
        // 0 means the day carries no mark.
        assertEquals(0, activity.binding.calendarView.getSelectedCalendar().schemeColor);
    }

    @Test
    public void unCompleteAndUndoPutTheRowBack() {
        task("Read", true, Helpers.today());
        task("Write", true, Helpers.today());
        DoneActivity activity = open();

        // Un-completing row 0 removes Read, which is id 1 because it was inserted first, from the
        // list and clears its completed flag in the store.
        activity.onPopupMenuItemClick(0, new RoboMenuItem(R.id.menuUndoCheck));
        assertEquals(1, activity.pomodoros.size());
        assertEquals("Write", row(activity, 0));
        assertFalse(store.getPomodoroById("1").get(0).completed);

        // The snackbar action undoes it, putting Read back at position 0 and marking it completed
        // again.
        activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("Read", activity.pomodoros.get(0).title);
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(store.getPomodoroById("1").get(0).completed);
        assertEquals("Read", row(activity, 0));

        // Row 1 is read only to get it laid out, so that its holder exists for the icon click.
        row(activity, 1);
        int[] tapped = {-1};
        // The listener is replaced to capture the position the icon tap reports, and that position
        // is then used for the menu call.
        activity.adapter.itemClickListener = (view, position) -> tapped[0] = position;
        activity.binding.listView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon).performClick();
        activity.onPopupMenuItemClick(tapped[0], new RoboMenuItem(R.id.menuUndoCheck));
        assertTrue(store.getPomodoroById("1").get(0).completed);
        assertFalse(store.getPomodoroById("2").get(0).completed);
        // This undo means no un-complete is left standing.
        activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Every un-complete was undone, so the result is CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void unCompletingUnmarksTheDayAndAnUnCompleteLeftStandingSetsTheResult() {
        task("Read", true, Helpers.today());
        task("Write", true, Helpers.today());
        DoneActivity activity = open();

        activity.onPopupMenuItemClick(0, new RoboMenuItem(R.id.menuUndoCheck));
        // Both rows are removed, so the day loses its mark.
        activity.onPopupMenuItemClick(0, new RoboMenuItem(R.id.menuUndoCheck));
        assertEquals(0, activity.binding.calendarView.getSelectedCalendar().schemeColor);

        // One undo brings back a completed task and the mark returns; the other un-complete stays,
        // so the result is OK.
        activity.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(activity.getColor(R.color.scheme_color), activity.binding.calendarView.getSelectedCalendar().schemeColor);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
