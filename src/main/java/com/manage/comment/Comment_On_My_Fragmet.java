/*
 * Shows a paged, pull-to-refresh list of comments fetched from the "comment_me" endpoint for the
 * uid given to newInstance. onCreateView reads that uid, wires the list in init, builds the
 * adapter and requests page 1. The list's refresh and load-more callbacks reset or advance
 * pagerNum and request again. Each response replaces the adapter rows for page 1 and appends them
 * otherwise, and turns load-more on or off from the server's page counts. Each row links to the
 * post, wiki entry or topic the comment belongs to.
 */
package com.manage.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.My_Comment_Bean;
import com.lantania.eo.dao.My_Comment_Data_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SpecialTopicActivity;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;

import java.util.HashMap;

/**
 * Expects its uid in the arguments bundle, so create it through newInstance; onCreateView reads
 * that argument.
 */
@SuppressLint("ValidFragment") public class Comment_On_My_Fragmet extends Fragment{

	private PullRefreshListView pullDownView;
	private mAdapter adapter;
	private View view;
	/**
	 * Copied from the arguments in onCreateView and sent as the uid parameter with every page
	 * request.
	 */
	String uid;
	private My_Comment_Bean comment_my;
	private LinearLayout tv_noContent;


	/**
	 * Packs the user id under the "uid" key, which onCreateView reads back.
	 */
	public static Comment_On_My_Fragmet newInstance(String userid) {
		Comment_On_My_Fragmet newFragment = new Comment_On_My_Fragmet();
		Bundle bundle = new Bundle();
		bundle.putString("uid",userid);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	/**
	 * Fetches one page asynchronously. pageno is the page number as text; the callbacks compare it
	 * with "1" to choose replace or append, and with pagerNum to decide whether to roll the
	 * counter back.
	 */
	private void sendRequest(final String pageno){
		HashMap<String, String> params = HttpUtils.baseUrl("comment_me");
		params.put("uid",uid);
		params.put("p", pageno);
		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String json) {
				try {
					comment_my = ParseJsonUtils.parseByGson(json,My_Comment_Bean.class);
					// Load-more stays enabled only while pages remain: cur_page 3 of total_page 3
					// switches it off, while cur_page 2 of 3 leaves it on.
					if(comment_my.data.cur_page>=comment_my.data.total_page){
						pullDownView.setPullLoadEnable(false);
					}else{
						pullDownView.setPullLoadEnable(true);
					}
					// A null or empty list from this response shows the placeholder layout; any
					// rows hide it.
					if(comment_my.data.comment_list==null||comment_my.data.comment_list.size()==0){
						tv_noContent.setVisibility(View.VISIBLE);
					}else{
						tv_noContent.setVisibility(View.GONE);
					}
					// Page 1 replaces the rows, later pages are appended; then both pull indicators
					// are stopped.
					adapter.addHolders(comment_my.data.comment_list, "1".equals(pageno));
					adapter.notifyDataSetChanged();
					pullDownView.stopLoadMore();
					pullDownView.stopRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int errod) {
				// A failed load-more rolls the counter back so the next pull asks for the same
				// page: if page 3 fails while pagerNum is 3, the counter returns to 2 and the next
				// load-more requests 3 again. A page 1 failure, or a failure for a page the
				// counter has already moved past, changes nothing.
				if(!"1".equals(pageno)&&pageno.equals(pagerNum+"")){
					pagerNum--;
				}
				pullDownView.stopLoadMore();
				pullDownView.stopRefresh();
			}
		};
		String url = HttpUtils.url("http://app.sample-host.example/api/branch/",params);
		HttpUtils.get(getActivity(), url, onSucess, onFailed);
	} 
	
	
	/**
	 * Must run after onCreateView has inflated view, because it looks up the list and the
	 * placeholder inside it.
	 */
	public void init(){
		tv_noContent=(LinearLayout) view.findViewById(R.id.tv_noContent);
		pullDownView = (PullRefreshListView) view.findViewById(R.id.mm_listView2);
		pullDownView.setItemsCanFocus(false);
		SkinBuilder.setListViewDivideColor(pullDownView,getActivity());
		pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, and the response for page 1 replaces all rows.
				pagerNum = 1;
				sendRequest(pagerNum+"");
			}
			
			@Override
			public void onLoadMore() {
				// The counter advances before the request; onFailed undoes the step if that page
				// fails.
				pagerNum++;
				sendRequest(pagerNum+"");
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		 view = inflater.inflate(R.layout.main_list_item2, null);
		SkinBuilder.setBackGround(view);
		uid = this.getArguments().getString("uid");
		init();
		// The adapter is created after init but before the first request, because the success
		// callback writes rows into it.
		adapter = new mAdapter(getActivity(), 0);
		adapter.initializedSetters(pullDownView);
		sendRequest(pagerNum+"");
		return view;
	}
	/**
	 * Binds each comment to a my_comment_on_my row; open does nothing.
	 */
	class mAdapter extends AbsBaseAdapter<My_Comment_Data_Bean>{

