/*
 * Lists parent tags, each with a title button and a grid of its sub tags, and keeps two shared
 * selection maps in step with clicks. array maps a parent position to a map from child index to
 * selected sub tag. titleTag maps a parent position to a copy of a fully selected parent. Each
 * bind runs ViewHolder.update, which restores selection from the item's is_selected flag. It then
 * builds a fresh TwoLevelTagGridAdapter that shares both maps and the title view.
 */
package com.lantania.eo.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.TwoLevelTag;
import com.lantania.eo.view.MyGridView;
import com.nineoldandroids.animation.ObjectAnimator;

public class TwoLevelTagAdapter extends AbsBaseAdapter<TwoLevelTag> {
	/**
	 * Selected sub tags per parent position. The caller supplies this map, and the grid adapters
	 * write into it.
	 */
	SparseArray<SparseArray<NewTag>> array;
	SparseArray<NewTag> titleTag;
	public TwoLevelTagAdapter(FragmentActivity context, int resid, SparseArray<SparseArray<NewTag>> array,
			SparseArray<NewTag> titleTag) {
		super(context, resid);
		this.array = array;
		this.titleTag=titleTag;
	}

	@Override
	public void open(int position) {

	}

	/**
	 * <code>position</code> is parent position!
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.question_show_tag2_item, null);
			// The holder receives the same map references, so a selection made through any row
			// lands in the caller's maps.
			holder = new ViewHolder(array,titleTag);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ll_child = (RelativeLayout) convertView.findViewById(R.id.ll_child);
			holder.iv_sanjiao = (ImageView) convertView.findViewById(R.id.iv_sanjiao);
			ObjectAnimator.ofFloat(holder.iv_sanjiao, "rotation", 0,180);
			holder.sub_tags_grid = (MyGridView) convertView.findViewById(R.id.sub_tags_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TwoLevelTag item = getItem(position);
		holder.update(item, mActivity,position);
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout ll_child;
		TextView tv_title;
		MyGridView sub_tags_grid;
		TwoLevelTagGridAdapter adapter;
		TwoLevelTag ttag;
		ImageView iv_sanjiao;
		SparseArray<SparseArray<NewTag>> array;
		SparseArray<NewTag> titleTag;

		public ViewHolder(SparseArray<SparseArray<NewTag>> array, SparseArray<NewTag> titleTag) {
			this.array = array;
			this.titleTag=titleTag;
		}

		/**
		 * Records every sub tag of the bound parent as selected under parent position p, keyed by
		 * child index. With null or empty sub tags, array is left untouched.
		 */
		private void addAll2List(int p) {
			if (ttag!=null && ttag.sub_tags != null) {
				int size = ttag.sub_tags.size();
				if (size > 0) {
					SparseArray<NewTag> tag = new SparseArray<NewTag>(size);
					for (int i = 0; i < size; i++) {
						tag.put(i, ttag.sub_tags.get(i));
					}
					array.put(p, tag);
				}
			}
		}

		public void update(final TwoLevelTag item, FragmentActivity mA,final int position) {
			ttag = item;
			final Resources res = mA.getResources();
			final int selectColor =res.getColor(R.color.green);
			final int unSelectColor=res.getColor(R.color.title_color);
			
			// A parent flagged as selected at bind time has all its children copied into array, so
			// a restored selection appears in the maps without a click.
			if (item.is_selected == 1) {
				addAll2List(position);
				tv_title.setBackgroundResource(R.drawable.ca_bg);
				tv_title.setTextColor(selectColor);
			}else{
				tv_title.setTextColor(unSelectColor);
				tv_title.setBackgroundResource(R.drawable.ca_bg_unselected);
			}
					
			tv_title.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Select-all and unselect-all touch the children only when a grid adapter
					// exists and sub tags are present. A parent without children toggles only its
					// own state.
					if(adapter!=null && item.sub_tags!=null && item.sub_tags.size()>0){
						if(ttag.is_selected!=1){//select all
							for(NewTag t:item.sub_tags){
								t.is_selected=1;
							}
							addAll2List(position);
						}else{
							array.remove(position);//unselect all
							for(NewTag t:item.sub_tags){
								t.is_selected=0;
							}
						}
						adapter.notifyDataSetChanged();
					}
					
					
					// Both branches read the flag before the flip at the end, so 0 means this
					// click selects, and the parent copy goes into titleTag.
					if(ttag.is_selected==0){//select 
						tv_title.setBackgroundResource(R.drawable.ca_bg);
						tv_title.setTextColor(selectColor);
						NewTag tag=new NewTag();
						tag.id=item.id;
						tag.tag_name=item.tag_name;
						titleTag.put(position, tag);
					}else{//unselect
						tv_title.setTextColor(unSelectColor);
						tv_title.setBackgroundResource(R.drawable.ca_bg_unselected);
						titleTag.remove(position);
					}
					ttag.is_selected=(ttag.is_selected==1)?0:1;
				}
			});
			tv_title.setText(item.tag_name);
			// Parents without sub tags hide the child area and get no new grid adapter.
			if (item.sub_tags == null || item.sub_tags.size() <= 0) {
				ll_child.setVisibility(View.GONE);
				
				return;
			}

			ll_child.setVisibility(View.VISIBLE);
			// A new grid adapter is built on every bind. It receives this title view so that child
			// clicks can restyle the parent.
			adapter = new TwoLevelTagGridAdapter(mA, 0,tv_title,position,array, ttag, titleTag);
			adapter.initializedSetters(sub_tags_grid);
			adapter.addHolders(item.sub_tags, false);
			adapter.notifyDataSetChanged();
		}
	}
}
