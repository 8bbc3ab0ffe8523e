/*
 * Shows encyclopedia word results for a keyword with paging, plus a list of recommended hot words
 * whose header carries the no-result hint. A tap on a row opens the entry's detail screen. Unlike
 * the question search, each panel's visibility depends on whether its list is null, so results and
 * recommendations can show together. init reads the argument bundle once, setDatas swaps in a new
 * search, and onLoadMore and onRefresh fetch a page through searchCondition. The static
 * stopRefreshAndLoad is also used by the question search fragment. Page pause and resume are
 * reported to StatService.
 */
package com.lantania.eo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.lantania.eo.dao.Seek_Bean;
import com.lantania.eo.dao.Seek_Words_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchWords_Fragmet extends Fragment implements
		PullRefreshListView.PullRefreshListViewListener {
	private PullRefreshListView mListView;
	private Article_Adapter mAdapter;
	private ArrayList<Seek_Words_Item_Bean> mWordsList;// 百科接口返回的百科列表
	private View view;
	// 推荐列表
	private ListView list_recommend;
	LinearLayout ll_recommend;
	Article_Adapter recommendAdapter;
	/**
	 * Hot words for the recommendation list, from "hot_words" or setDatas.
	 */
	private ArrayList<Seek_Words_Item_Bean> beans;

	public void init() {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.listView_searchPosts_fragment);
		mListView.setPullRefreshEnable(false);

		list_recommend = (ListView) view.findViewById(R.id.list_recommend);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);

		// 头布局
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_no_result, null);

		// Header holding the hint and the notice, the first row of the recommendation list.
		list_recommend.addHeaderView(headView);

		tv_notice = (TextView) headView.findViewById(R.id.tv_notice);
		tv_notice.setText("以下是为您推荐的百科:");
		mTextView = (TextView) headView
				.findViewById(R.id.textView_searchPosts_fragment_hint);
		mAdapter = new Article_Adapter(getActivity(), 0);
		recommendAdapter = new Article_Adapter(getActivity(), 0);
		recommendAdapter.initializedSetters(list_recommend);
		mAdapter.initializedSetters(mListView);
		mListView.setPullRefreshListViewListener(this);
		// Removing the divider and its height lets the card rows set their own spacing.
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		Bundle b = getArguments();
		mWordsList = b.getParcelableArrayList("mSeekWordsList");
		beans = b.getParcelableArrayList("hot_words");
		totalNum = b.getInt("num");
		keywords = b.getString("key");

		initData();
	}

	private void initData() {
		showNotFoundText();
		// A null list hides the results; an empty but non-null list keeps them visible.
		if (mWordsList != null) {
			mAdapter.addHolders(mWordsList, true);
			mAdapter.notifyDataSetChanged();
			// Same 10-per-page rule as CanPullLoadMore; for example, p=1 with totalNum=25 leaves
			// load more on.
			if (p * 10 > totalNum) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
		} else {
			mListView.setVisibility(View.GONE);
		}

		// The recommendation panel is driven only by hot words being non-null, independent of the
		// results.
		if (beans != null) {
			recommendAdapter.addHolders(beans, true);
			recommendAdapter.notifyDataSetChanged();
			ll_recommend.setVisibility(View.VISIBLE);
		} else {
			ll_recommend.setVisibility(View.GONE);
		}

		stopRefreshAndLoad(mListView);
	}

	/**
	 * Inner class, so it uses the fragment's getActivity and startActivity. It serves both the
	 * result list and the recommendation list.
	 */
	class Article_Adapter extends AbsBaseAdapter<Seek_Words_Item_Bean> {

		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public void open(int position) {
			// 减去头布局所占的位置
			if (position > 0) {
				position--;
			}
			Intent intent = new Intent(mActivity,
					Encyclopedia_Item_Activity.class);

			String words_name = ((Seek_Words_Item_Bean) getItem(position)).getWords_name();
			intent.putExtra("words_name", words_name);
			intent.putExtra("action", "wiki");
			// The detail screen receives the word name and the action "wiki".
			startActivity(intent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// Rows are inflated once and then reused, with their child views cached in a
			// ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.search_words, viewgroup, false);
				holder.tv1 = (TextView) convertView
						.findViewById(R.id.ency_popular_tv1);
				holder.tv2 = (TextView) convertView
						.findViewById(R.id.ency_popular_tv2);
				holder.iv = (ImageViewWithBorderShadow) convertView
						.findViewById(R.id.ency_popular_iv1);

				holder.ll_container = convertView.findViewById(R.id.ll_container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The card background is reapplied on every bind, so recycled rows follow the current
			// skin.
			SkinBuilder.setCardBg(holder.ll_container);
			Seek_Words_Item_Bean bean = (Seek_Words_Item_Bean) getItem(position);
			holder.tv1.setText(bean.getWords_name());
			holder.tv2.setText(bean.getSummary());

			ImageLoaderUtils.loadImageByURL(bean.getThumbnail(), holder.iv,
					mActivity);
			return convertView;
		}

		class ViewHolder {
			ImageViewWithBorderShadow iv;
			TextView tv1, tv2;
			public View ll_container;
		}

	}

	/**
	 * Ends both the load-more and the refresh indicator, whichever one is running.
	 */
	public static void stopRefreshAndLoad(PullRefreshListView l) {
		l.stopLoadMore();
		l.stopRefresh();
	}

	private void showNotFoundText() {
		mTextView.setText("没有找到\n「 " + keywords + "」的相关内容");
	}

	private TextView mTextView;

	private TextView tv_notice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_posts_fragment, null);
		init();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the page's visible time is reported.
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
		// The skin background and both adapters are refreshed on every return to the page.
		SkinBuilder.setBackgroundColor(view, getActivity());
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();
		}
	}

	int p = 1;
	int totalNum;
	String keywords;

	@Override
	public void onLoadMore() {
		p++;
		searchCondition();
	}

	@Override
	public void onRefresh() {
		p = 1;//重新加载全部
		searchCondition();
	}

	private void CanPullLoadMore() {
		if (p * 10 > totalNum) {
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	public void setDatas(ArrayList<Seek_Words_Item_Bean> mSeekWordsList,
			ArrayList<Seek_Words_Item_Bean> hots, int num, String key) {
		p = 1;
		keywords = key;
		mWordsList = mSeekWordsList;
		beans = hots;
		totalNum = num;
		initData();
	}

	private void searchCondition() {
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
						// Only the newly fetched page is held in mWordsList, and it is appended
						// below the earlier rows.
						mWordsList = seek_bean.getData().getWords();
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mAdapter.addHolders(mWordsList);
								mAdapter.notifyDataSetChanged();
								CanPullLoadMore();
								stopRefreshAndLoad(mListView);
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
					// Posted through the list view so that the toast and the counter change run on
					// the UI thread.
					mListView.post(new Runnable() {

						@Override
						public void run() {
							AvToast.makeText(ManagerApplication.getContext(), "网络超时");
							// Rolls back the failed page so a retry asks for it again; page 1 is
							// kept.
							if (p > 1) {
								p--;
							}
							stopRefreshAndLoad(mListView);
						}
					});
				}
			};
			String url = HttpUtils.url("http://app.api-host.example/api/branch/", input);
			HttpUtils.get(ManagerApplication.getContext(), url, sucess,
					onFailed);
		}

	}
}
