/*
 * Binds each User_domain's cate text into a user_domain_item row, reusing convertView when given.
 * The skin title colour is set again on every bind, so reused rows follow the current theme.
 */
package com.lantania.eo.v3.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.dao.User_domain;
import com.lantania.eo.utils.SkinBuilder;
import com.manage.api.AbsBaseAdapter;

/**
 * Grid of a user's fields of expertise (擅长领域), one category name per cell; cells open nothing.
 */
public class UserDomainAdapter extends AbsBaseAdapter<User_domain> {

	public UserDomainAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public void open(int position) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row here.
			convertView = mInflater.inflate(R.layout.user_domain_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
		SkinBuilder.setTitleColor(tv);
		tv.setText(getItem(position).cate);
		return convertView;
	}
}
