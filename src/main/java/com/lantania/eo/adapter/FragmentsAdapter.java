package com.lantania.eo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; the tab titles may be null when no tab strip shows them.
 * Same shape as SubscripActivity.SubscriptionAdapter.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;
	String[] titles;

	public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		// The list is held as given. Changing it later requires notifyDataSetChanged.
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles is not null, it must have at least getCount() entries, or this index throws.
		return titles == null ? null : titles[position];
	}
}
