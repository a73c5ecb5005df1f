// Stand-in for the calendar view library (com.haibin.calendarview): the day grid MonthView and WeekView share.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import b.e.a.b_2;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    // c: days of the shown month, d: other days, j: selection fill, l: selected text, m: today's text
    protected final Paint c = text(getContext(), 0xFF333333, 14), d = text(getContext(), 0xFFBBBBBB, 14),
            j = new Paint(Paint.ANTI_ALIAS_FLAG), l = text(getContext(), 0xFFFFFFFF, 14), m = text(getContext(), 0xFFE53935, 14);
    protected int r, q, s; // cell width, cell height, text baseline within a cell
    CalendarView calendar;
    List<b_2> items = new ArrayList<>();

    BaseView(Context context) {
        super(context);
        j.setColor(0xFF5C9CE6);
        q = (int) (52 * getResources().getDisplayMetrics().density);
        s = (int) (q / 2 - (c.ascent() + c.descent()) / 2);
    }

    static Paint text(Context context, int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * context.getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /** Whether the day lies in the range the calendar takes. */
    protected boolean b(b_2 day) {
        return day.b_4 >= 1900 && day.b_4 <= 2099;
    }

    void show(List<b_2> days) {
        items = days;
        requestLayout();
        invalidate();
    }

    /** The plain look, when the layout names no view of its own: a dot for a mark, a disc for the selection. */
    void drawMark(Canvas canvas, b_2 day, int x, int y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(day.i != 0 ? day.i : j.getColor());
        canvas.drawCircle(x + r / 2f, y + q - q / 8f, q / 16f, paint);
    }

    boolean drawSelected(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + r / 2f, y + q / 2f, Math.min(r, q) / 2f - 2, j);
        return true;
    }

    void drawNumber(Canvas canvas, b_2 day, int x, int y, boolean isSelected) {
        canvas.drawText(String.valueOf(day.d), x + r / 2f, y + s, isSelected ? l : day.f ? m : day.e ? c : d);
    }

    abstract void drawDay(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        r = width / 7;
        setMeasuredDimension(width, q * (items.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int n = 0; n < items.size(); n++) {
            b_2 day = items.get(n);
            drawDay(canvas, day, n % 7 * r, n / 7 * q, calendar.schemes.containsKey(day.toString()),
                    day.toString().equals(calendar.selected.toString()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = (int) (event.getX() / Math.max(r, 1)), row = (int) (event.getY() / q);
        if (event.getAction() == MotionEvent.ACTION_UP && col >= 0 && col < 7 && row >= 0 && row * 7 < items.size()) {
            calendar.select(items.get(row * 7 + col), true);
        }
        return true;
    }
}
