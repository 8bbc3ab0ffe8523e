/*
 * Shows one category of the user's messages, fetched page by page from the server and rendered in
 * a pull-to-refresh list. loadData posts the user_msg action with the user id, page p and an
 * optional msg_type. On success the parsed messages are appended to beans, and update hands the
 * whole list to the adapter and decides from the page size whether load-more is offered.
 * loadFailed steps the page counter back. Read state lives in each bean's is_read field and is
 * sent to the server by setReaded and setAllReaded, which post with no callbacks. The row holder
 * colours unread items dark and read items grey, and opens a detail screen chosen by object_type.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.Msg_Data_bean;
import com.lantania.eo.v3.bean.TheMsgItem;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

//这里的type 代表是消息列表按照type进行分类 
public class MessageActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {

	/**
	 * Accumulates every page loaded so far; row click handlers read from it by position.
	 */
	ArrayList<Msg_Data_bean> beans = new ArrayList<Msg_Data_bean>();
	MyAadpter adapter;
	PullRefreshListView listview;
	TextView tv_empty;
	/**
	 * Page number sent to the server, starting at 1; onLoadMore advances it and loadFailed steps
	 * it back.
	 */
	int p = 1;
	/**
	 * Optional message category from the "type" intent extra; when it is empty the request carries
	 * no msg_type.
	 */
	String type;

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and loadFailed undoes this so the same page is
		// asked for again.
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
		beans.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息");
		setThreeTitle("全部已读");
		setBackGround();

		setContentView(R.layout.single_pullrefresh_title_no_divider);
		listview = (PullRefreshListView) findViewById(R.id.list);
		listview.setPullRefreshListViewListener(this);
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a response shows a full page; update decides this.
		listview.setPullLoadEnable(false);
		adapter = new MyAadpter(this, 0);
		adapter.initializedSetters(listview);

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		String title = intent.getStringExtra("titles");
		// Falls back to a default heading when the caller passed no title; the same text also
		// builds the empty-state message.
		if (TextUtils.isEmpty(title)) {
			title = "新消息";
		}
		setTitle(title);
		tv_empty.setText("你还没有" + title + "的消息");
		loadData();
	}

	private void loadData() {
		HashMap<String, String> input = new HashMap<String, String>();
		String url = "http://app.example/api/branch/";
		input.put("action", "user_msg");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);
		// The page is sent as a decimal string, so p=3 gives "3".
		input.put("p", p + "");
		if (!TextUtils.isEmpty(type)) {
			input.put("msg_type", type);
		}
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					// A null result or a null msg_list throws inside this block and is handled as
					// a failed load.
					TheMsgItem data = ParseJsonUtils.parseByGson(response, TheMsgItem.class);
					// When data is missing, the response is dropped with no toast and the list is
					// left untouched.
					if (data.data != null) {
						beans.addAll(data.data.msg_list);
						update(data.data.msg_list.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadFailed();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				loadFailed();
			}
		};
		HttpUtils.post(this, url, input, sucess, failed);

	}

	private void loadFailed() {
		// Only pages after the first are rolled back, so p never drops below 1; a failed load of
		// page 3 leaves p at 2, and the next onLoadMore asks for 3 again.
		if (p > 1) {
			p--;
		}
		// Both indicators are stopped because this runs for either a refresh failure or a
		// load-more failure.
		listview.stopLoadMore();
		listview.stopRefresh();
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onThreeClick(View v) {
		// The server is told first; every local bean is then marked read so rows turn grey without
		// a reload, and the button is disabled so the request is sent once per screen.
		setAllReaded();
		int len = beans.size();
		for (int i = 0; i < len; i++) {
			beans.get(i).is_read = 1;
		}
		adapter.notifyDataSetChanged();
		v.setClickable(false);
	}

	// 加入新的数据
	void update(int size) {
		// A page shorter than 20 items is taken as the last one: 20 items enables load-more, 7
		// disables it.
		if (size < 20) {
			listview.setPullLoadEnable(false);
		} else {
			listview.setPullLoadEnable(true);
		}
		// The empty view is attached only when the whole accumulated list is empty, not merely the
		// latest page.
		if (beans.size() == 0) {
			listview.setEmptyView(tv_empty);
		}
		// Passes the full accumulated list rather than just the new page.
		adapter.addHolders(beans, true);
		adapter.notifyDataSetChanged();
		// Pull-to-refresh is switched off after the first successful load, so later data arrives
		// only through load-more.
		listview.setPullRefreshEnable(false);
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	/**
	 * Adapter over the message beans; open is left empty, and clicks are handled by listeners the
	 * holder sets on individual views.
	 */
	class MyAadpter extends AbsBaseAdapter<Msg_Data_bean> {

		public MyAadpter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Views are inflated once and then reused, with the holder kept in the view's tag so
			// recycled rows skip findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.msg_item, null);
				holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
				holder.iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
				holder.iv_msg_number = (ImageView) view.findViewById(R.id.iv_msg_number);
				holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
				holder.tv_extends = (TextView) view.findViewById(R.id.tv_extends);
				holder.tv_dateline = (TextView) view.findViewById(R.id.tv_dateline);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
				holder.tv_object_title = (TextView) view.findViewById(R.id.tv_object_title);
				SkinBuilder.setBackGround(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The card background is applied on every bind, while setBackGround above runs only at
			// inflation.
			SkinBuilder.setCardViewBg(view);
			holder.update(i);
			return view;
		}

		class ViewHolder {
			CircleImageView iv_icon;
			TextView tv_nickname;
			TextView tv_extends;
			RelativeLayout rl_content;
			TextView tv_dateline;
			TextView tv_content;
			TextView tv_object_title;
			ImageView iv_msg_number;// 是否 已读未读
			ImageView iv_tag;// 标题标识符号

			void update(final int position) {
				// The listeners below capture position, so they act on whatever bean sits at that
				// index when clicked.
				final Msg_Data_bean bean = (Msg_Data_bean) getItem(position);

				// 设置 头像 昵称
				iv_icon.setImageResource(R.drawable.avatar);
				// The default avatar is set first, so the row shows it until the image loader
				// replaces it.
				ImageLoaderUtils.loadImageByURL(bean.share_avatar, iv_icon, mActivity);
				// An is_read of 0 means unread: dark text (or the night title colour) plus the
				// unread marker; any other value gives grey text and hides the marker.
				if (bean.is_read == 0) {
					if (SkinBuilder.isNight) {
						SkinBuilder.setTitleColor(tv_nickname);
						SkinBuilder.setTitleColor(tv_content);
					} else {
						tv_nickname.setTextColor(Color.parseColor("#000000"));
						tv_content.setTextColor(Color.parseColor("#000000"));
					}
					iv_msg_number.setVisibility(View.VISIBLE);
				} else {
					tv_nickname.setTextColor(Color.parseColor("#CCCCCC"));
					tv_content.setTextColor(Color.parseColor("#CCCCCC"));
					iv_msg_number.setVisibility(View.GONE);
				}
				tv_nickname.setText(bean.display_name);
				// Rows without content hide the text view so that no blank line is left.
				if (!TextUtils.isEmpty(bean.msg_content)) {
					tv_content.setText(bean.msg_content);
					tv_content.setVisibility(View.VISIBLE);
				} else {
					tv_content.setVisibility(View.GONE);
				}
				iv_icon.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
                        IntentUtils.toLookProfile(mActivity, bean.from_uid);
					}
				});
				// 设置点击事件
				tv_object_title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Re-reads the bean from beans by position instead of using the captured
						// one.
						Msg_Data_bean bean = beans.get(position);
						Intent intent = null;
						PLog.e("action_type:" + bean.object_type + ",objectid:" + bean.object_id);
						// Only "post", "question" and "wiki" open a screen, and any other type
						// leaves intent null so the tap does nothing; posts and questions pass
						// object_id as post_id, while wiki passes it as words_name.
						if (bean.object_type.equals("post")) {
							intent = new Intent(mActivity, ReadDetialPageActivity.class);
							intent.putExtra("post_id", bean.object_id);
						} else if (bean.object_type.equals("question")) {
							intent = new Intent(mActivity, QuestionDetailActivity.class);
							intent.putExtra("post_id", bean.object_id);
						} else if (bean.object_type.equals("wiki")) {// 百科
							intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
							intent.putExtra("words_name", bean.object_id);
						}

						if (intent != null) {
							startActivity(intent);
						}

					}
				});

				rl_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The marker is hidden on every tap, but the server call and the
						// recolouring happen only for an unread bean, so repeated taps send one
						// request.
						iv_msg_number.setVisibility(View.GONE);
						Msg_Data_bean bean = beans.get(position);
						if (bean.is_read == 0) {
							setReaded(bean.id);
							bean.is_read = 1;
							tv_nickname.setTextColor(Color.parseColor("#CCCCCC"));
							tv_content.setTextColor(Color.parseColor("#CCCCCC"));
						}
					}
				});
				tv_extends.setText(bean.msg_title);
				// iv_tag is shown only when there is a linked object title; otherwise the text is
				// cleared so a recycled row keeps no stale title.
				if (!TextUtils.isEmpty(bean.object_title)) {
					tv_object_title.setText(bean.object_title);
					iv_tag.setVisibility(View.VISIBLE);
				} else {
					tv_object_title.setText("");
					iv_tag.setVisibility(View.GONE);
				}

				tv_dateline.setText(bean.dateline);
			}
		}

		@Override
		public void open(int position) {
		}

	}

	void setReaded(String id) {
		HashMap<String, String> input = new HashMap<String, String>();
		String url = "http://app.example/api/branch/";
		input.put("action", "usermsg_set_isread");
		input.put("uid", AccountUtils.getUserId(this));
		input.put("id", id);
		input.put("msg_type", type);
		// With null callbacks, the result is neither checked nor reported.
		HttpUtils.post(this, url, input, null, null);
	}

	void setAllReaded() {
		HashMap<String, String> input = new HashMap<String, String>();
		String url = "http://app.example/api/branch/";
		input.put("action", "usermsg_set_isread");
		input.put("uid", AccountUtils.getUserId(this));
		input.put("msg_type", type);
		// readall=1, sent without an id, asks the server to mark every message of this msg_type as
		// read.
		input.put("readall", "1");
		HttpUtils.post(this, url, input, null, null);
	}
}
