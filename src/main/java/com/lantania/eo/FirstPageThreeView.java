/*
 * Shows the month's top-posts list tab inside a scrolling tab holder. When the view is created, a
 * background task reads the cached first page, and page 1 is requested from the server straight
 * away. A successful page-1 response rewrites that cache file. Load-more bumps pageNumber and
 * requests that page, and a failure rolls it back. Beyond what baseUrl builds from the action and
 * page, the request adds only the user id when one is present. Scroll events are passed to the tab
 * holder with this tab's position.
 */
package com.lantania.eo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.Main_This_Month;
import com.lantania.eo.fragments.ScrollTagHolderFragment;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.OfflineDownloadHelper;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

// 本月热帖item页面
public class FirstPageThreeView extends ScrollTagHolderFragment implements
        AbsListView.OnScrollListener {
    public static final String ARG_POSITION = "position";
    private FragmentActivity context;
    private PullRefreshListView pullDownView;
    /**
     * One-based index of the latest requested page; the load-more listener increments it and the
     * request callbacks roll it back on failure.
     */
    private int pageNumber = 1;
    private PostAdapter adapter;
    WeakHandler handler;
    View none;
    View headerView;
    int mPosition;
    boolean isTop;

    /**
     * The position rides in the fragment arguments, so it survives recreation and onCreateView can
     * read it back.
     */
    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageThreeView f = new FirstPageThreeView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Called from onCreateView, whose try/catch absorbs anything thrown here.
     */
    private void loadInitialData() throws Exception {
        loadCache();
    }

    @Override
    public void rfreshContent() {
        // Going back to page 1 makes the response clear the adapter and rewrite the cache file.
        pageNumber = 1;
        sendRequest();
    }

    private void sendRequest() {
        HashMap<String, String> input = HttpUtils.baseUrl("monthtop", pageNumber
                + "");

        String uid = AccountUtils.getUserId(getActivity());
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }
        final String url = HttpUtils.url("http://app.portal.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(final String response) {
                stopListView();
                // Only page 1 is cached, written on a new thread; the file name is GSON_CACHE plus
                // the hash code of the request URL.
                if (pageNumber == 1) {
                    // 创建缓存文件
                    new Thread(){
                        @Override
                        public void run() {
                            FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE
                                    + url.hashCode()));
                        }
                    }.start();

                }
                try {
                    Main_This_Month main_this_month = ParseJsonUtils
                            .parseByGson(response, Main_This_Month.class);
                    updateUiByResult(main_this_month.data.post_list);
                } catch (Exception e) {
                    // A parse error is logged, the current rows stay, and a load-more page is
                    // stepped back so it is requested again.
                    PLog.e("------------有错------>");
                    e.printStackTrace();
                    // Example: a bad page 4 sets pageNumber back to 3, so the next load-more asks
                    // for page 4 again.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                }
            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                stopListView();
                // Nothing to roll back on page 1; a later page is decremented so it is retried.
                if (pageNumber == 1) {
                } else {
                    pageNumber--;
                }
            }
        };
        HttpUtils.get(getActivity(), url, sucess, onfailed);
    }

    /**
     * Carries the cached JSON from doInBackground to onPostExecute; the task returns null, so
     * onPostExecute reads this field instead of its result argument.
     */
    private String cacheStr3;// 缓存文件

    /**
     * The cache key is built from action, page and uid, the same parameters as the page-1 request
     * URL, so it matches the written file.
     */
    private void loadCache() throws Exception {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> threeMap = new HashMap<String, String>();
                threeMap.put("action", "monthtop");
                threeMap.put("p", String.valueOf(1));
                String uid = AccountUtils.getUserId(context);
                if (!TextUtils.isEmpty(uid)) {
                    threeMap.put("uid", uid);
                }
                String monthTopUrl = OfflineDownloadHelper.url(
                        "http://app.portal.example/api/branch/", threeMap);

                cacheStr3 = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE
                        + monthTopUrl.hashCode()));
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // A missing or empty cache file shows nothing from disk, and the server result
                // fills the list alone.
                if (!TextUtils.isEmpty(cacheStr3)) {
                    try {
                        Main_This_Month main_this_month = ParseJsonUtils
                                .parseByGson(cacheStr3, Main_This_Month.class);
                        // Cached rows go in through the two-argument addHolders, not the
                        // one-argument form used for server pages.
                        adapter.addHolders(main_this_month.data.post_list,true);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
        // Runs right after the cache read is queued, with no network check, so cached rows and
        // server rows may arrive in either order.
        sendRequest();
    }

    /**
     * Redraws the rows and reapplies the skin's divider colour and backgrounds; onResume calls it
     * so skin changes show on return.
     */
    @Override
    public void noifiData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SkinBuilder.setListViewDivideColor(pullDownView, getActivity());
        SkinBuilder.setCardViewBg(headerView);
        SkinBuilder.setCardViewBg(pullDownView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        mPosition = getArguments().getInt(ARG_POSITION);
        View oneView = inflater.inflate(R.layout.main_list_item2, null);
        pullDownView = (PullRefreshListView) oneView
                .findViewById(R.id.mm_listView2);
        handler = new WeakHandler();

        // Pull gestures stay off until the first server result; updateUiByResult then enables
        // them.
        pullDownView.setPullLoadEnable(false);
        pullDownView.setPullRefreshEnable(false);
        pullDownView.setIsCanPullRefresh(false);

        adapter = new PostAdapter(context,0);
        adapter.initializedSetters(pullDownView);

        headerView = inflater.inflate(R.layout.view_header_placeholder, null);
        none = oneView.findViewById(R.id.none);
        pullDownView.addHeaderView(headerView);
        pullDownView.setOnScrollListener(this);

        pullDownView
                .setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request and is rolled back on
                        // failure.
                        pageNumber++;
                        sendRequest();
                    }

                    @Override
                    public void onRefresh() {
                        // The cast throws if the host is not a BottomActivity; the exception is
                        // caught and logged.
                        try {
                            ((BottomActivity) getActivity()).onEventMainThread(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        try {
            loadInitialData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneView;
    }

    @Override
    public void stopListView() {
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();
    }

    @Override
    public void onPause() {
        StatService.onPause(context);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(context);
        noifiData();
        super.onResume();
    }

    /**
     * Example: page 1 returns 8 posts, so the adapter is cleared, 8 rows are added and load-more
     * is enabled; a later page that is empty or null disables load-more and keeps the earlier
     * rows.
     */
    protected void updateUiByResult(ArrayList<Main_Model_List> list) {
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                pullDownView.setPullLoadEnable(true);
            } else {
                pullDownView.setPullLoadEnable(false);
            }
            if (pageNumber == 1) {
                adapter.clear();
            }
            adapter.addHolders(list);
        } else {
            pullDownView.setPullLoadEnable(false);
        }
        // The empty view shows only when no rows remain after this update.
        if (adapter != null && adapter.getCount() <= 0) {
            none.setVisibility(View.VISIBLE);
        } else {
            none.setVisibility(View.GONE);
        }
        pullDownView.setPullRefreshEnable(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Item 2 is placed scrollHeight pixels from the top when scrollHeight is nonzero, or when
        // the list sits at position 0 or 1; otherwise a zero height leaves a list scrolled past
        // item 1 where it is.
        if (scrollHeight != 0 || pullDownView.getFirstVisiblePosition() < 2) {
            pullDownView.setSelectionFromTop(2, scrollHeight);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // isTop holds only while position 0 is the first visible item.
        if (firstVisibleItem == 0) {
            isTop = true;
        }else {
            isTop = false;
        }

        // mPosition tells the holder which tab is scrolling.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount, mPosition);
    }

    @Override
    public boolean isTop() {
        return isTop;
    }

}
