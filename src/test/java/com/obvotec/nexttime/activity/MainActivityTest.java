/*
 * Drives the main task list through the launcher intent and checks what it shows and stores: which
 * default-group tasks appear and in what order, the empty-list daily summary, repeating tasks,
 * swipe completion with undo, selection mode with moving tasks to another group, the sheets and
 * screens its buttons open, and the two-press back exit. Each test seeds the store through the
 * base class helpers before calling launch(). It then reads rows through row() and titles(). After
 * writing to the store directly, a test calls reloadItems() or refreshItems() and then settle(),
 * so the list is rebuilt and laid out again before it is read.
 */
package com.obvotec.nexttime.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Helpers;
import app.base.BaseApplication;
import app.statistics.Statistic;
import app.ui.PomodoroEditFragment;
import app.ui.PomodoroSheetFragment;
import app.ui.SettingSheetFragment;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.PomordoService;
import com.obvotec.nexttime.service.TimingService;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

public class MainActivityTest extends MainScreenTestBase {

    private TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Reads a task back by its numeric id, passed as a string; get(0) expects the lookup to find
     * at least one row.
     */
    private Pomodoro stored(int id) {
        return store.getPomodoroById(String.valueOf(id)).get(0);
    }

    @Test
    public void launcherShowsDefaultGroupTasksWithDaysToDue() {
        // Deadlines are written in two patterns, with and without zero padding, so both forms must
        // be understood. The fourth task is in a newly made group, so the default group's list
        // must leave it out.
        task("三天后", 1, "2024-01-01 08:00:00", day(3, "yyyy-M-d"), false, false);
        task("已过期", 1, "2024-01-02 08:00:00", day(-1, "yyyy-MM-dd"), false, false);
        task("无期限", 1, "2024-01-03 08:00:00", "", false, false);
        task("别的组", group("工作"), "2024-01-04 08:00:00", "", false, false);

        MainActivity activity = launch();

        assertEquals("默认", activity.binding.groupTitle.getText().toString());
        assertEquals(Arrays.asList("三天后", "已过期", "无期限"), titles());
        // Row 0 is due in three days, so its detail shows the day count. A past deadline shows the
        // expired text, and an empty deadline hides the detail view entirely.
        assertEquals("3 天", text(row(0), R.id.todo_detail).getText().toString());
        assertEquals("任务过期", text(row(1), R.id.todo_detail).getText().toString());
        assertEquals(View.GONE, text(row(2), R.id.todo_detail).getVisibility());
    }

