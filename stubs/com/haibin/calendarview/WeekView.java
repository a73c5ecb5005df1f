// Stand-in for the calendar view library's one-week row (com.haibin.calendarview.WeekView); subclasses draw each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import b.e.a.b_2;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected abstract void j(Canvas canvas, b_2 day, int x);

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected abstract boolean k(Canvas canvas, b_2 day, int x, boolean hasScheme);

    /** Draws the day number. */
    protected abstract void l(Canvas canvas, b_2 day, int x, boolean hasScheme, boolean isSelected);

    @Override
    void drawDay(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || k(canvas, day, x, hasScheme)) && hasScheme) {
            j(canvas, day, x);
        }
        l(canvas, day, x, hasScheme, isSelected);
    }
}
