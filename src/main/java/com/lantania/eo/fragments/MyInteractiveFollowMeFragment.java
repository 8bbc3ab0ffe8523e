/*
 * Lists a user's followers from the branch API with action my_fans, using UserAdapter for the
 * rows. onCreateView reads uid from the arguments set by newInstance and wires up the list, and
 * onActivityCreated then loads page p. The success callback stores the parsed bean, derives
 * totalPage from my_fans_num with StringUtils.calcTotalPage and calls updateUI. A failure rolls p
 * back and stops the loading indicators.
 */
package com.lantania.eo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.UserAdapter;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;
import com.lantania.eo.v3.bean.TheInteractiveFollowMe;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

public class MyInteractiveFollowMeFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener{
	
	PullRefreshListView mListView;
	AbstractActivity mActivity;
	UserAdapter mAdapter;
	TheInteractiveFollowMe bean;
	RelativeLayout rl_empty;
	TextView tv_empty;
	ImageView iv_empty;
	/**
	 * p is the page to request; totalPage is recomputed from each response.
	 */
	protected int p = 1,totalPage;
	String uid;
	
	public static MyInteractiveFollowMeFragment newInstance(String uid){
		MyInteractiveFollowMeFragment m = new MyInteractiveFollowMeFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		m.setArguments(b);
		return m;
	}
	
	/**
	 * Passes mActivity rather than getActivity(), so it depends on onCreateView having run first.
	 */
	private void loadData() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "my_fans");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.sharesite.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					bean = ParseJsonUtils.parseByGson(
							response, TheInteractiveFollowMe.class);
					totalPage = StringUtils.calcTotalPage(bean.data.my_fans_num);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
				// Example: if loading page 2 fails, p returns to 1, and the next onLoadMore asks
				// for page 2 again.
				if (p > 1) {
					p--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
		};
		HttpUtils.get(mActivity, url, sucess	,failed );
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = _inflater.inflate(R.layout.single_pullrefresh_title,
				null);
		SkinBuilder.setBackGround(view);
		mListView = (PullRefreshListView) view.findViewById(R.id.list);
		mListView.setPullRefreshListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setFooterDividersEnabled(false);
		SkinBuilder.setListViewSelector(mListView);
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(mListView, mActivity);
		mAdapter = new UserAdapter(mActivity, 0);
		mAdapter.initializedSetters(mListView);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("你还没有粉丝");
		// uid is read here rather than in onActivityCreated; onCreateView runs first, so uid is
		// set before the first loadData.
		uid = getArguments().getString("uid");
		SkinBuilder.setListViewCacheHingtColor(mListView);
		mListView.setPullRefreshEnable(false);
		return view;
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p=1;
		loadData();
	}
	
	/**
	 * Counts this page's fans, treating a null list as 0. Any non-empty page turns load-more on
	 * and nothing here turns it off, so an empty page leaves it as it was.
	 */
	void updateUI(){
		int size = 0;
		if (bean.data.my_fans!=null) {
			size =	bean.data.my_fans.size();
		}
		if (size>0) {
			mListView.setPullLoadEnable(true);
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Every page is passed with the true flag, which the other list fragments use only for
		// page 1.
		mAdapter.addHolders(bean.data.my_fans,true);
		mAdapter.notifyDataSetChanged();
		// The empty view is attached after every response, whatever the count.
		mListView.setEmptyView(rl_empty);
	}
	
}
