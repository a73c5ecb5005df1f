// Stand-in for the chart library's chart part (MPAndroidChart ComponentBase): on or off, and its text colour.
package com.github.mikephil.charting.components;

/**
 * Concrete here, where the library's ComponentBase is abstract.
 */
public class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
