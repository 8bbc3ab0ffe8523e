/*
 * Lists the articles of a topic and remembers which ones were opened. open writes the post ID as
 * true into the "have_Read" preferences and starts the article reader. getView reads the same key
 * to grey out the titles of opened posts and otherwise uses the skin title color. Rows are reused
 * through a tagged ViewHold, with the close icon hidden at inflation.
 */
package com.lantania.eo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.beans.Topic_posts;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MSImageView;

/**
 * 专题_文章
 */
public class SpecialPostAdapter extends AbsBaseAdapter<Topic_posts> {

	public SpecialPostAdapter(FragmentActivity activity,int id) {
		super(activity,id);
	}

	@Override
	public void open(int position) {
		Intent ii = new Intent();
		Topic_posts model = getItem(position);
		// A null item starts nothing and records nothing.
		if (model != null) {
			SharedPreferences preferences = mActivity.getSharedPreferences(
					"have_Read", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			ii.setClass(mActivity, ReadDetialPageActivity.class);
			editor.putBoolean(model.ID, true);
			// apply writes to disk asynchronously, but the in-memory preferences change at once,
			// so getView sees the read flag the next time the row is bound.
			editor.apply();
			ii.putExtra("post_id", model.ID);
			mActivity.startActivity(ii);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		Topic_posts itemData = getItem(position);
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
		}else {
			vh = (ViewHold) convertView.getTag();
		}
		SharedPreferences preferences = mActivity.getSharedPreferences(
				"have_Read", Context.MODE_PRIVATE);
		// A missing key defaults to false, so posts that were never opened keep the normal skin
		// title color.
		boolean b=preferences.getBoolean(itemData.ID, false);
		if(b){
			vh.tv1.setTextColor(Color.parseColor("#999999"));
		}else {
			SkinBuilder.setTitleColor(vh.tv1);
		}
		SkinBuilder.setListViewItemBackGround(convertView);
		vh.tv1.setText(itemData.post_title);
		ImageLoaderUtils.loadImageByURL(itemData.post_thumbnail, vh.imageView, mActivity);
		StringBuilder sb=new StringBuilder();
		// The category is prepended only when it is non-empty, with no separator; e.g. cate "News"
		// and 120 hits give "News120阅读     ".
		if(!TextUtils.isEmpty(itemData.cate)){
			sb.append(itemData.cate);
		}
		sb.append(itemData.hits_count+"阅读     ");
		vh.tv3.setText(sb.toString());
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	static class ViewHold {
		TextView tv1,tv2,tv3;
		ImageViewWithBorderShadow imageView;
		MSImageView close;
	}
	
}
