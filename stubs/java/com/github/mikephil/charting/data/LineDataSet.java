// Stand-in written for this project: replaces MPAndroidChart's LineDataSet (entries plus line style).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> entries;
    private final String label;
    private float lineWidth = 1f, circleSize = 3f;
    private int color = Color.rgb(140, 234, 255), circleColor = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(ArrayList<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    public ArrayList<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }

    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }

    public void setCircleSize(float size) { circleSize = size; }
    public float getCircleSize() { return circleSize; }

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }

    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }

    /** Kept for callers; this chart has no touch highlighting. */
    public void setHighLightColor(int color) { highLightColor = color; }
}
