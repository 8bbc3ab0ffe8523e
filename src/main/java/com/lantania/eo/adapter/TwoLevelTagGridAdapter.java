/*
 * Shows one parent's sub tags as toggle cells and keeps the parent's selection state consistent
 * with them. A click flips the child's is_selected flag, updates that parent's child map in array
 * and calls notifyDataSetChanged. The rebinding in getView then decides whether the parent counts
 * as fully selected, and updates the shared title view and titleTag.
 */
package com.lantania.eo.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.TwoLevelTag;

/**
 * Grid of one parent's sub tags; position is the child index. Selection is mirrored into array
 * under parentPosition and drives the parent title's look and its entry in titleTag.
 */
public class TwoLevelTagGridAdapter extends AbsBaseAdapter<NewTag> {
	int parentPosition;
	SparseArray<SparseArray<NewTag>> array;
	/**
	 * Read once in the constructor and used for every cell and for the parent title.
	 */
	int selectColor,unSelectColor;
	TextView title;
	TwoLevelTag parentTag;
	SparseArray<NewTag> titleTag;
	
	public TwoLevelTagGridAdapter(FragmentActivity context, int resid,TextView title,int parentPosition,SparseArray<SparseArray<NewTag>> array,TwoLevelTag parentTag,SparseArray<NewTag> titleTag) {
		super(context, resid);
		Resources res = context.getResources();
		selectColor =res.getColor(R.color.green);
		unSelectColor=res.getColor(R.color.title_color);
		this.title=title;
		this.parentPosition=parentPosition;
		this.array=array;
		this.parentTag=parentTag;
		this.titleTag=titleTag;
}
	@Override
	public void open(int position) {
		

	}

	
	/**
	 * <code>position</code> is child position!
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.question_item_two_level_grid_item, null);
			holder = new ViewHolder();
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewTag item = getItem(position);
		final ViewHolder holder1 = holder;
		holder.tv_title.setText(item.tag_name);
		SparseArray<NewTag> tag = array.get(parentPosition);
		
		// Binding reconciles array with each item's flag; a selected child creates and stores
		// the map in array when it is missing.
		if(item.is_selected==1){
			if(tag==null){
				tag=new SparseArray<NewTag>();
				array.put(parentPosition, tag);
			}
			tag.put(position, item);
			// The parent becomes selected only when every child is in the map. Example: with three
			// sub tags, binding the third selected child brings the map size to 3, which equals
			// getCount. The parent flag is then set and its copy goes into titleTag.
			if(tag.size()==getCount()){
				parentTag.is_selected=1;
				NewTag parentItem=new NewTag();
				parentItem.id=parentTag.id;
				parentItem.tag_name=parentTag.tag_name;
				titleTag.put(parentPosition, parentItem);
				title.setBackgroundResource(R.drawable.ca_bg);
				title.setTextColor(selectColor);
			}
			holder.tv_title.setBackgroundResource(R.drawable.ca_bg);
			holder.tv_title.setTextColor(selectColor);
		}else{
			// A single unselected child clears the parent's flag, drops its titleTag entry and
			// greys the title, but only when a map for this parent already exists.
			if(tag!=null){
				tag.remove(position);
				parentTag.is_selected=0;
				titleTag.remove(parentPosition);
				title.setBackgroundResource(R.drawable.ca_bg_unselected);
				title.setTextColor(unSelectColor);
			}
			holder.tv_title.setBackgroundResource(R.drawable.ca_bg_unselected);
			holder.tv_title.setTextColor(unSelectColor);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SparseArray<NewTag> tag = array.get(parentPosition);
				// Selecting restyles the cell at once and stores the child under its index.
				if(0==item.is_selected){
					holder1.tv_title.setBackgroundResource(R.drawable.ca_bg);
					holder1.tv_title.setTextColor(selectColor);
					item.is_selected=1;
					
					if(tag==null){//create parent tag
						tag=new SparseArray<NewTag>();
					}
					tag.put(position, item);
				}else{
					if(tag!=null){ //remove its item tag
						tag.remove(position);
					}
					holder1.tv_title.setBackgroundResource(R.drawable.ca_bg_unselected);
					holder1.tv_title.setTextColor(unSelectColor);
					item.is_selected=0;
				}
				// Storing the map back makes a newly created map visible in array. The refresh
				// then re-runs the reconciliation above for every child.
				array.put(parentPosition, tag);
				notifyDataSetChanged();
			}
		});
				
		return convertView;
	}

	
	static class ViewHolder{
		TextView tv_title;
	}
}
