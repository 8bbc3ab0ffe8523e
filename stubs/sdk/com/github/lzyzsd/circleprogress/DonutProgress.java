package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Stand-in for lzyzsd's DonutProgress as the app calls it: the progress ring, out of a settable
 * maximum, with a text of the app's own in the middle (setText, which the served 1.1.0 lacks) and
 * a second, smaller text below it.
 */
public class DonutProgress extends CircleProgress {

    private final Paint bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private String innerBottomText;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setColor(0xff000000);
    }

    /**
     * Any value is kept; lzyzsd's setMax ignores a max of 0 or less.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        this.innerBottomText = innerBottomText;
        invalidate();
    }

    public void setInnerBottomTextColor(int color) {
        bottomTextPaint.setColor(color);
        invalidate();
    }

    @Override
    String centerText() {
        return text != null ? text : super.centerText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (innerBottomText != null) {
            float size = Math.min(getWidth(), getHeight());
            bottomTextPaint.setTextSize(size / 10);
            canvas.drawText(innerBottomText, size / 2, size * 0.75f, bottomTextPaint);
        }
    }
}
