/*
 * Runs the countdown screen against a PomordoService built by Robolectric and a local HTTP server
 * that serves one poetry sentence. Each test checks the screen, the foreground notification and
 * the statistics rows a run leaves behind. Every test starts from one stored task with a
 * one-minute duration and a five-minute default break, with the activity already bound to the
 * service and the service's start command delivered. Looper time moves with idleFor, so a whole
 * countdown passes in one call, while the sentence request runs off the main thread and is awaited
 * with real sleeps.
 */
package com.obvotec.nexttime.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.PomordoService;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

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

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

public class PomodoroActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private int taskId;
    private ServiceController<PomordoService> serviceController;
    private ActivityController<PomodoroActivity> controller;
    private PomodoroActivity activity;

    @Before
    public void openTaskScreen() throws Exception {
        Pomodoro task = new Pomodoro();
        task.setTitle("阅读");
        task.setNote("第三章");
        // Duration 1 shows as 01:00 on screen, and default break 5 appears as the custom
        // five-minute break option.
        task.setDuration(1);
        task.setDefaultBreak(5);
        taskId = PomodoroStore.getInstance(app).insertPomodoro(task);

        // Port 0 lets the system choose a free loopback port, which is read back below to build
        // the sentence URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sentence", exchange -> {
            // The content field becomes the remark text, and the origin's author and title form
            // the source line.
            byte[] body = ("{\"status\":\"success\",\"data\":{\"content\":\"山高月小\","
                    + "\"origin\":{\"title\":\"后赤壁赋\",\"author\":\"苏轼\"}}}").getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit() writes synchronously, so the URL is stored before the activity is built.
        app.getSharedPreferences("jinrishici", Context.MODE_PRIVATE).edit()
                .putString("sentence_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sentence").commit();

        // the service the activity starts and binds
        serviceController = Robolectric.buildService(PomordoService.class).create();
        // Binding is answered with the built service's own binder, so the activity talks to the
        // same instance serviceController drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PomordoService.class), serviceController.get().binder);
        controller = Robolectric.buildActivity(PomodoroActivity.class,
                new Intent(app, PomodoroActivity.class).putExtra("id", String.valueOf(taskId))).setup();
        activity = controller.get();
        // Robolectric records the activity's start request but does not deliver it, so the
        // recorded intent is handed to the built service here.
        serviceController.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The activity is destroyed so it unbinds. The static flags are reset because they outlive
        // both instances and would carry into the next test.
        controller.pause().stop().destroy();
        server.stop(0);
        PomordoService.mode = 0;
        PomordoService.isCounting = false;
        PomordoService.isPomodoroFinished = false;
        PomordoService.isBreakFinished = false;
        PomodoroActivity.isRunning = false;
        PomodoroActivity.currentPomodoro = null;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private List<Statistic> rows() {
        return PomodoroStore.getInstance(app).getStatisticsByPomodoro(String.valueOf(taskId));
    }

    private CharSequence notificationText(String key) {
        // Id 1 is the service's foreground notification, as the first test checks.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return notification.extras.getCharSequence(key);
    }

    /**
     * Starts the run, lets the one-minute countdown end with a second to spare, then picks a break
     * length in the dialog that appears.
     */
    private void runOutAndChooseBreak(int option) {
        activity.binding.actionButton.performClick();
        idle(Duration.ofSeconds(61));
        activity.dialog.findViewById(option).performClick();
        idle(Duration.ZERO);
    }

    /**
     * The sentence arrives on another thread, so this polls up to 250 times at 20 ms, about five
     * seconds of real time. It idles the main looper each time so the result can reach the view.
     */
    private void awaitRemark(String expected) throws InterruptedException {
        for (int i = 0; i < 250 && !expected.equals(text(activity.binding.remarkText)); i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        assertEquals(expected, text(activity.binding.remarkText));
    }

    @Test
    public void countdownShowsInScreenAndNotificationAndAStopRecordsAnUnfinishedRun() {
        assertEquals("阅读", text(activity.binding.titleText));
        assertEquals("01:00", text(activity.binding.remainingTimeText));

        activity.binding.actionButton.performClick();
        // Three seconds of looper time take the notification from 01:00 down to 00:57.
        idle(Duration.ofSeconds(3));
        assertTrue(PomordoService.isCounting);
        assertEquals(1, activity.mode);
        assertEquals(1, shadowOf(serviceController.get()).getLastForegroundNotificationId());
        assertEquals("阅读", notificationText(Notification.EXTRA_TITLE).toString());
        assertEquals("00:57", notificationText(Notification.EXTRA_TEXT).toString());
        // the screen reads the service on its own one-second beat, here just before the tick
        assertEquals("00:58", text(activity.binding.remainingTimeText));

        // Stopping after three seconds still stores an unfinished row. The confirmed back-stop
        // under a minute further down stores none.
        activity.binding.actionButton.performClick();
        assertEquals(3, activity.mode);
        assertFalse(PomordoService.isCounting);
        assertEquals(1, rows().size());
        assertFalse(rows().get(0).finish);
        assertEquals(1, rows().get(0).type);
    }

    @Test
    public void runningOutStoresOneFinishedRowOffersBreaksAndABreakShowsPoetry() throws Exception {
        activity.binding.actionButton.performClick();
        // 61 seconds cover the full minute plus one more tick for the finish.
        idle(Duration.ofSeconds(61));
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).finish);
        assertEquals(1, rows().get(0).type);
        assertEquals(app.getString(R.string.task_completion), notificationText(Notification.EXTRA_TITLE).toString());
        assertTrue(activity.dialog.isShowing());
        // The custom option's label carries the task's default break of 5.
        assertEquals("自定义5分钟", text(activity.dialog.findViewById(R.id.break_select_custom)));

        // Choosing the 10-minute break puts both the service and the screen into mode 2 and starts
        // the sentence request.
        activity.dialog.findViewById(R.id.break_select_10).performClick();
        idle(Duration.ZERO);
        assertEquals(2, PomordoService.mode);
        assertEquals(2, activity.mode);
        assertEquals("休息中", text(activity.binding.titleText));
        awaitRemark("山高月小");
        assertEquals("- 苏轼《后赤壁赋》", text(activity.binding.sourceText));
        assertEquals(View.VISIBLE, activity.binding.sourceText.getVisibility());

        // Ten minutes and one second end the break and show the end dialog. Waking up stops
        // counting without adding a second statistics row.
        idle(Duration.ofMinutes(10).plusSeconds(1));
        AlertDialog end = activity.dialog;
        assertTrue(end.isShowing());
        end.findViewById(R.id.button_awaken).performClick();
        assertFalse(end.isShowing());
        assertFalse(PomordoService.isCounting);
        assertEquals(3, activity.mode);
        assertEquals(1, rows().size());
    }

    @Test
    public void aBreakWithTheServerDownShowsTheFixedSentence() throws Exception {
        // With the server stopped the request fails, so the screen falls back to its fixed
        // sentence and hides the source line.
        server.stop(0);
        runOutAndChooseBreak(R.id.break_select_15);
        assertEquals(2, activity.mode);
        awaitRemark("稍微休息一下，思维会更加活跃");
        assertEquals(View.GONE, activity.binding.sourceText.getVisibility());
    }

    @Test
    public void confirmedStopUnderAMinuteStoresNothingAndReturnsTheShortRunResult() {
        activity.binding.actionButton.performClick();
        idle(Duration.ofSeconds(10));

        // Back during a ten-second run asks for confirmation. Confirming finishes with result 1,
        // the code the main screen treats as too short, and stores no row.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);

        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertFalse(PomordoService.isCounting);
        assertEquals(0, rows().size());
    }

    @Test
    public void theChosenMusicPlaysOnceTheCountdownStarts() {
        // Every media source reports a 300 ms length and no preparation delay, so the player can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The music choice is saved before the press, and the service must pick it up when
        // counting starts.
        PreferenceUtils.getInstance(app).setBgMusic("2");
        activity.binding.actionButton.performClick();
        assertTrue(serviceController.get().mediaPlayer.isPlaying());
    }

    @Test
    public void lampMusicNoteAndExitWhileIdle() {
        // The light toggle saves its state and holds or releases a wake lock to match it.
        activity.binding.lightButton.performClick();
        assertTrue(PreferenceUtils.getInstance(app).isLightOn());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        activity.binding.lightButton.performClick();
        assertFalse(PreferenceUtils.getInstance(app).isLightOn());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        activity.binding.musicButton.performClick();
        AlertDialog music = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list item 2 saves the music choice "2" and closes the dialog.
        shadowOf(music.getListView()).performItemClick(2);
        assertEquals("2", PreferenceUtils.getInstance(app).getBgMusic());
        assertFalse(music.isShowing());

        activity.binding.remarkButton.performClick();
        // The note button opens RemarkActivity for a result and passes the id as an int extra,
        // unlike MainRemarkActivity, which takes a string.
        Intent note = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RemarkActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(taskId, note.getIntExtra("id", 0));

        // Exiting while idle finishes the screen with result code 2.
        activity.binding.exitButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
