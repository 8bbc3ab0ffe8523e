/*
 * Shows another user's public profile. onCreate builds the views, reads the target uid from the
 * intent, shows a progress dialog and requests the profile. The success callback parses the reply
 * into the user field, and updateUI then fills the header, stats and follow button, plus the
 * domain grid and info list for experts. The follow button flips user.data.is_follow in place and
 * sends a follow or unfollow request; its reply redraws the button. The card rows open list
 * screens for the same uid.
 */
package com.lantania.eo.v3.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.comment.Comment_Activity;
import com.manage.mine.ShowPicActivity;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;
import com.lantania.eo.v3.adapters.ExpertInfoAdaptr;
import com.lantania.eo.v3.adapters.UserDomainAdapter;
import com.lantania.eo.v3.bean.The_GetUser;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.MyGridView;
import com.lantania.eo.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for back, follow, the followed count and the five card rows;
 * onClick dispatches on the view id.
 */
public class LookHisProfileActivity extends AbstractActivity implements View.OnClickListener
{
	MyListView list_aboutus;
	MyGridView gridview;
	ImageView iv_proficient;
	CircleImageView iv_user_icon;
	TextView tv_username, tv_describe, tv_coins, tv_rating_expierence, tv_follow, tv_expert,
			tv_fans_num, tv_followed_num, tv_rating_name, tv_rating_number, tv_progress_float;
	/**
	 * Id of the profile being viewed, read from the "uid" extra; sent as uid in user_info and as
	 * follow_uid in follow requests.
	 */
	String uid;
	/**
	 * Parsed user_info reply, null until the first success callback; the follow button flips its
	 * data.is_follow in place.
	 */
	The_GetUser user;
	Resources res;

	View ll_bg, ll_inter, ll_ask, ll_collect, ll_comment, ll_post;
	/**
	 * Extra key for child screens; every intent here that carries it sets it to false.
	 */
	public static final String IS_MINE = "is_mine";
	LinearLayout ll_good;
	/**
	 * Hidden in initView and made visible by updateUI, so the content appears only after profile
	 * data has arrived.
	 */
	View ll_container;

