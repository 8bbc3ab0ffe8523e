/*
 * Shows, in a pull-to-refresh list, the users that a given uid follows, fetched page by page from
 * the branch API with action my_follow. newInstance stores uid in the arguments, and onCreateView
 * reads it back while setting up the list, the empty view and the adapter. onActivityCreated,
 * which the Fragment lifecycle runs after onCreateView, starts the first request. loadData sends
 * page p, onSucess stores the parsed result in bean, and updateUI pushes its rows into MyAdapter;
 * onRefresh and onLoadMore change p before calling loadData again. Tapping a row opens that user's
 * profile.
 */
package com.lantania.eo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.InteractiveMineFollow_my_follows;
import com.lantania.eo.v3.bean.TheInteractiveMineFollow;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.PullRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * 及时互动->我关注的人
 */
public class MyInteractiveMineFollowFragment extends Fragment implements PullRefreshListView.PullRefreshListViewListener {

	PullRefreshListView mListView;
	/**
	 * Page number sent as p: it starts at 1, refresh resets it to 1 and load-more raises it.
	 */
	protected int p = 1;
	protected int totalPage;
	String uid;
	RelativeLayout rl_empty;
	ImageView iv_empty;
	TextView tv_empty;
	AbstractActivity mActivity;
	public static MyInteractiveMineFollowFragment newInstance(String uid) {
		MyInteractiveMineFollowFragment m = new MyInteractiveMineFollowFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		m.setArguments(b);
		return m;
	}

	/**
	 * Requests one page of followed users for uid and, on success, replaces bean and redraws;
	 * parse errors are only printed, and a failed request keeps the list's old rows, stops the
	 * refresh/load-more indicators, shows a message and steps a load-more page number back.
	 */
	private void loadData() {
		HashMap<String,String> input = new HashMap<String,String>();
		input.put("action", "my_follow");
		input.put("uid", uid);
		input.put("p", String.valueOf(p));
		String url = HttpUtils.url("http://app.branch-api.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String response) {
				try {
					bean = ParseJsonUtils.parseByGson(response, TheInteractiveMineFollow.class);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			
			@Override
			public void onFailed(int status) {
				if (p > 1) {
					p--;
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
				Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
			}
		};
		HttpUtils.get(mActivity, url, sucess, failed);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	/**
	 * Latest parsed response; it is set only after a successful parse and is read by updateUI
	 * right after.
	 */
	TheInteractiveMineFollow bean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.single_pullrefresh_title, null);
		SkinBuilder.setBackGround(view);
		mListView = (PullRefreshListView) view.findViewById(R.id.list);
		mListView.setPullRefreshListViewListener(this);
		// Load-more stays off until a page comes back with at least one row.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setFooterDividersEnabled(false);
		mActivity = (AbstractActivity) getActivity();
		mAdapter = new MyAdapter(mActivity,0);
		mAdapter.initializedSetters(mListView);
		SkinBuilder.setListViewSelector(mListView);
		SkinBuilder.setListViewDivideColor(mListView,mActivity);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
		iv_empty.setImageResource(R.drawable.none);
		tv_empty.setText("你还没有关注任何人");
		SkinBuilder.setBackGround(view);
		// uid is read here, before onActivityCreated runs the first loadData, so the first request
		// already carries it.
		uid = getArguments().getString("uid");
		SkinBuilder.setListViewCacheHingtColor(mListView);
		return view;
	}
	MyAdapter mAdapter;

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; a failed load-more moves p back by one.
		p ++;
		loadData();
	}

	@Override
	public void onRefresh() {
		p = 1;
		loadData();
	}
	
	/**
	 * Load-more is enabled only when this page has rows, so paging ends at the first empty page; a
	 * null or empty my_follows gives size 0 and turns it off. Both indicators are stopped before
	 * the rows go to the adapter, and rl_empty is attached as the list's empty view so an empty
	 * adapter shows it.
	 */
	void updateUI() {
		int size = 0;
		if (bean.data.my_follows != null) {
			size = bean.data.my_follows.size();
		}
		if (size> 0) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mAdapter.addHolders(bean.data.my_follows, true);
		mAdapter.notifyDataSetChanged();
		mListView.setEmptyView(rl_empty);
		mListView.setPullRefreshEnable(false);
	}
	
	
	private class MyAdapter extends AbsBaseAdapter<InteractiveMineFollow_my_follows> {

		public MyAdapter(AbstractActivity activity, int resid) {
			super(activity, resid);
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_un_login_avatar).showImageOnFail(R.drawable.icon_un_login_avatar).build();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.interactive_follow_me_item, null);
				holder = new ViewHolder();
				holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_proficient = (ImageView) convertView.findViewById(R.id.iv_proficient);
				SkinBuilder.setTitleColor(holder.tv_name);
				SkinBuilder.setBackGround(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.update(position);
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}
		class ViewHolder {
			CircleImageView iv_icon;
			TextView tv_name;
			TextView tv_describe;
			ImageView iv_proficient;
			public void update(int position) {
				InteractiveMineFollow_my_follows myfans = (InteractiveMineFollow_my_follows) getItem(position);
				// The placeholder is set first, so a reused row shows it rather than the previous
				// row's picture until the load call replaces it.
				this.iv_icon.setImageResource(R.drawable.icon_un_login_avatar);
				ImageLoaderUtils.loadAvatarByURL(myfans.avatar_url, this.iv_icon, MyAdapter.this.mActivity);
				this.tv_name.setText(myfans.display_name);
				this.tv_describe.setText(myfans.description);
				AvaterNickNameDateView.setExpertImageView(iv_proficient, myfans.user_identity);
			}
		}

		@Override
		public void open(int position) {
			// the list header takes the first position
			if (position > 0) {
				position = position - 1;
			}
			// Example: position 3 gives item 2. Position 0 is left as 0, so it opens the first
			// item too.
			InteractiveMineFollow_my_follows myfans = (InteractiveMineFollow_my_follows) getItem(position);
			IntentUtils.toLookProfile(mActivity, myfans.follow_uid);
		}
		
	}

}
