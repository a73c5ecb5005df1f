// Stand-in for the chart library's bar chart (MPAndroidChart BarChart): keeps the data, axes, legend and description
// it is given and draws plain bars, a value axis on the left (and right), x labels through the x axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Collections;

/**
 * Extends View, where the library's BarChart descends from a ViewGroup through its Chart base.
 * Only the constructor taking an AttributeSet is present.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ComponentBase legend = new ComponentBase();
    private Description description = new Description();
    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private long animationStart, animationMillis;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Returns a plain ComponentBase, where the library returns its Legend class.
     */
    public ComponentBase getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int millis) {
        animationStart = SystemClock.uptimeMillis();
        animationMillis = millis;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize(), left = 3 * text, right = getWidth() - (axisRight.isEnabled() ? 3 * text : text);
        float top = text, bottom = getHeight() - 2 * text;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (BarDataSet set : data != null ? data.getDataSets() : Collections.<BarDataSet>emptyList()) {
            for (BarEntry entry : set.getValues()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        paint.setPathEffect(null);
        if (minX > maxX) {
            paint.setColor(0xFF888888);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0;
        float step = axisLeft.getGranularity() * (float) Math.ceil((maxY - minY) / axisLeft.getGranularity() / 5);
        step = step > 0 ? step : 1;
        maxY = minY + step * (float) Math.ceil((maxY - minY) / step + 0.001f);
        float scaleX = (right - left) / (maxX - minX + 1), scaleY = (bottom - top) / (maxY - minY);
        float half = data.getBarWidth() / 2;
        if (axisLeft.isDrawGridLinesBehindDataEnabled()) {
            drawValueAxis(canvas, minY, maxY, step, left, right, bottom, scaleY);
        }
        long elapsed = SystemClock.uptimeMillis() - animationStart;
        float phase = animationMillis > 0 && elapsed < animationMillis ? (float) elapsed / animationMillis : 1;
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getValues()) {
                float x = left + (entry.getX() - minX + 0.5f) * scaleX, y = bottom - (entry.getY() - minY) * phase * scaleY;
                paint.setColor(set.getColor());
                canvas.drawRect(x - half * scaleX, y, x + half * scaleX, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    // Value labels use the left axis's formatter, where the library formats them
                    // with the data set's own value formatter.
                    canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(entry.getY()), x, y - text / 3, paint);
                }
            }
        }
        if (!axisLeft.isDrawGridLinesBehindDataEnabled()) {
            drawValueAxis(canvas, minY, maxY, step, left, right, bottom, scaleY);
        }
        if (xAxis.isEnabled()) {
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 1.3f * text : top - text / 3;
            for (float v = minX; v <= maxX; v += xAxis.getGranularity()) {
                float x = left + (v - minX + 0.5f) * scaleX;
                line(canvas, xAxis, xAxis.isDrawGridLinesEnabled(), x, top, x, bottom);
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, labelY, paint);
            }
            float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            paint.setColor(xAxis.getTextColor());
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, lineY, right, lineY, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            // Only the first data set's colour and label are drawn, where the library's legend
            // lists every data set.
            paint.setColor(data.getDataSets().get(0).getColor());
            canvas.drawRect(left, 0, left + text * 0.8f, text * 0.8f, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(data.getDataSets().get(0).getLabel(), left + text, text * 0.8f, paint);
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - text / 3, paint);
        }
        if (phase < 1) {
            postInvalidateOnAnimation();
        }
    }

    /** Grid lines, labels and lines of the left and right axes. */
    private void drawValueAxis(Canvas canvas, float minY, float maxY, float step, float left, float right, float bottom,
                               float scaleY) {
        for (float v = minY; v <= maxY + step / 2; v += step) {
            float y = bottom - (v - minY) * scaleY;
            line(canvas, axisLeft, axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled(), left, y, right, y);
            for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
                if (axis.isEnabled()) {
                    paint.setColor(axis.getTextColor());
                    paint.setTextAlign(axis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(axis.getValueFormatter().getFormattedValue(v), axis == axisLeft ? left - 4 : right + 4,
                            y + paint.getTextSize() / 3, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            paint.setColor(axis.getTextColor());
            if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
                float x = axis == axisLeft ? left : right;
                canvas.drawLine(x, bottom - (maxY - minY) * scaleY, x, bottom, paint);
            }
        }
    }

    private void line(Canvas canvas, AxisBase axis, boolean draw, float x1, float y1, float x2, float y2) {
        if (draw) {
            paint.setColor(axis.getGridColor());
            paint.setPathEffect(axis.getGridDashPathEffect());
            canvas.drawLine(x1, y1, x2, y2, paint);
            paint.setPathEffect(null);
        }
    }
}
