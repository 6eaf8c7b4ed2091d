// Stand-in written for this project: replaces the chart library's IScatterDataSet (no members are used here).
package com.github.mikephil.charting.interfaces.datasets;

public interface IScatterDataSet {}
