/*
 * Builds a home screen fragment with a looping focus-image carousel at the top, a tab strip over
 * three child pages, and pull-to-refresh. onCreateView inflates the layout, wires views in
 * initView, creates the three pages and their adapter in addView, and sets up the refresh layout;
 * onActivityCreated then fetches the focus data through loadFocus. The response is parsed after a
 * 600 ms delay and handed to updateFocus, which fills the carousel and its indicator dots. Child
 * pages report list scrolling back through onScroll, which slides the shared top header up to a
 * minimum, and a tab switch asks the new page to line its list up with the header.
 */
package com.lantania.eo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;
import cn.bingoogolapple.refreshlayout.MSLoadingRefreshViewHolder;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.astuetz.PagerSlidingTabStrip2;
import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.FirstPageFourView;
import com.lantania.eo.FirstPageOneView;
import com.lantania.eo.FirstPageThreeView;
import com.lantania.eo.R;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.adapter.MainAdapter;
import com.lantania.eo.myinterface.ScrollTabHolder;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheMainFocus;
import com.lantania.eo.view.MyRelationLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class AllPostFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,ScrollTabHolder,BGARefreshLayout.BGARefreshLayoutDelegate {
	private InfiniteViewPager mViewPager;
	FragmentActivity mActivity;
	/**
	 * Tab titles, read by position in getPageTitle, so their order and count must match the pages
	 * built in addView.
	 */
	String[] titles = { "推荐", "月排行", "总排行" };
	ScrollView scrollview;
	/**
	 * Filled in addView; instantiateItem overwrites entries with the instances the fragment
	 * manager really shows, so later calls reach live pages.
	 */
	ArrayList<ScrollTagHolderFragment> fragments = new ArrayList<ScrollTagHolderFragment>();
	ViewPager mViewPager2;
	View view;
	PagerSlidingTabStrip2 pagerSlidingTabStrip2;
	MMAdapter2 mPagerAdapter;
	public View headerview;
	View ll_topview;
	/**
	 * Row-height estimate for the header row in getScrollY, in pixels.
	 */
	private int mHeaderHeight;
	private int mMinHeaderHeight;
	/**
	 * Negative minimum header height: the farthest onScroll may move the top view upward.
	 */
	private int mMinHeaderTranslation;
	// 顶部焦点图的指示圆点
	public ImageView[] imageCircles;
	MainAdapter focusImgAdapter;
	/**
	 * Index of the selected tab, set in onPageSelected and read by isTop.
	 */
	private int currIndex = 0;
	RelativeLayout rl_bottom_top;
	BGARefreshLayout mRefreshLayout;
	/**
	 * Wall-clock milliseconds of the last throttled reload; starting at 0 lets the first pull
	 * always reload.
	 */
	public long lastRefreshTime;
	/** 标签 **/
	TextView tv_tag;
	/** 整体背景 **/
	MyRelationLayout rl_content;
	RelativeLayout ll_content;
	/**
	 * handler delays parsing of focus responses; hanlder delays ending a refresh that was
	 * throttled.
	 */
	WeakHandler handler = new WeakHandler();
	WeakHandler hanlder = new WeakHandler();
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Returning false declines load-more, so only pull-down refresh is handled.
		return false;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(
			BGARefreshLayout refreshLayout) {
		// Pull-down goes through refreshContent, which may skip the request.
		refreshContent();
	}
	
	/**
	 * Needs mActivity already set, because the dot ids are resolved through it.
	 */
	void initView(View v) {
		progressBar = (ImageView) v.findViewById(R.id.progressBar);
		// The spinner stays until loadFocus succeeds or fails, or updateFocus runs.
		showProgress();
		imageCircles = new ImageView[5];
		for (int i = 0; i < imageCircles.length; i++) {
			// Dot views are found by resource name at runtime, main_0 through main_4.
			imageCircles[i] = (ImageView) v.findViewById(ResourcesUtils
					.getResourceId(mActivity, "main_" + i, "id",
							mActivity.getPackageName()));
		}
		pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) v
				.findViewById(R.id.tabs);
		ll_topview = v.findViewById(R.id.ll_topview);
		rl_bottom_top = (RelativeLayout) v.findViewById(R.id.rl_bottom_top);

		mMinHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.min_header_height);
		mHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.header_height);
		// Kept negative so onScroll's Math.max caps upward travel: with a 50 px minimum,
		// translation never goes below -50.
		mMinHeaderTranslation = -mMinHeaderHeight;

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	public void stopReferesh(){
		// Ends the refresh animation; called from both network callbacks and from the throttled
		// path.
		mRefreshLayout.endRefreshing();
	}
	public void refreshContent(){
		// Reloads only when more than 10,000 ms have passed; a pull 4 s after the previous reload
		// takes the else branch and sends no request.
		if (System.currentTimeMillis() - lastRefreshTime > 1000*10){//刷新
			loadFocus();
			// The timestamp is taken when the request is sent, not when it completes.
			lastRefreshTime = System.currentTimeMillis();
			if (fragments != null) {
				// Only the first page is refreshed
				for (int i = 0; i < 1; i++) {
					ScrollTagHolderFragment fragment = fragments.get(i);
					fragment.rfreshContent();	
				}
			}
		}else{
			// With no request sent, the spinner is ended after 2000 ms rather than at once.
			hanlder.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					stopReferesh();
				}
			}, 2000);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.v3_allposts, null);
		mViewPager2 = (ViewPager) view.findViewById(R.id.viewpager2);
		headerview = view.findViewById(R.id.headerview);
		rl_content=(MyRelationLayout) view.findViewById(R.id.rl_content);
		ll_content=(RelativeLayout) view.findViewById(R.id.ll_content);
		tv_tag=(TextView) view.findViewById(R.id.tv_tag);
		mViewPager = (InfiniteViewPager) view.findViewById(R.id.viewpager);
		// Must be set before initView and addView, which use it for resource lookups and the
		// fragment manager.
		mActivity = getActivity();
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		initView(view);
		addView();
		initRefreshLayout();
		// Runs after addView so the pages and tab strip it restyles already exist.
		setNightMode();
		return view;
	}
	public boolean isTop(){
		// Delegates to whichever child page is currently selected.
		return fragments.get(currIndex).isTop();
	}
	/**
	 * 初始化下拉刷新控件
	 */
	private void initRefreshLayout() {
		mRefreshLayout = (BGARefreshLayout) view
				.findViewById(R.id.rl_modulename_refresh);
		mRefreshLayout.setDelegate(this);
		BGARefreshViewHolder refreshViewHolder = new MSLoadingRefreshViewHolder(
				mActivity, true);
		// 设置下拉刷新和上拉加载更多的风格
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		mRefreshLayout.setFragment(this);
	}
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load happens here; it is not throttled and leaves lastRefreshTime unchanged.
		loadFocus();
	}

	void addView() {
		// Clearing first means each onCreateView builds three fresh page instances.
		fragments.clear();
		if (fragments.size() <= 0) {
			fragments.add(FirstPageOneView.newInstance(0));
			fragments.add(FirstPageThreeView.newInstance(1));
			fragments.add(FirstPageFourView.newInstance(2));
		}
		// Pages are managed by the activity's fragment manager.
		mPagerAdapter = new MMAdapter2(mActivity.getSupportFragmentManager());
		// This fragment becomes every page's ScrollTabHolder, so page scrolling reaches onScroll.
		mPagerAdapter.setTabHolderScrollingContent(this);
		mViewPager2.setAdapter(mPagerAdapter);
		// The limit equals the page count, so all three pages stay alive and keep reporting
		// scrolls.
		mViewPager2.setOffscreenPageLimit(fragments.size());
		mViewPager2.setPageMargin(0);
		pagerSlidingTabStrip2.setViewPager(mViewPager2);
		pagerSlidingTabStrip2.setPagerTitleStyle();
		// Tab changes arrive at onPageSelected, which realigns the new page.
		pagerSlidingTabStrip2.setOnPageChangeListener(this);
	}

	/**
	 * Serves pages from the shared fragments list and records each page as a ScrollTabHolder keyed
	 * by position.
	 */
	class MMAdapter2 extends FragmentPagerAdapter {

		private ScrollTabHolder mListener;
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
		
		public MMAdapter2(FragmentManager fm) {
			super(fm);
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			ScrollTagHolderFragment fragment = fragments.get(position);
			mScrollTabHolders.put(position, fragment);
			if (mListener != null) {
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The manager may hand back a page it already holds, so record what is really shown.
			ScrollTagHolderFragment fragment = (ScrollTagHolderFragment) super.instantiateItem(container, position);
			// Writing back keeps fragments pointing at the live instance, so refreshContent, isTop
			// and setNightMode reach it.
			fragments.set(position, fragment);
			mScrollTabHolders.put(position, fragment);
			if (mListener != null) {
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public void setTabHolderScrollingContent(ScrollTabHolder listener) {
			this.mListener = listener;
		}

		/**
		 * Returns the live map that onPageSelected reads.
		 */
		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}
	}
	
	/*************************** Other *****************************/
	public void loadFocus() {
		// Starts from the shared base parameters and asks for the post focus set.
		HashMap<String, String> input = HttpUtils.baseUrl("focus");
		input.put("type", "post");
		final String url = HttpUtils.url("http://app.sample-host.example/api/branch/", input);
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(final String response) {
				// Progress and the refresh spinner end and the content area is shown before any
				// parsing.
				hideProgress();
				stopReferesh();
				if(ll_content.getVisibility()!=View.VISIBLE){
					ll_content.setVisibility(View.VISIBLE);		
				}
				// Parsing waits 600 ms on handler; a parse error is printed and updateFocus is
				// skipped, so the carousel keeps its old content.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							TheMainFocus bean = ParseJsonUtils.parseByGson(
								response, TheMainFocus.class);
							updateFocus(bean);		
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 600);
			}
		};
		HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
				// On failure the content area is still revealed and the spinner ended, leaving the
				// carousel as it was.
				hideProgress();
				if(ll_content.getVisibility()!=View.VISIBLE){
					ll_content.setVisibility(View.VISIBLE);		
				}
				stopReferesh();
				hideProgress();
			}
		};
		HttpUtils.get(mActivity, url, sucess, failed);
	}
