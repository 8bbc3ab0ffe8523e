/*
 * Hosts a pull-to-refresh user list. onCreate sets the layout, lets ButterKnife fill list, then
 * attaches a UserAdapter and registers the activity as the list's listener. Only pull-to-refresh
 * is enabled, and the refresh and load-more callbacks leave the list unchanged.
 */
package com.lantania.eo.v3.activitys;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lantania.eo.R;
import com.lantania.eo.adapter.UserAdapter;
import com.lantania.eo.v3.bean.CommentDetail_dig_user;
import com.lantania.eo.view.PullRefreshListView;

import java.util.ArrayList;

public class DigUserActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {

    @Bind(R.id.list)
    PullRefreshListView list;
    UserAdapter mAdapter;
    ArrayList<CommentDetail_dig_user> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_pullrefresh_title);
        // Must come after setContentView and before list is used, because it assigns list.
        ButterKnife.bind(this);
        mAdapter = new UserAdapter(this, 0);
        mAdapter.initializedSetters(list);
        list.setPullRefreshListViewListener(this);
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
