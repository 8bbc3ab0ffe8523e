/*
 * An MSImageView that draws a translucent black rectangle over its whole measured area after
 * drawing the image. The paints come from init, which runs in the two-argument constructor that
 * the one-argument constructor also reaches. setShadowAlpha changes the rectangle's strength at
 * runtime, and setImageBitmap1 shows a bitmap with the focus_image_yy overlay composited onto it.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.lzyzsd.circleprogress.Utils;
import com.lantania.eo.R;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.ImageUtils;
import com.lantania.eo.utils.SkinBuilder;

/**
 * 类的功能描述： 这个ImageView将会有一个阴影层<br>
 */
public class ImageViewWithBorderShadow extends MSImageView {

    public ImageViewWithBorderShadow(Context context) {
        this(context, null);
    }

    Shader mShader;
    Paint mPaint, mAlphaPaint, mShadowPaint;

    int mHeight, mWidth;

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources res = getResources();
        mPaint.setColor(res.getColor(R.color.black));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Util.dp2px(res, 0.6f));
        mAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint = new Paint();
        mShadowPaint.setColor(0xff000000);
        mShadowPaint.setStyle(Paint.Style.FILL);
        // The default strength is 25 out of 255, about 10 percent black.
        mShadowPaint.setAlpha(25);
    }

    /**
     * 设置半透明层的透明度
     *
     * @param alpha 值的范围是0～1
     */
    public void setShadowAlpha(float alpha) {
        if (alpha < 0 || alpha > 1)
            throw new RuntimeException("alpha 值的范围在0~1");
        // Maps 0..1 to 0..255 with rounding: 0.1 gives round(25.5) = 26 and 0.5 gives 128. Values
        // outside the range throw before the paint changes.
        int alphaValue = Math.round(255 * alpha);
        mShadowPaint.setAlpha(alphaValue);
        invalidate();
    }

    public ImageViewWithBorderShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private Bitmap mBitmap;
    private Bitmap mYYBitmap;

    /**
     * A null bitmap is ignored and the current image stays. The overlay resource is decoded again
     * on every call.
     */
    public void setImageBitmap1(Bitmap bitmap) {
        if (bitmap != null) {

            mBitmap = bitmap;
            mYYBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.focus_image_yy);

            int width = SkinBuilder.width;
            int height = (int) Utils.dp2px(getResources(), 300);

            int bgWidth = mBitmap.getWidth();
            int bgHeight = mBitmap.getHeight();

            int fgWidth = mYYBitmap.getWidth();
            int fgHeight = mYYBitmap.getHeight();
            // If any of these sizes is zero or less, the plain bitmap is shown without the
            // overlay.
            if (bgWidth > 0 && bgHeight > 0 && fgHeight > 0 && fgWidth > 0
                    && width > 0 && height > 0) {
                // These factors map the overlay's own size onto width by height; for a 360 px wide
                // overlay and a width of 1080, scaleW is 3.0.
                float scaleH = height * 1.0f / fgHeight;
                float scaleW = width * 1.0f / fgWidth;
                Bitmap b = ImageUtils
                        .scaleBitmap(scaleW, scaleH, mYYBitmap);
                // The result keeps the source bitmap's size, so any part of the scaled overlay
                // that extends beyond it is cut off.
                Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight,
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(newmap);
                canvas.drawBitmap(mBitmap, 0, 0, null);
                canvas.drawBitmap(b, 0, 0, null);
                canvas.save();
                canvas.restore();
                super.setImageBitmap(newmap);
            } else {
                super.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int l = 0;
        int t = 0;
        int r = l + width;
        int b = t + height;
        // Drawn after super.onDraw so the shadow lies on top of the image.
        canvas.drawRect(l, t, r, b, mShadowPaint);
    }


}
