// Stand-in for the chart library's description (MPAndroidChart Description): a text drawn in the chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * The default text is "Description", where the library's is "Description Label".
     */
    private String text = "Description";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
