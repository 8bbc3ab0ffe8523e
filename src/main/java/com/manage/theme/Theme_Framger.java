/*
 * Shows a pull-to-refresh list of topics, each row a card with the topic's name, description, a
 * banner for its latest post and a count for today. onCreateView inflates and caches the root view
 * once and calls init to wire up the list. The first request waits until setUserVisibleHint
 * reports the fragment visible, and later requests come from pull-to-refresh through initArrays.
 * sendRequest stores the parsed items in my_theme and binds a fresh mAdapter over that same list.
 * Card taps open Theme_Second_Level and banner taps open ReadDetialPageActivity, both through one
 * shared Intent.
 */
package com.manage.theme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.dao.My_Theme_Bean;
import com.lantania.eo.dao.My_Theme_Item_Image_bean;
import com.lantania.eo.dao.My_Theme_Item_bean;
import com.lantania.eo.dao.Theme_Model_Model;
import com.lantania.eo.fragments.ReadFragment;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "NewApi", "Instantiatable", "ValidFragment" })
public class Theme_Framger extends BaseFragment {

	private PullRefreshListView pullDownView;
	private View view;
	private LayoutInflater inflater;
	// One Intent is reused for every click; setClass replaces the target, but extras put by
	// earlier clicks stay on it.
	private Intent intent;
	// Created in init and otherwise only null-checked by setUserVisibleHint, so it shows whether
	// init has run.
	private List<Theme_Model_Model> list;
	private mAdapter adapter;
	ReadFragment parentFragment;
	BottomActivity context;
	// Items from the latest successful response; the adapter and the card click listener both read
	// this list, so replacing it needs a new adapter to match.
	private List<My_Theme_Item_bean> my_theme;

