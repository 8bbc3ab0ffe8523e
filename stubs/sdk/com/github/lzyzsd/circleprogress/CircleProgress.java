/*
 * Draws a grey full ring, then a blue arc clockwise from the top sized to progress over max, with
 * the centre text; the library's CircleProgress instead fills the circle from the bottom.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for lzyzsd's CircleProgress: a ring whose arc, drawn clockwise from the top, shows the
 * progress out of 100, with the percentage in the middle.
 */
public class CircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    int max = 100;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Utils.dp2px(getResources(), 4));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff4d88ee);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** The text in the middle of the ring. */
    String centerText() {
        return progress * 100 / max + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ringPaint.setColor(0xffe4e4e4);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(0xff4d88ee);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, ringPaint);
        textPaint.setTextSize(size / 4);
        canvas.drawText(centerText(), bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
