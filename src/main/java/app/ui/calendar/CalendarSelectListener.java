package app.ui.calendar;

import android.view.View;

import app.adapter.StatisticAdapter;
import app.statistics.Statistic;
import b.e.a.b_2;

import com.obvotec.nexttime.fragment.recall.RecallFragment;
import com.haibin.calendarview.CalendarView;

import java.util.List;

/**
 * Refreshes the header and the record list for the chosen date.
 */
public class CalendarSelectListener implements CalendarView.e_2 {

    public final RecallFragment fragment;

    public CalendarSelectListener(RecallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2 date, boolean isClick) {

        fragment.yearText.setVisibility(View.VISIBLE);
        String title = date.c + "月"+ date.d+"日";
        fragment.titleText.setText(title);
        fragment.yearText.setText(String.valueOf(date.b_4));
        // Kept in step with yearText so the fragment sees the selected year.
        fragment.currentYear= date.b_4;

        // Reload the records of the selected day and refresh the list
        List<Statistic> statistics =fragment.loadSelectedDayRecords();
        StatisticAdapter adapter = fragment.adapter;
        adapter.records = statistics;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void b(b_2 date) {
    }


}
