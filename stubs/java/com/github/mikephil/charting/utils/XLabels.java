// Stand-in written for this project: replaces MPAndroidChart's XLabels (x axis label settings).
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { BOTTOM }

    private XLabelPosition position = XLabelPosition.BOTTOM;

    /** Labels are always drawn under the chart; BOTTOM is the only position. */
    public void setPosition(XLabelPosition position) { this.position = position; }
    public XLabelPosition getPosition() { return position; }
}
