// Stand-in for the calendar view library's month grid (com.haibin.calendarview.MonthView); subclasses may draw each day their own way.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import b.e.a.b_2;

public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected void k(Canvas canvas, b_2 day, int x, int y) {
        drawMark(canvas, day, x, y);
    }

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected boolean l(Canvas canvas, b_2 day, int x, int y, boolean hasScheme) {
        return drawSelected(canvas, x, y);
    }

    /** Draws the day number. */
    protected void m(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected) {
        drawNumber(canvas, day, x, y, isSelected);
    }

    @Override
    void drawDay(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || l(canvas, day, x, y, hasScheme)) && hasScheme) {
            k(canvas, day, x, y);
        }
        m(canvas, day, x, y, hasScheme, isSelected);
    }
}
