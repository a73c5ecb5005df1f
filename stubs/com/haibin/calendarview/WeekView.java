// Stand-in for the calendar view library's one-week row (com.haibin.calendarview.WeekView); subclasses may draw each day their own way.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import b.e.a.b_2;

public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected void j(Canvas canvas, b_2 day, int x) {
        drawMark(canvas, day, x, 0);
    }

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected boolean k(Canvas canvas, b_2 day, int x, boolean hasScheme) {
        return drawSelected(canvas, x, 0);
    }

    /** Draws the day number. */
    protected void l(Canvas canvas, b_2 day, int x, boolean hasScheme, boolean isSelected) {
        drawNumber(canvas, day, x, 0, isSelected);
    }

    @Override
    void drawDay(Canvas canvas, b_2 day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || k(canvas, day, x, hasScheme)) && hasScheme) {
            j(canvas, day, x);
        }
        l(canvas, day, x, hasScheme, isSelected);
    }
}
