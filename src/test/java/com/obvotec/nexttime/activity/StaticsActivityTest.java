/*
 * Fills PomodoroStore with Statistic rows at chosen times, opens StaticsActivity and reads its two
 * fragments. DataFragment shows a bar chart and totals over a seven-day or thirty-day span.
 * RecallFragment shows a calendar and the list of runs on the selected day. The run and runs
 * helpers write rows, and open drains the main looper so loaded data is on screen. Other helpers
 * fetch fragments by container id, lay out the list so view holders exist, and close screens
 * through the toolbar's navigation button. Choosing and tapping a day other than today comes from
 * DoneActivityTest.
 */
package com.obvotec.nexttime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.statistics.Statistic;
import app.storage.PomodoroStore;

import com.github.mikephil.charting.data.BarEntry;
import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.fragment.DataFragment;
import com.obvotec.nexttime.fragment.recall.RecallFragment;
import com.obvotec.nexttime.fragment.recall.RecallMonthView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StaticsActivityTest extends AppTestBase {

    /**
     * Milliseconds in one day; runs uses it to step back whole days from now.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    /**
     * Rows inserted through this instance are what the activity reads when it is opened.
     */
    private final PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);

    private void run(String name, int kind, boolean finish, long time) {
        Statistic statistic = new Statistic();
        statistic.name = name;
        statistic.type = kind;
        // Every row lasts 25 minutes, which the day list shows as 25min.
        statistic.duration = 25;
        statistic.finish = finish;
        // Dates are stored as text in this pattern in the default time zone, so a row's day
        // follows the machine's local clock.
        statistic.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
        store.insertStatistic(statistic);
    }

    private void runs(int finished, int unfinished, int daysAgo) {
        // Writes finished + unfinished rows, and only the first finished of them are marked done;
        // for example, runs(3, 2, 8) writes five type-1 rows eight days back, three of them
        // finished.
        for (int n = 0; n < finished + unfinished; n++) {
            run("Run", 1, n < finished, System.currentTimeMillis() - DAY * daysAgo);
        }
    }

    private StaticsActivity open() {
        StaticsActivity activity = Robolectric.buildActivity(StaticsActivity.class, new Intent(BaseApplication.instance, StaticsActivity.class)).setup().get();
        // Drains the main looper so data loaded after setup reaches the views before tests read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(StaticsActivity activity, int id) {
        // Unchecked cast: the caller's variable type picks the fragment class, and a mismatch
        // fails only at that assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static void closeByToolbar(Toolbar toolbar) {
        for (int n = 0; n < toolbar.getChildCount(); n++) {
            // The navigation button is the toolbar's ImageButton child; every such child gets
            // clicked.
            if (toolbar.getChildAt(n) instanceof ImageButton) {
                toolbar.getChildAt(n).performClick();
            }
        }
    }

    private static TextView cell(RecyclerView list, int position, int id) {
        // RecyclerView creates holders only during layout, so the list is measured and laid out at
        // 1000x2000 first; a position that falls outside that area would give a null holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String[] totals(DataFragment data) {
        // The order is sum, best day, average, then rate, which the joined strings in the asserts
        // follow.
        return new String[]{data.sumText.getText().toString(), data.maxText.getText().toString(),
                data.avgText.getText().toString(), data.rateText.getText().toString()};
    }

    @Test
    public void chartsTheLastDaysAndListsTheSelectedDaysRecords() {
        // A day other than today, so today's list and that day's list hold different rows.
        Calendar other = DoneActivityTest.otherDay();
        run("Read", 1, true, System.currentTimeMillis());
        run("Walk", 2, false, System.currentTimeMillis());
        run("Write", 1, true, other.getTimeInMillis());
        StaticsActivity activity = open();
        DataFragment data = fragment(activity, R.id.data_fragment);
        RecallFragment recall = fragment(activity, R.id.recall_fragment);

        List<BarEntry> bars = data.chart.getData().getDataSets().get(0).getValues();
        // The week view has seven bars with today at index 0; only today's one finished run
        // counts, so its bar is 1.
        assertEquals(7, bars.size());
        assertEquals(1f, bars.get(0).getY(), 0f);
        assertEquals("今天", data.chart.getXAxis().getValueFormatter().getFormattedValue(0));
        data.chipGroup.findViewById(R.id.chip_month).performClick();
        // The month chip switches the chart to thirty bars.
        assertEquals(30, data.chart.getData().getDataSets().get(0).getValues().size());

        // Today's list holds both runs, finished or not, in insertion order.
        assertEquals(2, recall.adapter.getItemCount());
        assertEquals("Read", cell(recall.recyclerView, 0, R.id.name).getText().toString());
        assertNotNull(cell(recall.recyclerView, 0, R.id.name).getCompoundDrawablesRelative()[0]);
        assertEquals("25min", cell(recall.recyclerView, 0, R.id.duration).getText().toString());
        // For a finished run, the type cell shows a clock time as hh:mm:ss.
        assertTrue(cell(recall.recyclerView, 0, R.id.type).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Walk", cell(recall.recyclerView, 1, R.id.name).getText().toString());
        assertNotNull(cell(recall.recyclerView, 1, R.id.name).getCompoundDrawablesRelative()[0]);
        // An unfinished run shows this text where the duration would be.
        assertEquals("未完成", cell(recall.recyclerView, 1, R.id.duration).getText().toString());

        View month = recall.calendarView.getChildAt(1);
        assertTrue(month instanceof RecallMonthView);
        // Drawing the month view once into a bitmap runs its paint code before the other day is
        // tapped.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        DoneActivityTest.tapDay(recall.calendarView, other);
        // The title is month, 月, day, 日, with the month plus one because Calendar.MONTH counts
        // from zero.
        assertEquals((other.get(Calendar.MONTH) + 1) + "月" + other.get(Calendar.DAY_OF_MONTH) + "日", recall.titleText.getText().toString());
        assertEquals("Write", cell(recall.recyclerView, 0, R.id.name).getText().toString());
        // A day with a finished run is marked in the primary color.
        assertEquals(activity.getColor(R.color.colorPrimary), recall.calendarView.getSelectedCalendar().schemeColor);

        closeByToolbar(activity.binding.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timelineOpensFromTheDataButtonAndItsToolbarClosesIt() {
        StaticsActivity statistics = open();
        ((DataFragment) fragment(statistics, R.id.data_fragment)).timelineButton.performClick();
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        assertEquals(TimeLineActivity.class.getName(), intent.getComponent().getClassName());

        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        // TimeLineActivity's toolbar is found by id, since binding is only used on StaticsActivity
        // here.
        closeByToolbar(timeline.findViewById(R.id.toolbar));
        assertTrue(timeline.isFinishing());
    }

    @Test
    public void totalsSumBestDayAverageAndRateOfTheChosenSpan() {
        // Today has 4 of 5 runs finished, two days ago 5 of 5 and three days ago 0 of 1; the 3 of
        // 5 from eight days ago falls outside the week but inside the month.
        runs(4, 1, 0);
        runs(5, 0, 2);
        runs(0, 1, 3);
        runs(3, 2, 8);
        DataFragment data = fragment(open(), R.id.data_fragment);

        assertEquals(4f, data.chart.getData().getDataSets().get(0).getValues().get(0).getY(), 0f);
        // Index 2 is two days ago, the best day, with all 5 runs finished.
        assertEquals(5f, data.chart.getData().getDataSets().get(0).getValues().get(2).getY(), 0f);
        // 9 finished of 11 runs in the week, 5 the best day, 9 / 7 days truncated
        assertEquals("9,5,1,81.8", String.join(",", totals(data)));

        data.chipGroup.findViewById(R.id.chip_month).performClick();
        // The month adds the eight-days-ago rows: 12 finished of 16 runs is 75.0, the best day is
        // still 5, and 12 / 30 truncates to 0.
        assertEquals("12,5,0,75.0", String.join(",", totals(data)));
    }

    @Test
    public void aDayWithNoRecordsShowsTheEmptyRowAndNoMark() {
        Calendar other = DoneActivityTest.otherDay();
        run("Walk", 2, false, other.getTimeInMillis());
        StaticsActivity activity = open();
        RecallFragment recall = fragment(activity, R.id.recall_fragment);

        // With no runs today, the list still holds one row, the empty placeholder showing the
        // new_done text.
        assertEquals(1, recall.adapter.getItemCount());
        assertEquals(activity.getString(R.string.new_done), cell(recall.recyclerView, 0, R.id.title).getText().toString());

        DoneActivityTest.tapDay(recall.calendarView, other);
        assertEquals("未完成", cell(recall.recyclerView, 0, R.id.duration).getText().toString());
        // A day whose only run is unfinished gets no scheme color, which reads as 0.
        assertEquals(0, recall.calendarView.getSelectedCalendar().schemeColor);
    }
}
