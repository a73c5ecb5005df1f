/*
 * Runs a foreground countdown for a task phase (mode 1) or a break phase (mode 2) and keeps a
 * notification updated each second. onStartCommand either stores the mode and Pomodoro from the
 * intent or relays a broadcast, and a bound client then starts the countdown through
 * PomodoroBinder. When the countdown ends, a task phase inserts a row into the statistic table.
 * Both phases then post a completion notification, pause music, may vibrate, and either broadcast
 * to a running PomodoroActivity or open MainActivity. The static flags and mode live on the class,
 * so other classes can read them, and mode persists across service instances.
 */
package com.obvotec.nexttime.service;

import app.util.Helpers;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import app.base.BaseApplication;
import app.storage.PomodoroStore;
import app.theme.ThemeStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.MainActivity;
import com.obvotec.nexttime.activity.PomodoroActivity;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

/**
 * 番茄钟服务类
 */
public class PomordoService extends Service {

	/**
	 * Set by onFinish for the phase that just ended and cleared by stop.
	 */
	public static boolean isPomodoroFinished = false;// 任务阶段走完
	public static boolean isBreakFinished = false;// 休息阶段走完
	public static boolean isCounting = false;// 在数计时
	/**
	 * 1 selects the task phase and 2 the break phase; resetMode sets it back to 1.
	 */
	public static int mode;
	public String countdownVibrateKey, breakVibrateKey;
	public NotificationCompat.Builder notificationBuilder;
	public NotificationChannel notificationChannel;
	public LocalBroadcastManager broadcastManager;

	public CountDownTimer timer;
	public Pomodoro pomodoro;
	public MediaPlayer mediaPlayer;
	public SharedPreferences preferences;
	/**
	 * Last value given by onTick. It is 0 before the first tick and is not cleared by stop.
	 */
	public long remainingMillis;
	public PomodoroBinder binder;

