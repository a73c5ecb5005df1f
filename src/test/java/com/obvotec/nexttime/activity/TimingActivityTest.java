/*
 * Runs TimingActivity against a TimingService instance built by Robolectric. Before each test, a
 * task is stored and the service is created and bound to the activity through the shadow
 * application. The activity is then set up with the task id, and the start intent it sent is
 * delivered to the service. Tests press the primary button to start, pause or resume, the
 * secondary button to finish, or back to reach the exit dialog. They check the labels, the
 * service's static flags and the Statistic rows saved for the task. Time is advanced by moving the
 * service's startTime back.
 */
package com.obvotec.nexttime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.TimingService;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;

public class TimingActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Row id of the stored task; it is sent as a String extra and used to query the task's
     * statistics.
     */
    private int taskId;
    private ServiceController<TimingService> serviceController;
    private TimingService service;
    private ActivityController<TimingActivity> controller;
    private TimingActivity activity;

    @Before
    public void openTaskStopwatch() {
        Pomodoro task = new Pomodoro();
        task.setTitle("写作");
        task.setNote("第一节");
        taskId = PomodoroStore.getInstance(app).insertPomodoro(task);

        serviceController = Robolectric.buildService(TimingService.class).create();
        service = serviceController.get();
        // A bind to TimingService returns this service's binder, so the activity and the test
        // share one service object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TimingService.class), service.binder);
        controller = Robolectric.buildActivity(TimingActivity.class,
                new Intent(app, TimingActivity.class).putExtra("id", String.valueOf(taskId))).setup();
        activity = controller.get();
        // Delivers the start intent the activity sent during setup, with startId 1.
        serviceController.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // isCounting and isPaused are static, so they are reset to keep one test's state from
        // leaking into the next.
        controller.pause().stop().destroy();
        TimingService.isCounting = false;
        TimingService.isPaused = false;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void start() {
        activity.binding.primaryButton.performClick();
        // A zero-length idle runs only what is already due on the main looper, such as the
        // handling of the click.
        idle(Duration.ZERO);
    }

    /** Moves the start of the running stretch back; the service counts with the wall clock. */
    private void runFor(long millis) {
        service.startTime = new Date(service.startTime.getTime() - millis);
        // The one-second idle lets the display pick up the shifted start time.
        idle(Duration.ofSeconds(1));
    }

    private List<Statistic> rows() {
        return PomodoroStore.getInstance(app).getStatisticsByPomodoro(String.valueOf(taskId));
    }

    private void pressBackAndClick(int button) {
        // The back key brings up the exit dialog; the chosen button is then clicked and the posted
        // work drained.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(Duration.ZERO);
    }

    @Test
    public void startAndFinishStoresARankTwoRowWithItsWholeMinutes() {
        assertEquals("写作", activity.binding.titleText.getText().toString());
        assertEquals("00:00:00", activity.binding.hintText.getText().toString());
        assertEquals("0", activity.binding.footerText.getText().toString());

        start();
        assertTrue(TimingService.isCounting);
        assertEquals("暂停", activity.binding.primaryButton.getText().toString());
        runFor(200_000);
        // 200 s is 3 min 20 s, so the display reads 00:03:2 followed by the seconds digit.
        assertTrue(activity.binding.hintText.getText().toString().startsWith("00:03:2"));

        // Finishing stores one finished row of type 2, with 200 s cut down to 3 whole minutes, and
        // resets the display.
        activity.binding.secondaryButton.performClick();
        idle(Duration.ZERO);
        assertFalse(TimingService.isCounting);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).finish);
        assertEquals(2, rows().get(0).type);
        assertEquals(3, rows().get(0).duration);
        assertEquals("1", activity.binding.footerText.getText().toString());
        assertEquals("00:00:00", activity.binding.hintText.getText().toString());
        assertEquals("开始", activity.binding.primaryButton.getText().toString());
    }

    @Test
    public void pauseKeepsTheTimeAlreadyRun() {
        start();
        runFor(125_000);
        activity.binding.primaryButton.performClick();
        idle(Duration.ZERO);
        assertTrue(TimingService.isPaused);
        assertEquals("继续", activity.binding.primaryButton.getText().toString());
        // accumulatedMillis holds the time run before the pause, which is at least the 125 s
        // pushed in.
        assertTrue(service.accumulatedMillis >= 125_000);

        // Recreating while paused makes the new instance send another start intent; the last one
        // sent is delivered with startId 2 before the label is checked.
        controller.recreate();
        activity = controller.get();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        serviceController.withIntent(started.get(started.size() - 1)).startCommand(0, 2);
        idle(Duration.ZERO);
        assertEquals("继续", activity.binding.primaryButton.getText().toString());
        activity.binding.primaryButton.performClick();
        idle(Duration.ofSeconds(1));
        assertFalse(TimingService.isPaused);
        // After resuming, the 125 s already run shows as 00:02:0 followed by the seconds digit.
        assertTrue(activity.binding.hintText.getText().toString().startsWith("00:02:0"));

        activity.binding.secondaryButton.performClick();
        // 125 s is stored as 2 whole minutes.
        assertEquals(2, rows().get(0).duration);
    }

    @Test
    public void aRunFinishedWhilePausedLeavesTheNextRunToPauseOnItsSecondPress() {
        start();
        activity.binding.primaryButton.performClick();
        activity.binding.secondaryButton.performClick();
        idle(Duration.ZERO);
        // After a run finished while paused, the first press starts a fresh run and the second
        // press pauses it.
        start();
        start();
        assertTrue(TimingService.isPaused);
        assertEquals("继续", activity.binding.primaryButton.getText().toString());
    }

    @Test
    public void exitDialogCancelsThenSavesAndExits() {
        start();
        runFor(60_000);
        // The negative button only closes the dialog; the run keeps counting.
        pressBackAndClick(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TimingService.isCounting);
        assertFalse(activity.isFinishing());

        // The neutral button saves the one-minute run and exits with result code 2.
        pressBackAndClick(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertFalse(TimingService.isCounting);
        assertEquals(1, rows().size());
        assertEquals(1, rows().get(0).duration);
    }

    @Test
    public void exitDialogExitDiscardsTheRun() {
        start();
        runFor(60_000);
        // The positive button exits with result code 2 but stores no row and resets elapsedMillis
        // to 0.
        pressBackAndClick(DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertFalse(TimingService.isCounting);
        assertEquals(0, service.elapsedMillis);
        assertEquals(0, rows().size());
    }

    @Test
    public void lampMusicAndNote() {
        // centerIcon turns on keep-screen-on: it sets the preference, shows a toast and holds a
        // wake lock.
        activity.binding.centerIcon.performClick();
        assertTrue(PreferenceUtils.getInstance(app).isLightOn());
        assertEquals("屏幕常亮已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Every media source reports a 300 ms duration and no preparation delay, so playback can
        // start inside the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        start();
        activity.binding.rightIcon.performClick();
        AlertDialog music = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list item 3; the music preference stores that index as text, and the service
        // starts playing it.
        shadowOf(music.getListView()).performItemClick(3);
        assertEquals("3", PreferenceUtils.getInstance(app).getBgMusic());
        assertNotNull(service.mediaPlayer);
        assertTrue(service.mediaPlayer.isPlaying());

        activity.binding.leftIcon.performClick();
        // leftIcon opens RemarkActivity for a result, passing the task id as an int extra.
        Intent note = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RemarkActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(taskId, note.getIntExtra("id", 0));
    }
}
