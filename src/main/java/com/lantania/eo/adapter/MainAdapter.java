/*
 * Backs a looping image carousel: each page shows a thumbnail and title from a Main_Return and,
 * when tapped, opens a screen chosen by the item's type. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each position onto the list with a modulo, so paging wraps around. Pages
 * are built fresh each time they are instantiated and are removed in destroyItem.
 */
package com.lantania.eo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.beans.Ad;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.view.ImageViewWithBorderShadow;

import java.util.List;

@SuppressLint("NewApi")
public class MainAdapter extends PagerAdapter {
	private Context context;
	private List<Main_Return> list;
	private TextView textview;
	
	/**
	 * Inflates a new page on every call, loads its thumbnail and sets its title; nothing is cached
	 * between pages.
	 */
	View initView(final Main_Return data) {
		View v = mInflater.inflate(R.layout.main_page_item, null);
		ImageViewWithBorderShadow imageview = (ImageViewWithBorderShadow) v
				.findViewById(R.id.main_image);
		ImageLoaderUtils.loadImageByURL(data.thumbnail, imageview, context);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String post_id = data.object_id;
				Intent intent = new Intent();
				// For non-ad items, the target screen comes from the item's type. Ads take it from
				// content_type below, except "page" ads, which go through IntentUtils.toAdIntent
				// and return before startActivity.
				if (!"ad".equals(data.type)) {
					intent.setClass(context, Main_Return.getClass(data.type));
				}
				if (data.type.equals("wiki")) {
					intent.putExtra("words_name", post_id);
				} else if (data.type.equals("ad")) {
					if (!"page".equals(data.content_type)){
						intent.setClass(context, Main_Return.getClass(data.content_type));
					}
					if ("post".equals(data.content_type)) {
						intent.putExtra("post_id", data.object_id);
					} else if ("wiki".equals(data.content_type)) {
						intent.putExtra("words_name", post_id);
					}else if("ask".equals(data.content_type)){
						intent.putExtra("post_id", post_id);
					}else if ("page".equals(data.content_type)) {
						IntentUtils.toAdIntent(context,new Ad(data.title,data.object_id,data.thumbnail,"",data.content_type));
						return;
					}
				} else {
					intent.putExtra("post_id", post_id);
				}
				context.startActivity(intent);
			}
		});
		
		textview = (TextView) v.findViewById(R.id.main_textview);
		textview.setText(data.title);
		return v;
	}

	public MainAdapter(List<Main_Return> list, Context context) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	LayoutInflater mInflater;
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View v = (View) object;
		if (v != null)
			container.removeView(v);
    }

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// The list must not be empty, since the index is the position modulo its size; for
		// example, position 7 with three items shows item 1.
		view = initView(list.get(position % list.size()));
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}
	
	/**
	 * Swaps in a new list and refreshes; because of the modulo mapping, pages built afterwards
	 * index into the new list.
	 */
	public void setData(List<Main_Return> list){
		this.list = list;
		notifyDataSetChanged();
	}
}
