/*
 * Base for screens that show one pull-to-refresh list with an empty-state layout. onCreateView
 * inflates the shared layout, makes this fragment the list's listener and starts with refresh on
 * and load-more off. It then calls the subclass's createAdapter and binds the adapter that call
 * set to the list. Subclasses supply createAdapter, onRefresh and onLoadMore, and they use stop,
 * setEmpty and the page fields p and totalPage.
 */
package com.lantania.eo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.view.PullRefreshListView;

public abstract class PullRefreshFragment<T> extends BaseFragment implements PullRefreshListView.PullRefreshListViewListener {
    
    View root;
    protected RelativeLayout rl_empty;
    protected int p = 1;
    protected int totalPage;
    ImageView iv_empty;
    PullRefreshListView mListView;
    AbsBaseAdapter<T> mAdapter;
    TextView tv_empty;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.single_pullrefresh_title, null);
        rl_empty = (RelativeLayout) root.findViewById(R.id.rl_empty);
        iv_empty = (ImageView) root.findViewById(R.id.iv_empty);
        progressBar = (ImageView) root.findViewById(R.id.progressBar);
        iv_empty.setImageResource(R.drawable.none);
        mListView = (PullRefreshListView) root.findViewById(R.id.list);
        mListView.setPullRefreshListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        // createAdapter must assign mAdapter, since initializedSetters is called on it next.
        // tv_empty is looked up only afterwards, so setEmpty and setEmptyText cannot run inside
        // createAdapter.
        createAdapter();
        mAdapter.initializedSetters(mListView);
        tv_empty = (TextView) root.findViewById(R.id.tv_empty);
        return root;
    }
    
    @Override
    public void hideProgress() {
        super.hideProgress();
    }
    
    @Override
    public void showProgress() {
        super.showProgress();
    }
    
    /**
     * 设置空数据的文本
     */
    public void setEmpty(String text) {
        // Swaps the list for the empty layout; clearEmptView does the reverse.
        tv_empty.setText(text);
        iv_empty.setImageResource(R.drawable.none);
        mListView.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
    };
    
    public void clearEmptView() {
        mListView.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
    }
    
    /** 显示空数据的文本 */
    protected void setEmptyText(String text) {
        // Changes only the text and leaves the visibility of the list and the empty layout as it
        // is.
        tv_empty.setText(text);
    }
    
    protected abstract void createAdapter();
    
    void stop() {
        // Ends both the load-more and the refresh indicators, whichever is running.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
    
    @Override
    public abstract void onLoadMore();
    
    @Override
    public abstract void onRefresh();
    
}
