/*
 * Subclass of ViewPortHandler that adds no members and inherits everything.
 */
package com.github.mikephil.charting.utils;

public class HorizontalViewPortHandler extends ViewPortHandler {}
