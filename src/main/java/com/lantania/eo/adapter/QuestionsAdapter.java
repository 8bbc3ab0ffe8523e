/*
 * Lists questions. Each row shows the title and answer time and, when the question has an answer,
 * the answer text with the answerer's name and avatar. getView reuses rows through a ViewHolder,
 * resets the avatar, lets update bind the item, and then applies day or night colors. open
 * launches QuestionDetailActivity with the question's id as post_id.
 */
package com.lantania.eo.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.v3.bean.Reader_relate_question;
import com.lantania.eo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class QuestionsAdapter extends AbsBaseAdapter<Reader_relate_question> {
	/**
	 * Image options that fall back to the avatar drawable when a URL is empty or loading fails.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.avatar)
			.showImageOnFail(R.drawable.avatar).build();
	/**
	 * Field initializers run after super(activity, resid) returns, so this reads mActivity as the
	 * base constructor left it.
	 */
	Resources res = mActivity.getResources();

	public QuestionsAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.v3_question_main_item_noborder,null);
			holder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
			holder.tv_object_type = (TextView) convertView.findViewById(R.id.tv_object_type);
			holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_object_name = (TextView) convertView.findViewById(R.id.tv_object_name);
			holder.tv_manager3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_);
			holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
			holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
			holder.ll_views = (LinearLayout) convertView.findViewById(R.id.ll_views);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

			// The comment bar and the link area are hidden once, when the row is inflated. Nothing
			// later shows them again, though ll_link's background is still set on each bind.
			holder.rl_comment.setVisibility(View.GONE);
			holder.ll_link.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset before update so that a recycled row doesn't show the previous avatar, whether the
		// new item has no answer or its avatar is still loading.
		holder.iv_icon.setImageResource(R.drawable.avatar);
		holder.update(position);

		// The night/day branch below runs after setNewTitleColor, so its explicit colors win:
		// #d3d3d3 at night and black by day.
		SkinBuilder.setNewTitleColor(holder.tv_title);
		SkinBuilder.setCardViewBg(holder.ll_content);
		SkinBuilder.setBackgroundColor(convertView, mActivity);
		if(SkinBuilder.isNight){
			holder.rl_content.setBackgroundColor(Color.parseColor("#5b5b5b"));
			holder.tv_title.setTextColor(Color.parseColor("#d3d3d3"));
			holder.ll_link.setBackgroundResource(R.drawable.question_link_bg_15dp_night);
		}else{
			holder.rl_content.setBackgroundResource(R.drawable.question_item_bg);
			holder.tv_title.setTextColor(Color.parseColor("#000000"));
			holder.ll_link.setBackgroundResource(R.drawable.question_link_bg_15dp);
		}
		return convertView;
	}
	/** The lists differ in header rows (none, or the pull-refresh one); id is the item's index. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, (int) id, id);
	}
	@Override
	public void open(int position) {
		PLog.e("position-----------------"+position);
		// position is the item's own index (see onItemClick). Guards against taps beyond the data;
		// a negative position still throws.
		if(position<getCount()){
			String qid = mDataHolders.get(position).id;
			Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
			intent.putExtra("post_id", qid);
			mActivity.startActivity(intent);
		}
		
	}

	class ViewHolder {
		TextView tv_comment_number;//评论数
		TextView tv_object_type;//回答者类型
		CircleImageView iv_icon;//头像
		RelativeLayout rl_content;//answer子布局
		RelativeLayout rl_comment;//上方评论
		TextView tv_describe;//answer内容
		TextView tv_time;//time
		TextView tv_nickname;//昵称
		TextView tv_object_name;//回答者名字
		TextView tv_manager3;
		TextView tv_title;//问题
		LinearLayout ll_link;
		LinearLayout ll_comments;
		LinearLayout ll_content;
		LinearLayout ll_views;

		/**
		 * Binds the item at position. An empty answer hides the whole answer block, so the name
		 * and avatar are set only when there is an answer.
		 */
		void update(int position) {
			Reader_relate_question q = getItem(position);
			tv_title.setText(q.q_title);
			tv_time.setText(q.answer_time);
			if(!TextUtils.isEmpty(q.answer)){
				rl_content.setVisibility(View.VISIBLE);
				tv_describe.setText(q.answer);
				// Setting a listener makes the avatar clickable, so a tap on it is handled by this
				// view and does not count as a click on the list row.
				iv_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

				tv_nickname.setText(q.display_name);
				ImageLoaderUtils.loadImageByURL(q.user_avatar, iv_icon, mActivity);
			}else{
				rl_content.setVisibility(View.GONE);
			}
		}
	}
}
