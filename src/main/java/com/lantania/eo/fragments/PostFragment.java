/*
 * Shows a user's posts in the shared pull-to-refresh list from PullRefreshFragment, requesting
 * them with action my_posts and counting 20 posts per page. The base class's onCreateView calls
 * createAdapter, which sets up RelationPostAdapter, resolves uid and starts the first request.
 * Later requests come from onRefresh and onLoadMore, which adjust p first.
 */
package com.lantania.eo.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.lantania.eo.adapter.RelationPostAdapter;
import com.lantania.eo.dao.ReadDetailData_relate_posts_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheMyPost;

import java.util.HashMap;

public class PostFragment extends PullRefreshFragment<ReadDetailData_relate_posts_Bean> {
    
    String uid;
    /**
     * This class keeps its own page counter; it hides the base class's p, which this class never
     * touches.
     */
    int p = 1;
    @Override
    protected void createAdapter() {
        SkinBuilder.setCardViewBg(root);
        mAdapter = new RelationPostAdapter(getActivity(), 0, true);
        uid = getArguments().getString("uid");
        // An empty or missing uid argument falls back to the user id from AccountUtils for this
        // activity.
        if (TextUtils.isEmpty(uid)) {
            uid = AccountUtils.getUserId(getActivity());
        }
        loadData();
    }
    
    public static PostFragment newInstance(String uid) {
        PostFragment f = new PostFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        f.setArguments(b);
        return f;
    }
    
    void loadData() {
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            
            @Override
            public void onSucess(String response) {
                try {
                    TheMyPost post = ParseJsonUtils.parseByGson(response, TheMyPost.class);
                    PLog.e("post.data.my_posts_num:" + post.data.my_posts_num);
                    // Ceiling of posts / 20. Example: 45 posts gives 2 with remainder 5, so 3
                    // pages; 40 gives 2; 0 gives 0, which turns load-more off below.
                    totalPage =  post.data.my_posts_num % 20 == 0  ? post.data.my_posts_num/20  : post.data.my_posts_num/20 + 1;
                    mAdapter.addHolders(post.data.my_posts);
                    mAdapter.notifyDataSetChanged();
                    if (totalPage <= p) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    // The empty layout is shown only when no row at all has been loaded.
                    if (mAdapter.getCount() == 0) {
                        setEmpty("没有文章");
                    }
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            
            @Override
            public void onFailed(int status) {
                if (p > 1) {
                    p--;
                }
                stop();
                
            }
        };
        // The map returned by baseUrl gets uid added before the URL is built from it.
        HashMap<String,String> input = HttpUtils.baseUrl("my_posts", String.valueOf(p));
        input.put("uid", uid);
        String url = HttpUtils.url("http://app.branch-api.example/api/branch/", input);
        HttpUtils.get(getActivity(), url, sucess , onFailed);
    }
    @Override
    public void onLoadMore() {
        p ++;
        loadData();
    }

    @Override
    public void onRefresh() {
        p = 1;
        loadData();
        mAdapter.clear();
    }
    

}
