/*
 * A plain holder of view references for one comment header row: the avatar, the content, the
 * praise button and count, and the views of the reply area.
 */
package com.manage.comment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.eo.view.AvaterNickNameDateView;

public class HeadViewHolder {
	public AvaterNickNameDateView avatar;
	public TextView mContent;
	public ImageView mPraiseButton;
	public TextView mPraiseNum;
	public TextView tv_reply_content;
	public RelativeLayout rl_reply;
	public TextView tv_message;
	public TextView tv_reply_time;
	public TextView tv_all;
	public TextView reply_name;
	public ImageView iv_message;
}
