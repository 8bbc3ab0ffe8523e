/*
 * Runs a four-page onboarding pager. Each page's layout is inflated up front, and four dot images
 * track the selected page. When the last page is selected, the tv_start view is shown, and
 * clicking it opens BottomActivity and finishes this activity. Window flags depend on the SDK
 * level, and analytics sessions follow onPause/onResume.
 */
package com.lantania.eo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * App启动引导界面
 */
public class LandingPage_Activity extends Activity implements OnPageChangeListener {
	ImageView[] ivs;
	private ViewPager mViewPager;
	private LayoutInflater inflater;
	private Intent intent;
	private List<View> list;
	private View view;

	public void init() {
		mViewPager = (ViewPager) findViewById(R.id.landing_pager);
		inflater = LayoutInflater.from(this);
		list = new ArrayList<View>();
		intent = new Intent();

		view = inflater.inflate(R.layout.landing_pager1, null);
		list.add(view);

		view = inflater.inflate(R.layout.landing_pager2, null);
		list.add(view);

		view = inflater.inflate(R.layout.landing_pager3, null);
		list.add(view);

		view = inflater.inflate(R.layout.landing_pager4, null);
		list.add(view);

		// The dots are looked up by the resource names "landing_dot1" to "landing_dot4" through
		// ResourcesUtils. ivs.length (4) matches the four pages and fixes which index counts as
		// last.
		ivs = new ImageView[4];
		for (int i = 1; i <= 4; i++) {
			ivs[i - 1] = (ImageView) findViewById(ResourcesUtils.getResourceId(this, "landing_dot"
					+ i, "id", getPackageName()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On KitKat and later, the status and navigation bars are made translucent; on older
		// versions the window goes fullscreen instead.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.landing_page);
		init();
		ImagePager adapter = new ImagePager(list);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// The pager does not report the initial page as selected, so the first dot is set by hand.
		switchPosition(0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		PLog.e("-------------------" + position);
		switchPosition(position);
		View layout = findViewById(R.id.tv_start);
		// The last index is ivs.length - 1 = 3. Only reaching that page makes tv_start visible and
		// attaches its click handler.
		if (position == ivs.length - 1) {
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(LandingPage_Activity.this, BottomActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	}

	/** ViewPager的Adapter */
	class ImagePager extends PagerAdapter {
		private List<View> list;

		public ImagePager(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions 0–3 map to the inflated pages. The chosen page is stored in the outer view
			// field and added to the container.
			switch (position) {
			case 0:
				view = list.get(0);
				break;
			case 1:
				view = list.get(1);
				break;
			case 2:
				view = list.get(2);
				break;
			case 3:
				view = list.get(3);
				break;
			}
			container.addView(view);

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This comparison works because instantiateItem returns the page View itself as its
			// key object.
			return view == object;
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
	}

	/**
	 * 切换位置
	 * 
	 * @param num
	 */
	void switchPosition(int num) {
		// The selected index gets the green drawable and every other dot gets the white one. For
		// example, num = 2 turns dot 3 green and dots 1, 2 and 4 white.
		for (int i = 0; i < ivs.length; i++) {
			if (i == num) {
				ivs[i].setImageResource(R.drawable.home_green);
			} else {
				ivs[i].setImageResource(R.drawable.home_white);
			}
		}
	}
}
