/*
 * Shows search results for a keyword in a list that can load more pages, or, when the result count
 * is zero, a list of recommended posts under a not-found message. The fragment arguments, or later
 * setDatas, supply the first page of posts, the hot posts, the total count and the keyword, and
 * initData chooses which list to show. Loading more advances page p, and searchCondition requests
 * that page and appends its posts to the adapter; on failure it shows a toast and moves p back. A
 * click on a recommended item opens the detail screen and records the row view, so that isBrowsed
 * can later update that row's hit count through mHandler.
 */
package com.lantania.eo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.adapter.RelationPostAdapter;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.Seek_Bean;
import com.lantania.eo.myinterface.BrowsedListener;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPosts_Fragment extends Fragment implements BrowsedListener,PullRefreshListView.PullRefreshListViewListener {

    private PostAdapter mAdapter;
    private ArrayList<Main_Model_List> mPostsList;
    private ArrayList<Main_Model_List> hot_posts;
    private ListView list_recommend;
    private PostAdapter mRecommendAdapter;
    private PullRefreshListView mListView;
    private TextView mTextView,tv_notice;
    /**
     * Total number of matching posts. Compared with p*10, which treats each page as holding 10
     * posts.
     */
    int totalNum;
    private View view;
    LinearLayout ll_recommend;
    /**
     * Maps a clicked list position to its row view. Filled by the recommended-list click listener
     * and read by mHandler.
     */
    private HashMap<Integer,View> mOnItemView=new HashMap<Integer,View>();

    public void init() {
        // Pull-to-refresh stays disabled; only loading more can be enabled, by initData or
        // CanPullLoadMore.
        mListView = (PullRefreshListView) view.findViewById(R.id.listView_searchPosts_fragment);
        mListView.setPullRefreshEnable(false);
        mTextView = (TextView) view.findViewById(R.id.textView_searchPosts_fragment_hint);
        list_recommend = (ListView) view.findViewById(R.id.list_recommend);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_no_result, null);
        // The header occupies position 0 of list_recommend, so each item position is one more than
        // its adapter index.
        list_recommend.addHeaderView(headView);
        tv_notice = (TextView) headView.findViewById(R.id.tv_notice);
        tv_notice.setText("以下是为您推荐的百科:");
        // mTextView is rebound to the header's view with the same id, so the not-found text
        // appears above the recommendations.
        mTextView = (TextView) headView.findViewById(R.id.textView_searchPosts_fragment_hint);
        mListView.setPullRefreshListViewListener(this);
        ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);

        list_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header; it is ignored. For example, i = 3 opens adapter item
                // 2.
                if (i < 1) {
                    return;
                }
                mOnItemView.put(i,view);
                Intent intent = new Intent(getActivity(),ReadDetialPageActivity.class);
                String id = ((Main_Model_List) mRecommendAdapter.getItem(i - 1)).getID();
                intent.putExtra("post_id",id);
                // The position sent along includes the header offset, the same value used as the
                // key in mOnItemView.
                intent.putExtra("position",i);
                startActivity(intent);
            }
        });

        SkinBuilder.setListViewDivideColor(list_recommend,getActivity());
        SkinBuilder.setListViewDivideColor(mListView,getActivity());
        // The arguments must be set before the view is created. The keys are "mSeekPostsList",
        // "hot_posts", "num" and "key".
        Bundle bundle = getArguments();
        mPostsList = bundle.getParcelableArrayList("mSeekPostsList");
        hot_posts = bundle.getParcelableArrayList("hot_posts");
        totalNum = bundle.getInt("num");
        keywords = bundle.getString("key");
        initData();
    }

    private void initData() {

        // Any exception from setting the not-found text is swallowed, so data binding always
        // continues.
        try{
            showNotFoundText();
        }catch(Exception e){

        }
        mListView.setPullRefreshEnable(false);

        mAdapter = new PostAdapter(getActivity(), 0);
        mAdapter.setHeader(false);
        mAdapter.initializedSetters(mListView);

        //有数目相关的百科
        if (totalNum > 0) {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.addHolders(mPostsList,true);
            mAdapter.notifyDataSetChanged();

            ll_recommend.setVisibility(View.GONE);
            // For example, with totalNum = 25: at p = 1, 10 ≤ 25 keeps loading on; at p = 3, 30 >
            // 25 turns it off. With totalNum = 8, it is off from the start.
            if (p * 10 > totalNum) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }

            //没数目的时候
        } else {
            mListView.setVisibility(View.GONE);
            ll_recommend.setVisibility(View.VISIBLE);

            // A new recommendation adapter is built on each empty result and filled with
            // hot_posts.
            mRecommendAdapter = new PostAdapter(getActivity(), 0);
            mRecommendAdapter.setHeader(false);
            list_recommend.setAdapter(mRecommendAdapter);
            mRecommendAdapter.addHolders(hot_posts,true);
            mRecommendAdapter.notifyDataSetChanged();
        }

        // Ends any refresh or load indicator still running on the result list.
        SearchWords_Fragmet.stopRefreshAndLoad(mListView);
    }

    /**
     * Reloads the screen with new search results without recreating the fragment; paging starts
     * again from page 1.
     */
    public void setDatas(ArrayList<Main_Model_List> mSeekPostsList, ArrayList<Main_Model_List> hot_posts, int num,String key) {
        // New results always restart paging at page 1, so the next load-more requests page 2.
        p = 1;
        this.hot_posts = hot_posts;
        mPostsList = mSeekPostsList;
        totalNum = num;
        keywords = key;
        initData();
    }

    @Override
    public void isBrowsed(int position,String num) {

        // -1 means no position to update, and the call is ignored.
        if(position != -1){

            try{

                // The update is passed to mHandler as message 2, with the position in arg1 and the
                // new count in obj, so that the view change runs on the handler's looper thread.
                Message msg = new Message();
                msg.arg1 = position;
                msg.obj = num;
                msg.what = 2;
                mHandler.sendMessage(msg);

            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }



    }



    private Handler mHandler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            switch (msg.what) {


                case 2:

                    int position = msg.arg1;
                    String num = (String) msg.obj;


                    // The position must be one recorded by an earlier item click, otherwise get
                    // returns null. The row's tag is read as a RelationPostAdapter.ViewHolder.
                    RelationPostAdapter.ViewHolder holder = (RelationPostAdapter.ViewHolder)mOnItemView.get(position).getTag();
                    holder.tv1.setText(num);
                    mPostsList.get(position).setHits_count(num);
                    break;

            }
        }
    };

    private void showNotFoundText() {
        mTextView.setText("没有找到\n「 " + keywords + " 」的相关内容");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_posts_fragment, null);

        init();
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    @Override
    public void onResume() {
        setNight();
        SkinBuilder.setCardViewBg(view);
        super.onResume();
        StatService.onResume(getActivity());
    }

    public void setNight(){
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        if (mRecommendAdapter != null)
            mRecommendAdapter.notifyDataSetChanged();
        if (list_recommend != null)
            SkinBuilder.setListViewDivideColor(list_recommend,getActivity());
    }


    /**
     * Current 1-based page number, used in the request and in the p*10 check.
     */
    int p = 1;
    String keywords;
    @Override
    public void onLoadMore() {
        // p is advanced before the request; the failure callback moves it back.
        p  = p+1;
        searchCondition();
    }

    @Override
    public void onRefresh() {
        p = 1;
        searchCondition();
    }

    private void CanPullLoadMore(){
        if (p * 10 > totalNum) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    private void searchCondition() {

        // With an empty keyword, no request is made and p keeps its new value.
        if(!TextUtils.isEmpty(keywords)){
            HashMap<String, String> input = HttpUtils.baseUrl("search");
            input.put("keywords", keywords);
            input.put("p", String.valueOf(p));
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        final Seek_Bean seek_bean = ParseJsonUtils.parseByGson(response,
                                Seek_Bean.class);
                        // mPostsList now holds only the latest page, while the adapter accumulates
                        // every page appended to it.
                        mPostsList = seek_bean.getData().getPosts();

                        // Adapter and list updates are posted to the UI thread. CanPullLoadMore
                        // then uses the updated p to decide whether more pages remain.
                        getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        mAdapter.addHolders(mPostsList);
                                        mAdapter.notifyDataSetChanged();
                                        CanPullLoadMore();
                                        SearchWords_Fragmet.stopRefreshAndLoad(mListView);
                                    }
                                }

                        );


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {

                    // Posting to the list view runs the toast and the rollback on the UI thread.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            AvToast.makeText(ManagerApplication.getContext(), "网络超时");
                            // p is never moved below 1. For example, if loading page 3 fails, p
                            // returns to 2, so the next load-more asks for page 3 again.
                            if (p > 1) {
                                p = p - 1;
                            }
                            SearchWords_Fragmet.stopRefreshAndLoad(mListView);
                        }
                    });
                }
            };


            // The request URL is the fixed branch base plus the keywords and p parameters.
            String url = HttpUtils.url("http://api.example/api/branch/",
                    input);
            // Uses the application context rather than the fragment's activity for the request.
            HttpUtils.get(ManagerApplication.getContext(), url, sucess, onFailed);

        }


    }

}