    @Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PomodoroBinder();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		countdownVibrateKey = getString(R.string.vibrate_for_countdown);
		breakVibrateKey = getString(R.string.vibrate_for_break);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service with a null intent, which this check
		// turns into a no-op.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				boolean counting = intent.getBooleanExtra("isCounting", false);
				boolean notifyBreakCompletion = intent.getBooleanExtra("isNotifyBreakCompletion", false);
				boolean notifyPopupDb = intent.getBooleanExtra("isNotifyPopupDb", false);
				// The checks run in a fixed order: break completion first, then the dialog pop-up,
				// then the counting flag. A start intent is only handled when neither notify flag
				// is set.
				if (notifyBreakCompletion) {
					sendBroadcastAction("ACTION_BREAK_COMPLETION");
				} else if (notifyPopupDb) {
					sendBroadcastAction("ACTION_POP_UP_DIALOG");
				} else {
					// While counting, the start broadcast for the current mode is sent again. A
					// mode other than 1 or 2 sends nothing.
					if (counting) {
						switch (mode) {
							case 1:
								sendBroadcastAction("ACTION_COUNTDOWN_START");
								break;
							case 2:
								sendBroadcastAction("ACTION_BREAK_START");
								break;
						}
					} else {
						// Not counting: the mode and Pomodoro are stored for the next startTimer,
						// and mode defaults to 1.
						mode = intent.getIntExtra("MODEKEY", 1);
						pomodoro = intent.getParcelableExtra("PAMODOROKEY");
					}
				}
			}
		}
		return START_STICKY;
	}

	// 发送广播
	public final void sendBroadcastAction(String action) {
		// 初始化广播实现
		if (broadcastManager == null) {
			// The manager is fetched lazily, on the first broadcast.
			broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.context);
		}
		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		// Every broadcast carries the current Pomodoro under PAMODOROKEY, even when it is null.
		bundle.putParcelable("PAMODOROKEY", pomodoro);
		intent.putExtras(bundle);
		broadcastManager.sendBroadcast(intent);
	}

	// 伴随服务交互的类
    public class PomodoroBinder extends Binder {
		/**
		 * The length passed to the latest startTimer call.
		 */
		public long durationMillis;

		/**
		 * Mode must be 1 or 2, and for mode 1 pomodoro must be set, because the title is trimmed
		 * when the notification is built.
		 */
		public void startTimer(long millis) {
			this.durationMillis = millis;
			isCounting = true;
			// A CountDownTimer with a 1000 ms interval, created here but only started after the
			// notification builder below exists, since onTick reads it.
			timer = new CountDownTimer(durationMillis, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					remainingMillis = millisUntilFinished;
					// 不断更新计时时间
					notificationBuilder.setContentText(Helpers.countdownText(millisUntilFinished));
					NotificationManager notificationManager = (NotificationManager)
							getSystemService(NOTIFICATION_SERVICE);
					// Id 1 is the same id given to startForeground, so each tick replaces the
					// foreground notification text.
					notificationManager.notify(1,
                            notificationBuilder.build());
				}

				@Override
				public void onFinish() {
					switch (mode) {
						case 1:
							isPomodoroFinished = true;
							isBreakFinished = false;
							String title = pomodoro.title;
							int duration = pomodoro.duration;
							// The completion time goes into the row, and RecallFragment later
							// reads the date back by its year-month-day part.
							String date = Helpers.now();
							int id = pomodoro.taskId;
							PomodoroStore database = PomodoroStore
									.getInstance(BaseApplication.context);
							ContentValues values = new ContentValues();
							values.put("name", title);
							values.put("type", 1);
							values.put("duration", duration);
							values.put("finish", 1);
							values.put("date", date);
							values.put("pomodoroid", id);
							// Only this phase writes a statistic row, with type 1 and finish 1; a
							// break leaves the table unchanged.
							database.open();
							database.database.insert("statistic", null, values);
							database.close();
							showNotification(getString(R.string.task_completion), getString(R.string.task_completion_summary));
							pauseMusic();
							vibrateForKey(breakVibrateKey);
							handleNotifyAction("isNotifyPopupDb");
							break;
						case 2:
							isPomodoroFinished = false;
							isBreakFinished = true;
							showNotification(getString(R.string.break_completion), getString(R.string.break_completion_summary));
							pauseMusic();
							vibrateForKey(breakVibrateKey);
							handleNotifyAction("isNotifyBreakCompletion");
							break;
					}
				}
			};
			String contentTitle;
			switch (mode) {
				case 1:
					contentTitle = pomodoro.title;
					break;
				case 2:
					contentTitle = getString(R.string.break_start);
					break;
				default:
					contentTitle = null;
					break;
			}
			Intent intent = new Intent(PomordoService.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT matches showNotification, so both share one
			// PendingIntent to MainActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(
					BaseApplication.context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			String id = getString(R.string.notification_channel_id);
			String name = getString(R.string.notification_channel_name);
			String description = getString(R.string.notification_channel_description);
			notificationBuilder = buildCountdownNotification(id, name, description, contentTitle, contentIntent);
			// Foreground is entered before the countdown starts.
			startForeground(1, notificationBuilder.build());// 前台服务
			timer.start();// 开始计时
			vibrateForKey(countdownVibrateKey);
			playBgMusic();// 播放背景音乐
			switch (mode) {
				case 1:
					sendBroadcastAction("ACTION_COUNTDOWN_START");// 发送自定义广播
					break;
				case 2:
					sendBroadcastAction("ACTION_BREAK_START");// 发送自定义广播
					break;
			}
		}

		public void playBgMusic() {
			if (PreferenceUtils.getInstance(BaseApplication.context).getBgMusic() != null) {
				// The music setting is stored as a numeric string. 0 stops current playback, 1 to
				// 4 choose a track, and any other number does nothing.
				int type = Integer.parseInt(PreferenceUtils
						.getInstance(BaseApplication.context)
						.getBgMusic());
				switch (type) {
					case 0:
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							mediaPlayer.stop();
						}
						break;
					case 1:
						playMusic(R.raw.ambient);
						break;
					case 2:
						playMusic(R.raw.cicada);
						break;
					case 3:
						playMusic(R.raw.fire);
						break;
					case 4:
						playMusic(R.raw.terracotta);
						break;
				}
			}
		}

		public final void playMusic(int id) {
			if (mediaPlayer != null) {
				// The previous player is released before it is replaced, so only one track ever
				// plays.
				mediaPlayer.release();
			}
			// A new player is created per track, and setLooping keeps it playing until paused.
			// create returns it prepared, so it starts at once.
			mediaPlayer = MediaPlayer.create(BaseApplication.context, id);
			mediaPlayer.setLooping(true);
			try {
				mediaPlayer.start();
			} catch(Exception e) {
			    e.printStackTrace();
            }
		}

		/**
		 * This clears the flags, cancels the timer, frees the player and removes the notification,
		 * but it does not call stopSelf, so the service itself keeps running.
		 */
		public void stop() {
			isPomodoroFinished = false;
			isBreakFinished = false;
			isCounting = false;
			if (timer != null) {
				timer.cancel();
			}
			pauseMusic();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopForeground(true);
		}

		public void resetMode() {
			mode = 1;
		}

		public long getRemainingMillis() {
			return remainingMillis;
		}

		public Pomodoro getCurrentPomodoro() {
			return pomodoro;
		}

		public void setCurrentPomodoro(Pomodoro pomodoro) {
			PomordoService.this.pomodoro = pomodoro;
		}
		// 音乐暂停
		public final void pauseMusic() {
			// After stop the player cannot just be started again; playMusic always builds a new
			// one.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
		}
	}

	/**
	 * 这里方法的作用是根据收到的计时事件进行一定的操作
	 */
    public void handleNotifyAction(String notifyEvent) {
		// A running PomodoroActivity receives a local broadcast. Otherwise MainActivity is started
		// with the event name as a true extra.
		if (PomodoroActivity.isRunning) {
			switch (notifyEvent) {
				case "isNotifyPopupDb":
					sendBroadcastAction("ACTION_POP_UP_DIALOG");
					break;
				case "isNotifyBreakCompletion":
					sendBroadcastAction("ACTION_BREAK_COMPLETION");
					break;
			}
		} else {
			Intent intent = new Intent(
					PomordoService.this.getApplicationContext(),
					MainActivity.class);
			// NEW_TASK is needed to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(notifyEvent, true);
			startActivity(intent);
		}
	}

	/**
	 * 根据设置项决定是否振动
	 */
    public void vibrateForKey(String key) {
		if (preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Keys are matched by value against the two resource strings. The countdown key vibrates
		// 100 ms, the break key 1000 ms, and any other key does nothing.
		if (key.equals(countdownVibrateKey)) {
			if (preferences.getBoolean(key, false)) {
				Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}
		}
		else if (key.equals(breakVibrateKey)) {
			// The break key also copies the saved theme value, 0 when unset, into ThemeStore
			// before any vibration.
			int themeVal = preferences.getInt(getString(R.string.key_pref_theme), 0);
			ThemeStore.saveTheme(BaseApplication.context, themeVal);
			if (preferences.getBoolean(key, false)) {
				Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
			}
		}
	}

	/************************************************************************ 通知栏的计时 *******************************************************************/
	public void showNotification(String title, String summary) {
		Intent intent = new Intent(PomordoService.this.getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String id = getString(R.string.notification_channel_id);
		String name = getString(R.string.notification_channel_name);
		int importance = NotificationManager.IMPORTANCE_HIGH;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel(id, name, importance);
		}

		// This reuses the countdown builder, so startTimer must have run first. Posting under id 1
		// replaces the countdown notification, and auto-cancel lets a tap dismiss it.
		NotificationCompat.Builder builder = notificationBuilder;
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setContentTitle(title.trim());
		builder.setContentText(summary.trim());
		builder.setSmallIcon(R.drawable.ic_stat_pom);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);

		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(1, notificationBuilder.build());
	}

	private NotificationChannel getNotificationChannel(String channelId, String channelName, String description) {
		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.setDescription(description);
		return channel;
	}

	private NotificationCompat.Builder buildCountdownNotification(String channelId, String channelName, String description, String contentTitle, PendingIntent contentIntent) {
		NotificationCompat.Builder builder = null;
		// From Android O on, the channel is registered before use. Registering an existing id
		// again leaves its importance unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = getNotificationChannel(channelId, channelName, description);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(notificationChannel);
			builder = new NotificationCompat.Builder(BaseApplication.context);
			builder.setOngoing(true);
			builder.setContentTitle(contentTitle.trim());
			builder.setContentText("");
			builder.setContentIntent(contentIntent);
			builder.setSmallIcon(R.drawable.ic_stat_timer);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			builder.setColor(getResources().getColor(R.color.colorPrimary));
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			// Only alerting once keeps the per-second updates from sounding or vibrating again.
			builder.setOnlyAlertOnce(true);
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder.setChannelId(getString(R.string.notification_channel_id));
		} else {
			builder = new NotificationCompat.Builder(BaseApplication.context);
			builder.setOngoing(true);
			//设置通知栏标题
			builder.setContentTitle(contentTitle.trim());
			builder.setContentText("");
			builder.setContentIntent(contentIntent);
			//设置通知小ICON
			builder.setSmallIcon(R.drawable.ic_stat_timer);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			builder.setColor(getResources().getColor(R.color.colorPrimary));
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			builder.setOnlyAlertOnce(true);
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder.setChannelId(getString(R.string.notification_channel_id));
		}
		return builder;
	}
}
