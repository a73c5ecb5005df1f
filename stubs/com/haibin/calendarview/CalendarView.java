// Stand-in for the calendar view library (com.haibin.calendarview.CalendarView): today, a selected day, marked days,
// a month grid or a week row, and a year panel. The month and week views are the classes the layout names in
// app:month_view and app:week_view (stubs/res/values/attrs.xml), built by reflection with a Context constructor, or
// plain ones when the layout names none.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import b.e.a.b_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    /** Select listener: a is a selected day, b a tapped day out of range. */
    public interface e_2 {
        void a(b_2 day, boolean isClick);

        void b(b_2 day);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final b_2 today = new b_2();
    b_2 selected = today;
    Map<String, b_2> schemes = new HashMap<>();
    private final MonthView monthView;
    private final WeekView weekView;
    private final YearView yearView;
    private boolean expanded = true, yearShown;
    private e_2 selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        today.b_4 = now.get(Calendar.YEAR);
        today.c = now.get(Calendar.MONTH) + 1;
        today.d = now.get(Calendar.DAY_OF_MONTH);
        monthView = (MonthView) create(context, attrs, "month_view");
        weekView = (WeekView) create(context, attrs, "week_view");
        yearView = new YearView(this);
        addView(weekView);
        addView(monthView);
        addView(yearView);
        refresh();
    }

    private BaseView create(Context context, AttributeSet attrs, String attr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier(attr, "attr", context.getPackageName())});
        String name = array.getString(0);
        array.recycle();
        if (name == null) { // none named: the plain month grid or week row
            BaseView view = "month_view".equals(attr) ? new MonthView(context) : new WeekView(context);
            view.calendar = this;
            return view;
        }
        try {
            BaseView view = (BaseView) Class.forName(name).getConstructor(Context.class).newInstance(context);
            view.calendar = this;
            return view;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("CalendarView: app:" + attr + " must name a view class, not " + name, e);
        }
    }

    public int getCurYear() {
        return today.b_4;
    }

    public int getCurMonth() {
        return today.c;
    }

    public int getCurDay() {
        return today.d;
    }

    public b_2 getSelectedCalendar() {
        return selected;
    }

    /** Marked days, keyed by the day's toString. */
    public void setSchemeDate(Map<String, b_2> map) {
        schemes = map;
        refresh();
    }

    public void setOnCalendarSelectListener(e_2 listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Goes to today and selects it. */
    public void d() {
        select(day(today.b_4, today.c, today.d), false);
    }

    /** Shows the year panel of that year. */
    public void e(int year) {
        yearView.year = year;
        yearShown = true;
        refresh();
        if (yearListener != null) {
            yearListener.onYearChange(year);
        }
    }

    void setExpanded(boolean value) {
        expanded = value;
        refresh();
    }

    void select(b_2 day, boolean isClick) {
        if (!monthView.b(day)) {
            if (selectListener != null) {
                selectListener.b(day);
            }
            return;
        }
        int year = selected.b_4;
        selected = day;
        yearShown = false;
        refresh();
        if (year != day.b_4 && yearListener != null) {
            yearListener.onYearChange(day.b_4);
        }
        if (selectListener != null) {
            selectListener.a(selected, isClick);
        }
    }

    private void refresh() {
        selected = day(selected.b_4, selected.c, selected.d);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected.b_4, selected.c - 1, 1);
        int before = c.get(Calendar.DAY_OF_WEEK) - 1;
        monthView.show(days(c, before, (before + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7));
        c.set(selected.b_4, selected.c - 1, selected.d);
        weekView.show(days(c, c.get(Calendar.DAY_OF_WEEK) - 1, 7));
        monthView.setVisibility(!yearShown && expanded ? VISIBLE : GONE);
        weekView.setVisibility(!yearShown && !expanded ? VISIBLE : GONE);
        yearView.setVisibility(yearShown ? VISIBLE : GONE);
        yearView.invalidate();
    }

    private List<b_2> days(Calendar from, int back, int count) {
        from.add(Calendar.DAY_OF_MONTH, -back);
        List<b_2> list = new ArrayList<>();
        for (int n = 0; n < count; n++, from.add(Calendar.DAY_OF_MONTH, 1)) {
            list.add(day(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH)));
        }
        return list;
    }

    /** A day with its flags against the selected month and today, and its mark if it has one. */
    b_2 day(int year, int month, int dayOfMonth) {
        b_2 day = new b_2();
        day.b_4 = year;
        day.c = month;
        day.d = dayOfMonth;
        day.e = year == selected.b_4 && month == selected.c;
        day.f = day.toString().equals(today.toString());
        b_2 mark = schemes.get(day.toString());
        if (mark != null) {
            day.h = mark.h;
            day.i = mark.i;
        }
        return day;
    }

    /** The year panel: the twelve months of one year; a tap selects the first day of that month. */
    static class YearView extends View {
        final CalendarView calendar;
        final Paint paint;
        int year;

        YearView(CalendarView calendar) {
            super(calendar.getContext());
            this.calendar = calendar;
            paint = BaseView.text(getContext(), 0xFF333333, 16);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), 4 * calendar.monthView.q);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int q = calendar.monthView.q;
            for (int n = 0; n < 12; n++) {
                canvas.drawText((n + 1) + "月", (n % 3 * 2 + 1) * getWidth() / 6f, n / 3 * q + q / 2f - paint.ascent() / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int n = (int) (event.getY() / calendar.monthView.q) * 3 + (int) (event.getX() * 3 / Math.max(getWidth(), 1));
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0 && n < 12) {
                calendar.select(calendar.day(year, n + 1, 1), false);
            }
            return true;
        }
    }
}