/**
 * Raw index last selected on the infinite carousel, reduced modulo the thumbnail count when used
 * and kept across updateFocus calls.
 */
int lasPosition;
	public void updateFocus(final TheMainFocus bean) {
            hideProgress();
		// Null or empty thumbnails return early, so the previous adapter stays in place.
		if (bean == null || bean.data.thumbnails == null || bean.data.thumbnails.size() == 0){
		   return;
		}
		final ArrayList<Main_Return> id = bean.data.thumbnails;
		focusImgAdapter = new MainAdapter(id,mActivity);
		int len = bean.data.thumbnails.size();
		// One dot is made visible per thumbnail; dots past that count are not touched here.
		for (int i = 0; i < len; i++) {
			imageCircles[i].setVisibility(View.VISIBLE);
		}
       mViewPager.setAdapter(focusImgAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int  index) {
				lasPosition=index;
				// The infinite pager's index wraps onto the list: with 3 thumbnails, index 7 gives
				// 7 % 3 = 1, the second thumbnail.
				String type=bean.data.thumbnails.get(lasPosition%bean.data.thumbnails.size()).type;
        		if("ad".equals(type)){
        			tv_tag.setText(getResources().getString(R.string.tuiguang));
        			tv_tag.setVisibility(View.VISIBLE);		
        		}else{
        			tv_tag.setVisibility(View.INVISIBLE);
        		}
				for (int i = 0; i < imageCircles.length; i++) {
						// The same modulo picks the highlighted dot; every other dot gets
						// yuandian2.
						if(i == index%(id.size())){
							imageCircles[i].setImageResource(R.drawable.yuandian1);
						}else{
							imageCircles[i].setImageResource(R.drawable.yuandian2);
						}
					}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Applies the tag for the remembered position right after loading, so it matches before
		// any page change.
		String type=bean.data.thumbnails.get(lasPosition%bean.data.thumbnails.size()).type;
		if("ad".equals(type)){
			tv_tag.setText(getResources().getString(R.string.tuiguang));
			tv_tag.setVisibility(View.VISIBLE);		
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int status) {
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onPageSelected(int position) {
		currIndex = position;
		SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter
				.getScrollTabHolders();
		// valueAt takes an array index, which matches the page position only while keys 0 to 2 are
		// all stored; the offscreen limit keeps all three instantiated.
		ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
		if (currentHolder != null) {
			// Passes the header's visible height, its height plus its negative translation: a 300
			// px header moved -120 gives 180.
			currentHolder
					.adjustScroll((int) (ll_topview.getHeight()
							+ ViewHelper.getTranslationY(ll_topview) + TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
									getResources().getDisplayMetrics())));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skin is reapplied on every resume.
		SkinBuilder.setBackGround(view);
	}

	/**
	 * Before the view exists this does nothing; otherwise it notifies every page and then restyles
	 * the tab strip.
	 */
	public void setNightMode() {
		if (view != null) {
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).noifiData();
			}
			pagerSlidingTabStrip2.setNightMode(getResources());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the visible page moves the header, so scrolling in offscreen pages is ignored.
		if (mViewPager2.getCurrentItem() == pagePosition) {
			int scrollY = getScrollY(view);
			// Follows the scroll but stops at the minimum: scrollY 80 with a 50 px minimum gives
			// max(-80, -50) = -50.
			ViewHelper.setTranslationY(ll_topview,
					Math.max(-scrollY, mMinHeaderTranslation));
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	/**
	 * Estimates scrolled distance from child index 1, assuming one header row of mHeaderHeight
	 * followed by rows equal in height to that child.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(1);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		int headerHeight = 0;
		// With first visible 3, child top -20, height 100 and header 200: headerHeight 200,
		// position becomes 2, result 20 + 200 + 200 = 420.
		if (firstVisiblePosition >= 1) {
			headerHeight = mHeaderHeight;
		}
		// the header row is counted separately
		if (firstVisiblePosition >= 1) {
			firstVisiblePosition--;
		}

		return -top + firstVisiblePosition
				* c.getHeight() + headerHeight;
	}
	
}
