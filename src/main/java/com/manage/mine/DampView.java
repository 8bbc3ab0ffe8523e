/*
 * Each move's finger travel is halved into dy. At the top, a downward pull first grows the header
 * image's layout height once its resting height is known; otherwise a pull past the top or bottom
 * shifts the first child with setTranslationY. Moves handled this way return true and never reach
 * ScrollView. Up or cancel restores the image's saved layout height and animates the child back to
 * 0.
 */
package com.manage.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView that gives way when pulled past its ends: at the top the header image set with
 * setImageView grows, otherwise the content follows the finger; both spring back on release.
 * Reports its scroll position to an OnScrollListener.
 */
public class DampView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener mListener;
    private ImageView mImageView;
    /**
     * mImageHeight is the resting height, -1 until first seen at the top; mImageLpHeight is the
     * layout value to restore, which can be WRAP_CONTENT or MATCH_PARENT.
     */
    private int mImageHeight = -1, mImageLpHeight;
    private float mLastY = -1;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageView(ImageView imageView) {
        mImageView = imageView;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the finger going from 100 to 140 gives dy 20; dy is 0 if no down was
                // seen, so the view does not jump.
                float dy = mLastY == -1 ? 0 : (ev.getY() - mLastY) / 2;
                mLastY = ev.getY();
                boolean top = getScrollY() <= 0;
                // Also true when the child is shorter than the view, because the difference is
                // then negative.
                boolean bottom = getScrollY() >= inner.getHeight() - getHeight();
                if (mImageView != null && top && mImageHeight < 0 && mImageView.getHeight() > 0) {
                    mImageHeight = mImageView.getHeight();
                    mImageLpHeight = mImageView.getLayoutParams().height;
                }
                // Keeps handling upward moves while the image is taller than at rest, shrinking it
                // to no less than that height; example: 300 + 20 gives 320.
                if (mImageHeight > 0 && top && (dy > 0 || mImageView.getHeight() > mImageHeight)) {
                    ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                    lp.height = Math.max(mImageHeight, (int) (mImageView.getHeight() + dy));
                    mImageView.setLayoutParams(lp);
                    return true;
                }
                float over = inner.getTranslationY();
                if ((top && (dy > 0 || over > 0)) || (bottom && (dy < 0 || over < 0))) {
                    float n = over + dy;
                    // Clamped at 0 instead of crossing it: over 10 and dy -15 give n -5, and the
                    // product -50 is negative, so the result is 0.
                    inner.setTranslationY(over * n < 0 ? 0 : n);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Restores the saved layout value, not the measured height, so a wrap or match
                // size keeps working.
                if (mImageHeight > 0 && mImageView.getHeight() != mImageHeight) {
                    ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                    lp.height = mImageLpHeight;
                    mImageView.setLayoutParams(lp);
                }
                if (inner.getTranslationY() != 0) {
                    inner.animate().translationY(0).setDuration(200);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
