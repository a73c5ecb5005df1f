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


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends LinearLayout, where the library's CalendarView is a FrameLayout.
 */
public class CalendarView extends LinearLayout {

    /** Called with a selected day, or with a tapped day out of range. */
    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar day, boolean isClick);

        void onCalendarOutOfRange(Calendar day);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Calendar today = new Calendar();
    Calendar selected = today;
    Map<String, Calendar> schemes = new HashMap<>();
    private final MonthView monthView;
    private final WeekView weekView;
    private final YearView yearView;
    private boolean expanded = true, yearShown;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.year = now.get(java.util.Calendar.YEAR);
        today.month = now.get(java.util.Calendar.MONTH) + 1;
        today.day = now.get(java.util.Calendar.DAY_OF_MONTH);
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
        return today.year;
    }

    public int getCurMonth() {
        return today.month;
    }

    public int getCurDay() {
        return today.day;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marked days, keyed by the day's toString. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        refresh();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Goes to today and selects it. */
    public void scrollToCurrent() {
        select(day(today.year, today.month, today.day), false);
    }

    /** Shows the year panel of that year. */
    public void showYearSelectLayout(int year) {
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

    void select(Calendar day, boolean isClick) {
        if (!monthView.isInRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        int year = selected.year;
        selected = day;
        yearShown = false;
        refresh();
        if (year != day.year && yearListener != null) {
            yearListener.onYearChange(day.year);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void refresh() {
        selected = day(selected.year, selected.month, selected.day);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.year, selected.month - 1, 1);
        int before = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Shows only as many week rows as the month spans, four to six, where the library's
        // default month mode always shows six.
        monthView.show(days(c, before, (before + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7));
        c.set(selected.year, selected.month - 1, selected.day);
        weekView.show(days(c, c.get(java.util.Calendar.DAY_OF_WEEK) - 1, 7));
        monthView.setVisibility(!yearShown && expanded ? VISIBLE : GONE);
        weekView.setVisibility(!yearShown && !expanded ? VISIBLE : GONE);
        yearView.setVisibility(yearShown ? VISIBLE : GONE);
        yearView.invalidate();
    }

    private List<Calendar> days(java.util.Calendar from, int back, int count) {
        from.add(java.util.Calendar.DAY_OF_MONTH, -back);
        List<Calendar> list = new ArrayList<>();
        for (int n = 0; n < count; n++, from.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            list.add(day(from.get(java.util.Calendar.YEAR), from.get(java.util.Calendar.MONTH) + 1, from.get(java.util.Calendar.DAY_OF_MONTH)));
        }
        return list;
    }

    /** A day with its flags against the selected month and today, and its mark if it has one. */
    Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.year = year;
        day.month = month;
        day.day = dayOfMonth;
        day.isCurrentMonth = year == selected.year && month == selected.month;
        day.isCurrentDay = day.toString().equals(today.toString());
        Calendar mark = schemes.get(day.toString());
        if (mark != null) {
            day.scheme = mark.scheme;
            day.schemeColor = mark.schemeColor;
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
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), 4 * calendar.monthView.mItemHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = calendar.monthView.mItemHeight;
            for (int n = 0; n < 12; n++) {
                canvas.drawText((n + 1) + "月", (n % 3 * 2 + 1) * getWidth() / 6f, n / 3 * height + height / 2f - paint.ascent() / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int n = (int) (event.getY() / calendar.monthView.mItemHeight) * 3 + (int) (event.getX() * 3 / Math.max(getWidth(), 1));
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0 && n < 12) {
                calendar.select(calendar.day(year, n + 1, 1), false);
            }
            return true;
        }
    }
}
