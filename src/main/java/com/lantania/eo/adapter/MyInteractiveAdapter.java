/*
 * Lists followed questions with their title and creation time, and opens QuestionDetailActivity
 * for the chosen one, passing its id as post_id.
 */
package com.lantania.eo.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.Follow_questions;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;

public class MyInteractiveAdapter extends AbsBaseAdapter<Follow_questions> {
	public MyInteractiveAdapter(AbstractActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.v3_my_questions_list_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			// The title color is set only when the row is first inflated, so a recycled row keeps
			// the color it was given at that time.
			SkinBuilder.setNewTitleColor(holder.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SkinBuilder.setListViewItemBackGround(convertView);
		holder.update(position);
		return convertView;
	}

	@Override
	public void open(int position) {

		PLog.e("=---------------position:" + position);
		// Moves the position down by one before indexing mDataHolders. Position 0 is left as it
		// is, so positions 0 and 1 both open item 0, and position 3 opens item 2.
		if(position>0){
			position--;
		}
		String qid = mDataHolders.get(position).id;
		Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
		intent.putExtra("post_id", qid);
		mActivity.startActivity(intent);
	}

	class ViewHolder {
		TextView tv_title;//问题
		TextView tv_content;//描述

		void update(int position) {
			Follow_questions f = getItem(position);
			tv_title.setText(f.q_title);
			tv_content.setText(f.create_time);
		}
	}

}
