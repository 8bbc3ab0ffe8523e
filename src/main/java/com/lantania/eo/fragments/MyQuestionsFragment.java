/*
 * Lists the questions asked by a given uid in a pull-to-refresh list, requesting them page by page
 * with action my_question. onActivityCreated reads uid from the arguments just before the first
 * loadData. Each successful page is appended to datas, which updateUI hands in full to
 * MyInteractiveAdapter. Refresh resets p to 1 and empties datas, load-more raises p, and a failed
 * request moves a load-more page back and stops the indicators without any message.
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
import com.lantania.eo.beans.ask.bean.Follow_questions;
import com.lantania.eo.beans.ask.bean.TheMyFollowQuestions;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyQuestionsFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener {
	RelativeLayout rl_empty;
	ImageView iv_empty;
	TextView tv_empty;
	PullRefreshListView list;
	MyInteractiveAdapter mAdapter;

	/**
	 * Every row loaded since the last refresh; it grows with each page and only onRefresh clears
	 * it.
	 */
	ArrayList<Follow_questions> datas = new ArrayList<Follow_questions>();
	AbstractActivity mActivity;
	String uid;

	public static MyQuestionsFragment getInstance(String uid) {
		MyQuestionsFragment fragment = new MyQuestionsFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		fragment.setArguments(b);
		return fragment;
	}

	int p = 1;

	private void loadData() {
		LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "my_question");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.branch-api.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					TheMyFollowQuestions q = ParseJsonUtils.parseByGson(response, TheMyFollowQuestions.class);
					// A page with no my_questions adds nothing but still runs updateUI, so the
					// indicators stop.
					if (q.data.my_questions != null) {
						datas.addAll(q.data.my_questions);
					}
					updateUI(q);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		list = (PullRefreshListView) view.findViewById(R.id.list);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setPullRefreshListViewListener(this);
		SkinBuilder.setListViewCacheHingtColor(list);
		SkinBuilder.setListViewSelector(list);
		list.setFooterDividersEnabled(false);
		SkinBuilder.setListViewCacheHingtColor(list);

		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有提问");
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(list, mActivity);
		mAdapter = new MyInteractiveAdapter(mActivity, 0);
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
		p = 1;
		datas.clear();
		loadData();
	}

	void stop() {
		list.stopLoadMore();
		list.stopRefresh();
	}

	void updateUI(TheMyFollowQuestions q) {
		// This count is read before this page's rows are handed over, so it is the number of rows
		// the adapter showed until now.
		int size = mAdapter.getCount();
		int len = 0;
		// my_questions_num is the server's total. If it doesn't parse, len stays 0 and load-more
		// is turned off. Example: 0 rows shown and a total of 25 gives 0 < 25, so load-more is
		// enabled.
		try {
			len = Integer.parseInt(q.data.my_questions_num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (size < len) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		list.setPullRefreshEnable(false);
		// The whole accumulated list goes to the adapter, not just the newest page.
		mAdapter.addHolders(datas, true);
		mAdapter.notifyDataSetChanged();
		list.setEmptyView(rl_empty);
		stop();
	}

}
