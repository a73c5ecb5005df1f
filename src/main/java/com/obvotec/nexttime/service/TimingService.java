/*
 * Runs a single work timer as a bound foreground service. It keeps an ongoing notification updated
 * once a second and can play looping background music. A start command first delivers the
 * Pomodoro; the binder's startTiming, pauseTiming and finishTiming then drive the timer, and each
 * change of state is announced through a local broadcast carrying that Pomodoro. Elapsed time is
 * the wall-clock time since the latest start plus the time banked by earlier pauses. Finishing
 * writes the whole minutes into the statistic table and then leaves the foreground.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.base.BaseApplication;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.MainActivity;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import java.util.Date;

public class TimingService extends Service {
    /**
     * Moment of the latest start or resume; each pause banks the time measured from here.
     */
    public Date startTime;
    /**
     * Total time shown to the user, refreshed by each tick and zeroed on finish; finishTiming
     * reads the value left by the most recent tick.
     */
    public long elapsedMillis;
    /**
     * Time banked across pauses, so a resumed run continues from where it stopped instead of from
     * zero.
     */
    public long accumulatedMillis = 0;
    public Pomodoro pomodoro;
    /**
     * Static, so both flags are shared by every instance and can be read without binding; only the
     * binder methods set them, not the extras that onStartCommand reads.
     */
    public static boolean isCounting = false;
    public static boolean isPaused = false;
    public MediaPlayer mediaPlayer;
    public TimingBinder binder;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the service.
     */
    public Handler handler = new Handler();
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPaused) {
                // Example: a 10 s run followed by a pause banks 10000; 5 s after resuming this
                // gives 5000 + 10000 = 15000 ms.
                elapsedMillis = new Date().getTime() + accumulatedMillis - startTime.getTime();

                notificationBuilder.setContentText(Helpers.elapsedText(elapsedMillis));

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 is also the id used by startForeground and pauseTiming, so each update
                // replaces the one notification instead of adding another.
                notificationManager.notify(1, notificationBuilder.build());

                // Reschedules itself, and the loop ends at the first tick that finds isPaused set
                // by pauseTiming or finishTiming.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public NotificationChannel channel;
    public NotificationCompat.Builder notificationBuilder;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Handle returned from onBind; clients call its methods to drive the timer, and every method
     * works on the outer service's fields.
     */
    public class TimingBinder extends Binder {

        public TimingService getService() {
            return TimingService.this;
        }

        /**
         * Requires pomodoro to have been set by an earlier start command, because its title is
         * read below. Serves both the first start and each resume: accumulatedMillis is kept and
         * only startTime restarts.
         */
        public void startTiming() {
            playBackgroundMusic();
            isCounting = true;
            isPaused = false;
            startTime = new Date();
            // Channels exist only from API 26; creating a channel whose id is already registered
            // leaves it in place, so repeated starts do no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = getString(R.string.channel_id);
                String NOTIFICATION_CHANNEL_NAME = getString(R.string.channel_name);
                String NOTIFICATION_CHANNEL_DESCRIPTION = getString(R.string.channel_description);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
                channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
            Intent notificationIntent = new Intent(TimingService.this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intent = PendingIntent.getActivity(BaseApplication.appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String contentTitle = pomodoro.title.trim();
            // Rebuilt on each start, which drops the pause title, text, icon and auto-cancel that
            // pauseTiming put on the previous builder.
            notificationBuilder = new NotificationCompat.Builder(BaseApplication.appContext);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText("");
            notificationBuilder.setContentIntent(intent);
            notificationBuilder.setSmallIcon(R.drawable.ic_clock);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.circle_garden_cauldron_coffee));
            notificationBuilder.setColor(getResources().getColor(R.color.settings_text_hints));
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setChannelId(getString(R.string.channel_id));
            // Moves the service into the foreground under notification id 1, the id that the tick
            // loop and pause keep updating.
            startForeground(1, notificationBuilder.build());
            // run() is called directly, so the first tick runs on the calling thread before this
            // method returns, and later ticks come through the handler.
            // A tick still pending from before a pause is dropped, so only one loop runs.
            handler.removeCallbacks(timerRunnable);
            new Thread(timerRunnable).run();
            broadcast("ACTION_START");
        }

        /**
         * Needs startTime from startTiming. The tick loop stops by itself on its next run, because
         * isPaused is now true.
         */
        public void pauseTiming() {
            stopMusic();
            isPaused = true;
            // Banks only the span since the latest start; earlier spans are already in
            // accumulatedMillis.
            accumulatedMillis += new Date().getTime() - startTime.getTime();
            broadcast("ACTION_PAUSED");
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intent = PendingIntent.getActivity(BaseApplication.appContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.channel_name);
                channel = new NotificationChannel(getString(R.string.channel_id), name, NotificationManager.IMPORTANCE_HIGH);
            }
            // Reuses the running builder under id 1, so the timer notification turns into a pause
            // notice that a tap opens and dismisses.
            notificationBuilder.setContentIntent(intent);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle(getString(R.string.pause));
            notificationBuilder.setContentText(getString(R.string.break_in_between));
            notificationBuilder.setSmallIcon(R.drawable.ic_coffee_24px);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notificationBuilder.build());

        }

        /**
         * Writes one statistic row, resets the counters and removes the foreground notification; a
         * new run needs another startTiming.
         */
        public void finishTiming() {
            stopMusic();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isCounting = false;
            // With isPaused set, a pending tick exits instead of rescheduling.
            isPaused = true;

            String name = pomodoro.title;
            // Whole minutes, truncated: 150000 ms gives 150000 / 60 / 1000 = 2.
            long duration = elapsedMillis / 60 / 1000;

            String date = Helpers.now();
            int pomodoroId = pomodoro.taskId;

            PomodoroStore instance = PomodoroStore.getInstance(BaseApplication.appContext);
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("type", 2);
            values.put("duration", (int) duration);
            values.put("finish", 1);
            values.put("date", date);
            values.put("pomodoroid", pomodoroId);
            // The store is opened only around the single insert and closed right after it.
            instance.open();
            instance.database.insert("statistic", null, values);
            instance.close();
            // Both counters return to zero so the next start begins a fresh run.
            accumulatedMillis = 0;

            elapsedMillis = 0;
            broadcast("ACTION_DONE");
            stopForeground(true);

        }

        /**
         * Stops without releasing, so this player cannot play again; playMusic builds a new player
         * for each start.
         */
        public final void stopMusic() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            }
        }

        /**
         * An existing player is released before being replaced. The new player comes prepared
         * from create, so playback loops and starts at once.
         */
        public final void playMusic(int resId) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(BaseApplication.appContext, resId);
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void playBackgroundMusic() {
            // The choice is stored as a string, so nothing plays when none is stored; a stored
            // value that is not a number makes parseInt throw.
            if (PreferenceUtils.getInstance(BaseApplication.appContext).getBgMusic() != null) {
                int bgMusic = Integer.parseInt(PreferenceUtils.getInstance(BaseApplication.appContext).getBgMusic());
                // 0 means no background music
                switch (bgMusic) {
                    case 0:
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                mediaPlayer.stop();
                            }
                        }
                        break;
                    case 1:
                        playMusic(R.raw.bg_music1);
                        break;
                    case 2:
                        playMusic(R.raw.bg_music2);
                        break;
                    case 3:
                        playMusic(R.raw.bg_music3);
                        break;
                    case 4:
                        playMusic(R.raw.bg_music4);
                        break;
                    // Values outside 0 to 4 leave any current player as it is.
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void onCreate() {
        // Created before any bind can happen, so onBind always has a binder to return.
        binder = new TimingBinder();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command without extras changes nothing. START_STICKY asks the system to recreate
        // the service after it is killed, and the intent delivered then may be null.
        if (intent != null && intent.getExtras() != null) {
            // These locals come from the intent and hide the static flags of the same names; they
            // carry the state the sender believes the timer is in.
            boolean isCounting = intent.getBooleanExtra("isCounting", false);
            boolean isPaused = intent.getBooleanExtra("isPaused", false);
            if (!isCounting) {
                // Taken only while not counting, so a running timer keeps its Pomodoro.
                pomodoro = intent.getParcelableExtra("PAMODOROKEY");
            } else {
                // While counting, the current state is announced again so a newly shown screen can
                // catch up.
                if (isPaused) {
                    broadcast("ACTION_PAUSED");
                } else {
                    broadcast("ACTION_START");
                }
            }
        }
        return START_STICKY;
    }


    /**
     * Sends a local broadcast with the given action and the current Pomodoro, which is null if no
     * start command has supplied one yet. The manager is fetched on first use and then kept.
     */
    public final void broadcast(String action) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.appContext);
        }
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAMODOROKEY", pomodoro);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);

    }
}
