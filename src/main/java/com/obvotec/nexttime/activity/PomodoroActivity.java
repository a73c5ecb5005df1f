/*
 * Runs the full-screen timer screen for one pomodoro and keeps it in step with PomordoService.
 * onCreate either prepares an idle pomodoro or reattaches to a service that is already counting.
 * The idle pomodoro is loaded from PomodoroStore by the "id" extra or built from preferences. In
 * both cases onCreate starts and binds the service and registers PomodoroReceiver on the local
 * broadcast manager. The receiver's start broadcasts switch the screen to its working or break
 * look and start a once-a-second Handler loop that copies the service's remaining time into the
 * UI. The mode field tracks the screen state (1 working, 2 break, 3 idle), and the action button
 * branches on it; manual stops of a working timer, and exits after at least a minute of work,
 * record unfinished type-1 statistics.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseApplication;
import app.core.main.databinding.ActivityPomodoroBinding;
import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.PomordoService;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jinrishici.sdk.android.FetchSentenceTask;
import com.jinrishici.sdk.android.JinrishiciClient;
import com.jinrishici.sdk.android.JinrishiciPreferences;
import com.jinrishici.sdk.android.listener.JinrishiciCallback;
import com.jinrishici.sdk.android.model.JinrishiciRuntimeException;
import com.jinrishici.sdk.android.model.PoetySentence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PomodoroActivity extends BaseActivity {

    public Context context;
    public ActivityPomodoroBinding binding;
    public LocalBroadcastManager broadcastManager;
    public PomodoroReceiver receiver;

    /**
     * Read back from the saved state in onCreate. True means the activity is being recreated while
     * the timer was not idle, so onCreate reattaches to the running service instead of building an
     * idle pomodoro.
     */
    public boolean isConfigChange = false;

    public Intent serviceIntent;

    /**
     * Set right after bindService so that onDestroy unbinds only a connection this instance made.
     */
    public boolean isBound = false;

    public PomodoroServiceConnection serviceConnection;
    /**
     * Binder stored by PomodoroServiceConnection once binding completes; every timer command
     * (startTimer, stop, resetMode) and every remaining-time read goes through it.
     */
    public PomordoService.PomodoroBinder service;

    /**
     * Screen state: 1 working countdown, 2 break, 3 idle. It is 0 only until onCreate sets 3. It
     * is separate from the static PomordoService.mode that onStopConfirmed and startBreakTimer
     * use.
     */
    public int mode = 0;

    /**
     * Static, so they are shared across instances: isRunning is set in onCreate and cleared in
     * onDestroy, and currentPomodoro keeps the last pomodoro shown even after the instance is
     * gone.
     */
    public static boolean isRunning = false;
    public static Pomodoro currentPomodoro;

    /**
     * Built on the thread that creates the activity, so refresh messages run on the UI thread;
     * only message code 0 is handled.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshProgress(PomodoroActivity.this);
            }
        }
    };

    /**
     * Copies the service's remaining milliseconds into the progress bar, the countdown text and
     * the projected finish time, then posts message 0 one second later, so each call keeps a
     * self-repeating tick going. The loop ends only when pending messages are removed in
     * resetTimerUi or onDestroy. While the binder is still null, the UI is left unchanged but the
     * tick is still rescheduled.
     */
    public static void refreshProgress(PomodoroActivity activity) {
        if (activity.service != null) {
            // The bar's max was set to the full length in milliseconds, so setting progress to
            // what remains makes the bar drain towards zero.
            activity.binding.timerProgress.setProgress((int) activity.service.getRemainingMillis());
            activity.binding.remainingTimeText.setText(Helpers.countdownText(Long.valueOf(activity.service.getRemainingMillis())));
            activity.binding.finishTimeText.setText(activity.formatTime(activity.service.getRemainingMillis()));
        }
        activity.handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Shared by the break-option and break-finished dialogs; whichever was created last is
     * dismissed in onDestroy.
     */
    public AlertDialog dialog;
    public MaterialAlertDialogBuilder dialogHelper;

    /**
     * Dim-screen lock that keeps the display on while the light preference is set. It is not
     * reference counted, so one release undoes any number of acquires from onResume and the
     * toggle.
     */
    @SuppressLint("InvalidWakeLockTag")
    public PowerManager.WakeLock wakeLock;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        isRunning = true;

        // A saved state exists only when the activity is recreated, for example after rotation.
        if (savedInstanceState != null) {
            isConfigChange = savedInstanceState.getBoolean("configChange");
        }

        // jinrishici SDK 的本地存储
        JinrishiciPreferences poetryPreferences = JinrishiciPreferences.Holder.INSTANCE;
        // Points the poetry SDK's storage at a private "jinrishici" preferences file before the
        // break broadcast uses the client.
        poetryPreferences.preferences = BaseApplication.appContext.getApplicationContext().getSharedPreferences("jinrishici", Context.MODE_PRIVATE);

        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myLock");
        wakeLock.setReferenceCounted(false);

        // 隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cutout mode exists only from API 28 (P) on; older versions get just the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 设置窗口延伸到刘海区
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }


        binding = DataBindingUtil.setContentView(this, R.layout.activity_pomordo);
        // selected state lets the title scroll as a marquee
        binding.titleText.setSelected(true);

        if (PreferenceUtils.getInstance(BaseApplication.appContext).isLightOn()) {
            binding.lightButton.setImageResource(R.drawable.light_bulb_on);
        } else {
            binding.lightButton.setImageResource(R.drawable.light_bulb_off);
        }
        binding.lightButton.setOnClickListener(v->{
            // Flips the stored preference first, then reads it back to choose the icon and toast
            // and whether to take or drop the wake lock.
            PreferenceUtils.getInstance(BaseApplication.appContext).setLightOn(!PreferenceUtils.getInstance(BaseApplication.appContext).isLightOn());
            if (PreferenceUtils.getInstance(BaseApplication.appContext).isLightOn()) {
                binding.lightButton.setImageResource(R.drawable.light_bulb_on);
                showToast(getString(R.string.turn_on_screen_anti_dim));
                wakeLock.acquire();
            } else {
                binding.lightButton.setImageResource(R.drawable.light_bulb_off);
                showToast(getString(R.string.turn_off_screen_anti_dim));
                wakeLock.release();
            }
        });
        binding.musicButton.setOnClickListener(v->{
            String[] items = this.getResources().getStringArray(R.array.background_music);

            AlertDialog.Builder musicListDialog = new AlertDialog.Builder(this);
            musicListDialog.setTitle(getString(R.string.select_background));

            // The stored choice is the item's index kept as a string: "2" checks the third entry,
            // and with nothing stored the first entry is checked.
            musicListDialog.setSingleChoiceItems(items, PreferenceUtils.getInstance(BaseApplication.appContext).getBgMusic() != null?
                    Integer.parseInt(PreferenceUtils.getInstance(BaseApplication.appContext).getBgMusic()):0, (dialog, which) -> {
                PreferenceUtils.getInstance(BaseApplication.appContext).setBgMusic(String.valueOf(which));
                // Only a counting service is told to play at once; otherwise just the preference
                // changes.
                if (PomordoService.isCounting) {
                    service.playBgMusic();
                }
                dialog.dismiss();
            });

            musicListDialog.show();
        });
        binding.remarkButton.setOnClickListener(v->{
            // Request code 1 makes onActivityResult reload the note when the editor returns.
            // During a break (mode 2), editing is refused.
            if (mode != 2) {
                Intent intent = new Intent(this, RemarkActivity.class);
                intent.putExtra("id", currentPomodoro.getTaskId());
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "休息中，无法编辑备忘", Toast.LENGTH_SHORT).show();
            }
        });
        binding.exitButton.setOnClickListener(v->{
            confirmExit();
        });
        binding.actionButton.setOnClickListener(v->{
            // check if vibrate enabled
            if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext).getBoolean(getString(R.string.vibrate_key), true)) {
                Vibrator vibrator = (Vibrator) BaseApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
            }
            // The branch follows mode, which the receiver updates from service broadcasts, so a
            // tap acts on the state last announced.
            switch(mode) {
                case 1:// counting mode, 点击直接终止计时进入空闲模式;终止计时产生统计记录
                {
                    Statistic statistic = new Statistic();
                    if (currentPomodoro == null) {
                        loadCurrentPomodoro();
                    }
                    // Manual stop records an unfinished type-1 statistic. It never raises the
                    // success count, which needs finish set.
                    statistic.setName(currentPomodoro.getTitle());
                    statistic.setFinish(false);
                    statistic.setDate(Helpers.now());
                    statistic.setPomodoroId(currentPomodoro.getTaskId());
                    statistic.setType(1);
                    // The record is stored before the service stops. resetTimerUi then restores
                    // the full-length display, and setIdleStyle inside it already sets mode 3.
                    PomodoroStore.getInstance(context).insertStatistic(statistic);
                    service.stop();
                    resetTimerUi();
                    mode = 3;
                }
                break;
                case 2:// break mode, 点击直接终止休息模式
                    service.stop();
                    resetTimerUi();
                    mode = 3;
                    break;
                case 3:// idle mode, start timer, 开始新的番茄钟
                    // mode becomes 1 here at once, but the working look and the tick loop are
                    // applied only when ACTION_COUNTDOWN_START is received.
                    service.resetMode();
                    if (currentPomodoro == null) {
                        loadCurrentPomodoro();
                    }
                    // Minutes to milliseconds plus 50 ms: 30 minutes gives 1,800,050 ms.
                    long duration = currentPomodoro.getDuration() * 60 * 1000 + 50;
                    service.startTimer(duration);
                    mode = 1;
                    break;
            }
        });

        // Intent Filter
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.appContext);
        receiver = new PomodoroReceiver();
        // These four actions are the only ones PomodoroReceiver branches on. The manager is
        // application-wide, so this registration must be matched by the unregister in onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_COUNTDOWN_START");
        filter.addAction("ACTION_BREAK_START");
        filter.addAction("ACTION_BREAK_COMPLETION");
        filter.addAction("ACTION_POP_UP_DIALOG");

        broadcastManager.registerReceiver(receiver, filter);
        mode = 3;

        // We always start Pomodoro Service explicitely. Specify the class to use
        serviceIntent = new Intent(this, PomordoService.class);


        // notification extras are read but not acted on here
        getIntent().getBooleanExtra("isNotifyPopupDb", false);
        getIntent().getBooleanExtra("isNotifyBreakCompletion", false);
        // A fresh idle screen is built only when this is not a recreation and no timer is
        // counting; otherwise the service already holds the pomodoro and the else branch just
        // reattaches.
        if (!isConfigChange && !PomordoService.isCounting) {

            setIdleStyle();

            // id传递过来，跳转到计时界面，init timer view
            String id = getIntent().getStringExtra("id");
            int count = 0;
            // The "id" extra must be present and numeric. Positive ids are stored pomodoros; zero
            // or negative ids get a default pomodoro carrying that id.
            if (Integer.parseInt(id) > 0) {
                List<Pomodoro> pomodoroList = PomodoroStore.getInstance(getApplicationContext()).getPomodoroById(id);
                currentPomodoro = pomodoroList.get(0);

                // Only finished records with type 1 add to the success count.
                List<Statistic> statisticList = PomodoroStore.getInstance(context).getStatisticsByPomodoro(String.valueOf(currentPomodoro.taskId));
                for (Statistic statistic: statisticList) {
                    if (statistic.finish && statistic.type == 1) {
                        count++;
                    }
                }
            } else {
                // 不是数据库保存过的番茄钟就使用默认的值和备忘
                currentPomodoro = new Pomodoro();
                currentPomodoro.taskId = Integer.parseInt(id);
                currentPomodoro.title = getString(R.string.default_title);
                currentPomodoro.duration = PreferenceUtils.getInstance(BaseApplication.appContext).getWorkingDuration();
                // defaultBreak holds the break length in minutes. The custom break option reads it.
                currentPomodoro.defaultBreak = PreferenceUtils.getInstance(BaseApplication.appContext).getBreakDuration();
                currentPomodoro.note = PreferenceUtils.getInstance(BaseApplication.appContext).getRemark();
            }

            binding.titleText.setText(currentPomodoro.title);
            binding.remarkText.setText(currentPomodoro.note);
            binding.sourceText.setVisibility(View.GONE);
            // The idle display shows the whole length: 20 minutes gives 20:00 worth of text and a
            // full bar of 1,200,000 ms.
            binding.remainingTimeText.setText(Helpers.countdownText(Long.valueOf(currentPomodoro.duration * 60 * 1000)));
            binding.finishTimeText.setText("--:--");
            binding.timerProgress.setMax(currentPomodoro.duration * 60 * 1000);
            binding.timerProgress.setProgress(currentPomodoro.duration * 60 * 1000);
            binding.countText.setText(String.valueOf(count));

            // putExtra
            Bundle bundle = new Bundle();
            // The service receives the pomodoro under "PAMODOROKEY" and the current mode (3, idle)
            // under "MODEKEY".
            bundle.putParcelable("PAMODOROKEY", currentPomodoro);
            serviceIntent.putExtras(bundle);
            serviceIntent.putExtra("MODEKEY", mode);
            serviceConnection = new PomodoroServiceConnection();
            // Starting the service before binding keeps it running after this activity unbinds in
            // onDestroy; here, stopService in confirmExit or onStopConfirmed is what ends it.
            startService(serviceIntent);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
        } else {
            // Reattaching: extras tell the service the screen came back mid-run and, from its
            // static flags, whether a finished pomodoro or a finished break is pending.
            serviceIntent.putExtra("isCounting", true);
            if (PomordoService.isPomodoroFinished) {
                serviceIntent.putExtra("isNotifyPopupDb", true);
            }
            if (PomordoService.isBreakFinished) {
                serviceIntent.putExtra("isNotifyBreakCompletion", true);
            }
            serviceConnection = new PomodoroServiceConnection();
            startService(serviceIntent);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marking a non-idle screen as a configuration change makes the recreated instance take
        // the reattach branch in onCreate.
        if (mode != 3) {// 空闲模式才能旋转屏幕
            outState.putBoolean("configChange", true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getInstance(BaseApplication.appContext).isLightOn()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause so the screen may dim while the activity is away; onResume takes
        // it again if the preference is on.
        wakeLock.release();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Removing pending messages ends the refresh loop so that it cannot touch this destroyed
        // instance.
        handler.removeCallbacksAndMessages(null);
        broadcastManager.unregisterReceiver(receiver);
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 禁用返回
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {            confirmExit();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//备忘返回后刷新备忘
            // The service's pomodoro is updated first. A stored one (taskId > 0) is reloaded from
            // the database to pick up its new note, and a default one takes its note from the
            // remark preference. loadCurrentPomodoro then copies it into the static field.
            if (service.getCurrentPomodoro().taskId > 0) {
                List<Pomodoro> pomodoroList = PomodoroStore.getInstance(BaseApplication.appContext).getPomodoroById(String.valueOf(service.getCurrentPomodoro().taskId));
                // 更新Service中的当前番茄钟
                service.setCurrentPomodoro(pomodoroList.get(0));
            } else {
                service.getCurrentPomodoro().note = PreferenceUtils.getInstance(BaseApplication.appContext).getRemark();
            }

            loadCurrentPomodoro();
            binding.remarkText.setText(currentPomodoro.note);
        }
    }

    public final void loadCurrentPomodoro() {
        // Requires a bound service; callers use this wherever currentPomodoro may still be null.
        currentPomodoro = service.getCurrentPomodoro();
    }


    public final void confirmExit() {
        // While counting, leaving needs confirmation through onStopConfirmed; otherwise the
        // service is stopped and the activity ends with result 2.
        if (PomordoService.isCounting) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(getResources().getString(R.string.confirm_exit_tip));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.confirm), this::onStopConfirmed);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());
            dialog.show();
        } else {
            stopService(serviceIntent);
            setResult(2);
            finish();
        }
    }

    public final void resetTimerUi() {
        // Removing pending messages stops the tick loop before the full-length idle display is
        // restored.
        handler.removeCallbacksAndMessages(null);
        if (currentPomodoro == null) {
            loadCurrentPomodoro();
        }
        binding.titleText.setText(currentPomodoro.title);
        binding.remarkText.setText(currentPomodoro.note);
        binding.sourceText.setVisibility(View.GONE);
        binding.remainingTimeText.setText(Helpers.countdownText(Long.valueOf(currentPomodoro.duration * 60 * 1000)));
        binding.finishTimeText.setText("--:--");
        binding.timerProgress.setMax(currentPomodoro.duration * 60 * 1000);
        binding.timerProgress.setProgress(currentPomodoro.duration * 60 * 1000);
        setIdleStyle();
    }

    /**
     * Result codes tell the caller how the screen ended: 1 when a work countdown was dropped
     * within its first minute, with no record, and 2 otherwise. PomordoService.mode is the
     * service's static mode, not this activity's field.
     */
    public void onStopConfirmed(DialogInterface dialog, int which) {
        // This is elapsed time: the service's total minus what remains. For
        // example, 1,500,050 total and 1,470,050 remaining gives 30,000 ms, which is 30 s.
        long elapsedMillis = service.durationMillis - service.getRemainingMillis();
        long elapsedSeconds = elapsedMillis / 1000;
        // 计时不足一分钟不算一次成功
        if(PomordoService.mode == 1 && elapsedSeconds < 60){
            service.stop();
            stopService(serviceIntent);//终止service
            setResult(1);
            dialog.dismiss();
            finish();
            return;
        }
        // 以上只允许手动终止counting模式，生成手动终止的记录，没有结果为成功的标签
        if(PomordoService.mode == 1){
            if (currentPomodoro == null) {
                loadCurrentPomodoro();
            }
            String taskTitle = currentPomodoro.title;
            String currentDate = Helpers.now();
            int taskId = currentPomodoro.taskId;
            PomodoroStore store = PomodoroStore.getInstance(context);
            // Writes the row straight into the "statistic" table with duration 0 and finish 0, so
            // it never counts as a success. The store is opened only for this insert and closed
            // again.
            ContentValues values = new ContentValues();
            values.put("name", taskTitle);
            values.put("type", 1);// 手动终止的为失败
            values.put("duration", 0);
            values.put("finish", 0);
            values.put("date", currentDate);
            values.put("pomodoroid", taskId);
            store.open();
            store.database.insert("statistic", null, values);
            store.close();
        }
        // 所有模式下都停止后台Service
        this.service.stop();
        this.stopService(serviceIntent);//终止service
        setResult(2);
        dialog.dismiss();
        finish();
    }

    private String formatTime(long remainingMillis) {
        // Now plus the remaining time, shown as a clock: at 14:10 with 1,500,050 ms left, the
        // result is 14:35.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date date = new Date();
        return formatter.format(new Date(date.getTime() + remainingMillis));
    }

    // ui small elements
    public final void setIdleStyle() {
        // 空闲模式show play image button
        binding.actionButton.setImageDrawable(getDrawable(R.drawable.play));
        // Because this sets mode 3, every caller, including resetTimerUi, leaves the screen idle.
        binding.timerProgress.setProgressDrawable(getDrawable(R.drawable.progress_bar_stroke_background));
        mode = 3;
    }

    // initialize dialog and other components
    public static void showBreakDialog(PomodoroActivity activity) {
        // Shown on ACTION_BREAK_COMPLETION and kept in the shared dialog field. The dialog cannot
        // be cancelled, so the awaken button is the way out: it stops the service and returns the
        // screen to idle.
        activity.dialogHelper = new MaterialAlertDialogBuilder(activity.context);
        activity.dialog = activity.dialogHelper.create();
        activity.dialog.setCancelable(false);
        activity.dialog.show();
        // The custom layout is set after show(), once the dialog has built its own content, so the
        // layout replaces that content and the button lookup below finds it.
        activity.dialog.setContentView(R.layout.dialog_light);
        Button awakenButton = activity.dialog.findViewById(R.id.button_awaken);
        awakenButton.setOnClickListener(v->{
            activity.service.stop();
            activity.dialog.dismiss();
            activity.resetTimerUi();
        });
        // 透明窗口背景
        Window window = activity.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void showBreakOptionDialog() {
        // Opened on ACTION_POP_UP_DIALOG. It offers 10, 15 or 20 minute breaks or a custom break
        // of defaultBreak minutes, and tapping the title skips the break.
        dialogHelper = new MaterialAlertDialogBuilder(context);
        dialog = dialogHelper.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.dialog_break);
        TextView title = dialog.findViewById(R.id.break_title);
        Button customOpt = dialog.findViewById(R.id.break_select_custom);
        TextView breakOpt10 = dialog.findViewById(R.id.break_select_10);
        TextView breakOpt15 = dialog.findViewById(R.id.break_select_15);
        TextView breakOpt20 = dialog.findViewById(R.id.break_select_20);
        // The label joins two strings around defaultBreak; with 5, it reads the custom-break text,
        // then 5, then the minutes text.
        customOpt.setText(getResources().getString(R.string.select_custom_break) + currentPomodoro.defaultBreak + getResources().getString(R.string.minutes));

        customOpt.setOnClickListener(v-> onChooseCustomBreak(v));
        breakOpt10.setOnClickListener(v-> onChooseBreak10(v));
        breakOpt15.setOnClickListener(v-> onChooseBreak15(v));
        breakOpt20.setOnClickListener(v-> onChooseBreak20(v));
        title.setOnClickListener(v-> onSkipBreak(v));
        // 透明窗口背景
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void onChooseBreak10(View view) {
        // startBreakTimer then stores 600,050 over this value, and the break broadcast sizes the
        // bar from that.
        PreferenceUtils.getInstance(BaseApplication.appContext).setTotalMills(String.valueOf(10 * 60 * 1000L));
        startBreakTimer(10);
        dialog.dismiss();
    }

    public void onChooseBreak15(View view) {
        PreferenceUtils.getInstance(BaseApplication.appContext).setTotalMills(String.valueOf(15 * 60 * 1000L));
        startBreakTimer(15);
        dialog.dismiss();
    }

    public void onChooseBreak20(View view) {
        PreferenceUtils.getInstance(BaseApplication.appContext).setTotalMills(String.valueOf(20 * 60 * 1000L));
        startBreakTimer(20);
        dialog.dismiss();
    }

    public void onSkipBreak(View view) {
        // Skipping stops the service, closes the dialog and returns the screen to idle.
        service.stop();
        dialog.dismiss();
        resetTimerUi();
    }


    public void onChooseCustomBreak(View view) {
        // Uses the pomodoro's defaultBreak minutes, the value shown on the custom button.
        PreferenceUtils.getInstance(BaseApplication.appContext).setTotalMills(String.valueOf(currentPomodoro.defaultBreak * 60 * 1000));
        startBreakTimer(currentPomodoro.defaultBreak);
        dialog.dismiss();
    }

    public final void startBreakTimer(int length) {
        // Stops the work timer and sets the service's static mode to 2 so the next countdown runs
        // as a break. The total is stored with the same 50 ms margin: 15 minutes gives a 900,050
        // ms timer and a bar max of 900,000, which ACTION_BREAK_START then resizes from the stored
        // 900,050.
        service.stop();
        PomordoService.mode = 2;
        PreferenceUtils.getInstance(BaseApplication.appContext).setTotalMills(String.valueOf(length * 60 * 1000 + 50));
        service.startTimer(length * 60 * 1000 + 50);
        binding.timerProgress.setMax(length * 60 * 1000);
        binding.timerProgress.setProgress(length * 60 * 1000);
    }

    public class PomodoroServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder localService) {
            // Every later service call in the activity depends on this binder having been stored.
            service = (PomordoService.PomodoroBinder) localService;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    // receiver
    public class PomodoroReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_COUNTDOWN_START".equals(intent.getAction())) {
                // The service's parcel becomes the shared current pomodoro, and the screen is
                // redrawn at full length with the end time computed from its duration.
                Pomodoro pomodoro = intent.getParcelableExtra("PAMODOROKEY");
                currentPomodoro = pomodoro;
                binding.titleText.setText(pomodoro.title);
                binding.remarkText.setText(currentPomodoro.note);
                binding.sourceText.setVisibility(View.GONE);
                binding.remainingTimeText.setText(Helpers.countdownText(Long.valueOf(currentPomodoro.duration * 60 * 1000)));
                binding.finishTimeText.setText(Helpers.endTimeText(currentPomodoro.duration));
                binding.timerProgress.setMax(currentPomodoro.duration * 60 * 1000);
                binding.timerProgress.setProgress(currentPomodoro.duration * 60 * 1000);
                List<Statistic> statisticList = PomodoroStore.getInstance(context).getStatisticsByPomodoro(String.valueOf(currentPomodoro.taskId));
                // type = 1, finished = true statistic is succeeded record;
                int count = 0;
                // A record counts as a success only with finish true and type 1, so manual stops
                // never add to it.
                for (Statistic statistic: statisticList) {
                    if (statistic.finish && statistic.type == 1) {
                        count++;
                    }
                }
                binding.countText.setText(String.valueOf(count));
                setWorkingStyle();
                mode = 1;
                // Starts the tick loop now that the work countdown is running.
                refreshProgress(PomodoroActivity.this);
            } else if ("ACTION_BREAK_START".equals(intent.getAction())) {
                Pomodoro pomodoro = intent.getParcelableExtra("PAMODOROKEY");
                currentPomodoro = pomodoro;
                binding.titleText.setText("休息中");
                // Starts a break: the title is fixed, and a poem is fetched on a background thread
                // to replace the note. The callback handler delivers the result to done or error;
                // on error, a fixed message is shown instead.
                JinrishiciClient poetryClient = JinrishiciClient.getInstance();
                poetryClient.init(BaseApplication.appContext);
                JinrishiciCallback poetryCallback = new JinrishiciCallback() {
                    @Override
                    public void done(PoetySentence sentence) {
                        binding.remarkText.setText(sentence.getData().getContent());
                        String source = "- "
                                + sentence.getData().getOrigin().getAuthor()
                                + "《"
                                + sentence.getData().getOrigin().getTitle()
                                +"》";
                        binding.sourceText.setText(source);
                        binding.sourceText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void error(JinrishiciRuntimeException e) {
                        binding.remarkText.setText("稍微休息一下，思维会更加活跃");
                    }
                };
                poetryClient.callbackHandler = new JinrishiciClient.CallbackHandler(poetryCallback);
                // 在后台线程获取一句诗
                new Thread(new FetchSentenceTask(poetryClient)).start();
                // reset progress bar
                long millis =  Integer.parseInt(PreferenceUtils.getInstance(BaseApplication.appContext).getTotalMills());
                binding.remainingTimeText.setText(Helpers.countdownText(Long.valueOf(currentPomodoro.duration * 60 * 1000)));
                // The finish clock uses whole minutes of the stored total: 900,050 ms gives 15.
                binding.finishTimeText.setText(Helpers.endTimeText((int) (millis / 60 / 1000)));
                // The bar is sized from the stored total, so it matches the break length chosen in
                // startBreakTimer.
                binding.timerProgress.setMax((int) millis);
                binding.timerProgress.setProgress((int) millis);
                setBreakStyle();
                mode = 2;
                refreshProgress(PomodoroActivity.this);
            } else if ("ACTION_BREAK_COMPLETION".equals(intent.getAction())) {
                showBreakDialog(PomodoroActivity.this);
            } else if ("ACTION_POP_UP_DIALOG".equals(intent.getAction())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("PAMODOROKEY", currentPomodoro);
                intent.putExtras(bundle);
                showBreakOptionDialog();
            }
        }

        /**
         * Both styles show the stop icon; they differ only in the progress drawable, plain for a
         * break and rotatable stroke for work.
         */
        private void setBreakStyle() {
            // 休息模式显示 stop icon
            binding.actionButton.setImageDrawable(getDrawable(R.drawable.stop));
            binding.timerProgress.setProgressDrawable(getDrawable(R.drawable.progress_bar_background));
        }

        private void setWorkingStyle() {
            // 工作模式显示 stop icon
            binding.actionButton.setImageDrawable(getDrawable(R.drawable.stop));
            binding.timerProgress.setProgressDrawable(getDrawable(R.drawable.progress_bar_stroke_rotatable));
        }
    }
}
