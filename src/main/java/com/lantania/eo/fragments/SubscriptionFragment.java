/*
 * Shows a paged list of the user's subscribed items, fetched from the custom_index endpoint and
 * filtered by the type held in SubscripActivity.question_type. The first page loads once, the
 * first time onResume or setUserVisibleHint runs while the visible hint is true; later calls only
 * redraw the list. Each response carries an stm_code cursor that is sent back with requests for
 * later pages. createAdapter reads the tag argument that newInstance puts in the bundle, so the
 * fragment has to be built through newInstance.
 */
package com.lantania.eo.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.lantania.eo.adapter.SubscriptionAdapter;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.ask.bean.Subscription;
import com.lantania.eo.beans.ask.bean.TheSubscription;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.v3.activitys.SubscripActivity;

import java.util.HashMap;

public class SubscriptionFragment extends PullRefreshFragment<Subscription> {
	public String id;
	NewTag tag;
	String strCode;
	boolean prepared=false;
	
	public void setID(String ID) {
		id = ID;
	}

	public String getID() {
		return id;
	}

	public static SubscriptionFragment newInstance(NewTag tag) {
		SubscriptionFragment f = new SubscriptionFragment();
		Bundle b = new Bundle();
		b.putParcelable("tag", tag);
		f.setArguments(b);
		return f;
	}
	
	/** 
	 * 当你的fragment从不可见变为可见或者不可见变为可见的时候setUserVisibleHint就会被系统调用。 
	 * 但是注意：在setUserVisibleHint被调用的时候Fragment对应的View有可能还未被初始化， 
	 * 所以在该方法中在绑定数据的时候一定要先判断所要操作的View（例如TextView）是否为 null。 
	 */  
	@Override  
	public void setUserVisibleHint(boolean isVisibleToUser) {  
	    super.setUserVisibleHint(isVisibleToUser);  
	    PLog.e("isVisibleToUser："+isVisibleToUser+",isprepared:"+prepared+",getUserVisibleHint():"+getUserVisibleHint());
		loadData();
	}  

	/**
	 * Empties the list and shows a no-category message; the clearing is skipped when the adapter
	 * has not been created yet.
	 */
	public void setNoCategory() {
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		setEmpty("您还没有选择分类");
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	
	void loadData(){
		// isFirstLoaded stops a second initial load when both onResume and setUserVisibleHint
		// fire; refresh resets it.
		if (!isFirstLoaded && getUserVisibleHint()) {
			showProgress();
			isFirstLoaded = true;
			load();
		}else{
			if(mAdapter!=null)
				mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void createAdapter() {
		mAdapter = new SubscriptionAdapter(getActivity(), 0,new SubscriptionAdapter.OnCancelInterface() {
			@Override
			public void onCancel(int position) {
				// A cancelled subscription is removed only from the local list, so its row
				// disappears at once.
				mAdapter.removeHolder(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		tag = getArguments().getParcelable("tag");
		if (tag != null)
			setID(tag.tag_id);
		prepared=true;
	}

	@Override
	public void onLoadMore() {
		// p is raised before the request; onFailed lowers it again so the same page can be
		// retried.
		p++;
		load();
	}

	void load() {
		HashMap<String, String> input = HttpUtils.baseUrl("custom_index",String.valueOf(p));
		String uid = AccountUtils.getUserId(getActivity());
		if(!TextUtils.isEmpty(uid)){
			input.put("uid", uid);
		}
		if (!TextUtils.isEmpty(SubscripActivity.question_type)) {
			input.put("type", SubscripActivity.question_type);
		}
		// The cursor from the previous response goes out only for pages after the first. For page
		// 1 it is reset, so that page 2 uses the code that the new page 1 returned.
		if (p > 1 && !TextUtils.isEmpty(strCode)) {
			input.put("stm_code", strCode);
		}else{
			strCode="";
		}

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				hideProgress();
				try {
					TheSubscription subscription = ParseJsonUtils.parseByGson(response, TheSubscription.class);
					if (subscription.data != null) {
						strCode = subscription.data.stm_code;
						int len = subscription.data.customs.size();
						
						if (p == 1) {
							mAdapter.addHolders(subscription.data.customs,true);
						} else {
							mAdapter.addHolders(subscription.data.customs);
						}
						// Fewer than 20 rows is taken as the last page, so pull-to-load is turned
						// off: 19 rows turn it off, 20 keep it on.
						if(len<20){//没超过20条
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
						mAdapter.notifyDataSetChanged();
						
						if(p==1)
							mListView.setSelection(0);
						
						if (mAdapter.getCount() == 0)
							setEmpty();
						else
							clearEmptView();
						mListView.stopLoadMore();
						mListView.stopRefresh();
					} else {
						setEmpty();
					}
					stop();
				} catch (Exception e) {
					e.printStackTrace();
					setEmpty();
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				hideProgress();
				if (mAdapter.getCount() == 0)
					setEmpty();
				// Takes back the increment from onLoadMore, so the next load-more asks for the
				// same page again.
				if (p > 1)
					p--;
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
		};
		String url = HttpUtils.getUrl(input);
		HttpUtils.get(getActivity(), url, sucess, onFailed);
	}

	public void setEmpty() {
		// Picks the empty message by subscription type: articles, wiki entries or questions, with
		// a general message for any other or empty type.
		if ("post".equals(SubscripActivity.question_type)) {
			setEmpty("此分类暂时没有文章");
		} else if ("words".equals(SubscripActivity.question_type)) {
			setEmpty("此分类暂时没有百科");
		} else if ("question".equals(SubscripActivity.question_type)) {
			setEmpty("此分类没有问答");
		} else {
			setEmpty("暂时没有数据");
		}
	}

	@Override
	public void onRefresh() {
		p = 1;
		load();
	}
	
	/**
	 * Full reload: clears the list and the first-load flag, then fetches page 1 with the progress
	 * shown. It calls load directly rather than loadData, so it runs even while the fragment is
	 * not visible.
	 */
	public void refresh(){
		clearEmptView();
		isFirstLoaded = false;
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		p = 1;
		load();
		showProgress();
	}

}
