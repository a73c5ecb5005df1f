/*
 * Reacts to a day chosen in a calendar view on a recall screen. It shows the selected month and
 * day as the title with the year beside it, and records that year on the fragment. It then reloads
 * that day's records and hands them to the list adapter.
 */
package app.ui.calendar;

import android.view.View;

import app.adapter.StatisticAdapter;
import app.statistics.Statistic;
import com.haibin.calendarview.Calendar;

import com.obvotec.nexttime.fragment.recall.RecallFragment;
import com.haibin.calendarview.CalendarView;

import java.util.List;

public class CalendarSelectListener implements CalendarView.OnCalendarSelectListener {

    public final RecallFragment fragment;

    public CalendarSelectListener(RecallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarSelect(Calendar date, boolean isClick) {

        fragment.yearText.setVisibility(View.VISIBLE);
        // For month 3 and day 7, the title reads 3月7日.
        String title = date.month + "月"+ date.day+"日";
        fragment.titleText.setText(title);
        fragment.yearText.setText(String.valueOf(date.year));
        fragment.currentYear= date.year;

        // Reload the records of the selected day and refresh the list
        List<Statistic> statistics =fragment.loadSelectedDayRecords();
        StatisticAdapter adapter = fragment.adapter;
        adapter.records = statistics;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCalendarOutOfRange(Calendar date) {
    }


}
