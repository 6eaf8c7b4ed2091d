// Stand-in written for this project: replaces MPAndroidChart's LineData (x labels, data sets, limit lines).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.LimitLine;

import java.util.ArrayList;

public class LineData {
    private final ArrayList<String> xVals;
    private final ArrayList<LineDataSet> dataSets;
    private final ArrayList<LimitLine> limitLines = new ArrayList<>();

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<LineDataSet>();
    }

    public void addLimitLine(LimitLine line) { if (line != null) limitLines.add(line); }

    public ArrayList<String> getXVals() { return xVals; }
    public ArrayList<LineDataSet> getDataSets() { return dataSets; }
    public ArrayList<LimitLine> getLimitLines() { return limitLines; }
}
