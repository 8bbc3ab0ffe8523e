/*
 * Shows a list of users with avatar, display name, description and an identity badge, and opens
 * the chosen user's profile by uid. getView inflates a row once and caches a ViewHolder in it. The
 * holder's update fetches the item for the position and fills the views.
 */
package com.lantania.eo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.InteractiveFollowMe_myfans;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.CircleImageView;

public class UserAdapter extends AbsBaseAdapter<InteractiveFollowMe_myfans>{

	public UserAdapter(AbstractActivity context,int resid){
		super(context, resid);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.interactive_follow_me_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			viewHolder.iv_proficient = (ImageView) convertView.findViewById(R.id.iv_proficient);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The skin title colour is applied only when the row is inflated, not on each rebind.
			SkinBuilder.setTitleColor(viewHolder.tv_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SkinBuilder.setListViewItemBackGround(convertView);
		viewHolder.update(position);
		return convertView;
	}

	/**
	 * A non-static inner class, so update can call getItem and use mActivity of the enclosing
	 * adapter.
	 */
	class ViewHolder{
		CircleImageView iv_icon;
		TextView tv_describe;
		ImageView iv_proficient;
		TextView tv_name;

		public void update(int position){
			InteractiveFollowMe_myfans item = getItem(position);
			ImageLoaderUtils.loadAvatarByURL(item.avatar_url, iv_icon, mActivity);
			tv_name.setText(item.display_name);
			tv_describe.setText(item.description);
			AvaterNickNameDateView.setExpertImageView(iv_proficient, item.user_identity);
		}

	}

	@Override
	public void open(int  position) {
		// Positions above 0 are shifted down by one, so both 1 and 0 open item 0.
		if(position > 0){
			position -= 1;
		}
		InteractiveFollowMe_myfans item = getItem(position);
		IntentUtils.toLookProfile(mActivity, item.uid);
	}

}
