package com.lantania.eo.fragments;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.lantania.eo.myinterface.ScrollTabHolder;

/**
 * Base of the article-tab pages under AllPostFragment's sliding header: each page reports its
 * list scrolling to mScrollTabHolder and is told through adjustScroll where the header stands.
 */
public abstract class ScrollTagHolderFragment extends Fragment implements ScrollTabHolder {

	/**
	 * This is null until the host calls setScrollTabHolder. A page that reports scrolling before
	 * then must check for null.
	 */
	protected ScrollTabHolder mScrollTabHolder;

	/**
	 * Only one holder is kept; a later call replaces the earlier one.
	 */
	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	/** Reloads the first page. */
	public abstract void rfreshContent();

	/** Re-applies the skin colours and redraws the list. */
	public abstract void noifiData();

	/** Ends the list's refresh and load-more indicators. */
	public abstract void stopListView();

	/** Whether the list shows its first row, so the host may pull to refresh. */
	public abstract boolean isTop();

	/** A page reports scrolling to its holder; it holds no pages itself. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int pagePosition) {
	}
}
