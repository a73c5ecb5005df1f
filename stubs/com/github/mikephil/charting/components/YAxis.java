// Stand-in for the chart library's y axis (MPAndroidChart YAxis): the axis settings of a value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
