/*
 * Draws each cell of the calendar's month grid. The selected day gets a filled rectangle, a marked
 * day gets a short bar near the bottom in that day's schemeColor, and the day number is raised by
 * a sixth of the cell height. All sizes are fixed in dp at construction and turned into pixels
 * with dpToPx. Cell size, text baseline and the text and selection paints come from the MonthView
 * base class.
 */
package com.obvotec.nexttime.fragment.recall;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;

import com.haibin.calendarview.MonthView;

/**
 * 自定义月视图
 */
public class RecallMonthView extends MonthView {

    public Paint textPaint = new Paint();
    public Paint schemePaint = new Paint();

    public float circleRadius;
    public int inset;
    public int gap;//直线每一小段的间隔
    public int barWidth;//线的总宽度

    public RecallMonthView(Context context) {
        super(context);

        //圆点文本
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        //圆点
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(true);

        circleRadius = dpToPx(getContext(), 7);
        inset = dpToPx(getContext(), 4);

        // A blur mask filter only takes effect with software drawing, so the view uses a software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);

        // A SOLID blur draws the shape itself solid and adds a 25-pixel glow outside its edge.
        schemePaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

        gap = dpToPx(getContext(), 2);

        barWidth = dpToPx(getContext(), 8);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 7 dp at density
        // 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendarDay, int x, int y) {
        schemePaint.setColor(calendarDay.schemeColor);//颜色
        int cx;
        cx = x + mItemWidth / 2;//比例来进行分配
        // A bar barWidth wide and gap tall, centred on cx, with its bottom gap + inset above y +
        // mItemHeight. At density 2 that is 16 × 4 px, with its bottom 12 px up. The colour comes from each
        // marked day.
        canvas.drawRect(cx - barWidth / 2, y + mItemHeight - gap * 2 - inset, cx + barWidth / 2, y + mItemHeight - gap - inset, schemePaint);
    }


    /**
     * 绘制选中的日子
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendarDay, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);//实心，填充
        // The selection fill leaves inset pixels free on every side. At density 2 inset is 8, so a
        // 100 by 80 cell gets a rectangle from x + 8, y + 8 to x + 92, y + 72.
        canvas.drawRect(x + inset, y + inset, x + mItemWidth - inset, y + mItemHeight - inset, mSelectedPaint);
        return true;
    }

    /**
     * 绘制文本
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;//Compute cx
        // Raises the number by a sixth of the cell height, which is 15 px for a 90 px cell.
        int top = y - mItemHeight / 6;//Compute  top

        boolean isInRange = isInRange(calendar);
        // A selected day uses mCurDayTextPaint if it is today, else mSelectTextPaint. An
        // unselected day that is not today uses the current-month paint only when it is in the
        // current month and in range; otherwise it uses the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + top,
                    calendar.isCurrentDay ? mCurDayTextPaint : mSelectTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + y - mItemHeight / 6,
                    calendar.isCurrentDay ? mCurDayTextPaint : calendar.isCurrentMonth && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}
