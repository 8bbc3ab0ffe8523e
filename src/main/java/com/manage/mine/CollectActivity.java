/*
 * Hosts the favorites screen: three tab fragments for articles, encyclopedia entries and topics in
 * a ViewPager with a tab strip, plus back, search and edit buttons. The edit button reaches the
 * current tab through static CollectEditerListener fields that the fragments assign, sending
 * selected(1) to open edit mode and selected(0) to close it. Fragments report through
 * Select_editor whether their tab has content, and those "0"/"1" strings decide whether the edit
 * button shows when a tab is selected. A progress dialog shown in init is dismissed by a
 * HideDialogEvent arriving over EventBus.
 */
package com.manage.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip2;
import com.lantania.eo.R;
import com.lantania.eo.SearchActivity;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.event.HideDialogEvent;
import com.lantania.eo.myinterface.CollectEditerListener;
import com.lantania.eo.myinterface.Select_editor;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 */
public class CollectActivity extends AbstractActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener,Select_editor {
	private ViewPager mViewpager;
	private List<Fragment> list;
	private TextView mCompile;
	/**
	 * True while edit mode is off, so the next click on the edit button opens it.
	 */
	private boolean mIsCompile = true;
	/**
	 * Content reports for tabs 0, 1 and 2 from select_editor, select_editor2 and select_editor3:
	 * "1" means content, "0" none, and "-1" that no report has come yet.
	 */
	private String pageChange="-1";
	private String pageChange2="-1";
	private String pageChange3="-1";
	String []pageTitles ;
	public static final String TAG = "type";
	public static final int F_MINE = 0;
	public static final int F_TOME = 1;
	public static final int TAB_COUNT = 3;
	/**
	 * Tab last handled by onPageSelected; the edit button's open and close go to this tab's
	 * listener.
	 */
	private int mPagerFlag;
	PagerSlidingTabStrip2 pagerSlidingTabStrip2;
	String uid;
	TextView textView;
	/**
	 * Assigned by the tab fragments (Article_Fragment does it in onCreateView) and used by
	 * setEditedOpen and setEditedClose.
	 */
	public static CollectEditerListener mEncyclopediaListener=null;
	public static CollectEditerListener mArticleListener=null;
	public static CollectEditerListener mTopicListener=null;
	
