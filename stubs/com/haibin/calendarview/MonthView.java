// Stand-in for the calendar view library's month grid (com.haibin.calendarview.MonthView); subclasses may draw each day their own way.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;


/**
 * This stub is concrete and gives onDrawScheme, onDrawSelected and onDrawText default bodies,
 * unlike the library's MonthView, which is abstract and makes subclasses implement them.
 */
public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the mark of a marked day. */
    protected void onDrawScheme(Canvas canvas, Calendar day, int x, int y) {
        drawMark(canvas, day, x, y);
    }

    /** Draws the selection; true asks for the mark to be drawn over it too. */
    protected boolean onDrawSelected(Canvas canvas, Calendar day, int x, int y, boolean hasScheme) {
        return drawSelected(canvas, x, y);
    }

    /** Draws the day number. */
    protected void onDrawText(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        drawNumber(canvas, day, x, y, isSelected);
    }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if ((!isSelected || onDrawSelected(canvas, day, x, y, hasScheme)) && hasScheme) {
            onDrawScheme(canvas, day, x, y);
        }
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }
}
