/*
 * Supplies the pull-to-refresh header for BGARefreshViewHolder: a vertical column with the
 * inflated progress_bar image above a grey status text. The header is built once, on the first
 * getRefreshHeaderView call. After that the state callbacks only swap the status text, scale the
 * image with the pull, and start or stop its frame animation. Each callback uses mProgressBar or
 * mStatus, so it relies on the header having been built first.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.eo.R;

/**
 * The app's pull-to-refresh header: its loading animation (layout progress_bar) above a status
 * line. The animation grows with the pull and runs while refreshing.
 */
public class MSLoadingRefreshViewHolder extends BGARefreshViewHolder {
    private Context mContext;
    private LinearLayout mHeaderView;
    private ImageView mProgressBar;
    private TextView mStatus;

    public MSLoadingRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mContext = context;
    }

    @Override
    protected View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = new LinearLayout(mContext);
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
            mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 10dp to pixels; at density 2.0 this gives 20px above and below.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            mHeaderView.setPadding(0, padding, 0, padding);
            // Inflated against the header but not attached, so its layout params are read for a
            // LinearLayout; addView attaches it below.
            View progress = LayoutInflater.from(mContext).inflate(R.layout.progress_bar, mHeaderView, false);
            mProgressBar = (ImageView) progress.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            mHeaderView.addView(progress);
            mStatus = new TextView(mContext);
            mStatus.setTextSize(12);
            mStatus.setTextColor(0xff999999);
            mHeaderView.addView(mStatus);
            // Sets the first status text, so it has to run after mStatus exists.
            changeToIdle();
        }
        return mHeaderView;
    }

    @Override
    protected void handleScale(float scale, int moveYDistance) {
        mProgressBar.setScaleX(scale);
        mProgressBar.setScaleY(scale);
    }

    @Override
    protected void changeToIdle() {
        mStatus.setText("下拉刷新");
    }

    @Override
    protected void changeToPullDown() {
        mStatus.setText("下拉刷新");
    }

    @Override
    protected void changeToReleaseRefresh() {
        mStatus.setText("释放刷新");
    }

    @Override
    protected void changeToRefreshing() {
        // Shows the loading text, then starts the frame animation; the image's drawable must be an
        // AnimationDrawable or the cast throws ClassCastException.
        mStatus.setText("加载中...");
        ((AnimationDrawable) mProgressBar.getDrawable()).start();
    }

    @Override
    protected void onEndRefreshing() {
        ((AnimationDrawable) mProgressBar.getDrawable()).stop();
    }
}
