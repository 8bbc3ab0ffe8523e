/*
 * Shows the current user's invitations to answer questions as a paged pull-to-refresh list and
 * lets the user mark them read. Paging state lives in p: onRefresh resets it to 1, onLoadMore
 * increments it, and both call loadData. On success loadData parses the reply and hands it to
 * updateUI; on failure it rolls p back. Read state is kept in two places, each item's isRead field
 * and an "ask_" plus id flag in the "have_Read" preferences. It is sent to the server for all
 * items from the title action, or for one item when its row is opened.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.v3.bean.AskAnswer_invite_me_to_answer;
import com.lantania.eo.v3.bean.TheArrayListInviteMeAnswer;
import com.lantania.eo.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未读邀请
 * 
 */
public class InvitedMeAnswerActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener {

	/**
	 * Renders datas; it is bound to the list in onCreate before any data arrives.
	 */
	MyAdapter1 adapter;

	PullRefreshListView list;

	RelativeLayout rl_empty;
	ImageView iv_empty;
	TextView tv_empty;
	/**
	 * Title-bar view last clicked in onThreeClick, kept so the failure callback of markAllReaded
	 * can make it clickable again.
	 */
	View v;

	/**
	 * Backing list shared by the adapter and the read-marking code; cleared on page 1 and appended
	 * to on later pages.
	 */
	ArrayList<AskAnswer_invite_me_to_answer> datas = new ArrayList<AskAnswer_invite_me_to_answer>();