		public mAdapter(FragmentActivity activity, int resid) {
			super(activity, resid);
			
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
  
			final My_Comment_Data_Bean bean;
			ViewHolder viewholder;
			// New rows are inflated once and get their skin colors here. Recycled rows reuse the
			// ViewHolder stored in their tag, so the skin calls are not repeated.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.my_comment_on_my, null);

				viewholder = new ViewHolder();
				viewholder.avatar = (AvaterNickNameDateView) rowView.findViewById(R.id.avatar);
				viewholder.my_title_comment = (TextView) rowView.findViewById(R.id.my_title_comment);
				viewholder.my_tv2 = (TextView) rowView.findViewById(R.id.my_tv2);
				viewholder.tv_like = (TextView) rowView.findViewById(R.id.tv_like);
				viewholder.tv_my_content=(TextView)rowView.findViewById(R.id.tv_my_content);
				rowView.setTag(viewholder);
				SkinBuilder.setNewTitleColor(viewholder.my_title_comment);
				SkinBuilder.setExtraContentBg(viewholder.tv_my_content);
			
				SkinBuilder.setListViewItemBackGround(rowView);
			} else {
				viewholder = (ViewHolder) rowView.getTag();
			}
			bean = (My_Comment_Data_Bean) getItem(position);
			viewholder.update(bean);
			return rowView;

		}

		@Override
		public void open(int position) {
		}
		class ViewHolder {
			AvaterNickNameDateView avatar;
			TextView my_title_comment;
			TextView my_tv2;
			TextView tv_like;
			TextView tv_my_content;
			
         /**
          * Fills one row from a comment bean: its text, the quoted reply, the like count, the link
          * to the commented object and the avatar header.
          */
         public void update(My_Comment_Data_Bean bean) {
				 my_title_comment.setText(bean.comment_content);
            Login_Item_Bean user=AccountUtils.getAccount(mActivity);
            if(bean.reply!=null){
					// The reply is labeled as the viewer's own when its user_id matches the
					// logged-in account's ID. With no account, or with an empty reply user_id, the
					// reply author's display name is used instead.
					if(user!=null&&!TextUtils.isEmpty(bean.reply.user_id)&&bean.reply.user_id.equals(user.getID())){
						tv_my_content.setText("我的评论:"+bean.reply.comment_content);
					}else{
						tv_my_content.setText(bean.reply.display_name+"的评论:"+bean.reply.comment_content);
					}
		
				}
				tv_like.setText(bean.dig_count+"个赞");
				// An empty object_title hides the link. Otherwise object_type picks the target:
				// "post" opens the article screen with object_id, "wiki" opens the encyclopedia
				// entry by title, and any other type opens the topic screen with object_id.
				if(!TextUtils.isEmpty(bean.object_title)){
					my_tv2.setVisibility(View.VISIBLE);
					final Intent intent;
					if("post".equals(bean.object_type)){
						my_tv2.setText("原文章："+bean.object_title);
						intent = new Intent(Comment_On_My_Fragmet.this.getActivity(), ReadDetialPageActivity.class);
						intent.putExtra("post_id", bean.object_id);
					}else if("wiki".equals(bean.object_type)){
						my_tv2.setText("原百科："+bean.object_title);
						intent = new Intent(Comment_On_My_Fragmet.this.getActivity(), Encyclopedia_Item_Activity.class);
						intent.putExtra("words_name", bean.object_title);
					}else{
						my_tv2.setText("原专题："+bean.object_title);
						intent = new Intent(Comment_On_My_Fragmet.this.getActivity(), SpecialTopicActivity.class);
						intent.putExtra("post_id", bean.object_id);
					}
					// A new listener is set on every bind, so a recycled row opens the object of
					// the comment it currently shows.
					my_tv2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(intent!=null){
								Comment_On_My_Fragmet.this.startActivity(intent);
							}
						}
					});
				}else{
					my_tv2.setVisibility(View.GONE);
				}    
				
				avatar.setData(new AvatarNickNameBean(bean.user_avatar,bean.user_id,bean.display_name,bean.comment_date,bean.user_identity));
			}
		}

	

	}
	/**
	 * Current page number, shared by the pull listener and both request callbacks; it starts at 1
	 * for the first load.
	 */
	private int pagerNum = 1;
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause and the resume of the host activity to the statistics service.
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}
}