	/**
	 * Requests the user_info action for uid, adding login_uid only when a user is logged in; if
	 * uid is empty nothing is sent.
	 */
	void getUserInfo()
	{
		if (!TextUtils.isEmpty(uid)) {
			HashMap<String, String> input = new HashMap<String, String>();
			input.put("action", "user_info");
			input.put("uid", uid);
			String user_id = AccountUtils.getUserId(this);
			if (!TextUtils.isEmpty(user_id)) {
				input.put("login_uid", user_id);
			}

			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String content)
				{
					try {
						user = ParseJsonUtils.parseByGson(content, The_GetUser.class);
						// A non-zero isError means the lookup failed, so a toast is shown and the
						// screen is closed.
						if (user != null && user.isError != 0) {
							AvToast.makeText(LookHisProfileActivity.this, "用户不存在");
							finish();
						}
						// updateUI dismisses the progress dialog shown in onCreate; any exception
						// from parsing or filling views is only printed.
						updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status)
				{
					// On network failure only the dialog is dismissed and the content container
					// stays hidden.
					dismissProgressDialog();
				}
			};
			String url = HttpUtils
					.url("http://app.api-host.example/api/branch/", input);
			HttpUtils.get(this, url, sucess, failed);
		}
	}

	/**
	 * Binds views and click listeners; must run after setContentView and before setNightMode or
	 * updateUI, which read these fields.
	 */
	private void initView()
	{
		findViewById(R.id.iv_button_back).setOnClickListener(this);
		SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
		gridview = (MyGridView) findViewById(R.id.gridview);
		iv_user_icon = (CircleImageView) findViewById(R.id.iv_user_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		tv_coins = (TextView) findViewById(R.id.tv_coins);
		iv_proficient = (ImageView) findViewById(R.id.iv_proficient);
		tv_rating_expierence = (TextView) findViewById(R.id.tv_rating_expierence);
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_follow.setOnClickListener(this);
		tv_rating_name = (TextView) findViewById(R.id.tv_rating_name);
		tv_rating_number = (TextView) findViewById(R.id.tv_rating_number);
		tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
		tv_expert = (TextView) findViewById(R.id.tv_expert);

		ll_good = (LinearLayout) findViewById(R.id.ll_good);

		ll_container = findViewById(R.id.ll_container);
		ll_bg = findViewById(R.id.ll_bg);

		list_aboutus = (MyListView) findViewById(R.id.list_aboutus);
		SkinBuilder.setCardBg(list_aboutus);

		ll_ask = findViewById(R.id.ll_ask);
		ll_ask.setOnClickListener(this);

		ll_comment = findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(this);

		ll_collect = findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);

		ll_post = findViewById(R.id.ll_post);
		ll_post.setOnClickListener(this);

		ll_inter = findViewById(R.id.ll_inter);
		ll_inter.setOnClickListener(this);

		ll_container = findViewById(R.id.ll_container);
		ll_container.setVisibility(View.GONE);

		tv_followed_num = (TextView) findViewById(R.id.tv_followed_num);
		tv_progress_float = (TextView) findViewById(R.id.tv_progress_float);
		tv_followed_num.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so the colors follow whatever SkinBuilder mode is current when the
		// screen returns.
		setNightMode();
	}

	/**
	 * Applies the current skin to backgrounds, cards and titles; the ll_good strip gets a night
	 * color resource or a fixed light gray depending on SkinBuilder.isNight.
	 */
	void setNightMode()
	{
		SkinBuilder.setBackGround(ll_bg);
		SkinBuilder.setNewTitleColor(tv_followed_num);
		SkinBuilder.setNewTitleColor(tv_fans_num);
		SkinBuilder.setBackGround(ll_container);
		SkinBuilder.setCardViewBg(ll_comment);
		SkinBuilder.setCardViewBg(ll_ask);
		SkinBuilder.setCardViewBg(ll_collect);
		SkinBuilder.setCardViewBg(ll_inter);
		SkinBuilder.setCardViewBg(ll_post);
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_tag2));
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_tag1));
		SkinBuilder.setCardViewBg(ll_post);
		SkinBuilder.setCardViewBg(iv_user_icon);
		SkinBuilder.setCardViewBg(findViewById(R.id.ll_login));

		SkinBuilder.setGray4Bg(list_aboutus);

		String pkg = getPackageName();
		// tv_tag0 through tv_tag4 are not bound as fields, so they are looked up by resource name
		// at runtime.
		for (int i = 0; i < 5; i++) {
			SkinBuilder.setTitleColor((TextView) findViewById(ResourcesUtils
					.getResourceId(this, "tv_tag" + i, "id", pkg)));
		}
		SkinBuilder.setTitleColor(tv_username);

		if (SkinBuilder.isNight) {
			ll_good.setBackgroundColor(getResources().getColor(R.color.line_color_night));
		} else {
			ll_good.setBackgroundColor(Color.parseColor("#f8f8f8"));
		}

	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ll_comment:
				intent = new Intent(this, Comment_Activity.class);
				intent.putExtra("type", Comment_Activity.F_MINE);
				intent.putExtra("uid", uid);
				intent.putExtra(IS_MINE, false);
				break;

			case R.id.tv_follow:
				// A logged-out viewer is sent to login and nothing is toggled.
				if (!AccountUtils.isLogin(this)) {
					AccountUtils.toLoginActivity(this);
					return;
				}
				// 0 becomes 1 (follow) and any other value becomes 0 (unfollow); follow() uses the
				// new value to choose the request.
				user.data.is_follow = user.data.is_follow == 0 ? 1 : 0;
				follow(user.data.is_follow);

				break;
			case R.id.ll_post:
				intent = new Intent(this, PostAndWikiActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("uid", uid);
				intent.putExtra(IS_MINE, false);
				break;
			case R.id.ll_ask:
				intent = new Intent(this, MyQuestionsActivity.class);
				intent.putExtra("position", 1);
				intent.putExtra("uid", uid);
				intent.putExtra(IS_MINE, false);
				break;
			case R.id.ll_inter:
				intent = new Intent(this, MyInteractiveActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("p", 1);
				intent.putExtra(IS_MINE, false);
				break;
			case R.id.ll_collect:
				intent = new Intent(this, CollectActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("uid", uid);
				break;
			case R.id.iv_button_back:

				finish();
				break;
		}
		// Back and follow leave intent null, so only the card rows start an activity.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_his_profile);
		WindowManager mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Night mode is applied to the window before the views are bound.
		SkinBuilder.night(mWindowManager, this);
		initView();
		res = getResources();
		uid = this.getIntent().getStringExtra("uid");
		// The dialog is dismissed by updateUI on success or by the failure callback.
		showProgressDialog();
		getUserInfo();
	}

	/**
	 * Followed shows the followed string on a light gray background built with a 4dp value
	 * converted to pixels; not followed shows white text on the green drawable.
	 */
	void setFollow(boolean isFollowed)
	{
		if (isFollowed) {
			tv_follow.setTextColor(getResources().getColor(R.color.heibai));
			tv_follow.setText(getResources().getString(R.string.followed));
			tv_follow.setBackgroundDrawable(SkinBuilder.generateBg(Color.parseColor("#F2F2F2"),
					0, 0, (int) Util.dp2px(getResources(), 4)));
		} else {
			tv_follow.setTextColor(getResources().getColor(R.color.white));
			tv_follow.setBackgroundResource(R.drawable.green_rectangle);
			tv_follow.setText("关注他");
		}
	}

	/**
	 * Sends follow_user when i is 1 and unfollow_user otherwise, with follow_uid set to the viewed
	 * profile and uid set to the logged-in user.
	 */
	void follow(int i)
	{
		String user_id = AccountUtils.getUserId(this);

		HashMap<String, String> input;

		if (i == 1) {
			input = HttpUtils.baseUrl("follow_user");
		} else {
			input = HttpUtils.baseUrl("unfollow_user");
		}
		input.put("follow_uid", uid);
		input.put("uid", user_id);

		HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String content)
			{
				try {
					JSONObject object = new JSONObject(content);
					int family = object.getInt("isError");
					// Only an isError of 0 confirms the change; the button is then redrawn from i,
					// so 1 shows followed and 0 shows not followed.
					if (family == 0) {

						if (i == 0) {
							AvToast.makeText(LookHisProfileActivity.this, "已取消关注");
						} else {

							AvToast.makeText(LookHisProfileActivity.this, "关注成功");
						}
						setFollow(i != 0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		// Network failures are ignored and produce no toast.
		HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int error)
			{

			}
		};
		String url = HttpUtils.url("http://app.api-host.example/api/branch/", input);
		HttpUtils.get(this, url, onsucess, onfailed);

	}

	/**
	 * Identity 10 shows the expert badge, any value other than 1, 2 or 10 hides it, and 1 and 2
	 * leave its visibility unchanged.
	 */
	public void setExpertImageView(int index)
	{
		switch (index) {
			case 1:

				break;
			case 2:

				break;
			case 10:
				iv_proficient.setVisibility(View.VISIBLE);
				iv_proficient.setImageResource(R.drawable.myproficient);
				break;
			default:
				iv_proficient.setVisibility(View.GONE);
				break;
		}

	}

	/**
	 * Fills the screen from user.data; it is called from the success callback, after user has been
	 * parsed.
	 */
	void updateUI()
	{
		dismissProgressDialog();

		ll_container.setVisibility(View.VISIBLE);
		final Login_Item_Bean data = user.data;
		PLog.e("data:" + data);
		String name = data.getDisplay_name();
		// Names longer than 8 characters are cut to the first 8 plus an ellipsis, e.g.
		// "abcdefghij" becomes "abcdefgh...".
		if (name.length() > 8) {
			name = name.substring(0, 8) + "...";
		}

		setExpertImageView(user.data.user_identity);

		tv_username.setText(name);

		tv_coins.setText(String.valueOf(data.money));
		tv_coins.setText(StringUtils.formatStr(String.valueOf(data.money)));
		// The default avatar is set first, so it shows until the share_avatar loads, or stays when
		// that URL is empty.
		iv_user_icon.setImageResource(R.drawable.icon_un_login_avatar);
		if (!TextUtils.isEmpty(data.getShare_avatar())) {
			ImageLoaderUtils.loadImageByURL(data.getShare_avatar(), iv_user_icon, this,
					R.drawable.icon_un_login_avatar);
		}

		// Tapping the avatar opens the image viewer with original_avatar as its only URL; nothing
		// happens if that is empty.
		iv_user_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LookHisProfileActivity.this, ShowPicActivity.class);
				ArrayList<String> imageUrl = new ArrayList<String>();
				String src = data.original_avatar;
				if (!TextUtils.isEmpty(src)) {
					imageUrl.add(src);
					intent.putExtra("imgUrls", imageUrl);
					intent.putExtra("url", src);
					intent.putExtra("isShowTag", false);
					startActivity(intent);
				}

			}
		});

		tv_fans_num.setText(data.user_count.fans);
		tv_followed_num.setText(data.user_count.follow);

		tv_rating_number.setText(data.level);
		tv_progress_float.setText(data.level);
		tv_rating_name.setText(data.gname);

		tv_expert.setText(data.description);

		setFollow(data.is_follow != 0);

		// The domain grid and info list appear only when is_expert is 1, each hidden when its data
		// is null; for other users the grid strip and the divider are hidden.
		if (data.is_expert == 1) {

			if (data.user_domain != null) {
				ll_good.setVisibility(View.VISIBLE);
				UserDomainAdapter goodAdapter = new UserDomainAdapter(this, 0);
				goodAdapter.initializedSetters(gridview);
				goodAdapter.addHolders(data.user_domain);
				goodAdapter.notifyDataSetChanged();
			} else {
				ll_good.setVisibility(View.GONE);
			}

			if (data.expert_info != null) {
				list_aboutus.setVisibility(View.VISIBLE);
				ExpertInfoAdaptr info = new ExpertInfoAdaptr(LookHisProfileActivity.this, 0, false);
				info.initializedSetters(list_aboutus);
				info.addHolders(data.expert_info);
				info.notifyDataSetChanged();
			} else {
				list_aboutus.setVisibility(View.GONE);
			}
		} else {
			ll_good.setVisibility(View.GONE);
			findViewById(R.id.view_line2).setVisibility(View.GONE);

		}

	}
}
