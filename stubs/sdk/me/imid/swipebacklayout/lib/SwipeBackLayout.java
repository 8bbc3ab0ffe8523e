package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeBackLayout: wraps an activity's content; a drag that starts at a tracked edge
 * slides the content along, and letting go past a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final float THRESHOLD = 0.3f;

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int edgeSize;
    private final int touchSlop;
    private int edgeFlags = EDGE_LEFT;
    private Activity activity;
    private View content;
    private boolean tracking;
    private boolean dragging;
    private boolean overThreshold;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTracking(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            if (tracking && !dragging && ev.getX() - downX > touchSlop
                    && ev.getX() - downX > Math.abs(ev.getY() - downY)) {
                dragging = true;
            }
            return dragging;
        default:
            return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTracking(ev);
            return tracking;
        case MotionEvent.ACTION_MOVE:
            if (tracking && ev.getX() - downX > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                float dx = Math.max(0, ev.getX() - downX);
                float percent = getWidth() == 0 ? 0 : dx / getWidth();
                content.setTranslationX(dx);
                for (SwipeListener l : listeners) {
                    l.onScrollStateChange(STATE_DRAGGING, percent);
                }
                if (!overThreshold && percent > THRESHOLD) {
                    overThreshold = true;
                    for (SwipeListener l : listeners) {
                        l.onScrollOverThreshold();
                    }
                }
            }
            return tracking;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean wasTracking = tracking;
            if (dragging && getWidth() > 0 && content.getTranslationX() / getWidth() > THRESHOLD) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if (dragging) {
                content.setTranslationX(0);
                for (SwipeListener l : listeners) {
                    l.onScrollStateChange(STATE_IDLE, 0);
                }
            }
            tracking = false;
            dragging = false;
            overThreshold = false;
            return wasTracking;
        default:
            return tracking;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        overThreshold = false;
        tracking = (edgeFlags & EDGE_LEFT) != 0 && downX < edgeSize;
        if (tracking) {
            for (SwipeListener l : listeners) {
                l.onEdgeTouch(EDGE_LEFT);
            }
        }
    }

    public interface SwipeListener {

        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
