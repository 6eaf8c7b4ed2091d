package com.github.mikephil.charting2.utils;

/**
 * Adds nothing to ViewPortHandler, so it behaves exactly like its base class.
 */
public class HorizontalViewPortHandler extends ViewPortHandler {}
