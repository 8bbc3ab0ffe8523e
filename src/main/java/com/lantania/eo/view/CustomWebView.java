/*
 * Forwards each WebView scroll change to an optional listener as a delta, not as an absolute
 * position.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll step (dx, dy) to a listener.
 */
public class CustomWebView extends WebView {

    public interface OnScrollListener {
        void onScroll(int dx, int dy);
    }

    private OnScrollListener mListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListen(OnScrollListener l) {
        mListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so WebView's own scroll handling finishes before the listener hears of
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Deltas are new minus old: moving the top from 100 to 120 reports (0, 20), and a
            // negative dy means scrolling back up.
            mListener.onScroll(l - oldl, t - oldt);
        }
    }
}
