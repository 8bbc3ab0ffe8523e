/*
 * Lists the related posts shown after opening an article, with a thumbnail, title, excerpt and
 * read count on each row. getView reuses rows through a tagged ViewHolder and restyles them for
 * the current skin. open turns a clicked position into an item index and starts the article reader
 * with that post's ID.
 */
package com.lantania.eo.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.dao.ReadDetailData_relate_posts_Bean;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;

/**
 * 点击进去之后相关阅读适配器
 */
public class RelationPostAdapter extends AbsBaseAdapter<ReadDetailData_relate_posts_Bean> {

	/**
	 * When true, one leading list row sits ahead of the items, so open shifts positions down by
	 * one.
	 */
	boolean isHeader;
	public RelationPostAdapter(FragmentActivity activity, int resid,boolean isHeader) {
		super(activity,resid);
		this.isHeader=isHeader;
	}

	public static class ViewHolder {

		public ImageView iv;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public LinearLayout manager_relative;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ReadDetailData_relate_posts_Bean theme = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.manageritem, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_manager);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			holder.manager_relative = (LinearLayout) convertView
					.findViewById(R.id.manager_relative);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default image is set first so that a reused row never keeps the previous post's
		// thumbnail, either while a new one loads or when the post has none.
		holder.iv.setImageResource(R.drawable.defalult_news_item);
		if(theme != null){
			if(!TextUtils.isEmpty(theme.getPost_thumbnail())){
				ImageLoaderUtils.loadImageByURL(theme.getPost_thumbnail(), holder.iv,
						mActivity, R.drawable.defalult_news_item);
			}
		}

		if(SkinBuilder.isNight) {
			holder.manager_relative.setBackgroundResource(R.color.black_font);

		}else{
			holder.manager_relative.setBackgroundResource(R.color.white);
		}

		holder.tv1.setText(theme.getPost_title());
		holder.tv2.setText(theme.getPost_excerpt());
		// The read count is written only when it is not the string "0"; e.g. "25" shows as "25
		// 阅读".
		if(!"0".equals(theme.getHits_count())){
			holder.tv3.setText(theme.getHits_count()+"    阅读");
		}
		SkinBuilder.setTitleColor(holder.tv1);
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	@Override
	public void open(int position) {
		PLog.e("position:"+position);
		// Position 0 is left unchanged; with a header, position 3 maps to item 2.
		if(isHeader&&position>0){
			position--;
		}
		Intent intent = new Intent();
		intent.setClass(mActivity, ReadDetialPageActivity.class);
		String post_id = getItem(position).getID();
		intent.putExtra("post_id", post_id);
		mActivity.startActivity(intent);
	}
}
