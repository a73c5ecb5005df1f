// Stand-in for the calendar view library (com.haibin.calendarview.CalendarLayout): holds a CalendarView (a direct
// child) over other content and shows it expanded (the month) or shrunk (one week); a vertical drag on the
// calendar shrinks or expands it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private final int slop;
    private boolean expanded = true;
    private CalendarView calendarView;
    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int n = 0; n < getChildCount(); n++) {
            if (getChildAt(n) instanceof CalendarView) {
                calendarView = (CalendarView) getChildAt(n);
            }
        }
    }

    /** Whether the month is shown. */
    public boolean isExpand() {
        return expanded;
    }

    /** Expands to the month. */
    public void expand() {
        setExpanded(true);
    }

    private void setExpanded(boolean value) {
        expanded = value;
        if (calendarView != null) {
            calendarView.setExpanded(value);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && calendarView != null && downY < calendarView.getBottom()
                && Math.abs(event.getY() - downY) > slop && event.getY() < downY == expanded) {
            setExpanded(!expanded);
            return true;
        }
        return false;
    }
}
