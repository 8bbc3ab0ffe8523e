/*
 * Shows a user's favourite encyclopedia entries in a pull-to-refresh list and lets the user mark
 * entries and remove them. onCreateView reads uid from the arguments set by newInstance. With a
 * uid, it pages through the server list via sendRequest. Without one, it reads favourites saved in
 * the "Collect_Baike" preferences through handler message 33. The host drives edit mode through
 * selected(), which queues message 2 on mHandler; mEditerFlag then decides how the adapter draws
 * rows and whether a tap opens an entry. The delete bar drops the marked rows from the adapter and
 * sends one cancel request per row.
 */
package com.manage.mine;

import android.content.Context;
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
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.lantania.eo.R;
import com.lantania.eo.dao.Encyclopedia_Bean;
import com.lantania.eo.dao.Encyclopedia_Item_Bean;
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
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Encyclopedia_Fragmet extends Fragment implements CollectEditerListener{
	
	private PullRefreshListView pullDownView;							//完整的列表
	private LinearLayout tv_noContent;
	/**
	 * Favourites read from local preferences; filled only on the no-uid path and then handed to
	 * the adapter.
	 */
	private List<Encyclopedia_Item_Bean> item_bean;
	private Intent intent;
	private Article_Adapter adapter;
	private Select_editor select_editor;
	private Encyclopedia_Bean encyclopeda_bean;
	LinearLayout rl_bottom;
	TextView button_delete;
	TextView tv_delete_number;
	private View view;
	String uid;
	/**
	 * Stays 0 until the first accepted refresh, then holds the time of the last refresh that
	 * actually sent a request.
	 */
	private long up_send_time;	// 下拉刷新发送时间
	/**
	 * Edit state from selected(): 1 shows the selection marks and the delete bar, any other value
	 * lets a row tap open the entry, and closeEdit sets -1.
	 */
	private int mEditerFlag;
	
	/**
	 * Page number last requested: starts at 1, is raised by load-more, is reset by refresh and is
	 * stepped back when a later page fails.
	 */
	private int pagerNum = 1;
	
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The flag is stored before anything is redrawn, because getView and open both
				// read mEditerFlag.
				mEditerFlag = msg.arg1;
				if(mEditerFlag == 1){
					rl_bottom.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					closeEdit();
				}
				break;
				
			// The read is posted back onto the same handler, so it runs on a later pass of the
			// same looper, not on a background thread.
			case 33:
				// 未登录时从本地收藏读取
				Runnable run = new Runnable() {
					
					@Override
					public void run() {
						SharedPreferences sp = getActivity().getSharedPreferences("Collect_Baike", Context.MODE_PRIVATE);
						// Each stored value is expected to be a JSON object with ID, words_name,
						// thumbnail and fav_time. Empty values and values that fail to parse are
						// skipped without notice, and the keys themselves are not used.
						Map<String, String> map = (Map<String, String>) sp.getAll();
						Iterator<String> iter = map.keySet().iterator();
						while(iter.hasNext()){
							String key = iter.next();
							String value = map.get(key);
							if(!TextUtils.isEmpty(value)){
								try {
									Encyclopedia_Item_Bean bean = new Encyclopedia_Item_Bean();
									JSONObject obj = new JSONObject(value);
									bean.setId(obj.getString("ID"));
									bean.setWords_name(obj.getString("words_name"));
									bean.setThumbnail(obj.getString("thumbnail"));
									bean.setFav_time(obj.getString("fav_time"));
									item_bean.add(bean);
								} catch (Exception e) {
								}
							}
						}
						adapter.addHolders(item_bean, true);
						adapter.notifyDataSetChanged();
						stop();
					}
				};
				mHandler.post(run);
				
				break;
			}
		}
		
	};
	
	
	
	/**
	 * Ends both the refresh and the load-more indicators once a response or the local read has
	 * been handled.
	 */
	void stop(){
		pullDownView.stopLoadMore();
		pullDownView.stopRefresh();
	}
	
	/**
	 * Leaves edit mode, clears the marked rows in adapter.ids and resets the bar's counter to "0".
	 */
	private void closeEdit() {
		mEditerFlag = -1;
		adapter.ids.clear();
		adapter.notifyDataSetChanged();
		select_editor.close();
		rl_bottom.setVisibility(View.GONE);
		tv_delete_number.setText("0");
	}
	
	
	/**
	 * Stores uid in the arguments; an empty or missing uid later selects the local-preferences
	 * path in onCreateView.
	 */
	public static Encyclopedia_Fragmet newInstance(String uid) {
		Encyclopedia_Fragmet news = new Encyclopedia_Fragmet();
		Bundle bund = new Bundle();
		bund.putString("uid", uid);
		news.setArguments(bund);
		return news;
	}
	

	
	/**
	 * Cancels one favourite on the server for the logged-in account; the user id comes from
	 * AccountUtils, not from the uid argument. The caller has already removed the row from the
	 * adapter before this runs, and no failure callback is passed.
	 */
	public void cancelFav(String id){
		HashMap<String, String> params = HttpUtils.baseUrl("fav_cancel");
		String userid = AccountUtils.getUserId(getActivity());
		params.put("uid",userid);
		params.put("type", "baike");
		params.put("object_id", id);
		
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String responseString) {
				mHandler.sendEmptyMessage(3);
			}
		};
		String url2 = HttpUtils.getUrl(params);
		HttpUtils.get(getActivity(), url2, sucess, null);
	}
	
	
	/**
	 * Fetches one page of favourites for uid.
	 */
	private void sendRequest(String page){
		HashMap<String, String> params = HttpUtils.baseUrl("myfav_baike");
		params.put("uid",uid);
		params.put("p", page);
		
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String responseString) {
				// Only page 1 posts HideDialogEvent, since that is the request made when the list
				// opens or is refreshed.
				if(pagerNum == 1){
					EventBus.getDefault().post(new HideDialogEvent(true));
				}
				try {
					encyclopeda_bean = ParseJsonUtils.parseByGson(responseString, Encyclopedia_Bean.class);
					if(encyclopeda_bean.getIsError() == 0){
						List<Encyclopedia_Item_Bean> data = encyclopeda_bean.getData();
						// An empty page changes nothing for page 1. On a later page it reports "0"
						// to select_editor and turns load-more off, because there is nothing
						// further to fetch.
						if(data == null || data.size() == 0){							
							if(pagerNum != 1){
								if(select_editor!=null)
								select_editor.select_editor2("0");
							    pullDownView.setPullLoadEnable(false);
							}
						}else{
							int size = data.size();
							adapter.addHolders(data);
							adapter.notifyDataSetChanged();
							if(size>0){
	    						pullDownView.setPullLoadEnable(true);
	    					}else{
	    						pullDownView.setPullLoadEnable(false);
	    					}
		   				}
						// After a successful response the pull-to-refresh gesture is switched off,
						// so refresh is available only until the first page arrives.
						stop();
						pullDownView.setPullRefreshEnable(false);
					}
					else{
						stop();
						pullDownView.setPullLoadEnable(false);
					}
    				// If the adapter holds no rows after this response, the empty-state view
    				// replaces the list; otherwise select_editor is told "1".
    				if(adapter.getCount() == 0){
    					tv_noContent.setVisibility(View.VISIBLE);
    					pullDownView.setVisibility(View.GONE); 
    				}else{
    					select_editor.select_editor2("1");
    				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				// Steps back the page that failed so the next load-more asks for it again. For
				// example, if pagerNum is 3 and the request fails, pagerNum drops to 2, and the
				// next onLoadMore raises it to 3 and retries.
				if(pagerNum > 1){
					pagerNum--;
				}
				stop();
			}
		};
		String url = HttpUtils.getUrl(params);
		HttpUtils.get(getActivity(), url, sucess, failed);
	}


	public void init(){
        //初始化底部删除
        rl_bottom = (LinearLayout)view.findViewById(R.id.rl_bottom);
        button_delete = (TextView)view.findViewById( R.id.button_delete);
        tv_delete_number = (TextView)view.findViewById( R.id.tv_delete_number);
        button_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				if(adapter.ids.size()>0){
                	int len = adapter.ids.size();
                	// 从后往前删除，避免前面的删除使后面的位置错位
                	for(int i=len-1;i>=0;i--){
                		// keyAt returns keys in ascending order. With rows 1 and 4 marked, row 4
                		// is removed first, and row 1 is still at index 1 when its turn comes.
                		int position = adapter.ids.keyAt(i);
                		Encyclopedia_Item_Bean bean = (Encyclopedia_Item_Bean) adapter.removeHolder(position);
                		cancelFav(bean.getId());
                	}
                }
				adapter.ids.clear();
				closeEdit();
                
			}
		});

		adapter = new Article_Adapter(getActivity(), 0);
		tv_noContent = (LinearLayout)view.findViewById(R.id.tv_noContent);
		encyclopeda_bean = new Encyclopedia_Bean();
		item_bean = new ArrayList<Encyclopedia_Item_Bean>();
		intent = new Intent();
		pullDownView = (PullRefreshListView) view.findViewById(R.id.pulldownview);
		pullDownView.setHeaderDividersEnabled(false);
		// The list starts with load-more off and refresh on; load-more is enabled once a non-empty
		// page arrives.
		pullDownView.setPullLoadEnable(false);
		pullDownView.setPullRefreshEnable(true);
		pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

			@Override
			public void onRefresh() {
				String userId = AccountUtils.getUserId(getActivity());
				// Without a logged-in user id, a refresh sends nothing.
				if(!TextUtils.isEmpty(userId)){
					// 10秒内不重复刷新
					if(up_send_time == 0) 
						up_send_time = System.currentTimeMillis();
					else{
						long tempTime = System.currentTimeMillis();
						if((tempTime - up_send_time) <= 10000){
							mHandler.sendEmptyMessage(0);
							return;
						}else{
							up_send_time = tempTime;
						}
					}
					// A refresh always restarts from page 1.
					pagerNum = 1;
					sendRequest(""+pagerNum);
				}
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request; the failure handler in sendRequest undoes
				// this.
				pagerNum++;
				sendRequest(""+pagerNum);
			}
		});
		adapter.initializedSetters(pullDownView);
	}
	
	/**
	 * Row adapter for favourite entries. ids maps each marked adapter position to true; the delete
	 * bar reads it, and closeEdit clears it.
	 */
	class Article_Adapter extends AbsBaseAdapter<Encyclopedia_Item_Bean> {
		public SparseArrayCompat<Boolean> ids = new SparseArrayCompat<>();

		public Article_Adapter(FragmentActivity activity, int resid) {
			super(activity, resid);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Encyclopedia_Fragmet.this.getActivity().getLayoutInflater().inflate(R.layout.article, viewgroup, false);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_manager);
				holder.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
				holder.iv_mark = (ImageView)convertView.findViewById(R.id.iv_mark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// In edit mode, content slides left to reveal the mark, and the mark image follows
			// this row's entry in ids. Outside edit mode, content returns to its original spot.
			if(mEditerFlag == 1){
				AnimationUtils.toLeftAnimation(holder.rl_content, Encyclopedia_Fragmet.this.getActivity());
				// A new listener is attached on every bind so that it carries the position this
				// reused row now shows.
				holder.iv_mark.setOnClickListener(new MyOnClickListener(position, holder.iv_mark));
				boolean isSelect = ids.get(position, false);
				if(!isSelect){
					holder.iv_mark.setImageResource(R.drawable.unselected);
				}else{
					holder.iv_mark.setImageResource(R.drawable.selected);	
				}
			}else{
				AnimationUtils.toOriginalPosition(holder.rl_content);
			}
			Encyclopedia_Item_Bean article_item = (Encyclopedia_Item_Bean) getItem(position);
			holder.tv1.setText(article_item.getWords_name());
			holder.tv2.setText(article_item.getFav_time());
			// The placeholder is set first so that a reused row does not keep the previous entry's
			// thumbnail while the new one loads.
			holder.iv.setImageResource(R.drawable.defalult_news_item);
			ImageLoaderUtils.loadImageByURL(article_item.getThumbnail(), holder.iv, Encyclopedia_Fragmet.this.getActivity());
			// Skin is applied on each bind, so notifyDataSetChanged also re-skins the visible
			// rows.
			SkinBuilder.setBackGround(convertView);
			SkinBuilder.setTitleColor(holder.tv1);
			return convertView;
		}
		class ViewHolder {
			TextView tv1;
			TextView tv2;
			  TextView tv3;
			ImageView iv;
			ImageView iv_mark;
			RelativeLayout rl_content;
		}
		
		@Override
		public void open(int position) {
			// Shifts the position down by one before indexing: position 3 reads item 2, while
			// position 0 stays at item 0.
			if(position > 0) --position;
			// While in edit mode, tapping a row does not open the entry.
			if(mEditerFlag != 1){
				intent.setClass(Encyclopedia_Fragmet.this.getActivity(), Encyclopedia_Item_Activity.class);
				String words_name = ((Encyclopedia_Item_Bean) getItem(position)).getWords_name();
				String id = ((Encyclopedia_Item_Bean) getItem(position)).getId();
				intent.putExtra("words_name", words_name);
				intent.putExtra("id", id);
				Encyclopedia_Fragmet.this.startActivity(intent);
			}
		}
		
		/**
		 * Toggles one row's mark in ids and keeps the delete counter in step with the number of
		 * marked rows.
		 */
		private class MyOnClickListener implements View.OnClickListener{
			int mPosition = -1;
			ImageView iv_mark;
			
			private MyOnClickListener(int position, ImageView iv){
				mPosition = position;
				iv_mark = iv;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_mark:
					boolean isSelect = ids.get(mPosition, false);
					if(!isSelect){
						ids.put(mPosition, true);
						iv_mark.setImageResource(R.drawable.selected);
					}else{
						ids.remove(mPosition);
						iv_mark.setImageResource(R.drawable.unselected);
					}
					int size = ids.size();
					// The counter is hidden when nothing is marked; otherwise it shows the count,
					// for example "2" after two rows are ticked.
					if(size == 0){
						tv_delete_number.setVisibility(View.GONE);
					}else{
						tv_delete_number.setVisibility(View.VISIBLE);
						tv_delete_number.setText(String.valueOf(ids.size()));
					}
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// CollectActivity.mEncyclopediaListener is a static field, so it holds whichever instance
		// ran onCreateView last.
		view = inflater.inflate(R.layout.collect_item, null);
		CollectActivity.mEncyclopediaListener = this;
		uid = getArguments().getString("uid");
		init();
		// With no uid, favourites come from local preferences instead of the server.
		if(TextUtils.isEmpty(uid)){
			mHandler.sendEmptyMessage(33);
		}else{
			sendRequest(""+pagerNum);
		}
		
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
		// Background skin is reapplied on resume, and the rows are re-skinned through
		// notifyDataSetChanged.
		SkinBuilder.setBackGround(view);
		if(adapter!=null)
		adapter.notifyDataSetChanged();
	}
	
    /**
     * select_editor is used without a null check in closeEdit and when a non-empty list loads, so
     * it must be set before those run.
     */
    public void setSelect_editor(Select_editor select_editor) {
    	this.select_editor = select_editor;
    }

	
	@Override
	public void selected(int flag) {
		// The flag is queued as message 2 on mHandler instead of being applied directly; arg1
		// carries it, and 1 enters edit mode.
		Message msg = new Message();
		msg.arg1 = flag;
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

}
