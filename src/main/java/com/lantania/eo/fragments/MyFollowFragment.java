/*
 * Lists the questions a user follows, paged through the branch API with action my_follow_question
 * and shown by MyInteractiveAdapter. uid comes from the arguments set by getInstance and is read
 * in onActivityCreated before page 1 is requested. Successful responses go to updateUI, which
 * passes page 1 to the adapter with the true flag and later pages without it. Failures roll back p
 * and stop the loading indicators.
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
import com.lantania.eo.adapter.MyInteractiveAdapter;
import com.lantania.eo.beans.ask.bean.TheMyFollowQuestions;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;

import java.util.LinkedHashMap;

public class MyFollowFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener{

	PullRefreshListView list;
	AbstractActivity mActivity;
	/**
	 * Row data reaches this adapter only through updateUI.
	 */
	MyInteractiveAdapter mAdapter;
	int p=1;
	String uid;
	RelativeLayout rl_empty;
	TextView tv_empty;
	ImageView iv_empty;
	
	public static MyFollowFragment getInstance(String uid){
		MyFollowFragment fragment = new MyFollowFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		fragment.setArguments(b);
		return fragment;
	}
	
	private void loadData() {
		LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "my_follow_question");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.sharesite.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					TheMyFollowQuestions q = (TheMyFollowQuestions) ParseJsonUtils.parseByGson(
							response, TheMyFollowQuestions.class);
					updateUI(q);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				// Keeps p on the last page that loaded, so a retry requests the failed page again.
				if (p > 1) {
					p--;
				}
				stop();
			}
		};
		HttpUtils.get(getActivity(), url, sucess, onfailed);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = getArguments().getString("uid");
		loadData();
	}
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = _inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		list = (PullRefreshListView) view.findViewById(R.id.list);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setPullRefreshListViewListener(this);
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(list, mActivity);
		list.setFooterDividersEnabled(false);
		SkinBuilder.setListViewCacheHingtColor(list);
		SkinBuilder.setListViewSelector(list);
		mAdapter = new MyInteractiveAdapter(mActivity, 0);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		// The empty state lives in this list layout, so its image and text are set here.
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有关注过问题");
		mAdapter.initializedSetters(list);
		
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
	
	void stop(){
		list.stopLoadMore();
		list.stopRefresh();
	}
	
	/**
	 * The total arrives as a string; if it is not a number, len stays 0, which disables load-more
	 * and attaches the empty view. With 10 rows already shown and a total of "30", load-more is
	 * enabled.
	 */
	void updateUI(TheMyFollowQuestions q){
		int size = mAdapter.getCount();
		int len =0;
		try {
			len = Integer.parseInt(q.data.follow_questions_num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (size< len) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		if (p==1) {
			mAdapter.addHolders(q.data.follow_questions,true);
		}else {
			mAdapter.addHolders(q.data.follow_questions);
		}
		// Pull-to-refresh is switched off after the first successful response.
		list.setPullRefreshEnable(false);
		mAdapter.notifyDataSetChanged();
		// Here the empty view is attached only when the reported total is zero.
		if (len==0) {
			list.setEmptyView(rl_empty);
		}
		stop();
	}
}
