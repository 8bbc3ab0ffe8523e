/*
 * List adapter for collected items of four types: special, post, question and words. getView draws
 * a title, an optional thumbnail, a type tag and the tag name. Titles of items recorded in the
 * "have_Read" preferences are greyed. open resolves a tapped row to its item, marks posts and
 * words as read in those same preferences, and starts the activity that Main_Return maps from the
 * item type.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.CollectBean;
import com.lantania.eo.view.ImageViewWithBorderShadow;

public class CollectAdapter extends AbsBaseAdapter<CollectBean> {
	OnCancelInterface mListener;
	public CollectAdapter(FragmentActivity context, int resid) {
		super(context, resid);
		this.mListener = mListener;
	}

	/**
	 * These values are compared with CollectBean.type in both open and getView.
	 */
	public final static String TYPE_S = "special";
	public final static String TYPE_P = "post";
	public final static String TYPE_Q = "question";
	public final static String TYPE_W = "words";

	public interface OnCancelInterface{
		void onCancel(int position);

	}

	@Override
	public void open(int position) {
		// Shifts non-negative positions down by one, so row 3 opens item 2.
		if (position>=0)
			position = position-1;
		Intent ii = new Intent();
		CollectBean model = getItem(position);
		if (model != null){
			String type = model.type;
			String post_id = model.object_id;
			String words_name = model.title;
			// Read flags are keyed by object_id, which is the same key getView checks to grey the
			// title.
			SharedPreferences preferences = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The target class comes from the type. Each branch then adds the extras that screen
			// reads; only post and words set a read flag.
			ii.setClass(mActivity, Main_Return.getClass(type));
			if (TYPE_P.equals(type)){
				ii.putExtra("post_id",post_id);
				ii.putExtra("position",position);
				editor.putBoolean(post_id,true);
				editor.apply();
			}else if (TYPE_W.equals(type)){
				ii.putExtra("words_name", words_name);
				ii.putExtra("id", post_id);
				editor.putBoolean(post_id,true);
				editor.apply();

			}else if (TYPE_Q.equals(type)){
				ii.putExtra("post_id", post_id);
			}else if (TYPE_S.equals(type)){
				ii.putExtra("post_id", post_id);
			}
			mActivity.startActivity(ii);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold vh;
		CollectBean itemData = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_collect_item, null);
			vh = new ViewHold();
			vh.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			vh.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			vh.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			vh.tag = (TextView)convertView.findViewById(R.id.tag);
			vh.imageView = (ImageViewWithBorderShadow) convertView.findViewById(R.id.iv_manager);
			vh.ll_content = (LinearLayout)convertView.findViewById(R.id.ll_content);
			vh.rl_bottom = (RelativeLayout)convertView.findViewById(R.id.rl_bottom);
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// An item marked read in open gets a #999999 title; otherwise the skin's title colour is
		// used.
		SharedPreferences preferences = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
		boolean b = preferences.getBoolean(itemData.object_id,false);
		if (b){
			vh.tv1.setTextColor(Color.parseColor("#999999"));
		}else {
			SkinBuilder.setTitleColor(vh.tv1);
		}
		final String type = itemData.type;
		SkinBuilder.setListViewItemBackGround(convertView);

		StringBuilder sb = new StringBuilder();
		vh.tv1.setText(itemData.title);
		if (TextUtils.isEmpty(itemData.thumbnail)){
			vh.imageView.setVisibility(View.GONE);
		}else {
			vh.imageView.setVisibility(View.VISIBLE);
		}
		// Sets the placeholder before calling loadImageByURL, replacing any image a recycled row
		// still held.
		vh.imageView.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(itemData.thumbnail,vh.imageView, mActivity);

		String view_count = itemData.view_count;
		// The type tag is hidden for posts and shown for every other type; the branches below set
		// its text.
		if (!TYPE_P.equals(type)){

			vh.tag.setVisibility(View.VISIBLE);
		}else {
			vh.tag.setVisibility(View.GONE);
		}


		if (TYPE_S.equals(type)){
			vh.tag.setText("专题");
		}else if (TYPE_W.equals(type)){
			vh.tag.setText(mActivity.getString(R.string.wiki));
		}else if (TYPE_Q.equals(type)){
			vh.tag.setText("问答");
		}



		// Bottom text is the tag name followed by four spaces, or empty when there is no tag name.
		if (!TextUtils.isEmpty(itemData.tag_name))
		{
			sb.append(itemData.tag_name+"    ");
		}

		if (TYPE_P.equals(TYPE_S) && TextUtils.isEmpty(sb.toString())){
			vh.rl_bottom.setVisibility(View.GONE);
		}else{
			vh.rl_bottom.setVisibility(View.VISIBLE);
		}
		vh.tv3.setText(sb.toString());
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	static class ViewHold {
		TextView tv1, tv2, tv3,tag;
		ImageViewWithBorderShadow imageView;
		RelativeLayout rl_bottom;
		LinearLayout ll_content;
	}
}
