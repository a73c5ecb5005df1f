/*
 * Lets the main-screen tests write tasks and groups straight into the app's store and start
 * MainActivity from the package's launcher intent. launch() keeps the ActivityController in
 * controller, so settle(), row() and titles() act on whatever activity it holds at the time,
 * including one made by recreate(). Both services keep their counting flags in static fields, so
 * the flags are cleared after each test; otherwise a running flag left over would redirect the
 * next launch.
 */
package com.obvotec.nexttime.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.PomordoService;
import com.obvotec.nexttime.service.TimingService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Tasks and groups in the store, and the main screen started the way the launcher starts it. */
public abstract class MainScreenTestBase extends AppTestBase {
    protected final PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
    protected ActivityController<MainActivity> controller;

    @After
    public void stopCounters() {
        PomordoService.isCounting = false;
        TimingService.isCounting = false;
    }

    /** urgent and important are stored where the main list's quadrant order reads them. */
    protected int task(String title, int group, String created, String due, boolean urgent, boolean important) {
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.setTitle(title);
        pomodoro.setNote("");
        pomodoro.setType(1);
        pomodoro.setGroupId(group);
        pomodoro.setDate(created);
        pomodoro.setDeadline(due);
        pomodoro.setImportant(urgent);
        pomodoro.setUrgent(important);
        return store.insertPomodoro(pomodoro);
    }

    /**
     * Short form: created at a fixed time, with no deadline and neither flag set.
     */
    protected int task(String title, int group) {
        return task(title, group, "2024-01-01 08:00:00", "", false, false);
    }

    /**
     * A group is a raw row in the pomodorogroup table that holds only a name, and the row id that
     * insert returns becomes the group id. The store is opened just for this insert and closed
     * again afterwards.
     */
    protected int group(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        store.open();
        int id = (int) store.database.insert("pomodorogroup", null, values);
        store.close();
        return id;
    }

    /** A date some days from today, written the way AddActivity's date picker writes it. */
    protected static String day(int fromToday, String pattern) {
        // Negative offsets give past days. The pattern decides padding: M writes a one-digit month
        // without a leading zero, while MM pads it to two digits.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    protected MainActivity launch() {
        Intent launcher = BaseApplication.instance.getPackageManager()
                .getLaunchIntentForPackage(BaseApplication.instance.getPackageName());
        // setup() takes the activity through create, start, resume and visible before the first
        // settle().
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return settle();
    }

    /** Runs posted work and lays the list out, so its rows are real views. */
    protected MainActivity settle() {
        // Idling first runs the loading the activity posted. The list then gets a fixed 1080 by
        // 1920 layout, so the adapter binds view holders for the rows that fit. The second idle
        // runs any work posted by that layout.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = controller.get().binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    protected View row(int position) {
        // Only rows laid out by settle() have a view holder. For any other position the lookup
        // returns null, and reading itemView then throws.
        return controller.get().binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected List<String> titles() {
        List<String> titles = new ArrayList<>();
        // The count comes from the adapter's task list, but each title is read from a bound row,
        // so every listed task must fit in the laid-out area.
        for (int i = 0; i < controller.get().adapter.tasks.size(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }
}
