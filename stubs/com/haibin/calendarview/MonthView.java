// Stand-in for the calendar view library's month grid (com.haibin.calendarview.MonthView); subclasses draw each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import b.e.a.b_2;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected abstract void k(Canvas canvas, b_2 day, int x, int y);

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected abstract boolean l(Canvas canvas, b_2 day, int x, int y, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void m(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || l(canvas, day, x, y, hasScheme)) && hasScheme) {
            k(canvas, day, x, y);
        }
        m(canvas, day, x, y, hasScheme, isSelected);
    }
}
