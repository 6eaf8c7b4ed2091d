package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Baseclass of all Renderers.
 */
public abstract class Renderer {

    /**
     * the component that handles the drawing area of the chart and it's offsets
     */
    protected ViewPortHandler mViewPortHandler;


    /**
     * constructor
     *
     * @param viewPortHandler
     */
    public Renderer(ViewPortHandler viewPortHandler) {
        // Each renderer keeps this handler and reads the chart's drawing area and offsets from it;
        // it is stored as given.
        this.mViewPortHandler = viewPortHandler;
    }
}
