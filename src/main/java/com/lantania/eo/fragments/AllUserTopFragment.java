/*
 * Shows a ranked list of top users, fetched once after the activity is created. onCreateView sets
 * up the pull list's styling and binds an adapter; onActivityCreated calls loadData, whose success
 * callback parses the response and calls updateUI, which turns pulling off and adds the users to
 * the adapter. Each row shows rank, name, answer count, coins, avatar and a badge for identity 10,
 * and tapping a row opens that user's profile.
 */
package com.lantania.eo.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.TheAllUserTop;
import com.lantania.eo.dao.TopUser;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class AllUserTopFragment extends Fragment{
	/**
	 * Cast from getActivity in onCreateView; the adapter, its image loading and the profile intent
	 * all use it.
	 */
	AbstractActivity mActivity;
	PullRefreshListView listview;
	MyAdapter mAdapter;
	TheAllUserTop allusertop;
	public class MyAdapter extends AbsBaseAdapter<TopUser> {

		public MyAdapter(AbstractActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag; only a fresh row is inflated and
			// looked up.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.v3_question_user_top_list_item, null);
				holder = new ViewHolder();
				holder.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_answer_num =(TextView)convertView.findViewById(R.id.tv_answer_num);
				holder.tv_coin =(TextView)convertView.findViewById(R.id.tv_coin);
				holder.tv_describe = (TextView) convertView
						.findViewById(R.id.tv_describe);
				holder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.iv_proficient =(ImageView)convertView.findViewById(R.id.iv_proficient);
				// Title colour is set once at inflation, while the background below is reapplied
				// on every bind.
				SkinBuilder.setTitleColor(holder.tv_describe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SkinBuilder.setListViewItemBackGround(convertView);
			holder.update(position);
			return convertView;
		}
		@Override
		public void open(int position) {
			// Positions above 0 shift down by one, so position 3 opens item 2, while positions 0
			// and 1 both open item 0.
			if(position > 0) {
				position -= 1;
			}
			TopUser topuser = (TopUser) getItem(position);
			IntentUtils.toLookProfile(mActivity, topuser.user_id);
		}
		class ViewHolder {
			CircleImageView iv_icon;
			TextView tv_answer_num,tv_coin,tv_number,tv_describe;
			ImageView iv_proficient;
			void update(int position) {
				TopUser u = (TopUser)getItem(position);
				// The first three ranks get their own colours and shrinking sizes, 22, 20 and 18
				// sp; every later rank uses 16 sp and one shared colour.
				switch (position) {
				case 0:
					tv_number.setTextColor(Color.parseColor("#ff8484"));
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
					break;
				case 1:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					tv_number.setTextColor(Color.parseColor("#ffc64d"));
					break;
				case 2:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					tv_number.setTextColor(Color.parseColor("#fff15a"));
					break;
				default:
					tv_number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tv_number.setTextColor(Color.parseColor("#c9c9c7"));
					break;
				}
				tv_describe.setText(u.display_name);
				// Shown rank is one-based: position 0 displays 1.
				tv_number.setText(String.valueOf(position + 1));
				tv_answer_num.setText(u.answer_num);
				// Only identity value 10 shows the badge; any other value hides it.
				if(u.user_identity==10){iv_proficient.setVisibility(View.VISIBLE);}
				else{iv_proficient.setVisibility(View.GONE);}
				iv_icon.setImageResource(R.drawable.avatar);
				tv_coin.setText(u.money);
				iv_icon.setImageResource(R.drawable.avatar);
				// The placeholder set just before keeps a recycled row from showing the previous
				// user's picture while this one loads.
				ImageLoaderUtils.loadImageByURL(u.user_avatar, iv_icon, mActivity,
						R.drawable.avatar);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v3_question_user_top, null);
		SkinBuilder.setBackGround(view);
		listview = (PullRefreshListView) view.findViewById(R.id.listview);
		// Load-more is off from the start; the whole list comes in one request.
		listview.setPullLoadEnable(false);
		mActivity = (AbstractActivity)getActivity();
		mAdapter = new MyAdapter(mActivity, 0);
		mAdapter.initializedSetters(listview);
		listview.setFooterDividersEnabled(false);
		/** 列表分割线 **/
		SkinBuilder.setListViewDivideColor(listview, mActivity);
		/** 列表点击效果 **/
		SkinBuilder.setListViewSelector(listview);
		return view;
	}
	void loadData(){
		// Built from a plain map carrying only the action parameter, without the shared base
		// parameters.
		HashMap<String, String> input=new HashMap<String,String>();
		input.put("action", "ask_top_user");
		String url=HttpUtils.url("http://app.sample-host.example/api/branch/", input);
		HttpUtils.OnSucess sucess=new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					// Parse errors are printed, and updateUI runs regardless.
					allusertop = ParseJsonUtils.parseByGson(response, TheAllUserTop.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateUI();
			}
		};
		HttpUtils.OnFailed failed=new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
			}
		};
		HttpUtils.get(getActivity(), url, sucess, failed);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data is requested once per activity creation.
		loadData();
	}
	private void updateUI() {
		// Both indicators stop and both pull gestures are disabled, so the list is static after
		// the first load.
		listview.stopLoadMore();
		listview.stopRefresh();
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        // The parsed users are handed to the adapter and the list is redrawn.
        mAdapter.addHolders(allusertop.data.top_users);
        mAdapter.notifyDataSetChanged();
    }
}
