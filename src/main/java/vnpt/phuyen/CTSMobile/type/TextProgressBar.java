/*
 * Draws a centered text label on top of a standard ProgressBar, in black at 12 dip by default,
 * with "-" as the starting text. Setters for text, color and size each invalidate the view, so the
 * next onDraw shows the change.
 */
package vnpt.phuyen.CTSMobile.type;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
    private String text = "-";
    private Paint textPaint = new Paint();

    public TextProgressBar(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dipToPixel(12));
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dipToPixel(12));
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dipToPixel(12));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text bounds are measured relative to the baseline, so subtracting their center from the
        // view center puts the text's middle at the view's middle. y is clamped so the baseline
        // never goes above the top edge.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        if (y<0) y=0;
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text){
        this.text = text;
        // Redraws so the new text appears without other progress changes.
        invalidate();
    }

    public void setTextColor(int textColor){
        this.textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSizeDip(int sizeDip){
        this.textPaint.setTextSize(dipToPixel(sizeDip));
        invalidate();
    }

    private float dipToPixel(int dip) {
        // Converts dip to pixels by multiplying by the screen density and adding 0.5, so at
        // density 2.0, 12 dip gives 24.5.
        float DP_SCALE = getContext().getResources().getDisplayMetrics().density;
        return dip*DP_SCALE+0.5f;
    }
}
