/*
 * Builds a compact user label in code: a 24 dp circular avatar, a 10 sp nickname in link_color
 * centred vertically to its right, and an expert badge over the avatar's lower right corner. The
 * children and their rules are made once in the three-argument constructor. setData fills the
 * name, sets a placeholder avatar before loading the image URL, makes the row open the user's
 * profile on tap, and updates the badge last.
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

public class AvaterNickNameView extends RelativeLayout {

	int WP = LayoutParams.WRAP_CONTENT;
    @IdRes
	int id = 111;
	RelativeLayout.LayoutParams avatarParams;
	RelativeLayout.LayoutParams nickNameParams;
	RelativeLayout.LayoutParams expertParams;
	CircleImageView avatar;
	ImageView expertImageView;

	TextView nickName;

	public AvaterNickNameView(Context context) {
		this(context, null);
	}

	public AvaterNickNameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvaterNickNameView(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		@SuppressWarnings("deprecation")
		Resources res = getResources();
		avatar = new CircleImageView(context);
		nickName = new TextView(context);
		int avatarWidth = (int) Util.dp2px(getResources(), 24);

		avatarParams = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
		nickNameParams = new RelativeLayout.LayoutParams(WP, WP);
        expertParams = new RelativeLayout.LayoutParams(WP, WP);
		expertImageView = new ImageView(context);

		nickName.setTextColor(res.getColor(R.color.link_color));
		nickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		avatar.setId(id);

		// 昵称布局在头像的右边，且垂直居中
		nickNameParams.addRule(RelativeLayout.RIGHT_OF, id);
		nickNameParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// RIGHT_OF adds this margin to the nickname's left edge; a 72 px avatar gives 72 / 5 * 2 =
		// 28 px of gap.
		avatarParams.rightMargin = avatarWidth / 5 * 2;

		// 展示专家标签
		expertParams.addRule(RelativeLayout.RIGHT_OF, id);
		// The unary minus binds before the division: for 72 px, -72 / 5 * 3 = -42, which together
		// with the avatar's 28 px right margin puts the badge 14 px inside the avatar.
		expertParams.leftMargin = -avatarWidth / 5 * 3;
		expertParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);

		expertImageView.setLayoutParams(expertParams);
		addView(avatar, avatarParams);
		addView(nickName, nickNameParams);
		addView(expertImageView, expertParams);

	}

	public void setData(final AvatarNickNameBean data) {
		avatar.setImageResource(R.drawable.icon_un_login_avatar);
		nickName.setText(data.nickName);
		ImageLoaderUtils.loadAvatarByURL(data.imageUrl, avatar, getContext(),
				R.drawable.icon_un_login_avatar);

		// Replaces any earlier listener; data.uid is read from the same bean at tap time.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.toLookProfile(getContext(), data.uid);
			}
		});
        setExpertImageView(data.user_identity);
	}

    /**
     * Only identity 10 shows the proficient badge; 1, 2 and every other value leave it hidden.
     */
    public void setExpertImageView(int user_identity) {
        expertImageView.setVisibility(View.GONE);
        switch (user_identity) {
            case 1:
            case 2:
                break;
            case 10:
                expertImageView.setVisibility(View.VISIBLE);
                expertImageView.setImageResource(R.drawable.proficient);
                break;
            default:
                 expertImageView.setVisibility(View.GONE);
        }
    }


}
