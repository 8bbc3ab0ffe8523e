/*
 * adjustScroll pushes a scroll height to a page, and onScroll reports list scrolling together with
 * the page's index.
 */
package com.lantania.eo.myinterface;

import android.widget.AbsListView;

/**
 * 列表滚动时带动顶部(标题/焦点图)一起移动
 */
public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int pagePosition);
}
