/*
 * Shows a paged question feed in a pull-to-refresh list, with a carousel of focus images as the
 * list header. onCreateView wires the views and starts two independent requests: loadFocus fills
 * the carousel, and loadData fetches page p of questions for the current type. loadData,
 * onRefresh, onLoadMore, refresh and switchMode share the page counter p and the type field. Each
 * response is parsed into the bean field and applied by updateData, which replaces the rows on
 * page 1 and appends them on later pages. When the device is offline on page 1, loadData reads a
 * cached response from a file named by the request URL's hash instead.
 */
package com.lantania.eo.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.Constants;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.SearchActivity;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.adapter.MainAdapter;
import com.lantania.eo.adapter.QuestionsMainAdapter;
import com.lantania.eo.beans.TheNewTag;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.Question;
import com.lantania.eo.dao.QuestionsMainHomeBean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.MyQuestionsActivity;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;
import com.lantania.eo.v3.activitys.UserTopActivity;
import com.lantania.eo.v3.bean.TheMainFocus;
import com.lantania.eo.view.PullRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class QuestionsHomeFragment extends BaseFragment implements
		View.OnClickListener,PullRefreshListView.PullRefreshListViewListener {
	/**
	 * Values sent as the type request parameter; the filter dialog switches between C_ALL and
	 * C_NEW.
	 */
	public static final String C_ALL = "all";

	public static final String C_NEW = "new";

	public static final String C_UN = "unanswer";

	public static final String C_USERFULL = "useful";

	/**
	 * Last parsed feed response, also read by onClick for the gold limit, by setDialogText for the
	 * counts and by loadData for stm_code on later pages.
	 */
	QuestionsMainHomeBean bean;

	View headerView;

	FragmentActivity mActivity;

	InfiniteViewPager viewpager;

	/**
	 * Ten page-indicator dots, looked up by the ids main_0 to main_9; updateFocus makes one
	 * visible per thumbnail.
	 */
	public ImageView[] imageCircles;

	/**
	 * Last selected carousel position; the pager is infinite, so it is always reduced modulo the
	 * thumbnail count before indexing.
	 */
	int lasPosition;

	MainAdapter focusImgAdapter;

	TextView tv_tag;

	LayoutInflater mInflater;

	/**
	 * The two filter-dialog options: index 0 is all questions and index 1 is today's new
	 * questions, matching defaultMode.
	 */
	TextView[] textviews = new TextView[2];

	LinearLayout ll_content;

	Dialog mDialog;

	PullRefreshListView list;

	/**
	 * One-based page number of the feed: reset to 1 before every full reload, raised by onLoadMore
	 * and lowered again when a later page fails.
	 */
	int p = 1;

	View view;

	ImageView iv_filter;

	LinearLayout rl_tag0;

	View view_line0;
	RelativeLayout rl_categorys;
 
	ImageView iv_ask;

	HorizontalScrollView hsv_content;

	ImageView iv_arrow1;

	boolean isArrow;

	/**
	 * Index of the selected filter option in textviews; setDialogColor paints that entry green.
	 */
	int defaultMode;

	TheNewTag theAskCategory;

	private String type;
	
	TextView tv_empty;

	QuestionsMainAdapter mAdapter;

	ArrayList<Question> datas = new ArrayList<Question>();

	WeakHandler handler = new WeakHandler();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isVisible()) {
			if (list != null
					&& !isFirstLoaded) {
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Builds the query from action, type and p, adding uid only when a user id is stored, then
	 * fetches either the network or the offline cache.
	 */
	void loadData(final String id, final String type) {
		// An insertion-ordered map keeps the built URL identical for identical inputs, and the
		// offline path uses that URL's hash as the cache file name.
		final LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
		input.put("action", "ask");
		input.put("type", type);
		input.put("p",p+"");
		
		String userid	= AccountUtils.getUserId(mActivity);
		if(!TextUtils.isEmpty(userid)){
			input.put("uid", userid);
		}
		// From page 2 on, and only when the previous response carried a non-empty stm_code, that
		// code is sent too; for example, a load-more call with p 2 includes it, and a refresh with
		// p 1 never does.
		if (p != 1 && bean != null && !TextUtils.isEmpty(bean.data.stm_code))
			input.put("stm_code", bean.data.stm_code);
		if (p == 1 && (!HttpUtil.isNetWorkConnect(mActivity))) {
			// offline: read the cached response for the first page
			new AsyncTask<Void, Void, String>() {

				protected String doInBackground(Void... params) {
					// app_cate is added only on this offline path, so it is part of the URL whose
					// hash picks the cache file.
					input.put("app_cate", String.valueOf(BottomActivity.APPCATEID));
					String url = HttpUtils.url(
							"http://app.lantania.com/api/branch/", input);
					File file = new File(PathHolder.GSON_CACHE + url.hashCode());
					// A missing file gives an empty string, and onPostExecute then leaves the
					// list as it is but ends the progress and allows refresh.
					return file.exists() ? FileUtils.getFileStr(file) : "";
				};

				protected void onPostExecute(String result) {
					if (!TextUtils.isEmpty(result)) {
						try {
							bean = ParseJsonUtils.parseByGson(result,
									QuestionsMainHomeBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (p == 1)
							datas.clear();
						updateData();
					} else {
						stop();
						hideProgress();
						list.setPullRefreshEnable(true);
					}
				};
			}.execute();
		} else {
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
				public void onSucess(String str) {
					// If parsing throws, bean keeps its earlier value and updateData applies that
					// older response again.
					try {
						bean = ParseJsonUtils.parseByGson(str,
								QuestionsMainHomeBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (p == 1)
						datas.clear();
					updateData();
				}
			};
			HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int code) {
					// A failed request ends the pull-to-refresh and load-more spinners and the
					// progress view, and a failed later page rolls p back.
					if (p > 1)
						p--;
					stop();
					hideProgress();
				}
				
			};
			// The online URL is built without app_cate.
			String url = HttpUtils.url("http://app.lantania.com/api/branch/", input);
			HttpUtils.get(mActivity, url, sucess, onfailed);
		}
	}

	/**
	 * When the publish screen started from iv_ask reports success, the feed reloads from page 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if(Constants.REQUESTCODE_PUBLISH_QUESTION==requestCode&&Constants.REQUESTCODE_SUCESS==resultCode){
			   refresh();
		   }
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bean != null && bean.data.stm_code != null) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Routes header and title-bar clicks; cases that start their own screen return early, and the
	 * rest fall through to start any intent they built.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		String userid	= AccountUtils.getUserId(mActivity);
		switch (v.getId()) {
		case R.id.ll_category:
			// A logged-out user is sent to login; a logged-in user gets no further action, since
			// no intent is built.
			if (!AccountUtils.isLogin(mActivity)) {
				AccountUtils.toLoginActivity(mActivity);
				return;
			}
			break;
		case R.id.iv_ask:
			if(TextUtils.isEmpty(userid)){
				 intent = new Intent(mActivity,Login_Page.class);
					startActivity(intent); 
				return;
			}
			Login_Item_Bean b	= AccountUtils.getAccount(mActivity);
			// Asking needs at least the limit_gold from the last response; for example, a balance
			// of 5 against a limit of 10 shows the toast and stops.
			if(this.bean!=null && b.money<bean.data.offerareward.limit_gold){
				AvToast.makeText(mActivity, "金币太少,无法提问,");
				return;
			}
			intent = new Intent(getActivity(),
					PublishQuestionsActivity.class);
			intent.putExtra("type", PublishQuestionsActivity.P_NORMAL);
			// Started for a result so that onActivityResult can refresh the feed after publishing.
			startActivityForResult(intent,Constants.REQUESTCODE_PUBLISH_QUESTION);
			return;
		case R.id.iv_search:
			intent	= new Intent(mActivity,SearchActivity.class);
			intent.putExtra("Pager", 2);
			break;
		case R.id.tv_complete:// 完成
			// Reloads page 1 with the current type.
			p=1;
			loadData(null, type);
			break;
		case R.id.iv_my_questions:
			if(TextUtils.isEmpty(userid)){
				 intent = new Intent(mActivity,Login_Page.class);
					startActivity(intent); 
				return;
			}
			intent	 = new Intent(mActivity,MyQuestionsActivity.class);
			intent.putExtra("is_mine", true);
			String uid	=AccountUtils.getUserId(mActivity);
			intent.putExtra("uid",uid);
 			intent.putExtra("position", 2);
			break;
		case R.id.iv_top:
			intent = new Intent(mActivity, UserTopActivity.class);
			break;
		case R.id.iv_filter:
			if (isArrow) {
				ll_content.setVisibility(View.VISIBLE);
				isArrow = false;
			}
			showFilterDialog();
			break;
		default:
			break;
		}
		// Only the search, my-questions and top cases reach here with an intent.
		if (intent != null)
			startActivity(intent);
	}
 
	/**
	 * Every view is found before setView, loadFocus and loadData run, because setView styles
	 * iv_arrow1, iv_ask, rl_categorys, view_line0 and the list, and updateData later needs list,
	 * tv_empty and mAdapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceSate) {
		mInflater = inflater;
		view = inflater.inflate(R.layout.v3_questions, null);
		mActivity = getActivity();
		view.findViewById(R.id.iv_search).setOnClickListener(this);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		progressBar = (ImageView) view.findViewById(R.id.progressBar);
		view_line0 = view.findViewById(R.id.view_line0);
		iv_filter.setOnClickListener(this);
		list = (PullRefreshListView) view.findViewById(R.id.list);
		headerView = inflater.inflate(R.layout.v3_main_question_header, null);
		tv_tag = (TextView) headerView.findViewById(R.id.tv_tag);
		// Dot ids are resolved by name at run time, so the header layout must define main_0
		// through main_9.
		imageCircles = new ImageView[10];
		for (int i = 0; i < imageCircles.length; i++) {
			imageCircles[i] = (ImageView) headerView
					.findViewById(ResourcesUtils.getResourceId(mActivity,
							"main_" + i, "id", mActivity.getPackageName()));
		}
		showProgress();
		viewpager = (InfiniteViewPager) headerView
				.findViewById(R.id.viewpager);
		iv_arrow1 = (ImageView) headerView.findViewById(R.id.iv_arrow1);
		iv_ask = (ImageView) view.findViewById(R.id.iv_ask);// 提问

		iv_ask.setOnClickListener(this);

		iv_arrow1.setOnClickListener(this);

		rl_categorys = (RelativeLayout) headerView
				.findViewById(R.id.rl_categorys);

		rl_tag0 = (LinearLayout) view.findViewById(R.id.rl_tag0);
 
		ll_content = (LinearLayout) headerView.findViewById(R.id.ll_content);

		hsv_content = (HorizontalScrollView) headerView.findViewById(R.id.hsv_content);
 
		tv_empty=(TextView) view.findViewById(R.id.tv_empty);
		
		SkinBuilder.setBackGround(headerView);	
		
		list.addHeaderView(headerView);
 
		list.setPullRefreshListViewListener(this);

		// Both pull gestures start disabled; updateData turns refresh on after data arrives and
		// turns load-more on only when a page has questions.
		list.setPullLoadEnable(false);

		list.setPullRefreshEnable(false);

		list.setHeaderDividersEnabled(false);

		SkinBuilder.setListViewSelector(list);
		 
		mAdapter	= new QuestionsMainAdapter(mActivity,0,true);
		
		mAdapter.initializedSetters(list);

		view.findViewById(R.id.iv_top).setOnClickListener(this);

		view.findViewById(R.id.iv_my_questions).setOnClickListener(this);
		
		setView();
		
		 loadFocus();
		 
		isFirstLoaded	=true;
		p=1;
		type	=C_ALL;
		loadData(null, type);
		return view;

	}

	/**
	 * Shows the progress view and reloads the current type from page 1.
	 */
	public void refresh() {
		showProgress();
		p=1;
		loadData(null,type);
	}

	/**
	 * Requests the carousel items with type ask; no failure callback is passed.
	 */
	public void loadFocus() {
		HashMap<String, String> input = HttpUtils.baseUrl("focus");
		input.put("type", "ask");
		HttpUtils.OnSucess sucess	= new HttpUtils.OnSucess() {
			
			@Override
			public void onSucess(String str) {
				// The pager is made visible before parsing, so it shows even if the response fails
				// to parse.
				if (viewpager.getVisibility() != View.VISIBLE) {
					viewpager.setVisibility(View.VISIBLE);
				}				 
				 
				TheMainFocus bean;
				try {
					bean = ParseJsonUtils.parseByGson(str, TheMainFocus.class);
					updateFocus(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		String url = HttpUtils.url("http://app.lantania.com/api/branch/",
				input);
		HttpUtils.get(mActivity, url, sucess, null);

	}

	/**
	 * Acts only when at least one thumbnail is present. It shows one dot per thumbnail, installs
	 * the adapter and a listener that keeps the ad tag and dots in step with the page.
	 */
	public void updateFocus(final TheMainFocus bean) {
		if(bean != null && bean.data.thumbnails != null &&bean.data.thumbnails.size() != 0){
			final ArrayList<Main_Return> id = bean.data.thumbnails;
			focusImgAdapter = new MainAdapter(id, mActivity);
			int len = bean.data.thumbnails.size();
			for (int i = 0; i < len; i++) {
				imageCircles[i].setVisibility(View.VISIBLE);
			}
			viewpager.setAdapter(focusImgAdapter);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
	
				}
	
				@Override
				public void onPageScrollStateChanged(int arg0) {
	
				}
	
				@Override
				public void onPageSelected(int position) {
					lasPosition = position;
					// An ad thumbnail shows the tag with the tuiguang text; any other type hides
					// it.
					String type = bean.data.thumbnails.get(lasPosition%bean.data.thumbnails.size()).type;
						if ("ad".equals(type)) {
							tv_tag.setText(getResources().getString(R.string.tuiguang));
							tv_tag.setVisibility(View.VISIBLE);
						} else
							tv_tag.setVisibility(View.INVISIBLE);
					for (int i = 0; i < imageCircles.length; i++) {
						// The infinite pager gives unbounded positions, so the dot is position
						// modulo the count; with 3 thumbnails, position 7 lights dot 1.
						if (i == position % (id.size())) {
							imageCircles[i]
									.setImageResource(R.drawable.yuandian1);
						} else {
							imageCircles[i]
									.setImageResource(R.drawable.yuandian2);
						}
					}
				}
			});
			// Sets the same adapter again in a runnable posted to the weak handler, so it runs
			// after the current main-thread work.
			handler.post(new Runnable() {
					@Override
					public void run() {
						viewpager.setAdapter(focusImgAdapter);
					}
			});
			// Sets the tag for the starting position before any swipe; a non-ad item leaves the
			// tag's visibility unchanged.
			String type = bean.data.thumbnails.get(lasPosition%bean.data.thumbnails.size()).type;
			if ("ad".equals(type)) {
				tv_tag.setText(getResources().getString(R.string.tuiguang));
				tv_tag.setVisibility(View.VISIBLE);
		     }
	   }
	}

	/**
	 * Dropping the dialog makes the next showFilterDialog build a new one on the activity set in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * p is advanced before the request; onFailed steps it back if the page fails.
	 */
	@Override
	public void onLoadMore() {
       p++;
       loadData(null,type);
	}

	@Override
	public void onRefresh() {
		p=1;
		loadData(null,type);
	}
 
	void setDialogColor() {
		Resources r = getResources();
		for (int i = 0; i < textviews.length; i++) {
			if (i == defaultMode) {
				textviews[i].setTextColor(r.getColor(R.color.green));
			} else {
				textviews[i].setTextColor(r.getColor(R.color.black));
			}
		}

	}

	/**
	 * Counts come from the last response; with no bean or no data, the dialog keeps its layout
	 * text.
	 */
	void setDialogText() {
		if(bean !=null){
			if (bean.data != null ) {
				textviews[0].setText("全部回答" + "("
						+ bean.data.all_questions_num + ")");
				textviews[1].setText("今日最新提问" + "("
						+ bean.data.new_questions_num + ")");
			}
		}
	}

	/**
	 * Applies the day or night skin to the header, title bar, list and icons; it runs at creation
	 * and from setNightMode.
	 */
	void setView(){
		SkinBuilder.setBackgroundColor(headerView,mActivity);
		SkinBuilder.setTitleBarBgColor(rl_tag0);
		if (SkinBuilder.isNight) {
			iv_arrow1.setImageResource(R.drawable.icon_plus_night);
			iv_ask.setImageResource(R.drawable.questions_night);
		} else {
			iv_ask.setImageResource(R.drawable.questions_normal);
			iv_arrow1.setImageResource(R.drawable.icon_plus);
		}
		SkinBuilder.setCardViewBg(rl_categorys);
		SkinBuilder.setBackgroundColor(view,mActivity);
		list.changeMode();
		SkinBuilder.setLineColor(view_line0);
		SkinBuilder.setLineColor(headerView.findViewById(R.id.view0));
		SkinBuilder.setListViewDivideColor(list,mActivity);
		SkinBuilder.setListViewSelector(list);
	}
	
	/**
	 * mActivity is set only in onCreateView, so this skips restyling before the views exist.
	 */
	public void setNightMode() {
		if(mActivity != null){
			mAdapter.notifyDataSetChanged();
			setView();
		}
	}

	/**
	 * Inflates new option views each time but reuses one Dialog window until onDestroyView clears
	 * it; the window spans the display width.
	 */
	void showFilterDialog() {

		View view = mInflater.inflate(R.layout.v3_questions_filter_dialog,
				null);

		textviews[0] = (TextView) view.findViewById(R.id.tv_all);
		textviews[1] = (TextView) view.findViewById(R.id.tv_new_questions);

		if (mDialog == null) {
			mDialog = new Dialog(mActivity, R.style.main_menu_dialog);
			Window window = mDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
			mDialog.onWindowAttributesChanged(wl);
			mDialog.setCanceledOnTouchOutside(true);
		}
		
		textviews[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
				type	=C_ALL;
				switchMode();
				// switchMode runs before defaultMode is updated here; the request depends only on
				// type, so the order does not change what is loaded.
				defaultMode=0;
			}
		});
		
		textviews[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
				type	=C_NEW;
				defaultMode=1;
				switchMode();
			}
		});

		setDialogColor();
		setDialogText();
		mDialog.setContentView(view, new ViewGroup.LayoutParams(mActivity
				.getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDialog.show();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more spinners.
	 */
	void stop(){
		list.stopLoadMore();
		list.stopRefresh();
	}
	
	/**
	 * Clears the adapter at once so the old filter's rows are gone while the new type loads from
	 * page 1.
	 */
	void switchMode() {
		
		showProgress();
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		p=1;
		loadData("",type);
	}
	
	/**
	 * Changes nothing unless bean and its data are present. Load-more stays on only while pages
	 * return questions, so an empty page stops paging.
	 */
	void updateData(){
		if(bean!=null&&bean!=null&&bean.data!=null){
			if(bean.data.question_list!=null&&bean.data.question_list.size()>0){
				list.setPullLoadEnable(true);
			}else
				list.setPullLoadEnable(false);
			if(p==1)mAdapter.clear();
			mAdapter.addHolders(bean.data.question_list);
			mAdapter.notifyDataSetChanged();
			stop();
			hideProgress();
			list.setPullRefreshEnable(true);
			// The empty view is shown when the adapter holds no rows after the merge.
			if(mAdapter.getCount()==0){
				tv_empty.setVisibility(View.VISIBLE);
			}else{
				tv_empty.setVisibility(View.GONE);
			}
		}
	}
}
