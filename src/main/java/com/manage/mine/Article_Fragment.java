/*
 * Shows a paged list of favorited articles, loaded from the server for a given uid or, when uid is
 * empty, built from JSON saved in the "Collect_post" shared preferences. The hosting activity
 * switches edit mode on and off through selected(), which becomes handler message 2. In edit mode
 * rows slide aside and show a selection mark, selected positions collect in the adapter's ids, and
 * the delete button removes those rows and sends one fav_cancel request per item. Content state
 * goes back through Select_editor, and the first page's reply posts HideDialogEvent so the
 * activity can dismiss its progress dialog.
 */
package com.manage.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.dao.Article_Bean;
import com.lantania.eo.dao.Article_Bean_item;
import com.lantania.eo.event.HideDialogEvent;
import com.lantania.eo.myinterface.CollectEditerListener;
import com.lantania.eo.myinterface.Select_editor;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AnimationUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Article_Fragment extends Fragment implements CollectEditerListener{
	private Article_Adapter adapter;
	private LayoutInflater inflater;//创建
	private View view;
	private long up_send_time;
	private PullRefreshListView pullDownView;
	private Article_Bean_item  article_bean_bean;
	private Article_Bean article_bean;
	/**
	 * Last page requested: starts at 1, grows on load-more, resets to 1 on refresh and steps back
	 * when the newest page fails.
	 */
	private int pagerNum=1;
	private LinearLayout tv_noContent;
	private Select_editor select_editor;
	LinearLayout rl_bottom;
	TextView button_delete , tv_delete_number;
	/**
	 * 1 while edit mode is on and -1 after closeEdit; row rendering, open() and handler message 2
	 * all read it.
	 */
	private  int mEditerFlag;
	String uid;
	 /**
	  * Bound to the looper of the thread that builds the fragment, so the work queued from
	  * selected() and the local loader runs there.
	  */
	 private Handler mHandler = new Handler() {
         public void handleMessage(Message msg) {
             switch (msg.what) {
             case 2:
            	     // arg1 comes from selected(): 1 opens edit mode, and any other value closes
            	     // it.
            	     mEditerFlag = msg.arg1;
            	     if(mEditerFlag==1){
            	    	 rl_bottom.setVisibility(View.VISIBLE);
            	    	 adapter.notifyDataSetChanged();
            	     }else{
            	    	 closeEdit();
            	     }
   					 break; 
   			 case 33:
   				 // The loading is posted as a runnable, so it runs after the current message on
   				 // the same thread.
   				 mHandler.post(new Runnable() {
   				        public void run() {
   				        	SharedPreferences pre=getActivity().getSharedPreferences("Collect_post",
   					    			getActivity().MODE_PRIVATE);
   					        Map<String, String> maps=
   					        		(Map<String, String>) pre.getAll();
   					        
   					        ArrayList<Article_Bean_item> article_bean=
   					        		new ArrayList<Article_Bean_item>();
   					        // Each preference value is one saved article as JSON; empty values are
   					        // skipped, and an entry missing any of the five keys throws inside the
   					        // try and is left out.
   					        for(String post_id:maps.keySet()){
   					        	String json=maps.get(post_id);
   					        	if(!TextUtils.isEmpty(json)){
   					        		try {
   					        			Article_Bean_item bean=new Article_Bean_item();
									JSONObject jonject=	new JSONObject(json);
									bean.setID(jonject.getString("ID"));
									bean.setPost_thumbnail(jonject.getString("post_thumbnail"));
									bean.setPost_title(jonject.getString("post_title"));
									bean.setPost_excerpt(jonject.getString("post_excerpt"));
									bean.setHits_count(jonject.getString("hits_count"));
									article_bean.add(bean);
								} catch (Exception e) {
								}
   					        	}
   					        }
   					        adapter.addHolders(article_bean, true);
							adapter.notifyDataSetChanged();
							stop();
   				        }
   				       });
   				 break;
             default:
            	 break;
             }
         }
	 };
	 /**
	  * Ends both the load-more and refresh indicators; called after local loading, after handled
	  * server replies and after failures.
	  */
	 void stop(){
		 pullDownView.stopLoadMore();
         pullDownView.stopRefresh();
	 }
	 /**
	  * Leaves edit mode: drops every selection, redraws rows back in their normal position, tells
	  * the activity to reset its edit button, hides the bottom bar and zeroes the counter.
	  */
	 private void closeEdit(){
		 mEditerFlag=-1;
		 adapter.ids.clear();
		 adapter.notifyDataSetChanged();
		 select_editor.close();
		 rl_bottom.setVisibility(View.GONE);
		 tv_delete_number.setText("0");
	 }   
	 /**
	  * The uid travels in the arguments bundle and is read back in onCreateView.
	  */
	 public static Article_Fragment newInstance(String uid) {
			final Article_Fragment f = new Article_Fragment();
			final Bundle b = new Bundle();
			b.putString("uid", uid);
			f.setArguments(b);
			return f;
		}
	 /**
	  * ids is one post ID; the request is made as the logged-in user, not the fragment's uid, and
	  * success sends handler message 3.
	  */
	 public void cancelFav(String ids){
			HashMap<String, String> input = HttpUtils.baseUrl("fav_cancel");
			String userid = AccountUtils.getUserId(getActivity());
			input.put("uid", userid);
			input.put("type", "post");
			input.put("object_id", ids);
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
				@Override
				public void onSucess(String response) {
					mHandler.sendEmptyMessage(3);
				}
			};
			String url = HttpUtils.url("http://app.sharehub.example/api/branch/", input);
			HttpUtils.get(getActivity(), url, sucess,null);
		}
	/**
	 * Fetches one page of the uid's favorited posts; a successful reply for page 1 also dismisses
	 * the activity's progress dialog through HideDialogEvent.
	 */
	private void sendRequest(final int page) {
		HashMap<String,String> input=HttpUtils.baseUrl("myfav_posts");
	    input.put("uid", uid);
	    input.put("p", String.valueOf(page));
	    HttpUtils.OnSucess sucess=new HttpUtils.OnSucess(){
	    	@Override
	    	public void onSucess(String response) {
			if(page==1){
				EventBus.getDefault().post(new HideDialogEvent(true));
			}
	    	try {
	    	 article_bean=ParseJsonUtils.parseByGson(response, Article_Bean.class);
	    	 // A non-zero error code skips the data and turns off load-more.
	    	 if (article_bean.getsError()==0) {
				List<Article_Bean_item> datas =article_bean.getData();
				    if (datas==null||datas.size()==0) {
						
				    	 // An empty later page marks the end of the list: the activity is told "0"
				    	 // and load-more is turned off; an empty first page is left to the
				    	 // empty-state check below.
				    	 if (page != 1) {
				        	if(select_editor!=null)
			            	select_editor.select_editor("0");
			            	pullDownView.setPullLoadEnable(false);
				        }
				    
					}else{
						 int length = datas.size();
			  		      adapter.addHolders(datas);
			   		      adapter.notifyDataSetChanged();
			   		      if(length>0){
			   			  pullDownView.setPullLoadEnable(true);
			   		      }else{
			   		    	  pullDownView.setPullLoadEnable(false);
			   		      }
					}
				    stop();//停止滑动
		            // After a reply with error code 0, pull-to-refresh is turned off, so the
		            // throttled refresh set up in init only works until then.
		            pullDownView.setPullRefreshEnable(false);
			}else{
				stop();//停止滑动
				pullDownView.setPullLoadEnable(false);
			}
	    	// An empty adapter swaps the list for the empty-state view. Otherwise the activity
	    	// gets "1" for this tab.
	    	if(adapter.getCount()==0){
	    		tv_noContent.setVisibility(View.VISIBLE);
	    		pullDownView.setVisibility(View.GONE);
	    	}else{
	    		select_editor.select_editor("1");
	    	}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	}
	    };
	    HttpUtils.OnFailed failed=new HttpUtils.OnFailed(){
	    	@Override
	    	public void onFailed(int status) {
	    		// Only the newest page beyond the first is rolled back, so the next load-more asks
	    		// for it again: failing page 3 sets pagerNum to 2, and the next onLoadMore
	    		// requests 3 once more.
	    		if(page>1&&page==pagerNum){
	    			pagerNum--;
	    		}
	    		stop();
	    	}
	    };
	    String url=HttpUtils.url("http://app.sharehub.example/api/branch/", input);
	    HttpUtils.get(getActivity(), url, sucess,failed);
	}
	/**
	 * Needs view to be inflated first; the listeners it installs use adapter, which onCreateView
	 * creates right after this call.
	 */
	public void init() {
		tv_noContent = (LinearLayout) view.findViewById(R.id.tv_noContent);
		rl_bottom=(LinearLayout) view.findViewById(R.id.rl_bottom);
		button_delete=(TextView) view.findViewById(R.id.button_delete);
	    tv_delete_number=(TextView) view.findViewById(R.id.tv_delete_number);
		button_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(adapter.ids.size()>0){
				int len = adapter.ids.size();
				// 从后往前删除，避免删除后位置前移
				for(int i = len - 1; i >= 0; i--){
					// keyAt walks keys in ascending order, so going backwards removes the highest
					// position first: with {1,4} selected, row 4 goes before row 1, which would
					// otherwise have moved it to 3.
					int p = adapter.ids.keyAt(i);
					Article_Bean_item  article_item=(Article_Bean_item) adapter.removeHolder(p);//删除集合当中的ID
					// One fav_cancel request per removed item; the rows are removed locally
					// without waiting for the replies.
					cancelFav(article_item.getID());;//数据请求
				}
			   }
				adapter.ids.clear();
				closeEdit();
		    	 
			}
		});
		inflater = LayoutInflater.from(getActivity());
		article_bean =new Article_Bean();
		article_bean_bean=new Article_Bean_item();
		pullDownView = (PullRefreshListView) view.findViewById(R.id.pulldownview);
		pullDownView.setHeaderDividersEnabled(false);//去掉头部的线
		pullDownView.setPullLoadEnable(false);
		pullDownView.setPullRefreshEnable(true);
		pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
					@Override
					public void onLoadMore() {
							pagerNum++;
							sendRequest(pagerNum);//调用加载数据
					}

					@Override
					public void onRefresh() {
						// Refresh only runs while some user is logged in.
						String userid = AccountUtils.getUserId(getActivity());
						if(!TextUtils.isEmpty(userid)){
							// Refresh is throttled: the first one stores the time, and any other
							// within 10 000 ms of the stored time returns without reloading;
							// refreshing at t=0 s and t=8 s reloads once, and at t=12 s it reloads
							// again.
							if (up_send_time == 0) {
								up_send_time = System.currentTimeMillis();
							} else {
								long tempTime = System.currentTimeMillis();
								long intervalTime = tempTime - up_send_time;
								if (intervalTime <= 10 * 1000) {
									mHandler.sendEmptyMessage(0);
									return;
								}
								up_send_time = tempTime;
							}
							// A real refresh restarts from page 1 with an emptied adapter, so
							// pages are not appended twice.
							pagerNum = 1;
							adapter.clear();//清除数据
							sendRequest(pagerNum);//调用加载数据
						}
					}
				});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.collect_item, null);
		init();//初始化数据
		// Requires the fragment to be built through newInstance, which sets these arguments.
		uid = getArguments().getString("uid");
		// Registers in the activity's static field so its edit button can reach this fragment
		// through selected().
		CollectActivity.mArticleListener=this;
		adapter = new Article_Adapter(getActivity(), 0);
		// Attaches the adapter to the list that init() has just looked up, so this must follow
		// init().
		adapter.initializedSetters(pullDownView);
		//加载数据
		if(TextUtils.isEmpty(uid)){
			mHandler.sendEmptyMessage(33);
		}else {
			sendRequest(1);
		}
		
		return view;//返回的视图
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The skin is reapplied on each resume, and the rows redraw so getView applies it to them
		// as well.
		SkinBuilder.setBackGround(view);
		if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
	}



	class Article_Adapter extends AbsBaseAdapter<Article_Bean_item>{

		/**
		 * Selected rows keyed by adapter position: a key maps to true while selected and is
		 * removed when deselected, so size() is the selection count.
		 */
		public SparseArrayCompat<Boolean> ids = new SparseArrayCompat<Boolean>();
		
		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		//adapter点击响应
		public void open(int position) {
			// Click positions above 0 are moved down by one before indexing the data, so position
			// 3 opens item 2 and position 0 stays 0; nothing opens in edit mode or when the index
			// is past the end.
			if(position > 0)
				--position;
			if(mEditerFlag!=1){
				Intent intent = new Intent(Article_Fragment.this.getActivity(),ReadDetialPageActivity.class);
				if(position < getCount()){
					String id = ((Article_Bean_item)getItem(position)).getID();
					intent.putExtra("post_id", id);
					Article_Fragment.this.startActivity(intent);
				}
			}
		}

		class ViewHolder{
			TextView tv1;
			TextView tv2;
			TextView tv3;
			ImageView iv;
			ImageView iv_mark;
			RelativeLayout rl_content;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// Rows are recycled: the holder is built once per inflated view and fetched from its
			// tag afterwards.
			if(convertView==null){
				holder=new ViewHolder();
				convertView = Article_Fragment.this.getActivity().getLayoutInflater().inflate(
						R.layout.article, viewgroup, false);
				holder.tv1=(TextView) convertView.findViewById(R.id.tv_manager1);
				holder.tv2=(TextView) convertView.findViewById(R.id.tv_manager2);
				holder.tv3=(TextView) convertView.findViewById(R.id.tv_manager3);
				holder.iv=(ImageView) convertView.findViewById(R.id.iv_manager);
				holder.rl_content=(RelativeLayout) convertView.findViewById(R.id.rl_content);
				holder.iv_mark=(ImageView) convertView.findViewById(R.id.iv_mark);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// In edit mode each bind slides the content left and rewires the mark with this row's
			// position, since a recycled view may have shown another row.
			if(mEditerFlag==1){
				AnimationUtils.toLeftAnimation(holder.rl_content, mActivity);
				holder.iv_mark.setOnClickListener(new MyOnClickListener(position, holder.iv_mark));
				if(!ids.get(position, false)){
					holder.iv_mark.setImageResource(R.drawable.unselected);
				}else{
					holder.iv_mark.setImageResource(R.drawable.selected);
				}	
			}else{
				AnimationUtils.toOriginalPosition(holder.rl_content);
			}
			Article_Bean_item item=(Article_Bean_item) getItem(position);
			SkinBuilder.setTitleColor(holder.tv1);
			holder.tv1.setText(item.getPost_title());
			holder.tv2.setText(item.getPost_excerpt());
			// The default image is set first, and the thumbnail load then replaces it.
			holder.iv.setImageResource(R.drawable.defalult_news_item);
			StringBuilder sb=new StringBuilder();
			// tv3 is written only when the item has a tag name.
			if(!TextUtils.isEmpty(item.tag_name)){
				sb.append(item.tag_name).append("   ");
				holder.tv3.setText(sb.toString());
			}
			ImageLoaderUtils.loadImageByURL(item.getPost_thumbnail(),
					holder.iv,Article_Fragment.this.getActivity());
			SkinBuilder.setBackGround(convertView);
			return convertView;
		}
		/**
		 * Toggles one row's selection and keeps the delete counter in step with ids.size(): hidden
		 * at 0, otherwise showing the count.
		 */
		private class MyOnClickListener implements View.OnClickListener {
			int mPosition = -1;
			ImageView iv_mark;

			private MyOnClickListener(int position, ImageView iv) {
				mPosition = position;
				iv_mark = iv;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_mark:// 图标点击
					boolean isSelect = ids.get(mPosition, false);
					if (isSelect == false) {
						ids.put(mPosition, true);
						iv_mark.setImageResource(R.drawable.selected);
					} else {
						ids.remove(mPosition);
						iv_mark.setImageResource(R.drawable.unselected);
					}
					int size = ids.size();
					if (size <= 0) {
						tv_delete_number.setVisibility(View.GONE);
					} else {
						tv_delete_number.setVisibility(View.VISIBLE);
						tv_delete_number.setText(String.valueOf(size));
					}

					break;
				default:
					break;
				}
			}
		}
	}
	@Override
	public void selected(int flag) {
		Message msg=new Message();
		msg.arg1=flag;
		msg.what=2;
		mHandler.sendMessage(msg);
	}
	/**
	 * Set by the activity right after newInstance; closeEdit and sendRequest call it.
	 */
	public void setSelect_editor(Select_editor select_editor){
		this.select_editor=select_editor;
	}
}
