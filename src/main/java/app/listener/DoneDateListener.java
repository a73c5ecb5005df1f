/*
 * Updates DoneActivity when a calendar day is picked. The year goes into dayText, and the month
 * followed by 月 and the day followed by 日 go into yearText. The activity then loads that day's
 * pomodoros, and the adapter is pointed at the new list and redrawn.
 */
package app.listener;

import android.view.View;

import app.adapter.PomodoroListAdapter;
import com.haibin.calendarview.Calendar;

import com.obvotec.nexttime.activity.DoneActivity;
import com.haibin.calendarview.CalendarView;

public class DoneDateListener implements CalendarView.OnCalendarSelectListener {
    public final DoneActivity activity;
    public DoneDateListener(DoneActivity activity) {
        this.activity = activity;
    }

    // 选中日期：显示年份和月日，并刷新当天完成的番茄钟列表
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        activity.binding.dayText.setVisibility(View.VISIBLE);
        activity.binding.dayText.setText(String.valueOf(calendar.year));
        String monthDay = calendar.month + "月" + calendar.day + "日";
        activity.binding.yearText.setText(monthDay);
        // Must run before the assignment below, which takes whatever list activity.pomodoros holds
        // after loading.
        activity.loadPomodorosForDate(calendar);
        PomodoroListAdapter adapter = activity.adapter;
        adapter.pomodoros = activity.pomodoros;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }
}
