// Stand-in for the chart library's label formatter (MPAndroidChart ValueFormatter): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        // Whole values print without a fraction, such as "3" for 3f, where the library's default
        // gives String.valueOf(value), "3.0".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
