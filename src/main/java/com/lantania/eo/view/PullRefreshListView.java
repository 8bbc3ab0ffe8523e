/*
 * Adds pull-to-refresh and load-more to ListView, using one header text whose height follows the
 * finger and one footer text. Dragging down while the header row is on top grows the header.
 * Releasing past 60dp calls onRefresh and holds the header open until stopRefresh. Load-more
 * starts on a footer tap, or when scrolling settles with the last row showing, and stays busy
 * until stopLoadMore. The view takes its own scroll callbacks and forwards them to any listener a
 * caller sets.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.utils.SkinBuilder;

/**
 * ListView with its own pull-to-refresh header (always list position 0) and a load-more footer
 * (always exactly one footer; it shrinks to nothing while load-more is off).
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Each callback fires once per cycle; the host must end that cycle with stopRefresh or
     * stopLoadMore before another one can start.
     */
    public interface PullRefreshListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Drag resistance: the header grows by finger travel divided by 1.8, so a 90px drag adds 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private PullRefreshListViewListener mListener;
    private OnScrollListener mScrollListener;
    private TextView mHeaderText, mFooterText;
    /**
     * 60dp in pixels, used as the release threshold, as the header height held during a refresh,
     * and as the footer's height.
     */
    private int mHeaderHeight;
    /**
     * -1 means there is no previous touch position, so the next move adds nothing instead of
     * jumping.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true, mIsCanPullRefresh = true, mPullRefreshing;
    private boolean mEnablePullLoad, mPullLoading;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // super is used because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.BOTTOM);
        mHeaderText = newText(context);
        // Height 0 hides the header; setHeaderHeight later changes this text's height, and BOTTOM
        // gravity keeps it at the lower edge as it grows.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The header is list position 0, so getFirstVisiblePosition() == 0 means it is at the top.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = newText(context);
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The footer is always the last position, which the idle check in onScrollStateChanged
        // depends on.
        addFooterView(footer, null, false);
        changeMode();
    }

    private TextView newText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        return tv;
    }

    public void setPullRefreshListViewListener(PullRefreshListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A refresh in progress keeps its header until stopRefresh collapses it.
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    /** false stops the list itself from being pulled, whatever setPullRefreshEnable says. */
    public void setIsCanPullRefresh(boolean isCan) {
        mIsCanPullRefresh = isCan;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!mPullLoading) {
            mFooterText.setText("查看更多");
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    /** Recolours the header and footer text after a day/night switch. */
    public void changeMode() {
        int color = SkinBuilder.isNight ? Color.parseColor("#686868") : Color.parseColor("#999999");
        mHeaderText.setTextColor(color);
        mFooterText.setTextColor(color);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        // Negative heights from upward drags are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderText.setLayoutParams(lp);
    }

    private boolean canPull() {
        // Pulling is blocked while a refresh runs, so that refresh's header stays fixed at
        // mHeaderHeight.
        return mEnablePullRefresh && mIsCanPullRefresh && !mPullRefreshing;
    }

    private void startLoadMore() {
        // Setting mPullLoading before calling out means a second request, from a tap or from
        // scrolling, is ignored until stopLoadMore.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterText.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The height is read before the event is handled, so the label and the release decision
        // use the height left by the previous move.
        int height = mHeaderText.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // height > 0 lets an upward drag shrink an open header, while deltaY > 0 starts a
                // pull only when the finger moves down.
                if (canPull() && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // For example, with the header at 40px and the finger moving down 18px: 40 +
                    // 18 / 1.8 = 50px.
                    setHeaderHeight((int) (height + deltaY / OFFSET_RADIO));
                    mHeaderText.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list anchored at the header while it grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (height > 0 && canPull()) {
                    // Past the threshold, the header settles at mHeaderHeight and a refresh
                    // starts; otherwise it collapses.
                    if (height > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Always passed on, so normal scrolling and row clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this view as the list's own listener;
        // both callbacks below forward to it.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching the footer by scrolling counts as asking for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // startLoadMore ignores this when load-more is off or already running.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