	/**
	 * One-based page number sent as the p parameter of each load.
	 */
	int p = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.single_pullrefresh_title);
		list = (PullRefreshListView) findViewById(R.id.list);

		setTitle("邀请我的回答");
		setThreeTitle("全部已读");

		adapter = new MyAdapter1(this, 0);

		// Load-more stays off until a full page of results shows there may be more.
		list.setPullLoadEnable(false);
		adapter.initializedSetters(list);
		list.setPullRefreshListViewListener(this);

		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		iv_empty = (ImageView) findViewById(R.id.iv_empty);

		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("还没有回答");
		
		loadData();

	}

	/**
	 * Asks the server to mark every invitation read with readall=1; local items and preferences
	 * change only after a successful reply, so a failed request leaves the list as it was.
	 */
	void markAllReaded() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "inviteask_set_isread");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);
		input.put("readall", "1");
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				SharedPreferences sharedPref;
				sharedPref = getSharedPreferences("have_Read", Context.MODE_PRIVATE);
				// Every item currently loaded is flagged, including those from earlier pages, and
				// each one gets its own preference key.
				for (int i = 0; i < datas.size(); i++) {
					AskAnswer_invite_me_to_answer s = datas.get(i);
					s.isRead = 1;
					sharedPref.edit().putBoolean("ask_" + s.id, true).apply();
				}
				adapter.notifyDataSetChanged();
			}
		};
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// The view was disabled in onThreeClick; re-enabling it here lets the user retry.
				v.setClickable(true);
				AvToast.makeText(InvitedMeAnswerActivity.this, "标记失败，请稍后重试");
			}
		};
		HttpUtils.post(this, "http://app.service.example/api/branch/", input, sucess, onfailed);
	}

	/**
	 * Marks one invitation read by its invited_id with a GET whose success and failure callbacks
	 * are both null, so its result is not observed; being static, the adapter can call it with its
	 * own activity.
	 */
	public static void markSingleReaded(String invited, Activity c) {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "inviteask_set_isread");
		String uid = AccountUtils.getUserId(c);
		input.put("uid", uid);
		input.put("invited_id", invited);
		String url = HttpUtils.url("http://app.service.example/api/branch/", input);
		PLog.e("url:" + url);
		HttpUtils.get(c, url, null, null);
	}

	@Override
	public void onThreeClick(View v) {
		this.v = v;
		// Disabled before the request so repeated taps do not send duplicate requests.
		v.setClickable(false);
		markAllReaded();
	}

	void loadData() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("action", "invite_me_to_answer");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);
		input.put("p", String.valueOf(p));

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				PLog.e("response:" + response);
				try {
					TheArrayListInviteMeAnswer bean = ParseJsonUtils.parseByGson(response,
							TheArrayListInviteMeAnswer.class);
					updateUI(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// Undoes the increment made by onLoadMore so the next load-more asks for the same
				// page again; page 1 is never decremented.
				if (p > 1) {
					p--;
				}
				stop();
			}
		};

		String url = HttpUtils.url("http://app.service.example/api/branch/", input);
		HttpUtils.get(this, url, sucess, onfailed);

	}

	/**
	 * Merges one page into datas: page 1 replaces the list, later pages append, and a null page
	 * list adds nothing.
	 */
	void updateUI(TheArrayListInviteMeAnswer bean) {
		if (p == 1) {
			datas.clear();
		}
		if (bean.data.invite_me_to_answer != null) {
			datas.addAll(bean.data.invite_me_to_answer);
		}
		adapter.addHolders(datas, true);
		adapter.notifyDataSetChanged();

		// A page of exactly 20 items is taken to mean more may follow, so 20 items enables
		// load-more while 13 items or a null list disables it.
		if (bean.data.invite_me_to_answer != null && bean.data.invite_me_to_answer.size() == 20) {
			list.setPullLoadEnable(true);
		} else {
			list.setPullLoadEnable(false);
		}
		stop();

	}

	/**
	 * Ends both the refresh and the load-more indicators; called from the success and failure
	 * paths alike.
	 */
	void stop() {
		list.stopLoadMore();
		list.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
	}

	class MyAdapter1 extends AbsBaseAdapter<AskAnswer_invite_me_to_answer> {

		public MyAdapter1(FragmentActivity activity1, int resid) {
			super(activity1, resid);
		}

		class ViewHolder {
			TextView tv_coin, tv_time, tv_name, tv_readed, tv_discuss;

			void update(int position) {
				AskAnswer_invite_me_to_answer ask = (AskAnswer_invite_me_to_answer) getItem(position);
				tv_name.setText(ask.q_title);

				// Unread titles are drawn bold, read ones plain, so marking items read visibly
				// changes the row on the next redraw.
				if (ask.isRead == 1) {
					tv_name.getPaint().setFakeBoldText(false);
				} else {
					tv_name.getPaint().setFakeBoldText(true);
				}

				tv_coin.setText(ask.offer_reward);
				tv_time.setText(ask.invited_time);
				tv_readed.setText(ask.view_count);
				tv_discuss.setText(ask.answer_count);

			}
		}

		@Override
		public void open(int position) {
			// Shifts every position after the first down by one before the lookup, so a tapped
			// position of 3 reads item 2 while 0 stays 0.
			position = position > 0 ? position - 1 : position;
			AskAnswer_invite_me_to_answer s = (AskAnswer_invite_me_to_answer) getItem(position);
			String qid = s.id;
			// Only an unread item triggers the local update and the server call, so reopening an
			// already read item sends nothing.
			if (s.isRead == 0) {
				SharedPreferences sharedPref = getSharedPreferences("have_Read", Context.MODE_PRIVATE);
				s.isRead = 1;
				sharedPref.edit().putBoolean("ask_" + qid, true).apply();
				adapter.notifyDataSetChanged();
				markSingleReaded(s.invited_id, mActivity);
			}

			Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
			intent.putExtra("post_id", qid);
			startActivity(intent);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Views are inflated once and then reused through the ViewHolder stored in their tag;
			// the transparent item background is set only at inflation.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.my_answer_answered_item, null);
				holder.tv_coin = (TextView) view.findViewById(R.id.tv_coin);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_readed = (TextView) view.findViewById(R.id.tv_readed);
				holder.tv_discuss = (TextView) view.findViewById(R.id.tv_discuss);

				view.findViewById(R.id.ll_bg).setBackgroundResource(R.color.transparent);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.update(i);
			return view;
		}

	}

}
