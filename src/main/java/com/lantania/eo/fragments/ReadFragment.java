/*
 * Builds a title bar with three tabs over a ViewPager that holds an article list, a topic page and
 * a wiki page, and keeps the highlighted tab and the shown page in step. Tab clicks and page
 * swipes both go through switchFragment, which stores the chosen index in lastPosition and does
 * nothing when the index has not changed. The search button hands lastPosition on to
 * SearchActivity, and the subscription button asks for a login first. setNightMode passes the skin
 * change down to the article and wiki pages and recolors the title bar.
 */
package com.lantania.eo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.manage.encyclopedia.Encyclopedia_Framger;
import com.manage.theme.Theme_Framger;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.SearchActivity;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SubscripActivity;

import java.util.ArrayList;

/**
 * Hosts three pages, articles, topics and wiki, in a ViewPager, with three title tabs kept in step
 * with the current page.
 */
@SuppressLint("ValidFragment")
public class ReadFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
	FrameLayout framelayout;
	ViewPager viewpager;
	TextView[] textviews;
	/**
	 * Kept in fields, along with encyFragment, so setNightMode can reach the live page instances
	 * after creation.
	 */
	public AllPostFragment allpostFragment;
	Encyclopedia_Framger encyFragment;
	FragmentsAdapter mAdapter;
	FragmentActivity mActivity;
	TextView tv_post,tv_theme,tv_wiki;
	/**
	 * -1 means no tab is chosen yet, so the first switchFragment(0) call passes the inequality
	 * check and paints the tabs.
	 */
	int lastPosition = -1;
	ArrayList<Fragment> framents;
	RelativeLayout rl_top;
	boolean isInit;//是否加载过订阅好
	RippleView ripple_category;
	public ReadFragment() {}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Index 0 is the post tab, 1 the topic tab and 2 the wiki tab. These must match the page order
		// in framents, because switchFragment uses one index for both.
		textviews = new TextView[3];
		View view = inflater.inflate(R.layout.single_container,null);
		ripple_category = (RippleView) view.findViewById(R.id.ripple_category);
		ripple_category.setOnClickListener(this);
		view.findViewById(R.id.iv_search).setOnClickListener(this);
		framelayout = (FrameLayout)view.findViewById(R.id.container1);
		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		tv_post = (TextView) view.findViewById(R.id.tv_post);
		tv_theme = (TextView) view.findViewById(R.id.tv_theme);
		tv_wiki = (TextView) view.findViewById(R.id.tv_wiki);
		tv_post.setOnClickListener(this);
		tv_theme.setOnClickListener(this);
		tv_wiki.setOnClickListener(this);
		textviews[0] = tv_post;
		textviews[1] = tv_theme;
		textviews[2] = tv_wiki;
		mActivity = getActivity();
		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		framents = new ArrayList<Fragment>();
		if(framents.size()==0){
			allpostFragment = new AllPostFragment();
			encyFragment = new Encyclopedia_Framger();
			framents.add(allpostFragment);
			framents.add(new Theme_Framger());
			framents.add(encyFragment);
		}
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the activity's.
		mAdapter = new FragmentsAdapter(getChildFragmentManager(),framents,null);
		viewpager.setAdapter(mAdapter);
		viewpager.setOnPageChangeListener(this);
		// A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a page or
		// lose its loaded list.
		viewpager.setOffscreenPageLimit(2);
		// Must run after the adapter and listener are set, because switchFragment calls
		// setCurrentItem on the pager and paints all three tabs.
		switchFragment(0);
		
		/**
		 * 如果是精品有的屏蔽订阅
		 */
		if(BottomActivity.APPCATEID==2){
			ripple_category.setVisibility(View.GONE);
		}
		
		return view;
	}
	

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Returns the shown tab index; it is -1 only before onCreateView has run switchFragment(0).
	 */
	public int getPosition(){
		return lastPosition;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_search:
			intent = new Intent(getActivity(), SearchActivity.class);
			// Search gets 1 when the wiki page (index 2) is showing and 0 for either of the other
			// two pages.
			int Pager = lastPosition==2?1:0;
			intent.putExtra("Pager",Pager);
			startActivity(intent);
			break;
		case R.id.ripple_category:
			// Without a login the user goes to the login screen and the subscription screen is not
			// opened.
			if(!AccountUtils.isLogin(mActivity)){
				AccountUtils.toLoginActivity(mActivity);
				return;
			}
				if(!isInit){
				isInit = true;
			}
			 intent = new Intent(mActivity,SubscripActivity.class);
			 startActivity(intent);
			 break;
		case R.id.tv_post:
			switchFragment(0);
			break;
		case R.id.tv_theme:
			switchFragment(1);
			break;
		case R.id.tv_wiki:
			switchFragment(2);
			break;
		}
	}
	
	
	
	/**夜间模式*/
	public void setNightMode(){
		// Only the article and wiki pages get the skin change; the topic page is not kept in a
		// field, so it is left as it is.
		if(allpostFragment!=null){//文章
			allpostFragment.setNightMode();
		}
		if(encyFragment!=null){//wiki
			encyFragment.notifyData();
		}
		SkinBuilder.setTitleBarBgColor(rl_top);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	

	@Override
	public void onPageSelected(int position) {
		switchFragment(position);
	}
	
	@SuppressWarnings("deprecation")
	public void switchFragment(int type) {
		if(lastPosition!=type){
			lastPosition = type;
			Resources res = getResources();
			for (int i = 0; i < textviews.length; i++) {
				// Every tab is first reset to a transparent background with green text, and the
				// selected one gets white text; its green background is added below.
				textviews[i].setBackgroundColor(res.getColor(R.color.transparent));
				if(type==i){
					textviews[i].setTextColor(res.getColor(R.color.white));
				}else {
					textviews[i].setTextColor(res.getColor(R.color.green));
				}
			}
			// The outer tabs use left and right rounded green drawables, while the middle tab gets
			// a plain green fill.
			if(type==0){
				textviews[0].setBackgroundResource(R.drawable.reader_title_green_bg_left);
			}else if(type == 1){
				textviews[1].setBackgroundColor(res.getColor(R.color.green));
			}else if(type == 2){
				textviews[2].setBackgroundResource(R.drawable.reader_title_green_bg_right);
			}
			// After a swipe the pager is already on this page. After a tab click this moves it,
			// and the pager then calls onPageSelected with the same index, which the check above
			// turns into a no-op.
			viewpager.setCurrentItem(type);
		}
	}
}
