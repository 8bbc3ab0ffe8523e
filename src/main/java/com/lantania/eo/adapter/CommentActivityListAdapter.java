/*
 * List adapter for comment rows in CommentActivity. Each row shows the author, the content, a
 * reply count, an optional quoted reply and a praise button. A praise is recorded per comment ID
 * in the "comment_zan" preferences, bumps the local count, is sent through
 * CommentActivity.setPraiseOfHttp, and rebinds the list so the row shows as praised. Tapping the
 * row, or the "all" link on long comments, opens the comment detail. mActivity must be a
 * CommentActivity, since both taps cast it.
 */
package com.lantania.eo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.comment.CommentActivity;
import com.manage.comment.HeadViewHolder;
import com.lantania.eo.R;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.Window_Commen_data_hot_comments_Bean;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AnimationUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.AvaterNickNameDateView;

public class CommentActivityListAdapter extends AbsBaseAdapter<Window_Commen_data_hot_comments_Bean> {
	/**
	 * Created on the thread that builds the adapter; it is passed to AnimationUtils.addPoint for
	 * the praise animation.
	 */
	Handler handler = new Handler();
	private Activity mActivity;
	private ClickListener listener;

	public CommentActivityListAdapter(FragmentActivity context, int resid,ClickListener listener) {
		super(context, resid);
		mActivity = context;

	}

	@Override
	public void open(int position) {

	}

	public interface  ClickListener{
		void clickComment(View v, int position, String uid);


	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			view = inflater.inflate(R.layout.comment_list_item, parent, false);
			HeadViewHolder holder = new HeadViewHolder();
			holder.mPraiseButton = (ImageView) view.findViewById(R.id.imageView_comment_item_praiseButton);
			holder.avatar = (AvaterNickNameDateView) view.findViewById(R.id.avatar);
			holder.mPraiseNum = (TextView) view
					.findViewById(R.id.textView_comment_item_praiseNum);
			holder.mContent = (TextView) view.findViewById(R.id.textView_comment_item_content);
			holder.tv_message = (TextView)view.findViewById(R.id.tv_message);
			holder.tv_reply_content = (TextView)view.findViewById(R.id.tv_reply_content);
			holder.tv_reply_time = (TextView)view.findViewById(R.id.tv_reply_time);
			holder.rl_reply = (RelativeLayout)view.findViewById(R.id.rl_reply);
			holder.tv_all = (TextView)view.findViewById(R.id.tv_all);
			holder.reply_name = (TextView) view.findViewById(R.id.reply_name);
			if (!SkinBuilder.isNight) {
				holder.rl_reply.setBackgroundResource(R.drawable.comment_list_item_bg);
			}else
			{
				holder.rl_reply.setBackgroundResource(R.drawable.comment_list_item_bg_night);
			}
			view.setTag(holder);
		}


				// Always present: a new view gets its holder tag set just above, and a recycled
				// view already carries one.
				final HeadViewHolder holder = (HeadViewHolder) view.getTag();
				// Line width for the content estimate: screen width minus 66 dp. It must be
				// positive, because the line count below divides by it.
				int replyWidth = SkinBuilder.width - (int)Util.dp2px(mActivity.getResources(),66);

				final Window_Commen_data_hot_comments_Bean data = getItem(position);


