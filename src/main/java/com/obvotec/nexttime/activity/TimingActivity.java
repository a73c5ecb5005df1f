/*
 * Runs the full-screen timer for one task by starting and binding TimingService. Button presses go
 * to the service through serviceBinder. The service reports its state as local ACTION_START,
 * ACTION_PAUSED and ACTION_DONE broadcasts, and TimingReceiver turns them into button labels,
 * title, note and the count of finished timings. A Handler message repaints the elapsed time from
 * the service once a second. On a fresh launch the task is loaded here and handed to the service;
 * after recreation, or while the service is already counting, the service's state is reused
 * instead. The screen also manages a screen wake lock, the background music choice and the note
 * editor.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.BaseApplication;
import app.databinding.ButtonsBinding;
import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.TimingService;
import com.obvotec.nexttime.sp.PreferenceUtils;

import java.util.List;

public class TimingActivity extends BaseActivity {
    /**
     * True when the activity is restored from a bundle that carries "configChange"; onCreate then
     * reuses the service instead of loading the task again.
     */
    public boolean isConfigChange = false;
    /**
     * Set on the first start and cleared by the finish button; together with isPaused it decides
     * what the primary button asks the service to do.
     */
    public boolean isStarted = false;
    public boolean isPaused = false;
    /**
     * Set right after bindService so that onDestroy unbinds only once.
     */
    public boolean isBound = false;
    public ButtonsBinding binding;
    /**
     * Message 0 runs refreshTimer, which drops any pending message 0 and posts it again after
     * 1000 ms. One message keeps the display ticking until onDestroy clears the queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshTimer(TimingActivity.this);
                    break;
            }
        }
    };

    // 广播相关对象
    public LocalBroadcastManager broadcastManager;
    /**
     * Registered through LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    public TimingReceiver receiver;
    /**
     * Held only while the lamp setting is on and the screen is in front. Because it is not
     * reference counted, a single release frees it after any number of acquires.
     */
    @SuppressLint("InvalidWakeLockTag")
    public PowerManager.WakeLock wakeLock;

    // TimingService相关对象
    public TimingServiceConnection connection;
    /**
     * The task being timed. It is replaced by the copy carried in each service broadcast and by
     * the reload in onActivityResult.
     */
    public Pomodoro pomodoro;

    /**
     * The same intent is used to start, bind and stop the service.
     */
    public Intent serviceIntent;
    /**
     * Null until onServiceConnected runs; the methods that call through it need the connection to
     * exist.
     */
    public TimingService.TimingBinder serviceBinder;

    /**
     * 以s为单位，刷新计时器UI
     */
    public static void refreshTimer(TimingActivity activity) {
        // With no binder yet, the text is left as is but the tick is still scheduled, so the
        // display picks up the service value once it connects.
        if (activity.serviceBinder != null) {
            activity.binding.hintText.setText(Helpers.elapsedText(activity.serviceBinder
                    .getService().elapsedMillis));
        }
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Counts the task's statistics that have finish set and type 2. This needs pomodoro to be
     * non-null.
     */
    public final int countFinishedTimings() {
        // Looks up every statistic stored for this task id. For example, the entries (finish, type
        // 2), (finish, type 1) and (not finished, type 2) give a count of 1.
        List<Statistic> statistics = PomodoroStore.getInstance(BaseApplication.instance).
                getStatisticsByPomodoro(String.valueOf(this.pomodoro.taskId));
        int count = 0;
        for (Statistic s : statistics) {
            if (s.finish && s.type == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Puts the screen back into its not-started state: zero time, a start label, and a finish
     * button that cannot be clicked. Used on a fresh launch and on ACTION_DONE.
     */
    public final void resetUi() {
        binding.hintText.setText("00:00:00");
        binding.primaryButton.setText(this.getString(R.string.message_start));
        binding.secondaryButton.setText(this.getString(R.string.message_finish));
        binding.secondaryButton.setClickable(false);
    }

    /**
     * Handles "exit without saving". It stops the music, releases the service's player, clears the
     * service's static flags and both time totals, broadcasts ACTION_DONE, drops the foreground
     * notification and stops the service before leaving with result 2. Needs serviceBinder to be
     * connected.
     */
    public void onExitConfirmed(DialogInterface dialog, int which) {
        serviceBinder.stopMusic();
        TimingService service = serviceBinder.getService();
        if (service.mediaPlayer != null) {
            service.mediaPlayer.release();
            service.mediaPlayer = null;
        }
        TimingService.isCounting = false;
        TimingService.isPaused = true;
        service.accumulatedMillis = 0;
        service.elapsedMillis = 0;
        service.broadcast("ACTION_DONE");
        service.stopForeground(true);
        this.stopService(serviceIntent);
        this.setResult(2);
        dialog.dismiss();
        this.finish();
    }

    /**
     * While the service is counting, offers three choices: save and exit (finishTiming, then stop
     * the service), exit without saving (onExitConfirmed), or cancel, which keeps the timer
     * running.
     */
    public final void confirmExit() {
        if (TimingService.isCounting) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            alertDialog.setMessage("计时中，是否退出？");

            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "保存并退出", (dialog, i) -> {
                serviceBinder.finishTiming();
                this.stopService(serviceIntent);
                this.setResult(2);
                dialog.dismiss();
                this.finish();
            });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "退出", this::onExitConfirmed);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, i) -> {
                dialog.dismiss();
            });
            alertDialog.show();
        } else {
            this.stopService(serviceIntent);
            // 如果在未开始计时时点击"X"，不会出现确认窗口
            // 而是直接退出
            this.setResult(2);
            this.finish();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.confirmExit();
                    return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // 更新note
                if (this.serviceBinder.getService().pomodoro.taskId > 0) {
                    List<Pomodoro> list = PomodoroStore.getInstance(BaseApplication.instance).
                            getPomodoroById(String.valueOf(this.serviceBinder.getService().pomodoro.taskId));
                    this.serviceBinder.getService().pomodoro = list.get(0);
                } else {
                    this.serviceBinder.getService().pomodoro.note = PreferenceUtils.getInstance(BaseApplication.instance).getRemark();
                }
                // Keeps the activity's copy and the service's copy as the same object, so later
                // broadcasts and the editor see the updated note.
                this.pomodoro = this.serviceBinder.getService().pomodoro;
                binding.subtitleText.setText(this.pomodoro.note);
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            this.isConfigChange = savedInstanceState.getBoolean("configChange");
        }

        PowerManager powerManager = (PowerManager) this.getApplication().getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on but dimmed while held. Turning off reference counting means the
        // toggle and onPause do not need balanced acquire and release calls.
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myLock");
        this.wakeLock.setReferenceCounted(false);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 安卓9.0以上的全面屏手机都要加如下代码，解决刘海屏问题。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // 设置窗口为延伸到刘海区
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_timing);
        this.binding.titleText.setSelected(true);
        // The icon only shows the stored lamp setting here; the lock itself is taken in onResume.
        if (PreferenceUtils.getInstance(BaseApplication.instance).isLightOn()) {
            binding.centerIcon.setImageResource(R.drawable.ic_lamp_on);
        } else {
            binding.centerIcon.setImageResource(R.drawable.ic_lamp_off);
        }

        binding.centerIcon.setOnClickListener(view -> {
            // Flips the stored setting, then reads it back to choose the icon, the toast and
            // whether to acquire or release the lock.
            PreferenceUtils.getInstance(BaseApplication.instance).setLightOn(!PreferenceUtils.getInstance(BaseApplication.instance).isLightOn());
            if (PreferenceUtils.getInstance(BaseApplication.instance).isLightOn()) {
                binding.centerIcon.setImageResource(R.drawable.ic_lamp_on);
                showToast(this.getString(R.string.toast_open_flashlight));
                wakeLock.acquire();
            } else {
                binding.centerIcon.setImageResource(R.drawable.ic_lamp_off);
                showToast(this.getString(R.string.toast_close_flashlight));
                wakeLock.release();
            }
        });

        binding.closeButton.setOnClickListener(v -> {
            this.confirmExit();
        });

        binding.primaryButton.setOnClickListener(v -> {

            // The first press starts the timer. Later presses alternate between pause and resume.
            // Button labels change only when the service broadcasts. A press before the service
            // is connected is ignored.
            if (serviceBinder == null) {
                return;
            }
            if (isStarted) {
                if (isPaused) {
                    serviceBinder.startTiming();
                    isPaused = false;
                } else {
                    serviceBinder.pauseTiming();
                    isPaused = true;
                }
            } else {
                serviceBinder.startTiming();
                isStarted = true;
            }
        });

        // Finishing is ignored before the first start or the service connection. The next run
        // starts unpaused.
        binding.secondaryButton.setOnClickListener(v -> {
            if (isStarted && serviceBinder != null) {
                serviceBinder.finishTiming();
                isStarted = false;
                isPaused = false;
            }
        });

        binding.rightIcon.setOnClickListener(v -> {
            final String[] items = this.getResources().getStringArray(R.array.bg_music);

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.song_bg));
            // The chosen track is stored as its index in string form, and a missing value selects
            // index 0. Picking the third entry stores "2", and if the timer is counting the
            // service plays it right away.
            String bgMusic = PreferenceUtils.getInstance(BaseApplication.instance).getBgMusic();
            int checkedItem = 0;
            if (bgMusic != null){
                checkedItem = Integer.parseInt(bgMusic);
            }
            builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                PreferenceUtils.getInstance(BaseApplication.instance).setBgMusic(String.valueOf(which));
                if (TimingService.isCounting) {
                    this.serviceBinder.playBackgroundMusic();
                }
                dialog.dismiss();
            });

            builder.show();
        });

        binding.leftIcon.setOnClickListener(v -> {
            Intent intent = new Intent(this, RemarkActivity.class);
            // RemarkActivity reads this as an int "id", so a positive id edits the stored task and
            // any other value edits the quick-timer note in preferences. Needs pomodoro to be set.
            intent.putExtra("id", this.pomodoro.getTaskId());
            this.startActivityForResult(intent, 1);
        });

        // 广播
        this.broadcastManager = LocalBroadcastManager.getInstance(
                BaseApplication.instance);
        this.receiver = new TimingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_START");
        intentFilter.addAction("ACTION_PAUSED");
        intentFilter.addAction("ACTION_DONE");
        // Only these three actions reach the receiver, and only from senders using the same
        // LocalBroadcastManager.
        broadcastManager.registerReceiver(this.receiver, intentFilter);

        // A fresh task is loaded only when the screen is not being restored and no timer is
        // counting. The string extra "id" is parsed: "5" takes the first store row for task 5,
        // while "0" builds an in-memory quick timer with the translated title and the preference
        // note.
        if (!this.isConfigChange && !TimingService.isCounting) {
            this.serviceIntent = new Intent(this, TimingService.class);
            String taskId = this.getIntent().getStringExtra("id");

            if (Integer.parseInt(taskId) > 0) {
                List<Pomodoro> list = PomodoroStore.getInstance(this.getApplicationContext()).
                        getPomodoroById(taskId);
                this.pomodoro = list.get(0);
            } else {
                this.pomodoro = new Pomodoro();
                this.pomodoro.taskId = Integer.parseInt(taskId);
                this.pomodoro.title = this.getString(R.string.tab_fastTimer);

                this.pomodoro.note = PreferenceUtils.getInstance(BaseApplication.instance).
                        getRemark();
            }


            Bundle bundle = new Bundle();
            // The task travels to the service as a Parcelable under "PAMODOROKEY", the same key
            // the broadcasts use to send it back.
            bundle.putParcelable("PAMODOROKEY", this.pomodoro);
            this.serviceIntent.putExtras(bundle);

            // Starting keeps the service alive after this screen unbinds, and binding supplies
            // serviceBinder. Both use serviceIntent, so the service receives the task.
            this.startService(this.serviceIntent);

            this.connection = new TimingServiceConnection();
            this.bindService(serviceIntent, connection,
                    Context.BIND_AUTO_CREATE);
            this.isBound = true;

            this.resetUi();
            binding.titleText.setText(this.pomodoro.title);
            binding.subtitleText.setText(this.pomodoro.note);

            // Shows how many finished timings of type 2 this task already has before the first
            // broadcast arrives.
            binding.footerText.setText(String.valueOf(this.countFinishedTimings()));

        } else {
            // 当屏幕横竖转换或返回正在进行的计时页面时，
            // 直接读取服务值
            this.isStarted = true;
            // Mirrors the service's static pause flag; isStarted is forced true because a counting
            // service has already started. The two extras pass the same state to the service.
            this.isPaused = TimingService.isPaused;
            this.serviceIntent = new Intent(this, TimingService.class);
            serviceIntent.putExtra("isCounting", true);
            serviceIntent.putExtra("isPaused", isPaused);
            this.startService(serviceIntent);

            this.connection = new TimingServiceConnection();
            this.bindService(serviceIntent, this.connection,
                    Context.BIND_AUTO_CREATE);
            this.isBound = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // activity销毁时，移除handler，否则会造成内存泄漏
        this.handler.removeCallbacksAndMessages(null);

        // 移除广播接收器
        this.broadcastManager.unregisterReceiver(this.receiver);

        if (this.isBound) {
            this.unbindService(this.connection);
            this.isBound = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the wake lock whenever the screen leaves the foreground; onResume takes it
        // again if the lamp is on.
        this.wakeLock.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getInstance(BaseApplication.instance).isLightOn()) {
            this.wakeLock.acquire();
        }
    }


    /**
     * Every action carries the current task under "PAMODOROKEY" and refreshes the title, note and
     * finished count. ACTION_START shows the pause label, ACTION_PAUSED shows the continue label,
     * and both enable finish and restart the tick. ACTION_DONE returns the controls to the
     * not-started state.
     */
    public class TimingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_START".equals(intent.getAction())) {
                pomodoro = intent.getParcelableExtra("PAMODOROKEY");

                binding.titleText.setText(pomodoro.title);
                binding.subtitleText.setText(pomodoro.note);
                binding.footerText.setText(String.valueOf(countFinishedTimings()));
                binding.primaryButton.setText(TimingActivity.this.getString(
                        R.string.messeage_pause));
                binding.secondaryButton.setText(TimingActivity.this.getString(R.string.message_finish));
                binding.secondaryButton.setClickable(true);

                // Restarts the one-second tick so the time shown follows the service from this
                // state change on.
                TimingActivity.refreshTimer(TimingActivity.this);

            } else if ("ACTION_PAUSED".equals(intent.getAction())) {

                pomodoro = intent.getParcelableExtra("PAMODOROKEY");
                binding.titleText.setText(pomodoro.title);
                binding.subtitleText.setText(pomodoro.note);
                binding.footerText.setText(String.valueOf(countFinishedTimings()));
                binding.primaryButton.setText(TimingActivity.this.getString(R.string.message_continue));
                binding.secondaryButton.setText(TimingActivity.this.getString(R.string.message_finish));
                binding.secondaryButton.setClickable(true);

                TimingActivity.refreshTimer(TimingActivity.this);

            } else if ("ACTION_DONE".equals(intent.getAction())) {

                pomodoro = intent.getParcelableExtra("PAMODOROKEY");
                binding.titleText.setText(pomodoro.title);
                binding.subtitleText.setText(pomodoro.note);
                binding.footerText.setText(String.valueOf(countFinishedTimings()));
                TimingActivity.this.resetUi();
            }
        }
    }

    /**
     * Links bindService to this activity; its only job is to store the binder once the service is
     * connected.
     */
    public class TimingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // serviceBinder stays null until this runs; the two buttons ignore presses until then.
            TimingActivity.this.serviceBinder = (TimingService.TimingBinder) binder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
