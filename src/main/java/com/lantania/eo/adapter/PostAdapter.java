/*
 * Lists posts and ads from Main_Model_List items: a row with an empty type is a post, and a row of
 * type "ad" is a promoted item with its own title, note and picture. A tap works out a post id
 * from the item's type and content_type, records that id as read in the "have_Read" preferences
 * file, and opens ReadDetialPageActivity. getView greys out a title whose getID() has been
 * recorded there. Rows are reused through a ViewHold kept in the view's tag.
 */
package com.lantania.eo.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.ImageViewWithBorderShadow;

public class PostAdapter extends AbsBaseAdapter<Main_Model_List> {
	public PostAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}
	
	/**
	 * True when the list carries two header rows ahead of the data, false when it carries one;
	 * taps do not depend on it (see onItemClick).
	 */
	boolean isHeader = true;
	
	public void setHeader(boolean header) {
		isHeader = header;
	}

	/** The lists differ in header rows (two, one, or none); id is the item's index. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, (int) id, id);
	}

	@Override
	public void open(int position) {
		// position is the item's own index (see onItemClick).
		Main_Model_List model = getItem(position);
		if(model!=null){
			String type = model.type;
			// post_id stays empty unless a branch below sets it. For example, a non-ad item whose
			// content_type is not "post" opens the detail screen with an empty id and marks "" as
			// read.
			String post_id = "";
			if (!TextUtils.isEmpty(type)) {
				if ("ad".equals(type)) {
					// A "page" ad goes to IntentUtils.toAdIntent and returns, so it is neither
					// marked read nor opened in the detail screen.
					if ("page".equals(model.content_type)) {
						IntentUtils.toAdIntent(mActivity, model);
						return;
					} else if ("post".equals(model.content_type)) {
						post_id = model.ad_url;
					}
				} else {
					if ("post".equals(model.content_type)) {
						post_id = model.ad_url;
					}
				}
			} else {
				post_id = model.getID();
			}

			Intent ii = new Intent(mActivity, ReadDetialPageActivity.class);
			ii.putExtra("post_id", post_id);
			ii.putExtra("position", position);
			SharedPreferences preferences = mActivity.getSharedPreferences(
					"have_Read", mActivity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// apply() writes to disk in the background but updates the in-memory preferences at
			// once, so the next getView already sees the flag.
			editor.putBoolean(post_id, true);
			editor.apply();
			mActivity.startActivity(ii);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Main_Model_List itemData = getItem(position);
		ViewHold vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.manageritem, null);
			vh = new ViewHold();
			vh.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			vh.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			vh.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			vh.tv_is_generalize = (TextView) convertView.findViewById(R.id.tv_is_generalize);
			vh.imageView = (ImageViewWithBorderShadow) convertView.findViewById(R.id.iv_manager);
			vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		
		SharedPreferences preferences = mActivity.getSharedPreferences(
				"have_Read", mActivity.MODE_PRIVATE);
		// Looked up by getID(): the title turns grey once open has stored that id; otherwise the
		// skin's title color applies.
		boolean b = preferences.getBoolean(itemData.getID(), false);
		if (b) {
			vh.tv1.setTextColor(Color.parseColor("#999999"));
		} else {
			SkinBuilder.setTitleColor(vh.tv1);
		}
		
		
		if(SkinBuilder.isNight){
			vh.tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4_night);
		}else{
			vh.tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4);
		}
		

		// The image view is hidden when post_thumbnail is empty, for ads as well as posts.
		if (TextUtils.isEmpty(itemData.getPost_thumbnail())) {
			vh.imageView.setVisibility(View.GONE);
		}else{
			vh.imageView.setVisibility(View.VISIBLE);
		}
		String type = itemData.type;
		SkinBuilder.setListViewItemBackGround(convertView);
		// For post rows, the bottom bar shows the tag name followed by three spaces and is hidden
		// when there is no tag.
		if (TextUtils.isEmpty(type)) {
			if (vh.ll_bottom.getVisibility() != View.VISIBLE)
				vh.ll_bottom.setVisibility(View.VISIBLE);
			vh.tv_is_generalize.setVisibility(View.GONE);
			vh.tv1.setText(itemData.getPost_title());
			vh.tv2.setText(itemData.getPost_excerpt());

			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(itemData.tag_name))
				sb.append(itemData.tag_name).append("   ");
			if (TextUtils.isEmpty(sb.toString())) {
				vh.ll_bottom.setVisibility(View.GONE);
			} else {
				vh.ll_bottom.setVisibility(View.VISIBLE);
				vh.tv3.setText(sb.toString());
			}
		} else if ("ad".equals(type)) {
			// Ad rows show the promotion label and set the bottom bar to INVISIBLE rather than
			// GONE, so the bar still takes up space and the row keeps its height.
			vh.tv_is_generalize.setVisibility(View.VISIBLE);
			vh.tv1.setText(itemData.ad_title);
			vh.tv2.setText(itemData.ad_note);
			vh.ll_bottom.setVisibility(View.INVISIBLE);
			// In day mode, ad rows replace the background set above with default_list_item_press.
			if(!SkinBuilder.isNight)
				convertView.setBackgroundResource(R.drawable.default_list_item_press);
		}

		String image = itemData.getPost_thumbnail();
		// Any non-empty type, not only "ad", takes its image from ad_pic.
		if (!TextUtils.isEmpty(type)) {
			image = itemData.ad_pic;
		}
		// The placeholder goes in first so a recycled row doesn't show the old image while the new
		// one loads.
		vh.imageView.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(image, vh.imageView, mActivity);
		return convertView;
	}

	static class ViewHold {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv_is_generalize;
		ImageViewWithBorderShadow imageView;
		LinearLayout ll_bottom;
		LinearLayout ll_content;
	}
}
