/*
 * Shows question search results for a keyword, pages further results from the search endpoint, and
 * falls back to a list of recommended hot questions when the result count is zero. onCreateView
 * inflates the layout and calls init, which reads the argument bundle ("mSeekQuestionsList",
 * "hot_questions", "num", "key") and hands it to initData. setDatas later replaces the same state
 * and reruns initData for a new search. A pull to load more raises the page p, and searchCondition
 * fetches that page and appends it on the UI thread; a failure steps p back. Before any question
 * list reaches an adapter, avatar2url copies avatar_url into user_avatar and object_title into
 * object_name.
 */
package com.lantania.eo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.QuestionsMainAdapter;
import com.lantania.eo.dao.Question;
import com.lantania.eo.dao.Seek_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchQuestionFragment extends Fragment implements
		PullRefreshListView.PullRefreshListViewListener {

	private PullRefreshListView mListView;
	QuestionsMainAdapter mAdapter;

	LinearLayout ll_recommend;
	ListView list_recommend;
	QuestionsMainAdapter recommendAdapter;
	ArrayList<Question> hot_questions;
	View view;

	AbstractActivity mActivity;
	/**
	 * One-based page number sent as "p". Pages are counted as 10 items each in CanPullLoadMore.
	 */
	int p = 1;

	/**
	 * Passes the same true flag that initData uses for the first fill.
	 */
	public void addHolders(ArrayList<Question> items) {
		mAdapter.addHolders(items, true);
		mAdapter.notifyDataSetChanged();
	}
	

	void init() {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.listView_searchPosts_fragment);
		// Pull-down refresh is turned off, so paging here goes through onLoadMore.
		mListView.setPullRefreshEnable(false);

		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.search_no_result, null);
		list_recommend = (ListView) view.findViewById(R.id.list_recommend);
		// The no-result header, with its hint and notice texts, sits on top of the recommendation
		// list, so it is seen only when ll_recommend is visible.
		list_recommend.addHeaderView(headView);

		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);

		tv_notice = (TextView) headView.findViewById(R.id.tv_notice);
		tv_notice.setText("以下是为您推荐的百科:");

		mTextView = (TextView) headView
				.findViewById(R.id.textView_searchPosts_fragment_hint);

		mAdapter = new QuestionsMainAdapter(mActivity, 0,false);
		recommendAdapter = new QuestionsMainAdapter(mActivity, 0,false);
		recommendAdapter.initializedSetters(list_recommend);
		mAdapter.initializedSetters(mListView);

		// Requires arguments; with a null bundle the reads below throw.
		Bundle b = getArguments();
		question_ItemBeans = b.getParcelableArrayList("mSeekQuestionsList");
		avatar2url(question_ItemBeans);
		hot_questions = b.getParcelableArrayList("hot_questions");
		totalNum = b.getInt("num");
		keywords = b.getString("key");
		initData();
		mListView.setPullRefreshListViewListener(this);
	}


	private void initData() {
		showNotFoundText();
		// The reported count, not the list size, picks the panel. With num 0, only recommendations
		// show even if the list has items.
		if (totalNum > 0) {
			mListView.setVisibility(View.VISIBLE);
			mAdapter.addHolders(question_ItemBeans, true);
			mAdapter.notifyDataSetChanged();
			ll_recommend.setVisibility(View.GONE);
			CanPullLoadMore();
		} else {
			mListView.setVisibility(View.GONE);
			ll_recommend.setVisibility(View.VISIBLE);
			if (hot_questions != null) {
				recommendAdapter.addHolders(hot_questions, true);
				recommendAdapter.notifyDataSetChanged();
			}
		}

		// Ends any pending spinner, also when setDatas reruns this after a new search.
		SearchWords_Fragmet.stopRefreshAndLoad(mListView);
	}

	private void CanPullLoadMore() {
		// With p=1 and totalNum=10, 10>10 is false, so load more stays on; with totalNum=9 it
		// turns off. After p=2 with totalNum=15, 20>15 turns it off.
		if (p * 10 > totalNum) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	void showNotFoundText() {
			// Shows "no content found for「keywords」"; a null keywords prints as "null".
			mTextView.setText("没有找到\n「 " + keywords + "」的相关内容");
	}

	private TextView mTextView;
	int totalNum;
	private TextView tv_notice;
	ArrayList<Question> question_ItemBeans;

	String keywords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_posts_fragment, null);
		mActivity = (AbstractActivity) getActivity();
		init();
		return view;
	}

	@Override
	public void onLoadMore() {
		p++;
		searchCondition();
	}

	@Override
	public void onRefresh() {
		p = 1;
		searchCondition();
	}

	@Override
	public void onResume() {
		super.onResume();
		SkinBuilder.setBackgroundColor(view, getActivity());
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
	}

	public void setDatas(ArrayList<Question> mSeekQuestionsList,
			ArrayList<Question> hotsQuestion, int num, String key) {
		// A new search restarts paging, so the next load more asks for page 2.
		p = 1;
		keywords = key;
		hot_questions = hotsQuestion;
		question_ItemBeans = mSeekQuestionsList;
		avatar2url(question_ItemBeans);
		totalNum = num;
		initData();
	}

	private void searchCondition() {
		// Nothing is sent when keywords is null or empty.
		if (!TextUtils.isEmpty(keywords)) {
			HashMap<String, String> input = HttpUtils.baseUrl("search");
			input.put("keywords", keywords);
			input.put("p", String.valueOf(p));
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					try {
						Seek_Bean seek_bean = ParseJsonUtils.parseByGson(
								response, Seek_Bean.class);
						// Only the newly fetched page is held in question_ItemBeans. It reaches
						// the adapter through the one-argument addHolders, unlike the first fill.
						question_ItemBeans = seek_bean.getData().questions;
						avatar2url(question_ItemBeans);
						// The adapter and the list are touched only on the UI thread, so the
						// update is posted there.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.addHolders(question_ItemBeans);
								mAdapter.notifyDataSetChanged();
								CanPullLoadMore();
								SearchWords_Fragmet.stopRefreshAndLoad(mListView);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AvToast.makeText(ManagerApplication.getContext(), "网络超时");
							// Steps back the page that failed so the next load more asks for it
							// again, and never goes below 1. For example, p=3 fails, drops to 2,
							// and the next load more requests 3 again.
							if (p > 1) {
								p--;
							}
							SearchWords_Fragmet.stopRefreshAndLoad(mListView);
						}
					});
				}
			};
			String url = HttpUtils.url("http://app.api-host.example/api/branch/", input);
			HttpUtils.get(ManagerApplication.getContext(), url, sucess,
					onFailed);
		}

	}
	/**
	 * Null is ignored. Items are changed in place, so the caller's list itself carries the copied
	 * fields.
	 */
	public void avatar2url(ArrayList<Question> questions){
		if(questions != null){
			int len = questions.size();
			for(int i = 0;i<len;i++){
				Question q = questions.get(i);
				q.user_avatar = q.avatar_url;
				q.object_name = q.object_title;
			}
		}
	}
}
