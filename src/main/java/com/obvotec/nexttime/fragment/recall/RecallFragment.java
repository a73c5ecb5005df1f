/*
 * Marks, on a calendar, each day that has a finished statistic record, and lists the records of
 * the selected day. onCreateView inflates the layout, binds the views and sets the title, today
 * and calendar listeners. onActivityCreated runs after it, fills the list and marks the calendar
 * from the statistic table. Both read paths get the shared PomodoroStore, turn each queried row
 * into a Statistic through Helpers.toStatistic, and close the cursor and the store before going
 * on.
 */
package com.obvotec.nexttime.fragment.recall;

import app.util.Helpers;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StatisticAdapter;
import app.base.BaseApplication;
import app.statistics.Statistic;
import app.storage.PomodoroStore;
import app.ui.calendar.CalendarSelectListener;

import app.util.StringFormatter;

import com.obvotec.nexttime.R;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 回顾fragment
 */
public class RecallFragment extends Fragment {
	// 日历主控件
	public CalendarView calendarView;
	// 标题
	public TextView titleText;
	// 年份
	public int currentYear;
	// 年
	public TextView yearText;
	// 日历布局
	public CalendarLayout calendarLayout;
	// recyclerView
	public RecyclerView recyclerView;
	// 适配器
	public StatisticAdapter adapter;

	/**
	 * 返回相关日期的统计数据记录
	 */
	public final List<Statistic> loadSelectedDayRecords() {
		com.haibin.calendarview.Calendar day = calendarView.getSelectedCalendar();
		Calendar calendar = Calendar.getInstance();
		// java.util.Calendar counts months from 0, while the selected day's month counts from 1.
		// So month 3, day 5 is set as (year, 2, 5) and formats below as year-03-05.
		calendar.set(day.year, day.month - 1, day.day);
		PomodoroStore store = PomodoroStore.getInstance(BaseApplication.context);
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
		// The list starts from whatever createStatisticList returns for the store, and matching
		// rows are appended to it rather than replacing it.
		ArrayList<Statistic> records = StringFormatter.createStatisticList(store);
		// strftime cuts the stored date column down to year-month-day, so every record of that day
		// matches whatever time it carries.
		Cursor cursor = store.database.query("statistic", null, StringFormatter.concat("strftime('%Y-%m-%d', date) = '", date, "'"), null,
				null, null, null);
		// 逐行读取统计记录
		if (cursor.moveToFirst()) {
			do {
				records.add(Helpers.toStatistic(cursor));
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the store, since it reads through the store's database.
		cursor.close();
		store.close();
		return records;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so recyclerView and calendarView are already bound here.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new StatisticAdapter(loadSelectedDayRecords());
		recyclerView.setAdapter(adapter);
		HashMap<String, com.haibin.calendarview.Calendar> scheme = new HashMap<>();
		PomodoroStore store = PomodoroStore.getInstance(BaseApplication.context);
		ArrayList<Statistic> statistics = StringFormatter.createStatisticList(store);
		// There is no selection here: every statistic row is read, and only finished ones become
		// marks below.
		Cursor cursor = store.database.query("statistic", null, null, null, null, null, null);
		// 逐行读取统计记录
		if (cursor.moveToFirst()) {
			do {
				statistics.add(Helpers.toStatistic(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		store.close();
		for (Statistic s : statistics) {
			if (s.finish) {
				//格式化日期，提取年、月、日形成日历标记
				String[] date = s.date.split("-");
				// The date must be year-month-day, with an optional space and time after the day.
				// For example yyyy-07-09 10:15 gives month 7 and day 9; any other shape throws
				// while parsing.
				int year = Integer.parseInt(date[0]);
				int month = Integer.parseInt(date[1]);
				int day = Integer.parseInt(date[2].split(" ")[0]);
				int color = getResources().getColor(R.color.colorPrimary);//颜色
				com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();
				calendarDay.year = year;
				calendarDay.month = month;
				calendarDay.day = day;
				calendarDay.schemeColor = color;
				calendarDay.scheme = "";
				// The key is the calendar's own string form of the day, so several finished
				// records on one day share a key and leave a single mark.
				String key = calendarDay.toString();
				int schemeColor = getResources().getColor(R.color.colorPrimary);
				com.haibin.calendarview.Calendar schemeDay = new com.haibin.calendarview.Calendar();
				schemeDay.year = year;
				schemeDay.month = month;
				schemeDay.day = day;
				schemeDay.schemeColor = schemeColor;
				schemeDay.scheme = "";
				scheme.put(key, schemeDay);
			}
		}
		// All collected marks are handed to the calendar in one call.
		calendarView.setSchemeDate(scheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recall, container, false);
		titleText = v.findViewById(R.id.recall_tv_month);//设置标题
		yearText = v.findViewById(R.id.recall_tv_year);
		calendarView = v.findViewById(R.id.recall_calendarView);
		TextView go = v.findViewById(R.id.recall_tv_toToday);

		//回到当年
		titleText.setOnClickListener(view -> {
			// With the calendar collapsed, a tap on the title only expands it. A further tap opens
			// the year picker and puts the year in the title.
			if (!calendarLayout.isExpand()) {
				calendarLayout.expand();
				return;
			}
			calendarView.showYearSelectLayout(currentYear);
			yearText.setVisibility(View.GONE);
			titleText.setText(String.valueOf(currentYear));
		});

		//回到今天
		go.setOnClickListener(view -> calendarView.scrollToCurrent());

		// This is assigned after the title listener is set, which works because the listener reads
		// the field only when it is clicked.
		calendarLayout = v.findViewById(R.id.recall_calendarLayout);

		calendarView.setOnYearChangeListener(year -> titleText.setText(String.valueOf(year)));

		// The listener is given this fragment.
		calendarView.setOnCalendarSelectListener(new CalendarSelectListener(this));
		calendarView.setOnYearChangeListener(year -> titleText.setText(String.valueOf(year)));

		//设置标题
		yearText.setText(String.valueOf(calendarView.getCurYear()));
		// This is today's year, and it is the year the title tap opens the year picker on.
		currentYear = calendarView.getCurYear();
		String monthAndDay = calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日";
		titleText.setText(monthAndDay);

		recyclerView = v.findViewById(R.id.recall_rv);
		return v;
	}
}