	// Asks only for page 1 and adds uid when a user id is stored; both callbacks hide the progress
	// image and end any refresh animation before doing anything else.
	private void sendRequest() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "topic");
		input.put("p", "1");
		String uid = AccountUtils.getUserId(getActivity());
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			@SuppressWarnings("unchecked")
			public void onSucess(String result) {
				hideProgress();
				stop();
				// If parsing throws, my_theme keeps its previous value and the else branch rebinds
				// the old list; on the first call that is the empty list from init, giving zero
				// rows.
				try {
					My_Theme_Bean themeBean = ParseJsonUtils.parseByGson(
							result, My_Theme_Bean.class);
					my_theme = themeBean.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a response that parses with null data reaches the toast, and the list then
				// keeps whatever adapter it had.
				if (my_theme == null) {

					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_LONG)
							.show();

				} else {

					adapter = new mAdapter(my_theme);
					pullDownView.setAdapter(adapter);

				}
				// The no-more footer is appended only while the list has fewer than two footers,
				// so once two exist later responses add none.
				int count = pullDownView.getFooterViewsCount();
				PLog.e("count:" + count);
				if (count < 2) {
					View nomore = inflater.inflate(R.layout.no_more, null);
					SkinBuilder.setBackGround(nomore);
					pullDownView.addFooterView(nomore);
				}

			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int statusCode) {
				hideProgress();
				stop();
			}
		};
		String url = HttpUtils.url("http://app.example/api/branch/", input);
		HttpUtils.get(getActivity(), url, sucess, failed);
	}

	// Called from both request callbacks so that neither gesture's animation stays running after a
	// response.
	void stop() {
		pullDownView.stopRefresh();
		pullDownView.stopLoadMore();
	}

	// Must run after view is inflated, because it looks up the progress image and the list inside
	// it; load-more starts off and refresh on, so pulling down is the only gesture that reloads.
	public void init() {
		inflater = LayoutInflater.from(getActivity());
		list = new ArrayList<Theme_Model_Model>();
		my_theme = new ArrayList<My_Theme_Item_bean>();
		intent = new Intent();
		progressBar = (ImageView) view.findViewById(R.id.progressBar);
		pullDownView = (PullRefreshListView) view
				.findViewById(R.id.pulldownview);
		pullDownView.setPullLoadEnable(false);
		pullDownView.setPullRefreshEnable(true);
		pullDownView.setDividerHeight(0);
		pullDownView
				.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

					@Override
					public void onRefresh() {
						// This Handler is created on the thread that calls onRefresh and is bound
						// to its looper, so sendRequest runs there when the worker thread's
						// message arrives, not on the worker.
						initArrays(new Handler() {
							@Override
							public void handleMessage(Message msg) {
								sendRequest();
							}
						});
					}

					@Override
					public void onLoadMore() {
						// Load-more is disabled in init; if it fires anyway it only shows a toast
						// and disables itself again.
						AvToast.makeText(getActivity(), "没有更多数据");
						pullDownView.setPullLoadEnable(false);
					}
				});
	}

	// The message carries my_theme, but the handler built in onRefresh ignores it and uses the
	// message only as a trigger.
	private void initArrays(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(0, my_theme).sendToTarget();
			}
		}).start();
	}

	// Does nothing until the first successful response has created an adapter.
	public void notifyData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// The root view is cached in the field, so init runs only on the first call; on later calls
	// the cached view is detached from its old parent, because Android refuses to add a view that
	// already has one. getActivity must be a BottomActivity or the cast throws.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = (BottomActivity) getActivity();
		parentFragment = context.theme_fragment;
		if (view == null) {
			// 一级view
			view = inflater.inflate(R.layout.single_main_list_item, null);
			init();
		}
		// Shown on every call; only a request callback hides it again.
		showProgress();
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads once per fragment instance: isFirstLoaded is inherited and set here, list != null
		// means init has run, and isVisible needs the fragment added with its view shown.
		if (isVisibleToUser && isVisible() && list != null
				&& !isFirstLoaded) {
			sendRequest();
			isFirstLoaded = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		SkinBuilder.setBackgroundColor(view, getActivity());
		MobclickAgent.onResume(getActivity());
		StatService.onResume(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// Adapter over the list it is given; getItem returns the position rather than the item.
	class mAdapter extends BaseAdapter {

		private List<My_Theme_Item_bean> data;

		public mAdapter(List<My_Theme_Item_bean> data) {
			this.data = data;
		}

		public void addNewsItem(My_Theme_Item_bean newsitem) {
			data.add(newsitem);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv1;
			TextView tv3;
			TextView tv4;
			TextView tv_comment_num;
			RelativeLayout relative;
			RelativeLayout rl_alpha;
			RoundedImageView imageView;
			public View ll_content;
			RelativeLayout cardview;
			RelativeLayout rl_comment_num;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so each call below sets every view again, including the
			// placeholder image and the visibility of the count badge.
			final My_Theme_Item_bean theme = data.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.theme, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.theme_tv1);
				holder.tv3 = (TextView) convertView.findViewById(R.id.theme_tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.theme_tv4);
				holder.tv_comment_num = (TextView) convertView
						.findViewById(R.id.tv_comment_num);
				holder.relative = (RelativeLayout) convertView
						.findViewById(R.id.theme_relative);
				holder.rl_alpha = (RelativeLayout) convertView
						.findViewById(R.id.rl_alpha);
				holder.imageView = (RoundedImageView) convertView
						.findViewById(R.id.theme_iv1);
				holder.ll_content = convertView.findViewById(R.id.ll_content);
				holder.cardview = (RelativeLayout) convertView
						.findViewById(R.id.cardview);
				holder.rl_comment_num = (RelativeLayout) convertView
						.findViewById(R.id.rl_comment_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// The id is read from my_theme, which is the same list as data while this adapter is
			// the current one.
			holder.cardview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(getActivity(), Theme_Second_Level.class);
					intent.putExtra("id", my_theme.get(position).getId());
					startActivity(intent);
				}
			});

			holder.tv1.setText(theme.getName());
			holder.tv3.setText(theme.getDescription());
			My_Theme_Item_Image_bean b = theme.getLatestPost();
			// Banner width is SkinBuilder's width minus a 24 dp margin, and the height keeps a
			// 600:240 ratio; with width 1080 and the margin at 72 px, newWidth is 1008, the scale
			// is 1.68 and the height is 403.
			int newWidth = SkinBuilder.width
					- (int) Util.dp2px(getResources(), 24);
			float scaleWidth = ((float) newWidth) / 600;
			int newHeight = (int) (240 * scaleWidth);
			RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(
					newWidth, newHeight);
			holder.imageView.setLayoutParams(parmas);
			// The overlay gets the same params so it covers exactly the image.
			holder.rl_alpha.setLayoutParams(parmas);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(getActivity(), ReadDetialPageActivity.class);
					My_Theme_Item_Image_bean latest = data.get(position)
							.getLatestPost();
					// For a topic without a latest post, a banner tap does nothing.
					if (latest == null) {
						return;
					}
					String post_id = latest.getID();
					intent.putExtra("post_id", post_id);
					startActivity(intent);
				}
			});
			// A count of zero or less hides the badge.
			if (theme.getTodayNum() > 0) {
				holder.rl_comment_num.setVisibility(View.VISIBLE);
				holder.tv_comment_num.setText(String.valueOf(theme
						.getTodayNum()));
			} else {
				holder.rl_comment_num.setVisibility(View.GONE);
			}
			holder.imageView.setImageResource(R.drawable.zhuti);

			if (b != null) {
				holder.tv4.setText(b.getPost_title());
				// The tag is compared with the thumbnail: an empty tag always starts a load, and a
				// non-empty one starts a load only when a non-empty thumbnail differs from it.
				String url = (String) holder.imageView.getTag();
				if (TextUtils.isEmpty(url)) {
					ImageLoaderUtils.loadImageByURL(b.getPost_thumbnail(),
							holder.imageView, getActivity());
					holder.imageView.setTag(url);
				} else if (!TextUtils.isEmpty(b.getPost_thumbnail())
						&& !url.equals(b.getPost_thumbnail())) {
					ImageLoaderUtils.loadImageByURL(b.getPost_thumbnail(),
							holder.imageView, getActivity());
					holder.imageView.setTag(url);
				}
			}

			// Shadow radius 11, shifted 11 px to the right and not vertically.
			holder.tv4.setShadowLayer(11, 11, 0, Color.BLACK);
			SkinBuilder.setBackgroundColor(convertView, context);
			SkinBuilder.setNewTitleColor(holder.tv1);
			// The card background follows the night flag read at bind time, so rows bound again
			// after a skin change pick up the new look.
			if (SkinBuilder.isNight) {

				holder.cardview
						.setBackgroundResource(R.drawable.card_bg_night_selector);
			} else {
				holder.cardview
						.setBackgroundResource(R.drawable.card_bg_normal_selector);
			}

			return convertView;
		}

	}
}
