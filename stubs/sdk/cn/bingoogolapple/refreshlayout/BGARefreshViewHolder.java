package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for BGA's refresh header holder: the look of the pull-to-refresh header. The layout
 * takes the header view from it and tells it each step of a pull; a subclass draws the steps.
 */
public abstract class BGARefreshViewHolder {

    /**
     * The load-more flag is ignored, unlike BGA's holder.
     */
    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
    }

    /** The header view shown above the content while pulling and refreshing. */
    protected abstract View getRefreshHeaderView();

    /** Pulled down by moveYDistance pixels; scale is that distance over the header's height, at most 1. */
    protected abstract void handleScale(float scale, int moveYDistance);

    protected abstract void changeToIdle();

    protected abstract void changeToPullDown();

    protected abstract void changeToReleaseRefresh();

    protected abstract void changeToRefreshing();

    protected abstract void onEndRefreshing();
}
