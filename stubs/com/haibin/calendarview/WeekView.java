// Stand-in for the calendar view library's one-week row (com.haibin.calendarview.WeekView); subclasses may draw each day their own way.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;


/**
 * This stub is concrete and gives the three onDraw hooks default bodies, unlike the library's
 * WeekView, which is abstract and makes subclasses implement them.
 */
public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected void onDrawScheme(Canvas canvas, Calendar day, int x) {
        drawMark(canvas, day, x, 0);
    }

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected boolean onDrawSelected(Canvas canvas, Calendar day, int x, boolean hasScheme) {
        return drawSelected(canvas, x, 0);
    }

    /** Draws the day number. */
    protected void onDrawText(Canvas canvas, Calendar day, int x, boolean hasScheme, boolean isSelected) {
        drawNumber(canvas, day, x, 0, isSelected);
    }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || onDrawSelected(canvas, day, x, hasScheme)) && hasScheme) {
            onDrawScheme(canvas, day, x);
        }
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }
}
