/*
 * Lists the questions of a topic, using the same row layout as the topic article list. open
 * records the question id as true in the "have_Read" preferences and starts the question detail
 * screen, passing the id under "post_id". getView fills in the title, thumbnail and a line of
 * category plus view count, and always uses the skin title color. Rows are reused through a tagged
 * ViewHold with the close icon hidden.
 */
package com.lantania.eo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.beans.Topic_asks;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MSImageView;

/**
 * 专题_问答
 */
public class SpecialQuestionAdapter extends AbsBaseAdapter<Topic_asks> {

	public SpecialQuestionAdapter(FragmentActivity activity,int id) {
		super(activity,id);
	}

	@Override
	public void open(int position) {
		Intent ii = new Intent();
		Topic_asks model = getItem(position);
		// A null item starts nothing and records nothing.
		if (model != null) {
			SharedPreferences preferences = mActivity.getSharedPreferences(
					"have_Read", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			ii.setClass(mActivity, QuestionDetailActivity.class);
			// This is the same preference file SpecialPostAdapter uses, so a question id and a
			// post ID with equal text share one flag.
			editor.putBoolean(model.id, true);
			editor.apply();
			ii.putExtra("post_id", model.id);
			mActivity.startActivity(ii);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		Topic_asks itemData = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.subscription_item, null);
			vh = new ViewHold();
			vh.tv1=(TextView)convertView.findViewById(R.id.tv_manager1);
			vh.tv2=(TextView)convertView.findViewById(R.id.tv_manager2);
			vh.tv3=(TextView)convertView.findViewById(R.id.tv_manager3);
			vh.imageView=(ImageViewWithBorderShadow)convertView.findViewById(R.id.iv_manager);
			vh.close=(MSImageView)convertView.findViewById(R.id.close);
			vh.close.setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		SkinBuilder.setTitleColor(vh.tv1);
		SkinBuilder.setListViewItemBackGround(convertView);
		vh.tv1.setText(itemData.q_title);
		ImageLoaderUtils.loadImageByURL(itemData.thumbnail, vh.imageView, mActivity);
		// The category and view count are separated by four spaces; e.g. cate "Career" with 40
		// views gives "Career    40阅读     ".
		vh.tv3.setText(itemData.cate+"    "+itemData.view_count+"阅读     ");
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	static class ViewHold {
		TextView tv1,tv2,tv3;
		ImageViewWithBorderShadow imageView;
		MSImageView close;
	}
	
}
