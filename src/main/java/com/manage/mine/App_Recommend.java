/*
 * Shows a paged list of recommended apps from a remote endpoint in a pull-to-refresh list, with a
 * strip of recommended icons above it. sendRequest builds the request from pageNumber. Its success
 * callback either replaces the shared lists (page 1) or appends to them (later pages), then posts
 * message 0 so the handler rebuilds the list and icon strip on the UI thread. Refresh and
 * load-more set pageNumber before calling sendRequest, and a failed request lowers it again.
 * Tapping a row opens that app's URL with an ACTION_VIEW intent.
 */
package com.manage.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.eo.R;
import com.lantania.eo.dao.App_Apps_list;
import com.lantania.eo.dao.App_Bean;
import com.lantania.eo.dao.App_Recommend_list;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class App_Recommend extends SingleTitleActivity implements AdapterView.OnItemClickListener {
	private List<App_Recommend_list> app_recommend = new ArrayList<App_Recommend_list>();
	private List<App_Apps_list> app_apps_list = new ArrayList<App_Apps_list>();
	/**
	 * Pages are 1-based; updateApp assumes 20 items per page when it decides whether more can be
	 * loaded.
	 */
	private int pageNumber = 1;
	private PullRefreshListView mPullDownView;
	private LayoutInflater inflater;
	private LinearLayout linearLayout;
	private mAdapter adapter = null;
	/**
	 * Time in milliseconds of the last refresh that actually sent a request; 0 means no refresh
	 * has happened yet.
	 */
	private long up_send_time = 0;
	/**
	 * Message 0 runs the full update after a response, and message 1 only redraws the list and
	 * stops the refresh indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: {
					updateUiByResult();
				}
					break;
				case 1: {
					updateApp();
					mPullDownView.stopRefresh();
				}
					break;
				case 2:
					Toast.makeText(App_Recommend.this, "网络不稳定", Toast.LENGTH_LONG).show();
				    break;
				}
			} catch (Exception e) {
				PLog.e("");
				e.printStackTrace();
			}
		}
	};
	private void sendRequest() throws Exception {
		// The page number is sent as a string next to the "apps" parameter.
		HashMap<String, String> input = HttpUtils.baseUrl("apps", ""+ pageNumber);
		input.put("device", "Android");
		HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				PLog.e("response:" + response);
				try {
					App_Bean app_bean =(App_Bean) ParseJsonUtils.parseByGson(response,App_Bean.class);
					// Page 1 replaces both lists with the response's lists, which may be null, so
					// updateApp checks for null.
					if (pageNumber == 1) {
						linearLayout.removeAllViews();
						app_recommend = app_bean.getRecommend_list();
						app_apps_list = app_bean.getApps_list();
					} else {
						// The icon strip is cleared here too, because updateUiByResult re-adds
						// every icon in app_recommend; later pages leave that list as it was.
						linearLayout.removeAllViews();
						app_bean.getRecommend_list();
						List<App_Apps_list> temp_app_apps_list = app_bean.getApps_list();
						if (temp_app_apps_list != null) {
							for (App_Apps_list bb : temp_app_apps_list) {
								// Skips items the list already holds, as decided by the items'
								// equals, so an overlapping page adds no duplicates.
								if (!app_apps_list.contains(bb)) {
									app_apps_list.add(bb);
								}
							}
						}
					}
					// The lists are changed here, but all view work waits for the handler.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					PLog.e("-------有错------->");
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// For example, load-more raises the page to 3 and a failure brings it back to 2;
				// page 1 is never lowered.
				if (pageNumber > 1) {
					pageNumber--;
				}
				mPullDownView.stopLoadMore();
				mPullDownView.stopRefresh();
			}
		};
		String url = HttpUtils.url(("https://app.apprecs.example/api/branch/"), input);
		HttpUtils.get(this, url, onsucess, onfailed);
	}

	public void init() throws Exception {
		app_recommend = new ArrayList<App_Recommend_list>();
		app_apps_list = new ArrayList<App_Apps_list>();
		inflater = LayoutInflater.from(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		mPullDownView = (PullRefreshListView) findViewById(R.id.app_listview);
		// Load-more starts off, and updateApp enables it once a full page has arrived.
		mPullDownView.setPullLoadEnable(false);
		mPullDownView.setPullRefreshEnable(true);
		SkinBuilder.setBackGround(mPullDownView);
		mPullDownView.setOnItemClickListener(this);
		mPullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
			@Override
			public void onRefresh() {
				try {
					// refreshes within 10 seconds of the last one only redraw the list
					if (up_send_time == 0) {
						up_send_time = System.currentTimeMillis();
					} else {
						long tempTime = System.currentTimeMillis();
						// For example, a refresh at t starts a request, one at t+4000 ms only
						// redraws, and one at t+12000 ms sends a request and resets the time.
						if (tempTime - up_send_time <= 10000) {
							handler.sendEmptyMessage(1);
							return;
						} else {
							up_send_time = tempTime;
						}
					}
					// A real refresh always restarts at page 1, so the success branch replaces the
					// lists rather than appending.
					pageNumber = 1;
					sendRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onLoadMore() {
				try {
					// The page is raised before the request and is lowered again if the request
					// fails.
					pageNumber = pageNumber + 1;
					sendRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apprecommend);
		setTitle("其他App推荐");
		try {
			init();
			sendRequest();
		} catch (Exception e) {
			PLog.e("有错");
			e.printStackTrace();
		}
	}

	/**
	 * Holds the same list object as app_apps_list, so items appended to it appear after
	 * notifyDataSetChanged.
	 */
	class mAdapter extends BaseAdapter {
		private List<App_Apps_list> data;

		public mAdapter(List<App_Apps_list> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHold vh;
				App_Apps_list theme = data.get(position);
				// A new row view gets its child views looked up once and cached in its tag; a
				// reused view reads them back from the tag.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.app_recommend_item, null);
					vh = new ViewHold();
					vh.tv1 = (TextView) convertView.findViewById(R.id.app_item_tv1);
					vh.tv2 = (TextView) convertView.findViewById(R.id.app_item_tv2);
					vh.iv1 = (ImageView) convertView.findViewById(R.id.app_item_iv1);
					convertView.setTag(vh);
				} else {
					vh = (ViewHold) convertView.getTag();
				}
				SkinBuilder.setTitleColor(vh.tv1);
				vh.tv1.setText(theme.getAppName());
				vh.tv2.setText(theme.getAppDesc());
				PLog.e("theme.getAppIcon() = "+theme.getAppIcon());
				ImageLoaderUtils.loadImageByURL(theme.getAppIcon(), vh.iv1,
						App_Recommend.this);
			} catch (Exception e) {
				PLog.e("---------有错---------->");
				e.printStackTrace();
			}
			// The background is set outside the try, so a row whose binding failed still gets it.
			SkinBuilder.setBackGround(convertView);
			return convertView;
		}

		class ViewHold {
			TextView tv1;
			TextView tv2;
			ImageView iv1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// the list's header row takes position 0
			if (position > 0) {
				position = position - 1;
			}
			// For example, tapping the first data row arrives as position 1 and reads index 0.
			Uri uri = Uri.parse(app_apps_list.get(position).getAppUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			PLog.e("-------哟错------------->");
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics sessions are paused and resumed along with the activity.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	private synchronized void updateApp() throws Exception {
		if (app_apps_list != null && !app_apps_list.isEmpty()) {
			// A new adapter is created on the first data or after a page-1 replacement; otherwise
			// the existing one is refreshed.
			if (adapter == null || adapter.data != app_apps_list) {
				// The adapter keeps a reference to the list passed in, so a page-1 response that
				// replaces app_apps_list gets a new adapter.
				adapter = new mAdapter(app_apps_list);
				mPullDownView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// For example, on page 2 with 35 items, 35 < 40, so both load-more and refresh are
			// turned off; with 40 items both stay on.
			if (app_apps_list.size() < (pageNumber * 20)) {
				mPullDownView.setPullLoadEnable(false);
				mPullDownView.setPullRefreshEnable(false);
			} else {
				mPullDownView.setPullLoadEnable(true);
				mPullDownView.setPullRefreshEnable(true);
			}
		} else {
			// With no items, the existing adapter is kept and both pull actions are turned off.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			mPullDownView.setPullLoadEnable(false);
			mPullDownView.setPullRefreshEnable(false);
		}

	}
	/**
	 * The list is updated and both indicators are stopped before the icon strip is rebuilt from
	 * app_recommend.
	 */
	private synchronized void updateUiByResult() throws Exception {
		updateApp();
		mPullDownView.stopRefresh();
		mPullDownView.stopLoadMore();
		if (app_recommend != null && !app_recommend.isEmpty()) {
			for (int i = 0; i < app_recommend.size(); i++) {
				// A 5x2 spacer goes between icons but not before the first, so 3 icons add 5
				// views.
				if (i > 0) {
					TextView tv = new TextView(getApplicationContext());
					tv.setWidth(5);
					tv.setHeight(2);
					linearLayout.addView(tv);
				}
				View view = inflater.inflate(R.layout.img_show, null);
				ImageView iv = (ImageView) view.findViewById(R.id.img);
				Log.e("", "app_recommend = "+app_recommend.get(i).getAppIcon())	;
				ImageLoaderUtils.loadImageByURL(app_recommend.get(i).getAppIcon(), iv,
						getApplicationContext());
				linearLayout.addView(view);
			}
		}
	}
}
