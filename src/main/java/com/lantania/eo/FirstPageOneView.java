/*
 * Shows the newest-posts list tab inside a scrolling tab holder. When the view is created, a
 * background task reads a cached first page from disk, and page 1 is requested from the server if
 * the network is up. Each successful page-1 response is written back to that cache file. Load-more
 * advances pageNumber and requests the next page, passing the stm_code cursor from the previous
 * response, and a failed request steps pageNumber back. Scroll events go to the shared tab holder
 * with this tab's position, and adjustScroll lets the holder line this list up with the others.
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
import com.lantania.eo.dao.Main_Return_List;
import com.lantania.eo.fragments.ScrollTagHolderFragment;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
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
import java.util.List;

// 最新item页面
public class FirstPageOneView extends ScrollTagHolderFragment implements
        AbsListView.OnScrollListener {

    /**
     * Argument key under which newInstance stores the tab position; onCreateView reads it back
     * into mPosition.
     */
    public static final String ARG_POSITION = "position";
    PullRefreshListView pullDownView;
    View header;
    private FragmentActivity context = null;
    /**
     * Replaced wholesale by the cached post list in readCache; pages from the server go straight
     * to the adapter instead.
     */
    private List<Main_Model_List> data = new ArrayList<Main_Model_List>();
    private PostAdapter adapter;
    WeakHandler handler;
    /**
     * One-based index of the latest requested page, shared by sendRequest, its callbacks and the
     * load-more listener.
     */
    private int pageNumber = 1;
    private LayoutInflater inflater;
    View none;
    /**
     * Raw JSON of the cached first page, filled on the AsyncTask's background thread and read
     * afterwards in onPostExecute and readCache.
     */
    private String cacheStr1;
    int mPosition;
    boolean isTop;
    boolean isOnActivityCreated = false;

    /**
     * Keeping the position in the fragment arguments lets it survive when Android recreates the
     * fragment through its no-argument constructor.
     */
    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageOneView f = new FirstPageOneView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    private void sendRequest() {
        HashMap<String, String> input = HttpUtils.baseUrl("newposts",
                pageNumber + "");
        // The cursor goes only with later pages; a page-1 request clears it, so a refresh restarts
        // from the newest posts instead of an old offset.
        if (pageNumber > 1 && !TextUtils.isEmpty(strCode)) {
            input.put("stm_code", strCode);
        } else {
            strCode = "";
        }
        String uid = AccountUtils.getUserId(getActivity());
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }
        final String url = HttpUtils.url("http://app.portal.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(final String response) {
                stopListView();
                // Only page 1 is cached, and the write runs on a separate thread to keep file I/O
                // off the main thread; the file is named by the hash of the full request URL.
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
                    Main_Return_List main_return_list = ParseJsonUtils
                            .parseByGson(response, Main_Return_List.class);
                    // Kept so the next load-more request can send it as stm_code.
                    strCode = main_return_list.data.stm_code;
                    updateUiByResult(main_return_list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A page that cannot be parsed is stepped back, e.g. pageNumber 3 becomes 2,
                    // so the next load-more asks for page 3 again.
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
                // Page 1 has nothing to roll back; later pages are decremented as in the
                // parse-failure case.
                if (pageNumber == 1) {
                } else {
                    pageNumber--;
                }
            }
        };
        HttpUtils.get(getActivity(), url, sucess, onfailed);

    }

    /**
     * Redraws the rows and reapplies the current skin's backgrounds and divider colour; onResume
     * calls it so a skin changed elsewhere shows on return.
     */
    @Override
    public void noifiData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SkinBuilder.setCardViewBg(pullDownView);
        SkinBuilder.setListViewDivideColor(pullDownView, getActivity());
        SkinBuilder.setCardViewBg(header);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isOnActivityCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPosition = getArguments().getInt(ARG_POSITION);
        handler = new WeakHandler();
        this.inflater = inflater;
        context = getActivity();
        View oneView = inflater.inflate(R.layout.main_list_item2, null);
        pullDownView = (PullRefreshListView) oneView
                .findViewById(R.id.mm_listView2);
        // Both pull gestures stay off until the first server result arrives, when updateUiByResult
        // turns them on.
        pullDownView.setPullRefreshEnable(false);
        pullDownView.setPullLoadEnable(false);
        pullDownView.setIsCanPullRefresh(false);
        header = inflater
                .inflate(R.layout.view_header_placeholder, null);
        none = oneView.findViewById(R.id.none);
        pullDownView.addHeaderView(header);
        adapter = new PostAdapter(context,0);
        adapter.initializedSetters(pullDownView);

        pullDownView.setOnScrollListener(this);
        pullDownView
                .setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request and is rolled back if the
                        // request fails.
                        pageNumber++;
                        sendRequest();
                    }

                    @Override
                    public void onRefresh() {
                        // If the host is not a BottomActivity the cast throws, and the exception
                        // is only logged.
                        try {
                            ((BottomActivity) getActivity())
                                    .onEventMainThread(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        try {
            readCacheData();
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
        super.onPause();
        StatService.onPause(context);
    }

    @Override
    public void onResume() {
        noifiData();
        super.onResume();
        StatService.onResume(context);
    }

    private void readCache() throws Exception {
        // An empty or missing cache file leaves the list untouched; a parse error propagates to
        // onPostExecute's catch.
        if (!TextUtils.isEmpty(cacheStr1)) {
            Main_Return_List main_return_list = ParseJsonUtils.parseByGson(
                    cacheStr1, Main_Return_List.class);
            data = main_return_list.data.post_list;
            PLog.e("----------str1:" + cacheStr1);

            adapter.addHolders(data,true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void rfreshContent() {
        // Resetting to page 1 makes the response clear the adapter, overwrite the cache file and
        // drop the stm_code cursor.
        pageNumber = 1;

        sendRequest();
    }

    /**
     * Updated from every parsed response and sent only with pages after the first.
     */
    String strCode;// 偏移量指针
    private void readCacheData() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> newpostsMap = new HashMap<String, String>();
                newpostsMap.put("action", "newposts");
                // These parameters must produce the same URL that sendRequest builds for page 1,
                // or the hash points at a different file.
                newpostsMap.put("p", String.valueOf(1));
                String uid = AccountUtils.getUserId(context);
                if (!TextUtils.isEmpty(uid)) {
                    newpostsMap.put("uid", uid);
                }
                String newpostsUrl = OfflineDownloadHelper.url(
                        "http://app.portal.example/api/branch/", newpostsMap);
                PLog.e("--------------"+newpostsUrl.hashCode());
                cacheStr1 = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE
                        + newpostsUrl.hashCode()));
                return cacheStr1;
            }

            @Override
            protected void onPostExecute(String result) {
                // Checks the field set in doInBackground rather than the result argument; both
                // hold the same string.
                if (!TextUtils.isEmpty(cacheStr1)) {
                    try {
                        PLog.e("缓存文件存在");
                        readCache();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();

        // The request starts right after the cache task is queued, without waiting for it, so
        // cached rows and server rows may reach the adapter in either order; offline, only the
        // cache is shown.
        if (HttpUtil.isNetWorkConnect(getActivity())) {
            sendRequest();
        }
    }

    private void updateUiByResult(Main_Return_List main_return_list) {
        // This local list shadows the data field, which this method leaves unchanged.
        ArrayList<Main_Model_List> data = main_return_list.data.post_list;
        if (data != null) {
            int size = data.size();
            // Example: page 1 returns 10 posts, so the adapter is cleared, 10 rows are added,
            // load-more is enabled and the empty view is hidden; a later page with 0 posts
            // disables load-more and keeps the existing rows.
            if (size > 0) {
                pullDownView.setPullLoadEnable(true);
            } else {
                pullDownView.setPullLoadEnable(false);
            }

            if (pageNumber == 1) {
                adapter.clear();
            }
            adapter.addHolders(data);
        } else {
            pullDownView.setPullLoadEnable(false);
        }
        // The empty view appears only when the adapter holds no rows after this update.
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
        PLog.e("scrollHeight:" + scrollHeight + ",,,,,"
                + "pullDownView.getFirstVisiblePosition():"
                + pullDownView.getFirstVisiblePosition());

        // Example: with scrollHeight 0 and first visible position 5 nothing moves, so the user's
        // place is kept; with position 0 or 1, item 2 is put at the top; a nonzero scrollHeight
        // puts item 2 that many pixels below the top.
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

        // isTop is true only while position 0 is the first visible item.
        if (firstVisibleItem == 0) {
            isTop = true;
        }else {
            isTop = false;
        }
        // mPosition tells the holder which tab produced the scroll event.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount, mPosition);

    }

    @Override
    public boolean isTop() {
        return isTop;
    }

}
