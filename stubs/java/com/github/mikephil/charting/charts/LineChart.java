// Stand-in written for this project: replaces MPAndroidChart's LineChart with a plain Canvas-drawn line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LimitLine;
import com.github.mikephil.charting.utils.XLabels;

import java.util.Locale;

public class LineChart extends View {
    /**
     * Settings made on the object returned by getXLabels never reach onDraw in this stub, which
     * places x labels by its own spacing rule. MPAndroidChart draws its x labels according to that
     * object.
     */
    private final XLabels xLabels = new XLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String description = "";
    private String unit = "";
    private boolean startAtZero = true;
    private boolean drawYValues = true;
    private LineData data;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDescription(String description) { this.description = description != null ? description : ""; }

    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }

    public XLabels getXLabels() { return xLabels; }

    /** No animation: the whole chart is drawn at once. */
    public void animateX(int millis) { invalidate(); }

    public void setDrawYValues(boolean draw) { drawYValues = draw; }

    /**
     * The unit is appended to y-axis tick labels and limit-line values here, but not to the values
     * drawn above points.
     */
    public void setUnit(String unit) { this.unit = unit != null ? unit : ""; }

    public void setData(LineData data) { this.data = data; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        int w = getWidth(), h = getHeight();
        paint.setTextSize(11 * dp);
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, paint);
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.descent - fm.ascent, pad = 8 * dp, inset = 12 * dp;

        // Value range of the data and the limit lines.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int n = data.getXVals().size();
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                n = Math.max(n, e.getXIndex() + 1);
            }
        for (LimitLine l : data.getLimitLines()) {
            min = Math.min(min, l.getLimit());
            max = Math.max(max, l.getLimit());
        }
        if (startAtZero) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        } else {
            float under = (max - min) * 0.1f;
            if (under == 0) under = Math.max(Math.abs(min) * 0.1f, 1f);
            min = (min >= 0 && min - under < 0) ? 0 : min - under;
        }
        if (max <= min) max = min + 1;

        // Bottom area: x labels, then legend and description (one row if they fit, else two).
        float legendW = 0;
        for (LineDataSet set : data.getDataSets())
            legendW += 10 * dp + 4 * dp + paint.measureText(label(set)) + 16 * dp;
        float descW = paint.measureText(description);
        boolean oneRow = description.isEmpty() || legendW + descW <= w - 2 * pad;
        float rowH = Math.max(textH, 10 * dp) + 4 * dp;
        float top = pad + (drawYValues ? textH + 4 * dp : textH / 2);
        float bottom = h - pad - (oneRow ? 1 : 2) * rowH - 6 * dp - textH - 6 * dp;
        if (bottom - top < 10 * dp) return;

        // Y axis ticks: the finest 1-2-5 step that leaves room between the labels.
        int count = Math.max(2, Math.min(8, (int) ((bottom - top) / (textH * 1.6f))));
        double step = niceStep((max - min) / count);
        while (Math.ceil(max / step) - Math.floor(min / step) > count) step = niceStep(step * 1.01);
        double yMin = Math.floor(min / step) * step, yMax = Math.ceil(max / step) * step;
        int ticks = (int) Math.round((yMax - yMin) / step);
        int dec = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-9);
        float labelW = 0;
        for (int i = 0; i <= ticks; i++) labelW = Math.max(labelW, paint.measureText(fmt(yMin + i * step, dec) + unit));
        float limitW = 0;
        for (LimitLine l : data.getLimitLines())
            if (l.isDrawValueEnabled()) limitW = Math.max(limitW, paint.measureText(fmt(l.getLimit()) + unit) + 4 * dp);
        float left = pad + labelW + 6 * dp, right = w - pad - limitW;

        paint.setStrokeWidth(dp);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= ticks; i++) {
            double v = yMin + i * step;
            float y = yAt(v, yMin, yMax, top, bottom);
            paint.setColor(Color.rgb(225, 225, 225));
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(fmt(v, dec) + unit, left - 6 * dp, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // X labels under the chart, skipping those that would overlap.
        float spacing = n > 1 ? (right - left - 2 * inset) / (n - 1) : Float.MAX_VALUE;
        float maxXW = 0;
        for (String s : data.getXVals()) maxXW = Math.max(maxXW, paint.measureText(s != null ? s : ""));
        int every = Math.max(1, (int) Math.ceil((maxXW + 8 * dp) / spacing));
        float lastRight = -Float.MAX_VALUE;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < data.getXVals().size(); i += every) {
            String s = data.getXVals().get(i);
            if (s == null) continue;
            float half = paint.measureText(s) / 2;
            float cx = Math.max(half, Math.min(w - half, xAt(i, n, left, right, inset)));
            if (cx - half < lastRight + 8 * dp) continue;
            canvas.drawText(s, cx, bottom + 6 * dp - fm.ascent, paint);
            lastRight = cx + half;
        }

        // Limit lines with their value just right of the line's end.
        for (LimitLine l : data.getLimitLines()) {
            float y = yAt(l.getLimit(), yMin, yMax, top, bottom);
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(l.getLineWidth() * dp);
            canvas.drawLine(left, y, right, y, paint);
            if (l.isDrawValueEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(fmt(l.getLimit()) + unit, right + 4 * dp, y - (fm.ascent + fm.descent) / 2, paint);
            }
        }

        // Data sets: line, circles, values.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = xAt(e.getXIndex(), n, left, right, inset), y = yAt(e.getVal(), yMin, yMax, top, bottom);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            float r = set.getCircleSize() * dp * 0.8f;
            for (Entry e : set.getEntries())
                canvas.drawCircle(xAt(e.getXIndex(), n, left, right, inset), yAt(e.getVal(), yMin, yMax, top, bottom), r, paint);
        }
        if (drawYValues) {
            // Values just above their points, in the data set's colour.
            paint.setTextAlign(Paint.Align.CENTER);
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                float r = set.getCircleSize() * dp * 0.8f;
                for (Entry e : set.getEntries())
                    canvas.drawText(fmt(e.getVal()), xAt(e.getXIndex(), n, left, right, inset),
                            yAt(e.getVal(), yMin, yMax, top, bottom) - r - 3 * dp, paint);
            }
        }

        // Legend (bottom left) and description (bottom right).
        float rowY = h - pad - (oneRow ? 1 : 2) * rowH + rowH / 2, x = pad;
        float base = rowY - (fm.ascent + fm.descent) / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, rowY - 5 * dp, x + 10 * dp, rowY + 5 * dp, paint);
            x += 14 * dp;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label(set), x, base, paint);
            x += paint.measureText(label(set)) + 16 * dp;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.GRAY);
        canvas.drawText(description, w - pad, oneRow ? base : base + rowH, paint);
    }

    private boolean hasData() {
        if (data == null) return false;
        for (LineDataSet set : data.getDataSets()) if (!set.getEntries().isEmpty()) return true;
        return false;
    }

    private static String label(LineDataSet set) { return set.getLabel() != null ? set.getLabel() : ""; }

    private static float xAt(int i, int n, float left, float right, float inset) {
        return n <= 1 ? (left + right) / 2 : left + inset + i * (right - left - 2 * inset) / (n - 1);
    }

    private static float yAt(double v, double yMin, double yMax, float top, float bottom) {
        return (float) (bottom - (v - yMin) / (yMax - yMin) * (bottom - top));
    }

    private static double niceStep(double rough) {
        double mag = Math.pow(10, Math.floor(Math.log10(rough))), r = rough / mag;
        return (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * mag;
    }

    private static String fmt(double v, int decimals) {
        return String.format(Locale.getDefault(), "%,." + decimals + "f", v + 0.0);
    }

    private static String fmt(float v) { return fmt(v, Math.abs(v) >= 1000 || Math.abs(v - Math.round(v)) < 0.005f ? 0 : 1); }
}
