/*
 * Shows the user's credit level: a donut chart with the level, group name and progress toward the
 * threshold, a credit ratio text, today's gained credit and a list of all level groups. onCreate
 * applies the night or day skin, sizes the donut and calls loadData, which posts the
 * user_credit_level request. On success the parsed reply is stored in bean and updateUI fills
 * every view from it. Tapping the today row opens TodayCreditActivity and the back icon finishes
 * the screen.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.The_User_credit_level;
import com.lantania.eo.v3.bean.User_group;
import com.lantania.eo.view.MyListView;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;

/**
 * 等级头衔
 * 
 */
public class LevelNickNameActivity extends AbstractActivity implements View.OnClickListener {

	DonutProgress donut_progress;
	MyListView listview;

	LevelAdapter mAdapter;
	TextView tv_rating_expierence, tv_today_credit;

	RelativeLayout rl_today;
	LinearLayout ll_list;

	/**
	 * Last parsed reply; set only in the success callback of loadData, just before updateUI reads
	 * it.
	 */
	The_User_credit_level bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mWindowManager = (WindowManager) this.getSystemService(Activity.WINDOW_SERVICE);
		SkinBuilder.night(mWindowManager, this);
		setContentView(R.layout.level_nick);

		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
		SkinBuilder.setBackgroundColor(findViewById(R.id.ll_content), this);

		donut_progress = (DonutProgress) findViewById(R.id.donut_progress);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listview = (MyListView) findViewById(R.id.listview);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);

		tv_rating_expierence = (TextView) findViewById(R.id.tv_rating_expierence);
		tv_today_credit = (TextView) findViewById(R.id.tv_today_credit);
		findViewById(R.id.rl_today).setOnClickListener(this);

		// Sizes the donut as a square whose side is SkinBuilder.width minus Util.dp2px of 80,
		// centered in its parent.
		int width = (int) (SkinBuilder.width - Util.dp2px(getResources(), 80f));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		donut_progress.setLayoutParams(params);

		mAdapter = new LevelAdapter(this, 0);
		SkinBuilder.setNewTitleColor((TextView) findViewById(R.id.tv_tag0));

		mAdapter.initializedSetters(listview);
		
		rl_today = (RelativeLayout) findViewById(R.id.rl_today);
		// Night mode uses a darker row, the night border drawable and light inner text; day mode
		// uses a light row, the plain border and black text.
		if (SkinBuilder.isNight) {
			rl_today.setBackgroundColor(Color.parseColor("#626262"));
			ll_list.setBackgroundResource(R.drawable.gray_border_no_radius_night);
			donut_progress.setInnerBottomTextColor(Color.parseColor("#d3d3d3"));
		} else {
			rl_today.setBackgroundColor(Color.parseColor("#f7f7f7"));
			ll_list.setBackgroundResource(R.drawable.gray_border_no_radius);
			donut_progress.setInnerBottomTextColor(getResources().getColor(R.color.black));

		}

		loadData();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.rl_today:
			Intent intent = new Intent(this, TodayCreditActivity.class);
			startActivity(intent);
			break;
		}
	}

	void loadData() {
		// Starts from HttpUtils.baseUrl for the user_credit_level action and adds the uid; no
		// failure callback is passed.
		HashMap<String, String> input = HttpUtils.baseUrl("user_credit_level");
		String uid = AccountUtils.getUserId(this);
		input.put("uid", uid);

		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				// A parse failure is only printed and updateUI is skipped, so the views keep
				// whatever the layout set.
				try {
					bean = ParseJsonUtils.parseByGson(response, The_User_credit_level.class);
					updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		HttpUtils.post(this, "http://app.service.example/api/branch/", input, sucess, null);

	}

	private void updateUI() {

		mAdapter.addHolders(bean.data.user_groups);
		mAdapter.notifyDataSetChanged();

		donut_progress.setInnerBottomText(bean.data.gname);
		donut_progress.setText(bean.data.level);
		// The chart runs from 0 to 100, so the progress below is a percentage.
		donut_progress.setMax(100);

		// Percentage of the threshold, computed in float and truncated: credit 150 of high_credit
		// 200 gives 75, and 199 of 200 gives 99. With high_credit 0 the result is NaN for credit
		// 0, cast to 0, or Infinity otherwise, cast to Integer.MAX_VALUE.
		int progress = (int) (bean.data.credit * 1f / bean.data.high_credit * 100);
		// Animates the ring from 0 to that percentage over 600 ms with ease-in-out, setting the
		// donut's progress on every frame.
		ValueAnimator animator = ValueAnimator.ofInt(0, progress);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				donut_progress.setProgress(value);
			}
		});
		animator.start();

		// Builds "credit/high_credit" and colours the credit digits teal and the slash and
		// threshold gray; for "150/200" the first span covers 0 to 3 and the second 3 to 7.
		SpannableStringBuilder ssb = new SpannableStringBuilder(bean.data.credit + "/" + bean.data.high_credit);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#14b2a5"));
		ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#999999"));
		int start = String.valueOf(bean.data.credit).length();
		ssb.setSpan(span, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(span1, start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_rating_expierence.setText(ssb);
		tv_today_credit.setText("+" + bean.data.today_credit);

	}

	private class LevelAdapter extends AbsBaseAdapter<User_group> {

		public LevelAdapter(FragmentActivity activity1, int resid) {
			super(activity1, resid);
		}

		/**
		 * Rows do nothing when opened; the list is display only.
		 */
		@Override
		public void open(int position) {

		}

		private class ViewHolder {
			TextView tv_gname, tv_high_credit, tv_number;
			View view_line0;

			/**
			 * Fills the row with the group's level, name and low_credit; the low_credit value goes
			 * into the view named tv_high_credit.
			 */
			void update(int p) {
				User_group group = (User_group) getItem(p);
				tv_number.setText(group.level);
				tv_gname.setText(group.gname);
				tv_high_credit.setText(group.low_credit);
			}

		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Skin colours for the three texts and the divider are applied only when a row is
			// first inflated; recycled rows keep them and reach their views through the ViewHolder
			// in the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.level_nick_item, null);
				holder.tv_gname = (TextView) view.findViewById(R.id.tv_gname);
				holder.tv_high_credit = (TextView) view.findViewById(R.id.tv_high_credit);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
				holder.view_line0 = (View) view.findViewById(R.id.view_line0);
				SkinBuilder.setNewTitleColor(holder.tv_gname);
				SkinBuilder.setNewTitleColor(holder.tv_high_credit);
				SkinBuilder.setNewTitleColor(holder.tv_number);

				SkinBuilder.setLineColor(holder.view_line0);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.update(i);
			return view;
		}

	}

}
