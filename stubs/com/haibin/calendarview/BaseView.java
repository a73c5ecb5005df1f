// Stand-in for the calendar view library (com.haibin.calendarview): the day grid MonthView and WeekView share.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    // Text paints for days of the shown month, other days, the selected day and today; the selection fill
    protected final Paint mCurMonthTextPaint = text(getContext(), 0xFF333333, 14), mOtherMonthTextPaint = text(getContext(), 0xFFBBBBBB, 14),
            mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mSelectTextPaint = text(getContext(), 0xFFFFFFFF, 14), mCurDayTextPaint = text(getContext(), 0xFFE53935, 14);
    protected int mItemWidth, mItemHeight, mTextBaseLine; // cell width, cell height, text baseline within a cell
    CalendarView calendar;
    List<Calendar> items = new ArrayList<>();

    BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF5C9CE6);
        mItemHeight = (int) (52 * getResources().getDisplayMetrics().density);
        mTextBaseLine = (int) (mItemHeight / 2 - (mCurMonthTextPaint.ascent() + mCurMonthTextPaint.descent()) / 2);
    }

    static Paint text(Context context, int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * context.getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /** Whether the day lies in the range the calendar takes. */
    protected boolean isInRange(Calendar day) {
        // The years are fixed here, where the library checks the range set on its CalendarView.
        return day.year >= 1900 && day.year <= 2099;
    }

    void show(List<Calendar> days) {
        items = days;
        requestLayout();
        invalidate();
    }

    /** The plain look, when the layout names no view of its own: a dot for a mark, a disc for the selection. */
    void drawMark(Canvas canvas, Calendar day, int x, int y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(day.schemeColor != 0 ? day.schemeColor : mSelectedPaint.getColor());
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, paint);
    }

    boolean drawSelected(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 2, mSelectedPaint);
        return true;
    }

    void drawNumber(Canvas canvas, Calendar day, int x, int y, boolean isSelected) {
        canvas.drawText(String.valueOf(day.day), x + mItemWidth / 2f, y + mTextBaseLine, isSelected ? mSelectTextPaint : day.isCurrentDay ? mCurDayTextPaint : day.isCurrentMonth ? mCurMonthTextPaint : mOtherMonthTextPaint);
    }

    abstract void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, mItemHeight * (items.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            drawDay(canvas, day, n % 7 * mItemWidth, n / 7 * mItemHeight, calendar.schemes.containsKey(day.toString()),
                    day.toString().equals(calendar.selected.toString()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = (int) (event.getX() / Math.max(mItemWidth, 1)), row = (int) (event.getY() / mItemHeight);
        if (event.getAction() == MotionEvent.ACTION_UP && col >= 0 && col < 7 && row >= 0 && row * 7 < items.size()) {
            calendar.select(items.get(row * 7 + col), true);
        }
        return true;
    }
}