		final SharedPreferences preferences = mActivity.getSharedPreferences("comment_zan", Context.MODE_PRIVATE);
		// A row counts as praised only when isDig is 1 and the count is above 0; it then shows the
		// highlight and is no longer clickable.
		if (data.isDig == 1 && data.getDig_count() > 0) {
				holder.mPraiseNum.setText(String.valueOf(data.getDig_count()));
				holder.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.add_point_text_color));
				holder.mPraiseButton.setImageResource(R.drawable.v3_question_add_light);
				holder.mPraiseButton.setOnClickListener(null);
				holder.mPraiseButton.setClickable(false);
			} else {
				holder.mPraiseNum.setText(String.valueOf(data.getDig_count()));
				holder.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.heibai));
				holder.mPraiseButton.setImageResource(R.drawable.v3_addpoint);
				final HeadViewHolder holder1 = holder;
				// The click listener is attached only in this branch; the other branch clears
				// any one kept by a recycled row.
				holder.mPraiseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					// The preference check stops a second praise of the same comment, even after
					// the row is rebound or the list is rebuilt.
					boolean b = preferences.getBoolean(data.getComment_ID(),false);
					if (! b){

						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean(data.getComment_ID(),true);
						editor.apply();

						int pariseNumb = data.getDig_count() + 1;
						AnimationUtils.addPoint(holder1.mPraiseButton,handler);
						data.setDig_count(pariseNumb);
						holder1.mPraiseNum.setText(String.valueOf(pariseNumb));
						holder1.mPraiseNum.setTextColor(mActivity.getResources().getColor(R.color.add_point_text_color));
						holder1.mPraiseButton.setImageResource(R.drawable.v3_question_add_light);
						CommentActivity.setPraiseOfHttp(data.getComment_ID(),mActivity);
						data.isDig = 1;
						// After isDig is set to 1, the rebind takes the praised branch above,
						// which removes this listener.
						CommentActivityListAdapter.this.notifyDataSetChanged();
					}

					}
				});
			}
			AvatarNickNameBean model = new AvatarNickNameBean(data.getUser_avatar()
					, data.getUser_id(), data.getDisplay_name(), data.getComment_date(),data.user_identity);
		holder.avatar.setData(model);

		final String content  ;
		// A null content becomes "" so that the text measurement and setText below both have a
		// string.
		if (data.getComment_content() != null){
			content = data.getComment_content();
		}else {
			content = "";
		}

		Rect bounds = new Rect();
		Paint paint = new Paint();
		paint.setTextSize(holder.mContent.getTextSize());

		// Estimates the line count by dividing the single-line pixel width by replyWidth and
		// rounding up. With replyWidth 300, a width of 700 gives 3 and a width of 600 gives 2.
		// Empty content has width 0 and gives 0.
		paint.getTextBounds(content, 0, content.length(), bounds);
		int width = (int) Math.ceil(bounds.width());
		final int number  ;
				if (width %replyWidth == 0){
					number =  width  / replyWidth;
				}else
				{
					number = width / replyWidth + 1;
				}

	PLog.e("listview position :" + position +",width:-----------------------------------"+width + ",number:"+number+"name:"+data.getDisplay_name());
		// More than five estimated lines shows the "all" link, which opens the same detail screen
		// as a row tap.
		if (number>5){
			holder.tv_all.setVisibility(View.VISIBLE);
			final int i = number;
			holder.tv_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PLog.e("number"+i);
					((CommentActivity)mActivity).startDetailActivity(data.getComment_ID(),data.isDig,false,position);
				}

			});
		}else {
			holder.tv_all.setVisibility(View.GONE);
		}

		holder.mContent.setText(content);
		holder.tv_message.setText(data.getReply_count());

				// The quoted reply block appears only when the comment carries a replied-to entry.
				if (data.replyed != null){

					holder.rl_reply.setVisibility(View.VISIBLE);
					holder.tv_reply_content.setText(data.replyed.comment_content);
					holder.tv_reply_time.setText(data.replyed.comment_date);
					holder.reply_name.setText(data.replyed.display_name);
				}else {
					holder.rl_reply.setVisibility(View.GONE);
				}

		data.getUser_avatar();


		// A row tap opens the detail screen with the current praise state, so the detail can show
		// whether the comment was already praised.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CommentActivity)mActivity).startDetailActivity(data.getComment_ID(),data.isDig,false,position);
			}
		});




		SkinBuilder.setListViewItemBackGround(view);
		return view;
	}






}
