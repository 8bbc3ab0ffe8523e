/*
 * Lists the user's message categories from the user_msg_hub endpoint, with each row showing an
 * icon, name, latest content, time and an unread badge. onCreate closes the screen at once when no
 * user id is stored; otherwise it fetches once, and updateUI fills the adapter and turns off
 * pull-to-refresh. Opening a row clears its badge locally by setting remind_type to no-remind,
 * then starts MessageActivity with that category's msg_type and name. A pop-up menu can delete a
 * category through usermsg_del_hub, and the row is removed when the server answers. finish always
 * sets result code 200 for the caller.
 */
package com.lantania.eo.v3.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.MessageBase;
import com.lantania.eo.v3.bean.The_Message_Group;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

public class MessageGroupActivity extends SingleTitleActivity {

	PullRefreshListView list;
	MessageGroupAdapter mAdapter;
	String uid;
	TextView tv_empty;
	int action = 0;
	/**
	 * Values of remind_type that select how the unread count is shown in each row.
	 */
	public static final String REMIND_DOT = "dot";
	public static final String REMIND_NO = "no-remind";
	public static final String REMIND_NUM = "num";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_pullrefresh_title_no_divider);
		list = (PullRefreshListView) findViewById(R.id.list);
		mAdapter = new MessageGroupAdapter(this, 0);
		mAdapter.initializedSetters(list);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(true);
		setTitle("我的消息");

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_empty.setText("没有新消息");

		uid = AccountUtils.getUserId(this);
		// Without a logged-in user, nothing is requested and the screen closes.
		if (TextUtils.isEmpty(uid)) {
			finish();
		} else {
			loadData();
		}
	}

	@Override
	public void finish() {
		// Result code 200 is set on every exit, including the early finish when no user id exists.
		setResult(200, null);
		super.finish();
	}

	void loadData() {
		// The request is a GET, with its parameters folded into the URL by HttpUtils.url.
		HashMap<String, String> input = HttpUtils.baseUrl("user_msg_hub");
		input.put("uid", uid);
		String url = HttpUtils.url("http://app.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					The_Message_Group bean = ParseJsonUtils.parseByGson(response, The_Message_Group.class);
					updateUI(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// With no failure callback, a failed request shows no message and leaves the list as it
		// was.
		HttpUtils.get(this, url, sucess, null);
	}

	void updateUI(The_Message_Group bean) {
		if (bean != null && bean.data != null) {
			// An empty list shows tv_empty; a null bean or null data skips straight to stopping
			// the indicators.
			if (bean.data.msg_list.size() == 0) {
				list.setEmptyView(tv_empty);
			} else {
				mAdapter.addHolders(bean.data.msg_list, true);
			}
		}
		mAdapter.notifyDataSetChanged();
		list.stopLoadMore();
		list.setPullRefreshEnable(false);
		list.stopRefresh();

	}

	private class MessageGroupAdapter extends AbsBaseAdapter<MessageBase> {

		public MessageGroupAdapter(FragmentActivity activity1, int resid) {
			super(activity1, resid);
		}

		@Override
		protected void showPopMenu(int position) {
			// Positions above zero are shifted down by one, the same offset open uses (3 becomes
			// 2); position 0 is left as is.
			showMenu(position > 0 ? position - 1 : position);
		}

		void delete(final int position) {
			HashMap<String, String> input = HttpUtils.baseUrl("usermsg_del_hub");
			input.put("uid", uid);
			input.put("id", ((MessageBase) getItem(position)).id);
			String url = HttpUtils.url("http://app.example/api/branch/", input);
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					// The row is removed only after the server answers successfully; nothing
					// changes otherwise.
					mAdapter.removeHolder(position);
					mAdapter.notifyDataSetChanged();
				}
			};
			HttpUtils.get(mActivity, url, sucess, null);

		}

		void showMenu(final int position) {
			AlertDialog.Builder mDialog = new AlertDialog.Builder(mActivity);
			mDialog.setItems(new String[] { "删除" }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The menu has a single entry, so index 0 is delete.
					switch (which) {
					case 0:
						delete(position);
						break;
					}
				}
			}).show();
		}

		@Override
		public void open(int position) {
			if (position > 0) {
				position = position - 1;
			}
			// Removing the item and reinserting it at the same index after changing remind_type
			// makes the row lose its badge before the detail screen opens; a click at position 4
			// acts on index 3.
			MessageBase b = mAdapter.removeHolder(position);
			b.remind_type = REMIND_NO;
			mAdapter.addHolders(b, position);
			mAdapter.notifyDataSetChanged();

			Intent intent = new Intent(mActivity, MessageActivity.class);
			// MessageActivity reads these extras as its category filter and its heading.
			intent.putExtra("type", b.msg_type);
			intent.putExtra("titles", b.msg_name);
			startActivity(intent);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.message_group_item, null);
				holder = new ViewHolder();

				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.iv_msg_number = (ImageView) view.findViewById(R.id.iv_msg_number);
				holder.tv_msg_number = (TextView) view.findViewById(R.id.tv_msg_number);
				holder.tv_dataline = (TextView) view.findViewById(R.id.tv_dataline);
				holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.view_line0 = view.findViewById(R.id.view_line0);

				SkinBuilder.setLineColor(holder.view_line0);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The holder is bound before the card background is set; the divider colour is applied
			// only at inflation.
			holder.update(i);
			SkinBuilder.setCardViewBg(view);
			return view;
		}

		private class ViewHolder {
			ImageView iv_icon;
			ImageView iv_msg_number;
			TextView tv_msg_number;

			TextView tv_title;
			TextView tv_dataline;
			TextView tv_title2;
			View view_line0;

			void update(int p) {
				MessageBase m = (MessageBase) getItem(p);
				ImageLoaderUtils.loadAvatarByURL(m.msg_icon, iv_icon, mActivity, R.drawable.icon_un_login_avatar);
				tv_title.setText(m.msg_name);
				tv_dataline.setText(m.action_time);
				tv_title2.setText(m.msg_content);
				// Both badges are hidden first so a recycled row never keeps a badge from its
				// previous item.
				iv_msg_number.setVisibility(View.GONE);
				tv_msg_number.setVisibility(View.GONE);
				PLog.e("-----------------m.remind_type:"+m.remind_type);
				// "num" shows the count text and "dot" shows only the dot, while "no-remind" or
				// any other value shows neither; a msg_num of 0 also shows nothing, and "num" with
				// 5 shows "5".
				if (REMIND_NUM.equals(m.remind_type)) {// 显示数量，一个点也不显示
					if (m.msg_num > 0) {
						tv_msg_number.setVisibility(View.VISIBLE);
						tv_msg_number.setText(String.valueOf(m.msg_num));
					}
				} else if (REMIND_DOT.equals(m.remind_type)) {// 显示点
					if (m.msg_num > 0) {
						iv_msg_number.setVisibility(View.VISIBLE);
						tv_msg_number.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