    @Test
    public void emptyListShowsTodaysCounts() {
        // The only task is in another group, so the default list shows its single placeholder row.
        task("别的组", group("工作"));
        MainActivity activity = launch();
        assertEquals("空空如也", text(row(0), R.id.title).getText().toString());

        // Each pair is {type, duration}: two type 1 runs of 25, one type 2 run of 10, and one type
        // 2 run of 5, which alone is unfinished. The expected summary counts 2 pomodoros, 1 timed
        // task and 25+25+10 = 60 minutes, so the unfinished 5-minute run adds to neither the
        // counts nor the minutes.
        for (int[] run : new int[][]{{1, 25}, {1, 25}, {2, 10}, {1, 5}}) {
            Statistic statistic = new Statistic();
            statistic.type = run[0];
            statistic.duration = run[1];
            statistic.finish = run[1] != 5;
            statistic.date = Helpers.now();
            store.insertStatistic(statistic);
        }
        // A task marked completed with today's finish date supplies the one finished task in the
        // summary, even though it is not in the default group.
        Pomodoro done = stored(task("完成的", 2));
        done.completed = true;
        done.lastFinishDate = Helpers.today();
        store.updatePomodoro(done);
        activity.reloadItems();
        settle();

        assertEquals("今天进行了2个番茄和1个定时任务，耗时60分钟，共完成1个任务",
                text(row(0), R.id.summary).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.stat_today_lottie).getVisibility());
    }

    @Test
    public void theThreeOrdersAndTheInvertedOrder() {
        // Creation dates rise with insertion, so creation order equals insertion order. Only the
        // two tasks passed as urgent have deadlines, and the one passed as important too is due
        // earlier.
        task("四象限", 1, "2024-01-01 08:00:00", "", false, false);
        task("紧急", 1, "2024-01-02 08:00:00", "2030-12-1", true, false);
        task("重要紧急", 1, "2024-01-03 08:00:00", "2030-3-10", true, true);
        task("重要", 1, "2024-01-04 08:00:00", "", false, true);
        PreferenceUtils preferences = PreferenceUtils.getInstance(BaseApplication.instance);
        MainActivity activity = launch();
        // No order has been set before this launch, and the list comes out in creation order.
        assertEquals(Arrays.asList("四象限", "紧急", "重要紧急", "重要"), titles());

        // Each row names an order value followed by the titles it must produce. By deadline, the
        // earlier deadline comes first and tasks without one follow in creation order. By
        // quadrants, the task passed as both flags leads, then urgent only, then important only,
        // then neither.
        String[][] expected = {
                {"BY_DEADLINE", "重要紧急", "紧急", "四象限", "重要"},
                {"BY_QUADRANTS", "重要紧急", "紧急", "重要", "四象限"},
                {"BY_CREATIONDATE", "四象限", "紧急", "重要紧急", "重要"}};
        for (String[] order : expected) {
            preferences.setOrder(order[0]);
            activity.reloadItems();
            settle();
            // The order name is the assertion message, so a failure says which order broke.
            assertEquals(order[0], Arrays.asList(order).subList(1, 5), titles());
        }
        // The last order applied was creation date, so inverting must show exactly that list
        // reversed.
        preferences.setInvertedOrder(true);
        activity.refreshItems();
        settle();
        assertEquals(Arrays.asList("重要", "重要紧急", "紧急", "四象限"), titles());
    }

    @Test
    public void repeatingTaskCompletedTodayStaysAwayUntilItsWeekday() {
        // Calendar numbers Sunday as 1, so subtracting one gives an index from 0 to 6 into the day
        // arrays; for example, Wednesday is 4 and becomes index 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int[] todayOnly = new int[7];
        todayOnly[today] = 1;
        int[] otherDays = {1, 1, 1, 1, 1, 1, 1};
        otherDays[today] = 0;
        // The first task repeats today and was never done. The second repeats today but was last
        // done long ago. The third was done long ago and repeats on every day except today.
        int due = repeating("今天重复", todayOnly, false, null);
        repeating("上次完成", todayOnly, true, "2000-01-03");
        repeating("不在今天", otherDays, true, "2000-01-03");

        MainActivity activity = launch();
        // Only tasks that repeat today are listed, including the one already completed, because
        // its last finish date is not today.
        assertEquals(Arrays.asList("今天重复", "上次完成"), titles());

        // Completing row 0 stamps the repeating task with today's date, so after the reload it
        // leaves the list while the older completion stays.
        activity.adapter.notifyTaskClicked(0);
        activity.reloadItems();
        settle();

        assertEquals(Arrays.asList("上次完成"), titles());
        assertTrue(stored(due).completed);
        assertEquals(Helpers.today(), stored(due).lastFinishDate);
    }

    /**
     * Turns a freshly inserted default-group task into a repeating one, with its weekday flags,
     * completion and last finish date, and returns the task id.
     */
    private int repeating(String title, int[] days, boolean completed, String lastDone) {
        Pomodoro pomodoro = stored(task(title, 1));
        pomodoro.repeat = true;
        pomodoro.weekday = Helpers.weekdayText(days);
        pomodoro.completed = completed;
        pomodoro.lastFinishDate = lastDone;
        store.updatePomodoro(pomodoro);
        return pomodoro.taskId;
    }

    @Test
    public void swipeCompletesTaskAndUndoBringsItBack() {
        int first = task("写报告", 1);
        task("买菜", 1);
        MainActivity activity = launch();

        RecyclerView list = activity.binding.recyclerView;
        View card = row(0);
        // The swipe runs along the vertical middle of the first card. It starts 20 px from the
        // left and moves 100 px every 10 ms up to 1020 px, crossing most of the 1080 px width that
        // settle() gives the list.
        float y = card.getTop() + card.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 1020, y, 0));
        // Two seconds of looper time let the delayed work after the swipe run before the list is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();

        assertEquals(Arrays.asList("买菜"), titles());
        assertTrue(stored(first).completed);
        // The snackbar's text and undo button are found by the material library's own view ids.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("任务已完成", message.getText().toString());

        // Undo puts the task back in its first place and clears its completed flag.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        assertEquals(Arrays.asList("写报告", "买菜"), titles());
        assertFalse(stored(first).completed);
    }

    @Test
    public void tapOpensTheEditSheetWhoseChangesReloadTheList() {
        int id = task("写报告", 1);
        task("买菜", 1);
        MainActivity activity = launch();

        // A tap opens the edit sheet under the tag dialogUpdate, with the task id passed as a
        // string argument.
        row(0).performClick();
        shadowOf(getMainLooper()).idle();
        PomodoroEditFragment sheet = (PomodoroEditFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogUpdate");
        assertEquals(String.valueOf(id), sheet.getArguments().getString("id"));

        Pomodoro edited = stored(id);
        edited.title = "写总结";
        store.updatePomodoro(edited);
        // Invoking the sheet's change listener after a store write must make the main screen
        // reload its rows.
        sheet.changeListener.onChanged();
        settle();
        assertEquals(Arrays.asList("写总结", "买菜"), titles());

        // After recreate, the sheet is looked up again in the new activity. Its listener must
        // update the new screen, which is what titles() reads, not the destroyed one.
        controller.recreate();
        settle();
        sheet = (PomodoroEditFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialogUpdate");
        edited.title = "写周报";
        store.updatePomodoro(edited);
        sheet.changeListener.onChanged();
        settle();
        assertEquals(Arrays.asList("写周报", "买菜"), titles());
    }

    @Test
    public void longPressSelectsAllAndLeavesSelection() {
        task("写报告", 1);
        task("买菜", 1);
        MainActivity activity = launch();

        // A long press enters selection mode: the selection bar and the move button appear, and
        // the pressed row is checked.
        row(0).performLongClick();
        settle();
        assertEquals(View.VISIBLE, activity.binding.selectionBar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.groupMoveButton.getVisibility());
        assertTrue(((CheckBox) row(0).findViewById(R.id.todo_check)).isChecked());

        activity.binding.selectAllButton.performClick();
        settle();
        // activity.selected holds one flag per listed task, in list order.
        assertEquals(Arrays.asList(true, true), activity.selected);
        assertTrue(((CheckBox) row(1).findViewById(R.id.todo_check)).isChecked());

        activity.binding.exitSelectButton.performClick();
        settle();
        assertEquals(Arrays.asList(false, false), activity.selected);
        assertEquals(View.INVISIBLE, activity.binding.selectionBar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.normalActions.getVisibility());

        // A back press while selecting leaves edit mode instead of acting as an exit press, and
        // the activity keeps running.
        row(1).performLongClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.adapter.editMode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void movingSelectedTasksLeavesTheOthers() {
        int work = group("工作");
        int a = task("甲", 1);
        int b = task("乙", 1);
        int c = task("丙", 1);
        MainActivity activity = launch();

        row(0).performLongClick();
        settle();
        // In selection mode a tap toggles a row, so rows 0 and 2 end up selected and row 1 does
        // not.
        row(2).performClick();
        activity.binding.groupMoveButton.performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the group list is the new group, since the moved tasks end up there. The
        // positive button applies the move to the selected tasks only.
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(Arrays.asList("乙"), titles());
        assertEquals(work, stored(a).groupId);
        assertEquals(1, stored(b).groupId);
        assertEquals(work, stored(c).groupId);
    }

    @Test
    public void timerAndToolboxButtonsOpenTheStartSheet() {
        task("写报告", 1);
        int id = task("买菜", 1);
        MainActivity activity = launch();

        // The row's timer button opens the start sheet tagged dialogTool, bound to that row's task
        // id. The toolbox button opens the same sheet with pomodoroId -1.
        row(1).findViewById(R.id.timer_button).performClick();
        shadowOf(getMainLooper()).idle();
        PomodoroSheetFragment sheet = (PomodoroSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogTool");
        assertEquals(id, sheet.pomodoroId);
        sheet.dismiss();

        activity.binding.toolboxButton.performClick();
        shadowOf(getMainLooper()).idle();
        sheet = (PomodoroSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogTool");
        assertEquals(-1, sheet.pomodoroId);
    }

    @Test
    public void timerButtonLongPressOpensTheNoteEditorWhoseTitleTheListShows() {
        task("写报告", 1);
        MainActivity activity = launch();

        // A long press on the timer button starts the note editor for a result with request code
        // 4.
        assertTrue(row(0).findViewById(R.id.timer_button).performLongClick());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, request.requestCode);
        // The editor is built from the exact intent the main screen sent, so it edits the task
        // that intent names. Its result code is then fed back to the main screen.
        MainRemarkActivity remark = Robolectric.buildActivity(MainRemarkActivity.class, request.intent).setup().get();
        remark.binding.titleEdit.setText("写总结");
        remark.binding.toolbar.getMenu().performIdentifierAction(R.id.action_ok, 0);
        assertTrue(remark.isFinishing());

        shadowOf(activity).receiveResult(request.intent, shadowOf(remark).getResultCode(), null);
        settle();
        assertEquals(Arrays.asList("写总结"), titles());
    }

    @Test
    public void settingsSheetRecreatesTheScreenWhenItCloses() {
        MainActivity activity = launch();
        activity.binding.settingsButton.performClick();
        shadowOf(getMainLooper()).idle();
        SettingSheetFragment sheet = (SettingSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogMenu");

        // Firing the dismiss listener recreates the main screen, so the controller then holds a
        // different instance.
        sheet.dismissListener.onDismiss();
        shadowOf(getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moving the last press 2.5 seconds into the past puts the next press outside the
        // two-second window, so it counts as a first press again.
        activity.lastBackPressTime = System.currentTimeMillis() - 2500;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());

        // The third press comes within two seconds of the second and reaches System.exit(0). The
        // installed manager turns exit into a SecurityException so the test process keeps running.
        // Its empty checkPermission allows everything else, including putting the old manager
        // back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Getting here means exit was never called.
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored even when an assertion inside fails.
            System.setSecurityManager(previous);
        }
        // finish() ran on the way to the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningPomodoroOrStopwatchReopensItsScreen() {
        // With the pomodoro service counting, launching goes straight to its screen.
        PomordoService.isCounting = true;
        MainActivity activity = launch();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PomodoroActivity.class.getName(), started.getComponent().getClassName());

        // RESULT_FIRST_USER, code 1, is what the countdown screen returns after a confirmed stop
        // under a minute, and it makes the main screen show the too-short message.
        shadowOf(activity).receiveResult(started, Activity.RESULT_FIRST_USER, null);
        shadowOf(getMainLooper()).idle();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.pomodoro_too_short), message.getText().toString());

        PomordoService.isCounting = false;
        TimingService.isCounting = true;
        // onNewIntent checks the counters again, so a counting timing service opens the timing
        // screen instead.
        activity.onNewIntent(new Intent(activity, MainActivity.class));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimingActivity.class.getName(), started.getComponent().getClassName());
    }
}
