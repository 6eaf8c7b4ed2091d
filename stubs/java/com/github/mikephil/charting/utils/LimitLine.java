// Stand-in written for this project: replaces MPAndroidChart's LimitLine (a horizontal threshold line).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class LimitLine {
    public enum LimitLabelPosition { RIGHT }

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private boolean drawValue = true;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT;

    public LimitLine(float limit) { this.limit = limit; }

    public float getLimit() { return limit; }

    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }

    public void setDrawValue(boolean draw) { drawValue = draw; }
    public boolean isDrawValueEnabled() { return drawValue; }

    public void setLabelPosition(LimitLabelPosition pos) { labelPosition = pos; }
    public LimitLabelPosition getLabelPosition() { return labelPosition; }

    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
}
