/*
 * Lists a user's wiki entries page by page from the my_baikes endpoint, and opens an entry's
 * detail screen on tap. The uid comes from the newInstance argument and falls back to the
 * logged-in user when empty. createAdapter builds the adapter and also starts the first request.
 * The pull list's load-more and refresh callbacks then ask for the next page or page 1. The inner
 * adapter inflates article_item rows and applies the current skin to each row.
 */
package com.lantania.eo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.lantania.eo.R;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.My_Wiki_bean;
import com.lantania.eo.v3.bean.TheMyWiki;

import java.util.HashMap;

public class WikiFragment extends PullRefreshFragment<My_Wiki_bean>{
	String uid;
	/**
	 * This field hides the base class's p of the same name, so the paging in this class moves only
	 * this counter.
	 */
	int p=1;

	@Override
	protected void createAdapter() {
		SkinBuilder.setCardViewBg(root);
		mAdapter = new Article_Adapter(this.getActivity(), 0);
		uid = getArguments().getString("uid");
		if(TextUtils.isEmpty(uid)){
			uid = AccountUtils.getUserId(getActivity());
		}
		loadData();
	}
	public static WikiFragment newInstance(String uid){
		WikiFragment f=new WikiFragment();
		Bundle b=new Bundle();
		b.putString("uid", uid);
		f.setArguments(b);
		return f;
	}
	
	
	void loadData(){
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				stop();
				try {
					TheMyWiki post = ParseJsonUtils.parseByGson(response, TheMyWiki.class);
					// totalPage is the entry count divided by 20, rounded up: 45 entries give 2 +
					// 1 = 3 pages, while 40 give exactly 2.
					totalPage = post.data.my_baikes_num%20==0 ? post.data.my_baikes_num/20:(post.data.my_baikes_num/20+1);
					mAdapter.addHolders(post.data.my_baikes);
					mAdapter.notifyDataSetChanged();
					// Load-more stays on only while p is below totalPage; with 3 pages, reaching p
					// = 3 turns it off.
					if(totalPage<=p){
						mListView.setPullLoadEnable(false);
					}else{
						mListView.setPullLoadEnable(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This check sits outside the try, so the empty message also shows when parsing
				// fails and no rows were loaded before.
				if(mAdapter.getCount()==0){
					setEmpty("没有百科");
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// Takes back the increment from onLoadMore, so the next try asks for the same
				// page.
				if (p > 1) {
					p--;
				}
				stop();
			}
		};
		HashMap<String, String> input = HttpUtils.baseUrl("my_baikes",String.valueOf(p));
		input.put("uid", uid);
		String url = HttpUtils.url("http://api.newsreader.example/api/branch/", input);
		HttpUtils.get(getActivity(), url, sucess, onFailed);
	}
	
	
	@Override
	public void onLoadMore() {
		p++;
		loadData();
	}
	@Override
	public void onRefresh() {
		p=1;
		loadData();
		mAdapter.clear();
	}
	class Article_Adapter extends AbsBaseAdapter<My_Wiki_bean>{
		@SuppressWarnings("deprecation") 
		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}
		@Override
		public void open(int position) {
			// Positions 0 and 1 both map to item 0, and position 5 maps to item 4.
			position = position>0 ? position-1 :position;//下拉刷新钩上了
			PLog.e("position:"+position);
			Intent intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
			String words_name = ((My_Wiki_bean) getItem(position)).words_name;
			intent.putExtra("words_name", words_name);
			intent.putExtra("action", "wiki");
			WikiFragment.this.startActivity(intent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = WikiFragment.this.getActivity().getLayoutInflater().inflate(
						R.layout.article_item, viewgroup, false);
				holder.tv1 = (TextView) convertView.findViewById(R.id.article_manager1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.article_manager2);
				holder.iv = (ImageView) convertView.findViewById(R.id.article_manager);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			My_Wiki_bean bean = (My_Wiki_bean) getItem(position);
			holder.tv1.setText(bean.words_name);
			holder.tv2.setText(bean.summary);
			// The placeholder is set first so that a recycled row does not show the previous
			// item's picture while the new image loads.
			holder.iv.setImageResource(R.drawable.defalult_news_item);
			ImageLoaderUtils.loadImageByURL(bean.thumbnail, holder.iv,mActivity);
			SkinBuilder.setTitleColor(holder.tv1);
			// The skin is applied on every bind, because recycled rows may have been drawn under
			// an earlier skin.
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}
		class ViewHolder {
			TextView tv1, tv2;
			ImageView iv;
		}
	}
}
