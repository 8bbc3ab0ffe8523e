/*
 * Renders recommended items as title rows and opens the matching detail screen for a row according
 * to its type.
 */
package com.lantania.eo.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.beans.RecommendBean;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.manage.api.AbsBaseAdapter;

/**
 * Hot posts / hot questions shown when a search finds nothing; a row opens the post ("post") or
 * the question ("ask").
 */
public class SearchRecommendAdapter extends AbsBaseAdapter<RecommendBean> {

	public SearchRecommendAdapter(FragmentActivity activity, int resid) {
		super(activity, resid);
	}

	@Override
	public void open(int position) {
		RecommendBean bean = getItem(position);
		// A missing item does nothing.
		if (bean == null) {
			return;
		}
		// Any type other than the two handled here leaves the tap without effect; both screens are
		// given object_id.
		if ("post".equals(bean.type)) {
			IntentUtils.toPostdetailActivity(mActivity, bean.object_id);
		} else if ("ask".equals(bean.type)) {
			IntentUtils.toQuestionDetailActivity(mActivity, bean.object_id);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same row layout and skinning as the pinyin suggestion list, reusing recycled rows.
			convertView = mInflater.inflate(R.layout.search_text_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
		SkinBuilder.setTitleColor(tv);
		SkinBuilder.setListViewItemBackGround(convertView);
		// getItem has to return non-null here, unlike in open, or reading title throws.
		tv.setText(getItem(position).title);
		return convertView;
	}
}
