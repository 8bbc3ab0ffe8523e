/*
 * Lists the answers a given user has written, paged by p through the branch API with action
 * my_answer. getInstance stores uid in the arguments, and onActivityCreated reads it and loads
 * page 1. Each successful response goes through updateUI, which passes page 1 to the adapter with
 * the true flag and later pages without it. A header row above the list opens the screen of
 * questions the user was invited to answer, and tapping an answer opens its question. onLoadMore
 * and onRefresh move p before reloading, and a failed request rolls p back.
 */
package com.lantania.eo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.AskAnswerBean;
import com.lantania.eo.beans.ask.bean.TheAskAnswer;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.InvitedMeAnswerActivity;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.view.PullRefreshListView;

import java.util.LinkedHashMap;

public class MyAnswerFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener{

	PullRefreshListView list;
	AbstractActivity mActivity;
	MyAdapter mAdapter;
	/**
	 * Page to request next; it starts at 1 and is reset to 1 on refresh.
	 */
	int p=1;
	String uid;
	RelativeLayout rl_empty;
	TextView tv_empty;
	View rl_invited_me;
	View headerView;
	
	/**
	 * Create the fragment through this factory so onActivityCreated can read uid; without
	 * arguments getArguments() returns null.
	 */
	public static MyAnswerFragment getInstance(String uid){
		MyAnswerFragment fragment = new MyAnswerFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		fragment.setArguments(b);
		return fragment;
	}
	
	private void loadData() {
		LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "my_answer");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.sharesite.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					TheAskAnswer q = (TheAskAnswer) ParseJsonUtils.parseByGson(
							response, TheAskAnswer.class);
					updateUI(q);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				// Undo the increment from onLoadMore so the next load-more asks for the same page
				// again: if page 3 fails, p drops back to 2, and the next onLoadMore requests 3
				// again.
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
		View view = _inflater.inflate(R.layout.single_pullrefresh_title_no_divider, null);
		// The header is inflated separately and added with addHeaderView, so it takes a list
		// position ahead of the answers, and open() compensates for that.
		headerView = _inflater.inflate(R.layout.my_answer_header, null);
		rl_invited_me = headerView.findViewById(R.id.rl_answered);
		rl_invited_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), InvitedMeAnswerActivity.class));
			}
		});
		SkinBuilder.setCardViewBg(headerView);
		SkinBuilder.setCardViewBg(rl_invited_me);
		SkinBuilder.setBackGround(view);
		list = (PullRefreshListView) view.findViewById(R.id.list);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		list.setPullRefreshListViewListener(this);
		list.setFooterDividersEnabled(false);
		list.addHeaderView(headerView);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setText("我暂时还没有回答过问题");
		SkinBuilder.setListViewSelector(list);
		SkinBuilder.setListViewCacheHingtColor(list);
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(list, mActivity);
		mAdapter = new MyAdapter(mActivity, 0);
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
	 * size is the row count before this page is added, compared with the server's total
	 * my_answers_num. With 20 rows shown and a total of 35, load-more stays on; with 35 of 35 it
	 * turns off.
	 */
	void updateUI(TheAskAnswer q){
		int size = mAdapter.getCount();
		int len = q.data.my_answers_num;
		if (size< len) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		AccountUtils.getUserId(mActivity);
		if (p==1) {
			mAdapter.addHolders(q.data.my_answers,true);
		}else {
			mAdapter.addHolders(q.data.my_answers);
		}
		// Pull-to-refresh is switched off after any successful load.
		list.setPullRefreshEnable(false);
		mAdapter.notifyDataSetChanged();
		// The empty view is attached only once data has arrived, so the empty message does not
		// appear while the first request is pending.
		list.setEmptyView(rl_empty);
		stop();
	}
	
	private class MyAdapter extends AbsBaseAdapter<AskAnswerBean>{

		public MyAdapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.my_answer_unanswered_item, null);
				holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
				holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
				holder.tv_content = (TextView)view.findViewById(R.id.tv_content);
				SkinBuilder.setNewTitleColor(holder.tv_name);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.update(i);
			SkinBuilder.setListViewItemBackGround(view);
			return view;
		}
		/**
		 * Example: with both headers, a tap at position 2 opens mDataHolders index 0 and a tap at
		 * position 5 opens index 3; positions 0 and 1 are used unchanged.
		 */
		@Override
		public void open(int position) {
			// skip the pull-refresh header and the answer header
			if (position>=2) {
				position=position-2;
			}
			PLog.e("position:"+position);
			String qid = ((AskAnswerBean) mDataHolders.get(position)).qid;
			Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
			intent.putExtra("post_id",qid);
			startActivity(intent);
		}

		class ViewHolder {
			TextView tv_time,tv_name,tv_content;
			void update(int position) {
				AskAnswerBean ask = (AskAnswerBean) MyAdapter.this.getItem(position);
				tv_name.setText(ask.q_title);
				tv_time.setText(ask.answer_time);
				tv_content.setText(ask.content);
			}
		}
	}
}
