/*
 * Shows the "alltop" post list page by page in a PullRefreshListView. When its view is created it
 * reads the cached first page in the background and shows it, while sendRequest fetches the
 * current page over HTTP; a first-page response is written back to the cache file named by its
 * url's hashCode. pageNumber is shared by load-more, refresh and the request callbacks: load-more
 * raises it, refresh resets it to 1, and a failed page above 1 lowers it again. Scroll events are
 * passed on to mScrollTabHolder together with this tab's position.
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

public class FirstPageFourView extends ScrollTagHolderFragment
        implements AbsListView.OnScrollListener {
    public static final String ARG_POSITION = "position";
    private PostAdapter adapter;
    int mPosition;
    private FragmentActivity context = null;
    private PullRefreshListView pullDownView;
    View headerView;
    private int pageNumber = 1;
    View none;
    private Main_This_Month main_this_month;
    private long up_send_time = 0;
    private String cacheStr4;
    WeakHandler handler;


    /**
     * The position goes into the arguments, where onCreateView reads it back; it is the index sent
     * with each scroll event to the tab holder.
     */
    public static ScrollTagHolderFragment newInstance(int position) {
        FirstPageFourView f = new FirstPageFourView();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Reads the cached first page on an AsyncTask worker and shows it in onPostExecute on the UI
     * thread; a missing or empty cache file is skipped. The network request is started at once,
     * without waiting for the cache read.
     */
    private void Cache_Data() {
        //读取缓存数据
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> fourMap = new HashMap<>();
                fourMap.put("action", "alltop");
                // Builds the same url as the first-page request so its hashCode names the same
                // cache file that sendRequest writes.
                fourMap.put("p", String.valueOf(1));
                String uid = AccountUtils.getUserId(context);
                if (!TextUtils.isEmpty(uid)) {
                    fourMap.put("uid", uid);
                }
                String allTopUrl = OfflineDownloadHelper.url("http://app.readhub.example/api/branch/", fourMap);
                // cacheStr4 is a field set on the background thread and read in onPostExecute.
                cacheStr4 = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE + allTopUrl.hashCode()));
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                //显示内容到ui上
                if (!TextUtils.isEmpty(cacheStr4)) {
                    // A parse error, or a cache body without data, is caught and only logged,
                    // leaving the list unchanged.
                    try {
                        main_this_month = ParseJsonUtils.parseByGson(cacheStr4, Main_This_Month.class);
                        adapter.addHolders(main_this_month.data.post_list, true);
                        pullDownView.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
        sendRequest();
    }

    @Override
    public void rfreshContent() {
        pageNumber = 1;
        sendRequest();

    }

    /**
     * 加载缓存数据并请求最新数据
     */
    private void loadInitialData() throws Exception {
        Cache_Data();


    }

    private void sendRequest() {
        // requestPage records the page this request asked for, so a callback lowers pageNumber
        // only if nothing has changed it since. Example: load-more raises it from 1 to 2 and the
        // request fails, so it returns to 1; if a refresh had already reset it to 1, requestPage 2
        // no longer matches and nothing is lowered. Page 1 is never lowered.
        final int requestPage = pageNumber;
        HashMap<String, String> input = HttpUtils.baseUrl("alltop", "" + pageNumber);
        String uid = AccountUtils.getUserId(getActivity());
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);

        }
        String url = HttpUtils.url("http://app.readhub.example/api/branch/", input);

        HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(final String response) {

                stopListView();


                // Only a first-page response is cached, on a separate thread so the file write
                // stays off the calling thread; this check reads the current pageNumber, not
                // requestPage.
                if (pageNumber == 1) {
                    new Thread() {

                        @Override
                        public void run() {

                            FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE + url.hashCode()));


                        }
                    }.start();
                }
                // A body that fails to parse or lacks data is rolled back for paging just as
                // onFailed does.
                try {
                    Main_This_Month main_this_month = ParseJsonUtils.parseByGson(response, Main_This_Month.class);
                    updateUiByResult(main_this_month.data.post_list);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestPage > 1 && pageNumber == requestPage) {
                        pageNumber--;
                    }
                }
            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int statusCode) {
                stopListView();
                if (pageNumber == 1) {

                }
                if (requestPage > 1 && pageNumber == requestPage) {
                    pageNumber--;
                }
            }
        };
        // Whichever callback runs first stops the list's refresh and load-more indicators through
        // stopListView.
        HttpUtils.get(getActivity(), url, onsucess, onfailed);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        PLog.e("---------------------------onLowMemory");

    }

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
        // getArguments must hold ARG_POSITION, so the fragment has to be built through
        // newInstance.
        mPosition = getArguments().getInt(ARG_POSITION);
        context = getActivity();


        handler = new WeakHandler();
        View oneView = inflater.inflate(R.layout.main_list_item2, null);
        pullDownView = (PullRefreshListView) oneView.findViewById(R.id.mm_listView2);
        // Pull refresh and load-more start switched off; updateUiByResult turns them on once a
        // response arrives.
        pullDownView.setPullRefreshEnable(false);
        pullDownView.setPullLoadEnable(false);
        pullDownView.setIsCanPullRefresh(false);
        headerView = inflater.inflate(R.layout.view_header_placeholder, null);
        none = oneView.findViewById(R.id.none);

        adapter = new PostAdapter(context, 0);
        adapter.initializedSetters(pullDownView);
        pullDownView.addHeaderView(headerView);
        pullDownView.setOnScrollListener(this);
        pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

            @Override
            public void onLoadMore() {
                // pageNumber is raised before the request and lowered again if it fails, so the next
                // load-more asks for the same page.
                pageNumber++;
                sendRequest();

            }

            @Override
            public void onRefresh() {
                // The cast throws ClassCastException if the host is not a BottomActivity; the
                // catch only logs it.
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

    //MTA统计
    @Override
    public void onResume() {
        // The adapter is notified here and again in noifiData, which also reapplies the skin
        // colours, so the list follows the current skin when the fragment resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        noifiData();
        StatService.onResume(context);
    }

    /**
     * A null or empty list turns load-more off and a non-empty one turns it on; page 1 clears the
     * adapter before adding, later pages append. Example: page 1 with 20 posts clears and shows 20
     * with load-more on; page 3 with 0 posts adds nothing and turns load-more off. The none view
     * shows whenever the adapter ends up empty.
     */
    protected void updateUiByResult(
            ArrayList<Main_Model_List> list) {
        if (list == null) {
            pullDownView.setPullLoadEnable(false);
        } else {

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
        }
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
        // Puts list row 2 scrollHeight pixels from the top. Example: 150 sets row 2 150 px down; 0
        // with first visible row 5 returns early, so a zero height does not pull a list already
        // scrolled past row 2 back up.
        if (scrollHeight == 0 && pullDownView.getFirstVisiblePosition() >= 2) {
            return;
        }
        pullDownView.setSelectionFromTop(2, scrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void stopListView() {
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();

    }

    boolean isTop;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // isTop is true only while row 0 is the first visible row, and isTop() reports it.
        if (firstVisibleItem == 0) {
            isTop = true;
        } else {
            isTop = false;
        }
        // Scroll events are forwarded only while a tab holder is attached.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount, mPosition);
    }

    @Override
    public boolean isTop() {
        return isTop;
    }
}
