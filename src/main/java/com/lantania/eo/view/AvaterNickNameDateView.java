/*
 * Builds a user header row in code: a 24 dp circular avatar, a 12 sp nickname to its right, a 10
 * sp date under the nickname, and an expert badge over the avatar's lower right corner. The
 * constructors chain to the three-argument one, which creates the four children and their rules
 * once. Each setData call fills the text, sets a placeholder avatar before loading the image URL,
 * and makes the whole row open the user's profile on tap.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;

public class AvaterNickNameDateView extends RelativeLayout {

	int WP = LayoutParams.WRAP_CONTENT;
	/**
	 * Fixed child ids that the RIGHT_OF, BELOW and ALIGN_BOTTOM rules point at; RelativeLayout
	 * looks anchors up only among its own children, so every instance can reuse them.
	 */
	@IdRes
	int id = 111;
	@IdRes
	int nickname_id = 222;
	RelativeLayout.LayoutParams avatarParams;
	RelativeLayout.LayoutParams nickNameParams;
	RelativeLayout.LayoutParams date_timeParams;
	RelativeLayout.LayoutParams expertParams;
	CircleImageView avatar;
	ImageView expertImageView;

	public void setNickNameColor(int nickNameColor) {
		nickName.setTextColor(nickNameColor);
	}

	public void setTimeColor(int timeColor) {
		date_time.setTextColor(timeColor);
	}

	TextView nickName;
	TextView date_time;

	public AvaterNickNameDateView(Context context) {
		this(context, null);
	}

	public AvaterNickNameDateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvaterNickNameDateView(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		@SuppressWarnings("deprecation")
		Resources res = getResources();
		avatar = new CircleImageView(context);
		nickName = new TextView(context);
		date_time = new TextView(context);
		expertImageView = new ImageView(context);
		int avatarWidth = (int) Util.dp2px(getResources(), 24);

		avatarParams = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
		nickNameParams = new RelativeLayout.LayoutParams(WP, WP);
		date_timeParams = new RelativeLayout.LayoutParams(WP, WP);
		expertParams = new RelativeLayout.LayoutParams(WP, WP);

		nickName.setTextColor(res.getColor(R.color.heibai));
		date_time.setTextColor(res.getColor(R.color.heibai));
		nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		date_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		avatar.setId(id);
		nickName.setId(nickname_id);

		// 昵称布局在头像的右边
		nickNameParams.addRule(RelativeLayout.RIGHT_OF, id);
		// 头像 居中
		avatarParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// RIGHT_OF adds this margin to the left edge of the nickname and the date; a 72 px avatar
		// gives 72 / 5 * 2 = 28 px of gap.
		avatarParams.rightMargin = avatarWidth / 5 * 2;

		// 时间布局在 昵称的下面，且左对齐
		date_timeParams.addRule(RelativeLayout.RIGHT_OF, id);
		date_timeParams.addRule(RelativeLayout.BELOW, nickname_id);

		// 展示专家标签
		expertParams.addRule(RelativeLayout.RIGHT_OF, id);
		// The minus binds before the division: for 72 px, -72 / 5 * 3 = -42, which together with
		// the avatar's 28 px right margin starts the badge 14 px inside the avatar.
		expertParams.leftMargin =-avatarWidth / 5 * 3;
		expertParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);

		avatar.setLayoutParams(avatarParams);
		nickName.setLayoutParams(nickNameParams);
		date_time.setLayoutParams(date_timeParams);
		expertImageView.setLayoutParams(expertParams);

		addView(avatar, avatarParams);
		addView(nickName, nickNameParams);
		addView(date_time, date_timeParams);
		addView(expertImageView, expertParams);

	}

	public void setData(final String imageUrl, final String uid,
			String nickName, String date) {
		avatar.setImageResource(R.drawable.icon_un_login_avatar);
		this.nickName.setText(nickName);
		date_time.setText(date);
		ImageLoaderUtils.loadAvatarByURL(imageUrl,
				avatar, getContext(),
				R.drawable.icon_un_login_avatar);
		// Each call replaces the earlier listener; this overload leaves the expert badge in
		// whatever state it already had.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.toLookProfile(getContext(), uid);
			}
		});
	}

	public void setData(final AvatarNickNameBean data) {
		if (data == null) {
			PLog.e("---------data      ====== null");
		}
		setExpertImageView(expertImageView, data.user_identity);
		avatar.setImageResource(R.drawable.icon_un_login_avatar);
		this.nickName.setText(data.nickName);
		date_time.setText(data.dateTime);

		ImageLoaderUtils.loadAvatarByURL(data.imageUrl,
				avatar, getContext(),
				R.drawable.icon_un_login_avatar);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads data.uid at tap time, so a later change to the same bean's uid is used.
				IntentUtils.toLookProfile(getContext(), data.uid);
			}
		});
	}

	/**
	 * Hides the badge, then shows the proficient drawable only for identity 10; 1, 2 and any other
	 * value keep it hidden.
	 */
	public static void setExpertImageView(ImageView iv, int user_identity) {
		iv.setVisibility(View.GONE);
		switch (user_identity) {
		case 1:
		case 2:
			break;
		case 10:
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.proficient);
			break;
		default:
			iv.setVisibility(View.GONE);
		}
	}
}
