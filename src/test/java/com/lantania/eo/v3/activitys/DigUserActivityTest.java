package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigUserActivityTest {

	/** Nothing starts it and it reads no extras: from its manifest entry it opens on an empty list. */
	@Test
	public void opensFromItsManifestEntryWithNoUsers() {
		DigUserActivity dig = Robolectric.buildActivity(DigUserActivity.class).setup().get();
		dig.onRefresh();
		assertEquals(0, ((HeaderViewListAdapter) dig.list.getAdapter()).getWrappedAdapter().getCount());
	}
}
