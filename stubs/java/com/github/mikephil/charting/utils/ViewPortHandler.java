// Stand-in written for this project: replaces the chart library's ViewPortHandler (no members are used here).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {}
