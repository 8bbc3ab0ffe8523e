/*
 * Shows one paged list of posts fetched from the "weektop" endpoint, inside a scroll-tab host that
 * gets this fragment's scroll events. onCreateView builds the list and adapter, then loadCache:
 * when offline it first fills the adapter from a cached page-1 response, and in every case it
 * calls sendRequest. sendRequest fetches page pageNumber and hands the parsed posts to
 * updateUiByResult. Pull-to-load-more increments pageNumber, and any failed page rolls it back.
 * The host's refresh path calls rfreshContent, which returns to page 1.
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
import android.widget.AbsListView.OnScrollListener;

import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.Main_This_Week;
import com.lantania.eo.fragments.ScrollTagHolderFragment;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.HttpUtils.OnFailed;
import com.lantania.eo.utils.HttpUtils.OnSucess;
import com.lantania.eo.utils.OfflineDownloadHelper;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;
import com.lantania.eo.view.PullRefreshListView.PullRefreshListViewListener;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FirstPageTwoView extends ScrollTagHolderFragment implements OnScrollListener {
	public FirstPageTwoView() {

	}

	private int pageNumber = 1;
	WeakHandler handler;
	View none;

	public static final String ARG_POSITION = "position";
	int mPosition;

	/**
	 * The position goes into the arguments so that it survives re-creation. onCreateView reads it
	 * back into mPosition, and onScroll passes it on with every scroll event.
	 */
	public static ScrollTagHolderFragment newInstance(int position) {
		FirstPageTwoView f = new FirstPageTwoView();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	// 绑定布局文件
	private View oneView;
	private LayoutInflater inflater;
	private FragmentActivity context;

	// 定义一个adapter
	private PostAdapter adapter;

	private PullRefreshListView pullDownView;

	boolean isTop;

	View headerView;

	private void loadInitialData() throws Exception {// 默认值自动刷新
		loadCache();
	}

	private String cacheStr2;

	/**
	 * Going back to page 1 means a successful response clears the adapter rather than appending to
	 * it, and also rewrites the cache file.
	 */
	@Override
	public void rfreshContent() {
		pageNumber = 1;
		sendRequest();
	}

	/**
	 * The URL is built from HttpUtils.baseUrl("weektop", pageNumber), plus "uid" only when a user
	 * id is stored. The same url string names the cache file, through its hashCode.
	 */
	private void sendRequest() {
		final HashMap<String, String> input = HttpUtils.baseUrl("weektop", "" + pageNumber);// 调接口先添加一个参数
		String uid = AccountUtils.getUserId(getActivity());
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		final String url = HttpUtils.url("http://api.bizreader.example/api/branch/", input);
		OnSucess sucess = new OnSucess() {

			@Override
			public void onSucess(final String response) {
				// The pull indicators are stopped first, so they end whether or not parsing
				// succeeds.
				stopListView();
				// Only page 1 is written to disk, on a separate thread. The file name is
				// GSON_CACHE plus url.hashCode(), which is the scheme loadCache reads back.
				if (pageNumber == 1) {
					new Thread() {
						public void run() {
							FileUtils.writeStr(response, new File(PathHolder.GSON_CACHE + url.hashCode()));
						};
					}.start();
				}
				try {
					Main_This_Week weekly_best_sellers = ParseJsonUtils.parseByGson(response, Main_This_Week.class);
					updateUiByResult(weekly_best_sellers.data.post_list);
				} catch (Exception e) {
					e.printStackTrace();
					// The page counter is rolled back so that the next load-more asks for the same
					// page again. For example, if page 3 fails, pageNumber goes from 3 to 2, and
					// the next onLoadMore raises it back to 3.
					if (pageNumber > 1) {
						pageNumber--;
					}
				}
			}
		};
		OnFailed onfailed = new OnFailed() {

			@Override
			public void onFailed(int status) {
				stopListView();
				if (pageNumber == 1) {
				}
				if (pageNumber > 1) {
					pageNumber--;
				}
			}
		};
		HttpUtils.get(getActivity(), url, sucess, onfailed);
	}

	/**
	 * The cache is read only when there is no network, and sendRequest runs regardless of the
	 * network state.
	 */
	private void loadCache() throws Exception {
		if (!HttpUtil.isNetWorkConnect(getActivity())) {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// This rebuilds a page-1 weektop URL (action, p=1, optional uid) so its
					// hashCode names the file that sendRequest writes for page 1.
					HashMap<String, String> secondMap = new HashMap<String, String>();
					secondMap.put("action", "weektop");
					secondMap.put("p", String.valueOf(1));
					String uid = AccountUtils.getUserId(context);
					if (!TextUtils.isEmpty(uid)) {
						secondMap.put("uid", uid);
					}
					String weekTopUrl = OfflineDownloadHelper.url("http://api.bizreader.example/api/branch/",
							secondMap);
					cacheStr2 = FileUtils.getFileStr(new File(PathHolder.GSON_CACHE
							+ weekTopUrl.hashCode()));
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					// cacheStr2 is written in doInBackground and read here on the UI thread; an empty
					// or missing cache file leaves the list empty.
					if (!TextUtils.isEmpty(cacheStr2)) {
						try {
							Main_This_Week weekly_best_sellers = ParseJsonUtils.parseByGson(cacheStr2,
									Main_This_Week.class);
							adapter.addHolders(weekly_best_sellers.data.post_list, true);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.execute();
		}
		sendRequest();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPosition = getArguments().getInt(ARG_POSITION);
		context = getActivity();

		this.inflater = inflater;
		oneView = inflater.inflate(R.layout.main_list_item2, null);

		pullDownView = (PullRefreshListView) oneView.findViewById(R.id.mm_listView2);
		// Pull-load and pull-refresh start disabled, and updateUiByResult turns them on once the
		// first result arrives.
		pullDownView.setPullLoadEnable(false);
		pullDownView.setPullRefreshEnable(false);
		pullDownView.setIsCanPullRefresh(false);

		handler = new WeakHandler();

		adapter = new PostAdapter(context, 0);
		adapter.initializedSetters(pullDownView);
		headerView = inflater.inflate(R.layout.view_header_placeholder, null);
		none = oneView.findViewById(R.id.none);
		pullDownView.addHeaderView(headerView);
		pullDownView.setOnScrollListener(this);
		pullDownView.setPullRefreshListViewListener(new PullRefreshListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh is delegated to the host activity; if the host is not a BottomActivity,
				// the ClassCastException is caught and printed.
				try {
					((BottomActivity)getActivity()).onEventMainThread(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				pageNumber++;
				sendRequest();
			}
		});
		try {
			loadInitialData();// 调接口
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oneView;
	}

	@Override
	public void stopListView() {
		pullDownView.stopLoadMore();
		pullDownView.stopRefresh();
	}

	@Override
	public void onPause() {
		StatService.onPause(context);
		super.onPause();
	}

	@Override
	public void onResume() {
		noifiData();
		StatService.onResume(context);
		super.onResume();
	}

	/**
	 * A null list disables load-more and leaves the adapter unchanged. A non-empty list enables
	 * load-more, an empty one disables it, and page 1 clears old items before the new ones are
	 * added. The "none" view is shown whenever the adapter ends up with zero items.
	 */
	protected void updateUiByResult(ArrayList<Main_Model_List> list) {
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// setSelectionFromTop(2, scrollHeight) puts list position 2 at scrollHeight pixels from
		// the top. A zero height is ignored when position 2 or later is already first visible, so
		// the list is not dragged back.
		if (scrollHeight == 0 && pullDownView.getFirstVisiblePosition() >= 2) {
			return;
		}
		pullDownView.setSelectionFromTop(2, scrollHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		// isTop is true only while list position 0 is the first visible item.
		if (firstVisibleItem == 0) {
			isTop = true;
		} else {
			isTop = false;
		}
		if (mScrollTabHolder != null) {
			mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
					mPosition);
		}

	}

	@Override
	public boolean isTop() {
		return isTop;
	}
}
