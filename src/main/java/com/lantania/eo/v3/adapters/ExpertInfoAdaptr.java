/*
 * List adapter that shows ExpertInfo entries as a title, a description and an edit icon, and opens
 * an edit screen when an entry is chosen. The canModify flag given at construction decides both
 * whether the icon appears and whether open does anything. Entries whose meta_key is "auth_info"
 * or "true_name" stay read-only in every case.
 */
package com.lantania.eo.v3.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.ExpertInfo;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.ModifyExportInfoActivity;

public class ExpertInfoAdaptr extends AbsBaseAdapter<ExpertInfo> {

	boolean isCanModify = false;

	public ExpertInfoAdaptr(AbstractActivity activity, int resid,
			boolean canModify) {
		super(activity, resid);
		this.isCanModify = canModify;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflates the row and looks up its views only for new rows; recycled rows reuse the
		// holder stored in the view's tag. The skin title color and the background are applied
		// once here, while setNewTitleColor below runs on every bind.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.v3_look_his_profile_more,
					null);
			holder = new ViewHolder();

			holder.tv_describe = (TextView) convertView
					.findViewById(R.id.tv_describe);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_icon);

			SkinBuilder.setTitleColor(holder.tv_name);
			SkinBuilder.setBackGround(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.update(position);
		SkinBuilder.setNewTitleColor(holder.tv_name);

		return convertView;
	}

	@Override
	public void open(int position) {
		if (isCanModify) {
			ExpertInfo e = getItem(position);
			if (e.meta_key.equals("auth_info")
					|| e.meta_key.equals("true_name")) {
			} else {

				Intent intent = new Intent(mActivity,
						ModifyExportInfoActivity.class);

				// Passes the whole list together with the tapped index, so the edit screen gets
				// every entry and knows which one to edit.
				intent.putExtra("infos", mDataHolders);
				intent.putExtra("position", position);
				mActivity.startActivity(intent);
			}
		}
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_tag;
		TextView tv_describe;

		public void update(final int position) {

			ExpertInfo myfans = getItem(position);

			if (!isCanModify) {
				iv_tag.setVisibility(View.GONE);
			} else {
				if (myfans.meta_key.equals("true_name")
						|| myfans.meta_key.equals("auth_info")) {
					iv_tag.setVisibility(View.GONE);
				} else {
					iv_tag.setVisibility(View.VISIBLE);
				}
			}
			tv_name.setText(myfans.title);
			tv_describe.setText(myfans.info);

		}
	}
}
