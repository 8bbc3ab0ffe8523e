/*
 * Shows two swipeable tabs of follower lists for the user id passed in the intent. Tab labels and
 * the title depend on the is_mine flag. Intent extras are read in onCreate before initView fills
 * the fragment list. The pager adapter serves that list, and the tab strip is bound to the pager
 * before the starting page from extra "p" is selected.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.lantania.eo.R;
import com.lantania.eo.fragments.MyInteractiveFollowMeFragment;
import com.lantania.eo.fragments.MyInteractiveMineFollowFragment;
import com.lantania.eo.utils.SkinBuilder;

import java.util.ArrayList;

public class MyInteractiveActivity extends SingleTitleActivity {
	ViewPager viewpager;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	MyAdapter mAdapter;
	public static final int TAB_COUNT = 2;
	String[] tabsText;
	String uid;

	PagerSlidingTabStrip2 pagerSlidingTabStrip2;
	RelativeLayout rl_bottom_top;

	/**
	 * Must run after setContentView and before the adapter is attached, since it finds the pager
	 * and fills the fragment list the adapter reads.
	 */
	void initView(){
		rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);
		tabsText = new String[TAB_COUNT];
		if (isMine) {
			tabsText[0] = "我的粉丝";
			tabsText[1] = "我关注的";
			setTitle("我的互动");
		} else {
			tabsText[0] = "TA的粉丝";
			tabsText[1] = "TA关注的";
			setTitle("TA的互动");

		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Both fragments get the same uid. Index 0 matches the first tab label and index 1 the
		// second.
		fragments.add(MyInteractiveFollowMeFragment.newInstance(uid));
		fragments.add(MyInteractiveMineFollowFragment.newInstance(uid));
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int position;
	boolean isMine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinBuilder.night(getWindowManager(), this);
		Intent intent = getIntent();
		// Starting tab index, defaulting to 0; it is applied last in onCreate, after the tab strip
		// is bound.
		position = intent.getIntExtra("p", 0);
		isMine = intent.getBooleanExtra("is_mine", false);
		uid = intent.getStringExtra("uid");
		setContentView(R.layout.tab_bar_two_tabs);

		initView();

		SkinBuilder.setCardViewBg(findViewById(R.id.ll_tags));
		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(mAdapter);
		// A limit of 2 keeps both pages alive when moving between tabs, so neither fragment is
		// rebuilt on swipe.
		viewpager.setOffscreenPageLimit(TAB_COUNT);

		pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		//绑定ViewPager
		pagerSlidingTabStrip2.setViewPager(viewpager);

		pagerSlidingTabStrip2.setPagerTitleStyle();
		viewpager.setCurrentItem(position);
	}

	/**
	 * Serves pages straight from the activity's fragments list, so the page count equals the
	 * number of fragments added in initView.
	 */
	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes the TAB_COUNT-sized label array, which lines up with the two fragments in
			// order.
			return tabsText[position];
		}
	}
}
