/*
 * Shows one topic: a header with its name, description, today's update count and cover image,
 * above a paged list of its posts drawn by PostAdapter. onCreate reads the topic id from the "id"
 * extra, runs init to build the list and its header, then requests page 1. sendRequest fills the
 * header and replaces my_themesecond_image_bean from each response. It then signals mHandler with
 * 0 to push the posts into the adapter, or with 2 after a failure, which also rolls back numPager.
 * Tapping a post marks it read in the "have_Read" preferences and opens ReadDetialPageActivity.
 */
package com.manage.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.My_ThemeSecond_Bean;
import com.lantania.eo.dao.My_ThemeSecond_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Theme_Second_Level extends AbstractActivity implements
		View.OnClickListener,
	 AdapterView.OnItemClickListener
		 {

	private PullRefreshListView mListView;
	private LayoutInflater inflater;
	private ImageView mImaBuck;
	/**
	 * Posts from the latest response; each response replaces the list rather than appending to it,
	 * and a refresh clears it before requesting.
	 */
	private List<Main_Model_List> my_themesecond_image_bean = new ArrayList<Main_Model_List>();
	/**
	 * Topic bean from the latest successful response; its stm_code is sent back with requests for
	 * pages after the first.
	 */
	private My_ThemeSecond_Item_Bean my_themesecond_bean;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	ImageViewWithBorderShadow Imageview;
	private Handler handler;
	private PostAdapter adapter;
	/**
	 * Maps a post index to the row view last tapped for it.
	 */
	private HashMap<Integer, View> mOnItemView;
	private My_ThemeSecond_Item_Bean data;
	/**
	 * Page most recently requested; onLoadMore raises it before the request and rollBackPage
	 * lowers it on failure.
	 */
	private int numPager = 1;
	/**
	 * Time of the last refresh that actually reloaded; 0 means no refresh has happened yet.
	 */
	private long up_send_time = 0;
	private String topicId;

	/**
	 * Created as a field while the activity is constructed, so it is bound to the main looper;
	 * each case posts its work back to this same Handler, which runs it on a later pass of the
	 * loop.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0:
				post(new Runnable() {

					@Override
					public void run() {
						// An empty list disables both gestures, leaving the page static.
						if (my_themesecond_image_bean.size() <= 0) {
							Toast.makeText(Theme_Second_Level.this, "没有数据",
									Toast.LENGTH_LONG).show();

							adapter.notifyDataSetChanged();

							mListView.setPullLoadEnable(false);
							mListView.setPullRefreshEnable(false);

						} else {
							// Only lists of 1 to 20 posts are added to the adapter; on page 1 with
							// 25 posts the add is skipped, and since 25 > 20 both gestures end up
							// disabled.
							if (my_themesecond_image_bean.size() > 0
									&& my_themesecond_image_bean.size() <= 20) {
								adapter.addHolders(my_themesecond_image_bean,
										false);
							}

							adapter.notifyDataSetChanged();

							// Load-more stays on while the list holds no more than numPager*20
							// posts, so on page 1 with 20 posts it stays enabled. Refresh is
							// turned off in either branch, so pull-down works only until the first
							// data arrives.
							if (my_themesecond_image_bean.size() <= (numPager * 20)) {
								mListView.setPullLoadEnable(true);
								mListView.setPullRefreshEnable(false);
							} else {
								mListView.setPullLoadEnable(false);
								mListView.setPullRefreshEnable(false);
							}
						}
						stop();
					}
				});

				break;
			// Failure path: redraws and turns load-more back on so the page can be retried; the
			// adapter check covers a failure before init has created it.
			case 2:
				post(new Runnable() {

					@Override
					public void run() {

						if (adapter != null) {
							adapter.notifyDataSetChanged();
							if (mListView != null) {
								mListView.setPullLoadEnable(true);
								mListView.setPullRefreshEnable(false);
							}
						}
						stop();
					}
				});

				break;
			default:
				break;
			}
		}
	};

	void stop() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	/**
	 * Lowers the page only when it is the current page and above 1: with numPager 3, a failed page
	 * 3 leaves it at 2, while a failed page 1 or a stale page 2 changes nothing.
	 */
	private void rollBackPage(int page) {
		if (page > 1 && page == numPager) {
			numPager--;
		}
	}

	/**
	 * The callbacks use the list view, header texts and handler, so init must have run first.
	 */
	private void sendRequest(final int page) throws Exception {

		HashMap<String, String> input = HttpUtils.baseUrl("topiclist",
				String.valueOf(page));
		input.put("topic_id", topicId);
		if (page > 1 && my_themesecond_bean != null
				&& !TextUtils.isEmpty(my_themesecond_bean.stm_code)) {
			input.put("stm_code", my_themesecond_bean.stm_code);
		}

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			@SuppressWarnings("unchecked")
			public void onSucess(String result) {
				stop();
				try {
					My_ThemeSecond_Bean my_themesecond = ParseJsonUtils
							.parseByGson(result, My_ThemeSecond_Bean.class);
					// A non-zero error flag takes the same path as a network failure.
					if (my_themesecond.getIsError() == 0) {
						my_themesecond_bean = my_themesecond.data;
						if (my_themesecond_image_bean != null
								&& !my_themesecond_image_bean.isEmpty()) {
							my_themesecond_image_bean = my_themesecond_bean
									.getLatestPost();
						} else {
							my_themesecond_image_bean = my_themesecond_bean
									.getLatestPost();
						}
						My_ThemeSecond_Item_Bean data = my_themesecond_bean;
						if (data == null) {

							AvToast.makeText(Theme_Second_Level.this,
									ResourcesUtils.getString(R.string.data_error));
							
						} else {

							tv1.setText(data.getName());
							tv2.setText(data.getDescription());
							tv3.setText("今日更新 " + data.getTodayNum());
							Imageview = (ImageViewWithBorderShadow) findViewById(R.id.theme_scand_iv1);

							Imageview
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {

										}
									});

							ImageLoaderUtils.loadImageByURL(
									my_themesecond_bean.getTopic_cover(),
									Imageview, Theme_Second_Level.this,
									new ImageLoaderUtils.BitmapListener() {

										@Override
										public void OnComplete(
												final Bitmap bitmap) {
											// Posted through the Handler made in init, so the
											// background is set on the thread that created that
											// Handler.
											handler.post(new Runnable() {

												@Override
												public void run() {
													if (bitmap != null) {
														Drawable drawable = new BitmapDrawable(
																bitmap);
														Imageview.setBackgroundDrawable(drawable);
													}
												}
											});
										}
									});
							mHandler.sendEmptyMessage(0);

						}
					} else {
						rollBackPage(page);
						mHandler.sendEmptyMessage(2);

					}
				} catch (Exception e) {
					// Any exception while parsing or filling the header takes the failure path.
					PLog.e("有错");
					rollBackPage(page);
					mHandler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int statusCode) {
				rollBackPage(page);
				mHandler.sendEmptyMessage(2);
			}
		};
		HttpUtils.get(this, HttpUtils.getUrl(input), sucess, failed);
	}

	/**
	 * Order matters: the header must be inflated and added before its TextViews are looked up, and
	 * the adapter attaches itself to the list through initializedSetters.
	 */
	public void init() throws Exception {
		mOnItemView = new HashMap<Integer, View>();
		inflater = LayoutInflater.from(this);
		mListView = (PullRefreshListView) findViewById(R.id.theme_listview);
		SkinBuilder.setListViewDivideColor(mListView, this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);

		View headerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.theme_second_header, null);
		mListView.addHeaderView(headerView);

		mImaBuck = (ImageView) findViewById(R.id.iv_back);
		 mImaBuck.setOnClickListener(this);

		tv1 = (TextView) headerView.findViewById(R.id.theme_scand_tv1);
		tv2 = (TextView) headerView.findViewById(R.id.theme_scand_tv2);
		tv3 = (TextView) headerView.findViewById(R.id.theme_scand_tv3);
		handler = new Handler();

		my_themesecond_bean = new My_ThemeSecond_Item_Bean();
		my_themesecond_image_bean = new ArrayList<Main_Model_List>();
		data = new My_ThemeSecond_Item_Bean();
		adapter = new PostAdapter(this, 0);
		adapter.initializedSetters(mListView);

		mListView
				.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

					@Override
					public void onLoadMore() {
						try {
							// The page number goes up before the request and is rolled back if
							// the request fails.
							numPager++;
							sendRequest(numPager);
						} catch (Exception e) {
							PLog.e("有错");
							mHandler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

					@Override
					public void onRefresh() {
						// Refreshes within 10 seconds of the last one only redraw the list
						if (up_send_time == 0) {
							up_send_time = System.currentTimeMillis();
						} else {
							long tempTime = System.currentTimeMillis();
							// The gap is measured from the last refresh that reloaded, not from
							// the last pull: pulls at 0 s, 4 s, 9 s and 11 s reload, redraw,
							// redraw, then reload.
							if (tempTime - up_send_time <= 10 * 1000) {
								mHandler.sendEmptyMessage(0);
								return;
							} else {
								up_send_time = tempTime;
							}
						}
						try {
							// Resets to page 1 and empties the list first, so after a failed
							// refresh my_themesecond_image_bean stays empty.
							numPager = 1;
							my_themesecond_image_bean.clear();
							sendRequest(numPager);
						} catch (Exception e) {
							PLog.e("有错");
							mHandler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		SkinBuilder.night(mWindowManager, this);
		setContentView(R.layout.theme_second_level);
		try {
			topicId = getIntent().getStringExtra("id");
			init();
			sendRequest(1);
		} catch (Exception e) {
			PLog.e("有错");
			mHandler.sendEmptyMessage(2);
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracting 2 maps position 2 to post 0; positions 0 and 1 are not shifted, so they read
		// posts 0 and 1, and an index past the list is caught below.
		if (position >= 2) {
			position = position - 2;
		}
		PLog.e("position:" + position);
		try {
			mOnItemView.put(position, view);
			Intent intent = new Intent();
			intent.setClass(this, ReadDetialPageActivity.class);
			String post_id = my_themesecond_image_bean.get(position).getID();
			intent.putExtra("post_id", post_id);
			intent.putExtra("position", position);
			// The post id is stored as a key set to true in "have_Read"; apply writes it in the
			// background, and this happens before the detail screen starts.
			SharedPreferences sp_experience = getSharedPreferences(
					"have_Read", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_experience.edit();
			editor.putBoolean(post_id, true);
			editor.apply();
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses and resumes are reported in pairs to both analytics services.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// Applies the skin background again on every resume, so a theme change made in another
		// screen shows on return.
		SkinBuilder.setBackGround(mListView);
	}
}
