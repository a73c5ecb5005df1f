package com.obvotec.nexttime.fragment.recall;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;

import com.haibin.calendarview.WeekView;

/**
 * 自定义周视图
 */
public class RecallWeekView extends WeekView {

    public Paint textPaint = new Paint();
    public Paint schemePaint = new Paint();

    public float circleRadius;
    public int inset;
    public int gap;
    public int barWidth;//每个圆点的宽度

    public RecallWeekView(Context context) {
        super(context);

        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        // Overwritten for each day in onDrawScheme() with that day's own colour.
        schemePaint.setColor(0xffed5353);
        schemePaint.setFakeBoldText(true);

        circleRadius = dpToPx(getContext(), 7);
        inset = dpToPx(getContext(), 4);

        // BlurMaskFilter需要软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);

        schemePaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

        gap = dpToPx(getContext(), 2);

        barWidth = dpToPx(getContext(), 8);
    }

    public static int dpToPx(Context context, float dp) {
        // Same rounding as RecallMonthView.dpToPx: 8 dp at density 3 gives 24 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendarDay, int x) {

        schemePaint.setColor(calendarDay.schemeColor);
        int cx = x + mItemWidth / 2;//比例来进行分配
        // Same bar as the month view, but measured from the row top at 0, since no y is passed.
        canvas.drawRect(cx - barWidth / 2, mItemHeight - gap * 2 - inset, cx + barWidth / 2, mItemHeight - gap - inset, schemePaint);
    }

    /**
     * 绘制选中的日子
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendarDay, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);//实心，填充
        // The selection fill is inset on all sides and spans from 0 to mItemHeight vertically.
        canvas.drawRect(x + inset, inset, x + mItemWidth - inset, mItemHeight - inset, mSelectedPaint);
        return true;
    }


    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The baseline offset is relative to the row top, matching the month view's y - mItemHeight / 6.
        int top = -mItemHeight / 6;
        boolean isInRange = isInRange(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + top,
                    calendar.isCurrentDay ? mCurDayTextPaint : mSelectTextPaint);
        } else {
            // Unlike the month view, paint mCurDayTextPaint is used here only for days inside the range.
            canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + top,
                    calendar.isCurrentDay && isInRange ? mCurDayTextPaint : calendar.isCurrentMonth && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

}
