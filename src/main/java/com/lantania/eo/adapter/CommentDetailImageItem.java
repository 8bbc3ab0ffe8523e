/*
 * RecyclerView adapter that shows one round avatar per CommentDetail_dig_user in the list passed
 * in, which it holds by reference. Each avatar loads from user_avatar with a logged-out
 * placeholder, and tapping it opens that user's profile through IntentUtils.toLookProfile.
 */
package com.lantania.eo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantania.eo.R;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.v3.bean.CommentDetail_dig_user;
import com.lantania.eo.view.CircleImageView;

import java.util.ArrayList;

public class CommentDetailImageItem extends   RecyclerView.Adapter<CommentDetailImageItem.ViewHolder>{
	public ArrayList<CommentDetail_dig_user> dig_users ;
	public Activity mActivity;
	public CommentDetailImageItem(ArrayList<CommentDetail_dig_user> user, Activity mActivity){
		dig_users = user;
		this.mActivity = mActivity;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.comment_detail_image_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Declared final so the click listener can capture this row's user, whose uid is the
		// profile to open.
		final CommentDetail_dig_user dig_user = dig_users.get(position);
		ImageLoaderUtils.loadImageByURL(dig_user.user_avatar,holder.imageView,mActivity, R.drawable.icon_un_login_avatar);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtils.toLookProfile(mActivity,dig_user.uid);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder is never called for it.
		return dig_users == null ?0:dig_users.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{
		public CircleImageView imageView;
		public ViewHolder(View v){
			super(v);
			imageView = (CircleImageView)v.findViewById(R.id.iv_avatar);

		}
	}
}
