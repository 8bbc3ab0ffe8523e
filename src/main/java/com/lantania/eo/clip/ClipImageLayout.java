/*
 * Lets the user position a bitmap under a square frame and cut that square out. One Matrix drives
 * both the ImageView display and the final crop. fitImage resets it whenever the bitmap or the
 * view size changes, and touch moves translate it only within limits that keep the frame covered.
 */
package com.lantania.eo.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a bitmap under a square clip frame. The image covers the frame and can be dragged inside
 * it; getRectBitmap returns the part of the image inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView mImageView;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mShadePaint = new Paint(), mBorderPaint = new Paint();
    private float mLastX, mLastY;
    /**
     * Gap between the frame and the shorter side of the view, 20dp in pixels.
     */
    private int mPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShadePaint.setColor(Color.parseColor("#aa000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refitting on a size change also discards any drag the user made.
        fitImage();
    }

    /** Centres the frame and scales the image so that it just covers the frame. */
    private void fitImage() {
        int w = getWidth(), h = getHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: a 1080x1920 view at density 3 has padding 60, so the side is 960 and the frame
        // (60, 480, 1020, 1440).
        float side = Math.min(w, h) - 2 * mPadding;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // The larger ratio makes both sides at least the frame: a 2000x1000 bitmap gets max(0.48,
        // 0.96) = 0.96, giving 1920x960.
        float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Centres the scaled image on the view, here at (-420, 480), so it fills the frame height
        // exactly.
        mMatrix.postTranslate((w - mBitmap.getWidth() * scale) / 2, (h - mBitmap.getHeight() * scale) / 2);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mFrame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // r is the image's on-screen rectangle; frame.left - r.left is the most it may move
            // right and frame.right - r.right the most it may move left. With r from -420 to 1500
            // and the frame from 60 to 1020, a 600px drag right is cut to 480.
            mMatrix.mapRect(r);
            // the image may move only as far as it still covers the frame
            float dx = Math.max(mFrame.right - r.right, Math.min(mFrame.left - r.left, event.getX() - mLastX));
            // Vertically the same; in the example both limits are 0, so the image cannot move up
            // or down.
            float dy = Math.max(mFrame.bottom - r.bottom, Math.min(mFrame.top - r.top, event.getY() - mLastY));
            mMatrix.postTranslate(dx, dy);
            mImageView.setImageMatrix(mMatrix);
        }
        // Down and up events only record the position, so each move is measured from the previous
        // event.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        int w = getWidth(), h = getHeight();
        // Four rectangles, top and bottom at full width and the two sides between them, cover
        // everything but the frame without overlap.
        canvas.drawRect(0, 0, w, mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mShadePaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }

    /** The square of the image inside the frame (the whole bitmap before the layout is measured). */
    public Bitmap getRectBitmap() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return mBitmap;
        }
        // The output is at screen scale, not source resolution: 960x960 in the example, whatever
        // the bitmap's size.
        int side = (int) mFrame.width();
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifting by the frame's corner maps the frame onto the output, and drawing with the same
        // matrix reproduces what the view shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
