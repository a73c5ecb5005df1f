// Stand-in for the chart library's axis settings (MPAndroidChart AxisBase): label step and formatter, grid and line.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private float granularity = 1f;
    private ValueFormatter formatter = new ValueFormatter();
    private boolean drawGridLines = true, drawAxisLine = true, gridBehindData = true;
    private int gridColor = 0xFFBBBBBB;
    private DashPathEffect gridDash;
    private Float axisMinimum;

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // Stores null as given, where the library falls back to its default formatter when given
        // null.
        this.formatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawGridLinesBehindDataEnabled() {
        return gridBehindData;
    }

    public void setDrawGridLinesBehindData(boolean enabled) {
        gridBehindData = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        gridDash = effect;
    }

    /** The set minimum, or null to start at the data's own. */
    public Float getAxisMinimum() {
        // Returns null until set, where the library returns a float, computed from the data when
        // no minimum was set.
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