	public void init() {
		pageTitles=new String[TAB_COUNT];
		showProgressDialog();
		Intent intent = getIntent();
		// type picks the starting tab and defaults to articles; uid is passed on to every
		// fragment.
		int type = intent.getIntExtra(TAG, F_MINE);
		uid = intent.getStringExtra("uid");
		mCompile=(TextView) findViewById(R.id.compile);
		mCompile.setOnClickListener(this);
		findViewById(R.id.coll_return).setOnClickListener(this);
		mViewpager = (ViewPager) findViewById(R.id.coll_viewpager);
		Article_Fragment article_Fragment= Article_Fragment.newInstance(uid);
		article_Fragment.setSelect_editor(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		Encyclopedia_Fragmet encyclopedia_Fragmet=Encyclopedia_Fragmet.newInstance(uid);
		encyclopedia_Fragmet.setSelect_editor(this);
		TopicSpecialFragment topicSpecialFragment=TopicSpecialFragment.newInstance(uid);
		topicSpecialFragment.setSelect_editor(this);
		list = new ArrayList<Fragment>();
		list.add(article_Fragment);
		list.add(encyclopedia_Fragmet);
		list.add(topicSpecialFragment);
		pageTitles[0]="文章";
		pageTitles[1]="百科";
		pageTitles[2]="专题";
		FragmentsAdapter pageradapter = new FragmentsAdapter(getSupportFragmentManager(), list,pageTitles);
		mViewpager.setAdapter(pageradapter);
		mViewpager.setOnPageChangeListener(this);
		// Keeps all three fragments alive, so each one registers its listener and loads its data
		// without being visited.
		mViewpager.setOffscreenPageLimit(TAB_COUNT);
		String userid = AccountUtils.getUserId(this);
		// The edit button is hidden unless a user is logged in and is the owner of the shown
		// favorites.
		if(TextUtils.isEmpty(userid)||!userid.equals(uid)){
			mCompile.setVisibility(View.GONE);
		}
		
		
		mViewpager.setCurrentItem(type);
		pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		pagerSlidingTabStrip2.setViewPager(mViewpager);
		pagerSlidingTabStrip2.setPagerTitleStyle();
		pagerSlidingTabStrip2.setOnPageChangeListener(this);
	}

    void setNight(){
		SkinBuilder.setCardViewBg(findViewById(R.id.coll_linear1));
		SkinBuilder.setCardViewBg(findViewById(R.id.colle_linear2));
		pagerSlidingTabStrip2.setNightMode(getResources());
	}
	

	/**
	 * EventBus delivers this on the main thread; only a true flag dismisses the dialog, and
	 * Article_Fragment posts one after its first page.
	 */
	public void onEventMainThread(HideDialogEvent event) {
		if (event.isHideDialog) {
			dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coll_return:
			finish();
			break;
		
		case R.id.iv_search:
			Intent intent=new Intent(CollectActivity.this, SearchActivity.class);
			// Passes the current tab index to the search screen.
			intent.putExtra("Pager", mViewpager.getCurrentItem());
                 startActivity(intent);
			break;
		case R.id.compile:
			if (mIsCompile) {
				setEditedOpen();
			}else {
				setEditedClose();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinBuilder.night(getWindowManager(),this);
		setContentView(R.layout.collect);
		// Paired with the unregister in onStop.
		EventBus.getDefault().register(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
  
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		String userid = AccountUtils.getUserId(this);
		// Closes edit mode before mPagerFlag changes, so selected(0) goes to the tab being left:
		// leaving tab 0 in edit mode closes the article list, and then mPagerFlag becomes 1.
		setEditedClose();
		mPagerFlag = position;
	   switch (mViewpager.getCurrentItem()) {
		case 0:
			// Only the owner sees the button change: a tab reported "0" hides it as INVISIBLE, "1"
			// shows it, and "-1" leaves it unchanged.
			if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(userid)&&uid.equals(userid)){
				if(pageChange.equals("0")){
					mCompile.setVisibility(View.INVISIBLE);
				}else if(pageChange.equals("1"))
					mCompile.setVisibility(View.VISIBLE);}
			break;
		case 1:
			if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(userid)&&uid.equals(userid)){
				if(pageChange2.equals("0")){
					mCompile.setVisibility(View.INVISIBLE);
				}else if(pageChange2.equals("1"))mCompile.setVisibility(View.VISIBLE);}
			break;
		case 2:
			if(!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(userid)&&uid.equals(userid)){
				if(pageChange3.equals("0")){
					mCompile.setVisibility(View.INVISIBLE);
				}else if(pageChange3.equals("1"))mCompile.setVisibility(View.VISIBLE);}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// Applied on each resume; pagerSlidingTabStrip2 is set in init, which onCreate runs before
		// this.
		setNight();
	}

	@Override
	public void select_editor(String select_editor) {
		pageChange=select_editor;
	}

	@Override
	public void select_editor2(String select_editor2) {
		pageChange2=select_editor2;
	}

	@Override
	public void select_editor3(String select_editor3) {
		pageChange3=select_editor3;
	}
	/**
	 * Resets the button and sends selected(0) to the listener of mPagerFlag's tab.
	 */
	private void setEditedClose(){
		mCompile.setText("编辑");
		mCompile.setTextColor(getResources().getColor(R.color.link_color));
		mIsCompile=true;
		switch (mPagerFlag) {
    	case 0:
    		mArticleListener.selected(0);
    		break;
    	case 1:
    		mEncyclopediaListener.selected(0);
    		break;
    	case 2:
    		mTopicListener.selected(0);
    		break;
		}
	}
	
	@Override
	public void close() {
		mCompile.setText("编辑");
		mCompile.setTextColor(getResources().getColor(R.color.black_font));
		mIsCompile=true;
	}
	/**
	 * Marks edit mode on and sends selected(1) to the current tab's listener.
	 */
	private void setEditedOpen(){
		mCompile.setText("完成");
		mCompile.setTextColor(getResources().getColor(R.color.red_font));
		mIsCompile=false;
		switch (mPagerFlag) {
    	case 0:
    		mArticleListener.selected(1);
    		break;
    	case 1: 
    		mEncyclopediaListener.selected(1);
    		break;
    	case 2:
    		mTopicListener.selected(1);
    		break;
		}
	}
}
