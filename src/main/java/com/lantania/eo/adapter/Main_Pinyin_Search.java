/*
 * Adapts a list of pinyin search beans to rows that show each title, reusing recycled rows.
 */
package com.lantania.eo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.dao.PinYin_Search_Data_Bean;
import com.lantania.eo.utils.SkinBuilder;

import java.util.List;

/**
 * Suggestion list under the search box: one title per pinyin_search hit. The caller opens the
 * hit itself (SearchActivity's item click reads its own copy of the list).
 */
public class Main_Pinyin_Search extends BaseAdapter {
	private List<PinYin_Search_Data_Bean> mList;
	private LayoutInflater mInflater;

	public Main_Pinyin_Search(List<PinYin_Search_Data_Bean> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void bindData(List<PinYin_Search_Data_Bean> list) {
		// Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, though getItem itself does not check for null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PinYin_Search_Data_Bean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_text_item, parent, false);
		}
		// Skin colour and background are applied on every bind, so recycled rows follow the
		// current skin.
		TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
		SkinBuilder.setTitleColor(tv);
		SkinBuilder.setListViewItemBackGround(convertView);
		tv.setText(getItem(position).getTitle());
		return convertView;
	}
}
