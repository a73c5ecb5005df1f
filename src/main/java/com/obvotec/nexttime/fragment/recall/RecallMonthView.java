package com.obvotec.nexttime.fragment.recall;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import b.e.a.b_2;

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

        // The dp sizes become whole pixels once, here, using the screen density at construction
        // time.
        circleRadius = dpToPx(getContext(), 7);
        inset = dpToPx(getContext(), 4);

        float fontHeight = schemePaint.getFontMetrics().descent;

        dpToPx(getContext(), 1);

        // BlurMaskFilter is drawn only on a software layer, so the whole view gives up hardware
        // drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);

        schemePaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

        gap = dpToPx(getContext(), 2);

        barWidth = dpToPx(getContext(), 8);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. At density 2.75, 7 dp gives 7 × 2.75 + 0.5 = 19.75, so 19
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void k(Canvas canvas, b_2 calendarDay, int x, int y) {
        schemePaint.setColor(calendarDay.i);//颜色
        int cx;
        cx = x + r / 2;//比例来进行分配
        // A bar barWidth wide and gap tall, centred on cx, with its bottom gap + inset above y +
        // q. At density 2 that is 16 × 4 px, with its bottom 12 px up. The colour comes from each
        // marked day.
        canvas.drawRect(cx - barWidth / 2, y + q - gap * 2 - inset, cx + barWidth / 2, y + q - gap - inset, schemePaint);
    }


    /**
     * 绘制选中的日子
     */
    @Override
    public boolean l(Canvas canvas, b_2 calendarDay, int x, int y, boolean hasScheme) {
        j.setStyle(Paint.Style.FILL);//实心，填充
        // The selection fill keeps inset clear on all four sides.
        canvas.drawRect(x + inset, y + inset, x + r - inset, y + q - inset, j);
        return true;
    }

    /**
     * 绘制文本
     */
    @Override
    public void m(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + r / 2;//Compute cx
        int top = y - q / 6;//Compute  top

        boolean isInRange = b(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d), cx, s + top,
                    calendar.f ? m : l);
        } else {
            canvas.drawText(String.valueOf(calendar.d), cx, s + y - q / 6,
                    calendar.f ? m : calendar.e && isInRange ? c : d);
        }
    }

}
