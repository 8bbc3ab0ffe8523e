/*
 * Paints a two-tone divider by splitting its bounds into halves, the first filled with
 * SkinBuilder.mColorDividerBright and the second with mColorDividerDark. Both setBounds overrides
 * recompute the halves, so the split follows the current bounds, and the colours are read again on
 * every draw. Alpha and colour filters are ignored.
 */
package com.lantania.eo.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lantania.eo.utils.SkinBuilder;

public class DividerDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final Rect bright = new Rect();
    private final Rect shade = new Rect();
    private boolean isVertical = true;

    public DividerDrawable(boolean isVertical) {
        this.isVertical = isVertical;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        setRect(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    private void setRect(int left, int top, int right, int bottom) {
        // Vertical splits left and right, otherwise top and bottom. The shift halves the span and
        // rounds down, so an odd extra pixel goes to the dark half: a span from 0 to 3 gives
        // middle 1, bright 0 to 1 and dark 1 to 3.
        if (isVertical) {
            int middle = left + ((right - left) >> 1);
            bright.set(left, top, middle, bottom);
            shade.set(middle, top, right, bottom);
        } else {
            int middle = top + ((bottom - top) >> 1);
            bright.set(left, top, right, middle);
            shade.set(left, middle, right, bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        paint.setColor(SkinBuilder.mColorDividerBright);
        canvas.drawRect(bright, paint);
        paint.setColor(SkinBuilder.mColorDividerDark);
        canvas.drawRect(shade, paint);
        // restore matches the save at the start of this method.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // to nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // to nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
