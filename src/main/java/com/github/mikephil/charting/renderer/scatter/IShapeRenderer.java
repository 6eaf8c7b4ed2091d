package com.github.mikephil.charting.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Interface for drawing the shapes of the charts functions. */
public interface IShapeRenderer {

    /**
     * Renders a shape of the provided ScatterDataSet.
     *
     * @param c Canvas to draw on.
     * @param dataSet IScatterDataSet to be drawn.
     * @param viewPortHandler Handler of the chart's drawing area.
     * @param xPos The x-position where the centre of the drawn shape should lie.
     * @param yPos The y-position where the centre of the drawn shape should lie.
     * @param renderPaint Paint object used for styling and drawing.
     */
    void renderShape(
            Canvas c,
            IScatterDataSet dataSet,
            ViewPortHandler viewPortHandler,
            float xPos,
            float yPos,
            Paint renderPaint);
}
