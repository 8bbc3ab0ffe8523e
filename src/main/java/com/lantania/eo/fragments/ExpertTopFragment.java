/*
 * Shows a ranked list of top experts fetched once from the branch API with action ask_top_expert.
 * onCreateView builds the pull-refresh list and its adapter, then onActivityCreated starts the
 * request. The success callback parses the JSON into allusertop, and updateUI gives its
 * top_experts to the adapter. Each row shows the rank, answer count, name, money and avatar, and
 * tapping a row opens that user's profile. Load-more is disabled, and this class registers no
 * refresh listener.
 */
package com.lantania.eo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.dao.TopUser;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheTopExpert;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

public class ExpertTopFragment extends Fragment{
	
	PullRefreshListView listview;
	AbstractActivity mActivity;
	TheTopExpert allusertop;
	MyAdapter mAdapter;
	
	/**
	 * Builds the request URL from a single action parameter and issues an asynchronous GET.
	 * Success parses the response and fills the list, while failure only stops the list's loading
	 * indicators. A parse error is caught and printed, and updateUI is then not reached.
	 */
	void loadData() {
		HashMap<String, String> input = new HashMap<String, String>();	
		input.put("action", "ask_top_expert");
		String url = HttpUtils.url("http://app.sharesite.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				PLog.i("response:"+response);
				try {
					allusertop = (TheTopExpert) ParseJsonUtils.parseByGson(response, TheTopExpert.class);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
				stop();
			}
		};
		HttpUtils.get(getActivity(), url, sucess, failed);
	}
	
	/**
	 * Loading starts here because the callbacks use listview and mAdapter, which are created in
	 * onCreateView, and the fragment lifecycle runs that method first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v3_question_user_top, null);
		SkinBuilder.setBackGround(view);
		listview = (PullRefreshListView) view.findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setFooterDividersEnabled(false);
		mActivity = (AbstractActivity) getActivity();
		SkinBuilder.setListViewDivideColor(listview, mActivity);
		SkinBuilder.setListViewSelector(listview);
		mAdapter = new MyAdapter(mActivity, 0);
		mAdapter.initializedSetters(listview);
		return view;
	}
	
	void stop() {	
		listview.stopLoadMore();
		listview.stopRefresh();		
	}
	
	/**
	 * Reached only after a successful parse, so allusertop is non-null here; the loading
	 * indicators are stopped before the rows change.
	 */
	private void updateUI() {
		stop();
		mAdapter.addHolders(allusertop.data.top_experts);
		mAdapter.notifyDataSetChanged();
	}

	public class MyAdapter extends AbsBaseAdapter<TopUser>{

		public MyAdapter(AbstractActivity activity, int resid) {
			super(activity, resid);
		}

		/**
		 * A recycled row reuses the ViewHolder stored in its tag. The title colour is applied only
		 * when a row is first inflated, while the item background is reapplied on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.v3_question_user_top_list_item, null);
				holder = new ViewHolder();
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_answer_num = (TextView) convertView.findViewById(R.id.tv_answer_num);
				holder.tv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				SkinBuilder.setTitleColor(holder.tv_describe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SkinBuilder.setListViewItemBackGround(convertView);
			holder.update(position);
			return convertView;
		}
		
		/**
		 * Example: a tap reported at position 3 opens the item at index 2, while positions 0 and 1
		 * both open index 0.
		 */
		@Override
		public void open(int position) {
			// list positions are shifted by one for the pull-refresh header
			TopUser topuser = (TopUser) getItem(position>0?position-1:position);
			IntentUtils.toLookProfile(mActivity, topuser.user_id);
		}
		
		class ViewHolder{
			
			CircleImageView iv_icon;
			TextView tv_answer_num,tv_coin,tv_describe;
			TextView tv_number;
			
			void update(int position){
				TopUser u = (TopUser) getItem(position);
				// Rank colours: the first three rows each get their own colour, and every later
				// row gets the same grey.
				switch (position) {
				case 0:
					tv_number.setTextColor(Color.parseColor("#ff8484"));
					break;
				case 1:
					tv_number.setTextColor(Color.parseColor("#ffc64d"));
					break;
				case 2:
					tv_number.setTextColor(Color.parseColor("#fff15a"));
					break;
				default:
					tv_number.setTextColor(Color.parseColor("#c9c9c7"));
					break;
				}
				// Ranks are one-based, so position 0 shows 1.
				tv_number.setText(String.valueOf(position+1));
				tv_answer_num.setText(u.answer_num);
				tv_describe.setText(u.display_name);
				tv_coin.setText(u.money);
				// Setting the default avatar first keeps a recycled row from showing the previous
				// user's picture until the URL loads.
				iv_icon.setImageResource(R.drawable.avatar);
				ImageLoaderUtils.loadImageByURL(u.user_avatar, iv_icon,mActivity);
			}
		}
		
	}

}
