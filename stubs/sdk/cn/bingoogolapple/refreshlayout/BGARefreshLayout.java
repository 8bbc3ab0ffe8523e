/*
 * Drags are taken over only when they go down past the touch slop and more down than sideways, and
 * the header moves by half the drag as the state steps from IDLE through PULL_DOWN and
 * RELEASE_REFRESH to REFRESHING; nothing here ever calls onBGARefreshLayoutBeginLoadingMore,
 * unlike BGA's layout, which calls it when the content reaches its end.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lantania.eo.fragments.AllPostFragment;

/**
 * Stand-in for the app's variant of BGA's BGARefreshLayout: a vertical layout around one content
 * view, with the holder's header hidden above it. Pulling down while the content is at its top
 * shows the header; letting go once the whole header is out starts a refresh and calls the
 * delegate, and endRefreshing hides the header again. Unlike the served 1.1.7 it has setFragment:
 * with a fragment set, the fragment's isTop() says whether the content is at its top.
 */
public class BGARefreshLayout extends LinearLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int RELEASE_REFRESH = 2;
    private static final int REFRESHING = 3;

    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder refreshViewHolder;
    private AllPostFragment fragment;
    private View header;
    private int headerHeight;
    private int state = IDLE;
    private float downX;
    private float downY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setFragment(AllPostFragment fragment) {
        this.fragment = fragment;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
        header = refreshViewHolder.getRefreshHeaderView();
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = -headerHeight;
        addView(header, 0, params);
    }

    public void endRefreshing() {
        if (state == REFRESHING) {
            state = IDLE;
            setHeaderTop(-headerHeight);
            refreshViewHolder.onEndRefreshing();
            refreshViewHolder.changeToIdle();
        }
    }

    private boolean canPull() {
        if (refreshViewHolder == null || state != IDLE) {
            return false;
        }
        if (fragment != null) {
            return fragment.isTop();
        }
        return !getChildAt(getChildCount() - 1).canScrollVertically(-1);
    }

    private void setHeaderTop(int top) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = top;
        header.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canPull()) {
                downY = ev.getY();
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            return canPull();
        case MotionEvent.ACTION_MOVE:
            if (refreshViewHolder == null || state == REFRESHING) {
                return false;
            }
            float pulled = Math.max(0, (ev.getY() - downY) / 2);
            setHeaderTop((int) pulled - headerHeight);
            refreshViewHolder.handleScale(headerHeight == 0 ? 1f : Math.min(1f, pulled / headerHeight), (int) pulled);
            if (pulled >= headerHeight && state != RELEASE_REFRESH) {
                state = RELEASE_REFRESH;
                refreshViewHolder.changeToReleaseRefresh();
            } else if (pulled < headerHeight && state != PULL_DOWN) {
                state = PULL_DOWN;
                refreshViewHolder.changeToPullDown();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (state == RELEASE_REFRESH) {
                state = REFRESHING;
                setHeaderTop(0);
                refreshViewHolder.changeToRefreshing();
                if (delegate != null) {
                    delegate.onBGARefreshLayoutBeginRefreshing(this);
                }
            } else if (state == PULL_DOWN) {
                state = IDLE;
                setHeaderTop(-headerHeight);
                refreshViewHolder.changeToIdle();
            }
            return true;
        default:
            return true;
        }
    }

    public interface BGARefreshLayoutDelegate {

        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
