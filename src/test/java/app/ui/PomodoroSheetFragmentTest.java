/*
 * Drives the bottom sheet that picks a focus-and-break length and starts a timer, under
 * Robolectric, with the store and preferences built fresh for each test. open() shows the sheet on
 * a new host activity and idles the main looper so the chips exist. The tests then click chips and
 * buttons and read back chip labels, stored rows, preferences, toasts and the activity the host
 * was asked to start. startedAfter() belongs after a start click, since it first checks that the
 * sheet has gone before taking the started intent.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.statistics.Counter;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.PomodoroActivity;
import com.obvotec.nexttime.activity.TimingActivity;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PomodoroSheetFragmentTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same store instance the sheet reads, so rows inserted here show up as chips once
     * open() runs.
     */
    private final PomodoroStore store = PomodoroStore.getInstance(app);
    private AppCompatActivity host;

    /** Opens the sheet the way the main screen does, for one task or for none (-1). */
    private PomodoroSheetFragment open(int pomodoroId) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PomodoroSheetFragment sheet = new PomodoroSheetFragment();
        sheet.setPomodoroId(pomodoroId);
        sheet.show(host.getSupportFragmentManager(), "dialogTool");
        // Idling runs the pending show transaction; before it the sheet's views, chipGroup among
        // them, are not created.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /**
     * Returns chip labels in child order, which is the order the sheet lays them out in.
     */
    private static List<String> chipTexts(PomodoroSheetFragment sheet) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < sheet.chipGroup.getChildCount(); i++) {
            texts.add(((TextView) sheet.chipGroup.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private Intent startedAfter() {
        shadowOf(Looper.getMainLooper()).idle();
        // A start click must dismiss the sheet, and a null lookup under its tag proves it.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("dialogTool"));
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void startWithoutATaskStoresTheCheckedLengthsInPreferences() {
        Counter time = new Counter();
        time.workTime = 15;
        time.breakTime = 2;
        store.insertTime(time);
        PomodoroSheetFragment sheet = open(-1);
        // The inserted 15 + 2 sorts ahead of the three lengths the store starts with, so the chips
        // are ordered by work time.
        assertEquals(Arrays.asList("15 + 2", "25 + 3", "40 + 8", "60 + 12"), chipTexts(sheet));

        // With no chip checked, the start is refused with a toast and the sheet stays open.
        sheet.startButton.performClick();
        assertEquals("请先选择一个时长", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.getDialog().isShowing());

        // Child 2 is "40 + 8" here, and with no task the lengths go to preferences rather than to
        // a row.
        sheet.chipGroup.getChildAt(2).performClick();
        sheet.startButton.performClick();
        assertEquals(40, PreferenceUtils.getInstance(app).getWorkingDuration());
        assertEquals(8, PreferenceUtils.getInstance(app).getBreakDuration());
        Intent intent = startedAfter();
        assertEquals(PomodoroActivity.class.getName(), intent.getComponent().getClassName());
        // The id extra is a string, "-1" when no task was given.
        assertEquals("-1", intent.getStringExtra("id"));
    }

    @Test
    public void startForATaskStoresTheCheckedLengthsOnTheTask() {
        Pomodoro task = new Pomodoro();
        task.setTitle("阅读");
        task.setDuration(25);
        int id = store.insertPomodoro(task);
        PomodoroSheetFragment sheet = open(id);

        // This test's store has only the three starting lengths, so child 2 is "60 + 12".
        sheet.chipGroup.getChildAt(2).performClick();
        sheet.startButton.performClick();
        // With a task, the lengths are written onto that task's row, replacing its duration of 25
        // and setting defaultBreak.
        Pomodoro stored = store.getPomodoroById(String.valueOf(id)).get(0);
        assertEquals(60, stored.duration);
        assertEquals(12, stored.defaultBreak);
        assertEquals(String.valueOf(id), startedAfter().getStringExtra("id"));
    }

    @Test
    public void stopwatchButtonOpensTheStopwatch() {
        PomodoroSheetFragment sheet = open(-1);
        sheet.timingButton.performClick();
        Intent intent = startedAfter();
        assertEquals(TimingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("-1", intent.getStringExtra("id"));
    }

    @Test
    public void presetDialogRefusesEmptyAndExistingPairsAndLongPressDeletes() {
        PomodoroSheetFragment sheet = open(-1);
        sheet.addPomodoroButton.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText work = add.findViewById(R.id.time_input_work);
        EditText rest = add.findViewById(R.id.time_input_break);

        // Only the break is filled, so the pair is refused.
        rest.setText("5");
        add.findViewById(R.id.button_confirm).performClick();
        assertEquals("请填写专注和休息时长", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        // Eleven digits do not fit an int, and such input is refused with the same message as an
        // empty field.
        work.setText("99999999999");
        // Clearing toasts makes the next check see a toast from this click, not the one left from
        // the click before.
        ShadowToast.reset();
        add.findViewById(R.id.button_confirm).performClick();
        assertEquals("请填写专注和休息时长", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        work.setText("25");
        rest.setText("3");
        add.findViewById(R.id.button_confirm).performClick();
        // 25 + 3 is one of the starting lengths, so it is refused and the table keeps its three
        // rows.
        assertEquals("该时长已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals(3, DatabaseUtils.queryNumEntries(store.getDatabase(), "pomodorotime"));

        // Spaces around the number are accepted, and the new pair is placed by work length between
        // 40 and 60.
        work.setText(" 50 ");
        rest.setText("10");
        add.findViewById(R.id.button_confirm).performClick();
        assertFalse(add.isShowing());
        assertEquals(Arrays.asList("25 + 3", "40 + 8", "50 + 10", "60 + 12"), chipTexts(sheet));

        // A long press deletes the chip and its row: four rows less one leaves three.
        assertTrue(sheet.chipGroup.getChildAt(0).performLongClick());
        assertEquals(Arrays.asList("40 + 8", "50 + 10", "60 + 12"), chipTexts(sheet));
        assertEquals(3, DatabaseUtils.queryNumEntries(store.getDatabase(), "pomodorotime"));

        // A deleted pair can be added again, and it goes back to the front.
        sheet.addPomodoroButton.performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.time_input_work)).setText("25");
        ((EditText) add.findViewById(R.id.time_input_break)).setText("3");
        add.findViewById(R.id.button_confirm).performClick();
        assertFalse(add.isShowing());
        assertEquals(Arrays.asList("25 + 3", "40 + 8", "50 + 10", "60 + 12"), chipTexts(sheet));
    }
}
