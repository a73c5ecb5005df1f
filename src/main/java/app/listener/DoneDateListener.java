package app.listener;

import android.view.View;

import app.adapter.PomodoroListAdapter;
import b.e.a.b_2;

import com.obvotec.nexttime.activity.DoneActivity;
import com.haibin.calendarview.CalendarView;

/**
 * Fills the date header and the completed pomodoro list for whichever date the calendar reports.
 */
public class DoneDateListener implements CalendarView.e_2 {
    public final DoneActivity activity;
    public DoneDateListener(DoneActivity activity) {
        this.activity = activity;
    }

    // 选中日期：显示年份和月日，并刷新当天完成的番茄钟列表
    @Override
    public void a(b_2 calendar, boolean isClick) {
        activity.binding.dayText.setVisibility(View.VISIBLE);
        activity.binding.dayText.setText(String.valueOf(calendar.b_4));
        String monthDay = calendar.c + "月" + calendar.d + "日";
        activity.binding.yearText.setText(monthDay);
        activity.loadPomodorosForDate(calendar);
        PomodoroListAdapter adapter = activity.adapter;
        // This must follow loadPomodorosForDate, so the adapter takes the freshly loaded list
        // before the rebind on the next line.
        adapter.pomodoros = activity.pomodoros;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void b(b_2 calendar) {
    }
}
