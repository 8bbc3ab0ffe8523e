/*
 * Lists login options, each shown as an icon and a name from a LoginItem; open passes the chosen
 * option to the hosting Login_Page according to its type string.
 */
package com.lantania.eo.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.login.LoginItem;

public class LoginAdapter extends AbsBaseAdapter<LoginItem> {
	
	public LoginAdapter(FragmentActivity activity,int resid) {
		super(activity,resid);
	}

	/**
	 * Rows are reused through the ViewHolder kept in the view's tag, and only the icon and name
	 * are set again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.login_item, null);
			holder.login_logo = (ImageView) convertView
					.findViewById(R.id.login_logo);
			holder.login_name = (TextView) convertView
					.findViewById(R.id.login_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoginItem login = getItem(position);
		holder.login_logo.setImageResource(login.resId);
		holder.login_name.setText(login.name);
		return convertView;
	}
	static class ViewHolder {
		ImageView login_logo;
		TextView login_name;
	}

	@Override
	public void open(int position) {
		// The cast requires the adapter to be created with a Login_Page; any other activity throws
		// ClassCastException here.
		Login_Page activity = (Login_Page) mActivity;
		LoginItem item = getItem(position);
		// Types are matched exactly and are case-sensitive. A type that matches none of the six
		// strings does nothing, and a null type throws NullPointerException.
		if(item.type.equals("douban")){
			activity.doubanLogin();
		}else if(item.type.equals("Flyme")){
			activity.flymeLogin();
		}else if(item.type.equals("weibo")){
			activity.weiboLogin();
		}else if(item.type.equals("qq")){
			activity.qqLogin();
		}else if(item.type.equals("xiaomi")){
			activity.xiaomiLogin();
		}else if(item.type.equals("weixin")){
			activity.weChatLogin();
		}
	}
}
