/*
 * Shows a list of encyclopedia entries: each row has a name, a summary, a thumbnail and, when
 * there are any, a row of related-word tags. getView reuses rows through a ViewHolder kept in the
 * view's tag. It colors the name by a read flag stored in the "have_Read" preferences file. Each
 * tag opens Encyclopedia_Item_Activity for its word. The list passed to the constructor is kept by
 * reference, not copied.
 */
package com.lantania.eo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.lantania.eo.R;
import com.lantania.eo.dao.Enc_Item_Item2_Bean;
import com.lantania.eo.dao.Enc_Item_Item2_Item_Bean;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.ns.developer.tagview.entity.Tag;
import com.ns.developer.tagview.widget.WikiTagLinkView;

import java.util.List;

public class EncyAdapter extends BaseAdapter {

    List<Enc_Item_Item2_Bean> data;	
	Activity mActivity;
	Resources mRes;
	
	public EncyAdapter(List<Enc_Item_Item2_Bean> data,
			Activity mActivity) {
		super();
		this.data = data;
		this.mActivity = mActivity;
		mRes = mActivity.getResources();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call sets every view it uses again, because a recycled convertView still holds the
	 * previous row's text, color, image and tags.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final Enc_Item_Item2_Bean theme = data.get(position);
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.ency_popular_words, null);
			vh = new ViewHolder();
			vh.tv1 = (TextView) convertView.findViewById(R.id.ency_popular_tv1);
			vh.tv2 = (TextView) convertView.findViewById(R.id.ency_popular_tv2);
			vh.tv3 = (RelativeLayout) convertView.findViewById(R.id.ency_popular_tv3);
			vh.imageView = (ImageViewWithBorderShadow) convertView.findViewById(R.id.ency_popular_iv1);
			vh.gv = (WikiTagLinkView) convertView.findViewById(R.id.ency_grid);
			vh.ll_container = (View) convertView.findViewById(R.id.ll_container);
			vh.ll_words = (LinearLayout) convertView.findViewById(R.id.ll_words);
			vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        // The placeholder goes in first so a recycled row doesn't show the previous entry's
        // thumbnail while the new one loads.
        vh.imageView.setImageResource(R.drawable.defalult_news_item);
		
		SharedPreferences preferences = mActivity.getSharedPreferences(
				"have_Read", mActivity.MODE_PRIVATE);
		// The read flag is keyed by the entry's name and defaults to false, so an entry that was
		// never marked read shows in the link color.
		boolean isRead = preferences.getBoolean(theme.getWords_name(),
				false);
		if (isRead) {
			vh.tv1.setTextColor(Color.parseColor("#999999"));
		} else {
			vh.tv1.setTextColor(mActivity.getResources().getColor(R.color.link_color));
		}
		vh.tv2.setText(theme.getSummary());
		vh.tv1.setText(theme.getWords_name());

		ImageLoaderUtils.loadImageByURL(theme.getThumbnail(), vh.imageView,
				mActivity);
		
		// Hidden first so that a row with no related words doesn't keep tags left over from a
		// recycled view.
		vh.ll_words.setVisibility(View.GONE);
		if(theme.getRelate_words() != null && !theme.getRelate_words().isEmpty()){
			vh.ll_words.setVisibility(View.VISIBLE);
			PLog.e("----------------------------------vh.gv.setOnMeasureListener(new WikiTagLinkView.OnMeasureListener()");
			List<Enc_Item_Item2_Item_Bean> relate_words = theme.getRelate_words();
			final int len = relate_words.size();
			// Only reached with a non-empty related list, so the old tags are always cleared
			// before the current entry's tags are added.
			if(len > 0){
				vh.gv.removeAll();
				for(int i=0;i<len;i++){
					// Each tag's id is its index in relate_words; for example, three related words
					// give tags 0, 1 and 2, which drawTags shows once all have been added.
					Tag tag = new Tag(i, relate_words.get(i).getWords_name());
					vh.gv.add(tag);
				}
				vh.gv.drawTags();
				// The listener is replaced on every bind; a tap opens the entry named by the tag's
				// text and passes that text as the words_name extra.
				vh.gv.setOnTagSelectListener(new WikiTagLinkView.OnTagSelectListener() {
					@Override
					public void onTagSelected(Tag tag, int selectedCount) {
						Intent intent = new Intent();
						intent.setClass(mActivity, Encyclopedia_Item_Activity.class);
						intent.putExtra("words_name", tag.getText());
						mActivity.startActivity(intent);
					}
				});
			}
		}else{
		    vh.ll_words.setVisibility(View.GONE);
		}
		SkinBuilder.setCardViewBgWithBoder(vh.ll_content);
		SkinBuilder.setBackgroundColor(convertView, mActivity);
		return convertView;
	}

	class ViewHolder {
		TextView tv1;
		TextView tv2;
		ImageViewWithBorderShadow imageView;
		WikiTagLinkView gv;
		public View ll_container ;//包给外层用的
		LinearLayout ll_words;//标签部分
		LinearLayout ll_content;
        RelativeLayout tv3;
	}
	
}
