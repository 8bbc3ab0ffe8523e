/*
 * Robolectric tests of the Read tab's banner and its three paged article lists, reached through
 * the app's start path and fed by the replacement server. Helpers reach a sub-tab's ListView
 * through the ViewPager's adapter and count only data rows inside the header wrapper. They load
 * further pages by pressing the "查看更多" footer. endProcess runs after each test to wait out
 * requests, clear static state and switch the network back on. The offline test rebuilds cache
 * file names the way HttpUtils keys its JSON cache, so it can wait for the files to be written.
 */
package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PathHolder;
import com.manage.mine.ReadDetialPageActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/** The Read tab's article feeds: AllPostFragment with FirstPageOneView, ThreeView and FourView. */
@RunWith(RobolectricTestRunner.class)
public class ReadTabTest {

	/**
	 * Paths.reset waits for HttpUtils' running calls, drains the looper and clears the stored
	 * login and the last click time; online(true) undoes any offline switch.
	 */
	@After
	public void endProcess() {
		Paths.reset();
		Screens.online(true);
	}

	/** The list of sub-tab 0 推荐, 1 月排行 or 2 总排行. */
	public static ListView list(Activity main, int tab) {
		// The list is looked up in the view of the fragment that getItem returns for the position,
		// so that fragment must already have a view.
		ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager2);
		return (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView().findViewById(R.id.mm_listView2);
	}

	/** Taps a row as a finger would: its position after the list's headers, with its id. */
	public static void tap(ListView list, int row) {
		// Positions count headers; with one header, row 0 is position 1.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	/**
	 * A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, which this
	 * cast assumes.
	 */
	static HeaderViewListAdapter adapter(ListView list) {
		return (HeaderViewListAdapter) list.getAdapter();
	}

	/**
	 * Counts only the wrapped data rows, without the header or the footer.
	 */
	static int rows(ListView list) {
		return adapter(list).getWrappedAdapter().getCount();
	}

	static String title(ListView list, int row) {
		return ((Main_Model_List) adapter(list).getWrappedAdapter().getItem(row)).getPost_title();
	}

	/** The "查看更多" footer; shown while there may be more pages. */
	static View more(ListView list) {
		// The footer is the last position; the adapter returns its view, whose first child is the
		// tappable button.
		return ((ViewGroup) adapter(list).getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/**
	 * Fails unless the data rows reach exactly this count within 20 s.
	 */
	static void loadMore(final ListView list, final int rows) {
		more(list).performClick();
		assertTrue(Screens.idleUntil(() -> rows(list) == rows, 20000));
	}

	@Test
	public void theBannerAndThreeListsThatPage() {
		final Activity main = StartTest.startToMainScreen();
		final View banner = main.findViewById(R.id.headerview);
		assertTrue(Screens.idleUntil(() -> Screens.withText(banner, "为什么说定位是品牌的起点") != null, 20000));
		((View) Screens.withText(banner, "为什么说定位是品牌的起点").getParent()).findViewById(R.id.main_image).performClick();
		// The image next to the banner title opens that post, with post_id "1".
		assertEquals("1", Screens.next(ReadDetialPageActivity.class).getIntent().getStringExtra("post_id"));

		ListView recommended = list(main, 0);
		// The first page has 21 rows. One more page makes 27; after that, tapping again adds
		// nothing and hides the footer.
		assertEquals(21, rows(recommended));
		assertEquals("管理课程限时优惠", title(recommended, 2));
		loadMore(recommended, 27);
		more(recommended).performClick();
		assertTrue(Screens.idleUntil(() -> more(recommended).getVisibility() == View.GONE, 20000));
		assertEquals(27, rows(recommended));

		View tabs = main.findViewById(R.id.tabs);
		Screens.withText(tabs, "月排行").performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager2)).getCurrentItem());
		ListView month = list(main, 1);
		// 15 rows; one more tap finds no further page and hides the footer.
		assertEquals(15, rows(month));
		more(month).performClick();
		assertTrue(Screens.idleUntil(() -> more(month).getVisibility() == View.GONE, 20000));

		Screens.withText(tabs, "总排行").performClick();
		ListView all = list(main, 2);
		assertEquals("为什么说定位是品牌的起点", title(all, 0));
		loadMore(all, 26);
	}

	@Test
	public void theAdRowOfTheFeedOpensItsPage() {
		Activity main = StartTest.startToMainScreen();
		ListView recommended = list(main, 0);
		// Row 2 is an ad; tapping it starts a page carrying its url extra.
		tap(recommended, 2);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://ad.example/course", page.getStringExtra("url"));
	}

	@Test
	public void anAdForAPostOpensThatPost() {
		// PostAdapter is built over a bare FragmentActivity with one ad whose content_type is
		// post. Opening it must pass ad_url on as post_id.
		PostAdapter feed = new PostAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 0);
		Main_Model_List ad = new Main_Model_List();
		ad.type = "ad";
		ad.content_type = "post";
		ad.ad_url = "4";
		feed.addHolders(Collections.singletonList(ad));
		feed.open(0);
		assertEquals("4", Screens.started(ReadDetialPageActivity.class).getStringExtra("post_id"));
	}

	@Test
	public void pullingTheFeedDownReloadsItsFirstPage() {
		// Touch mode is set before the activity starts, as when a finger is on the screen.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on the screen
		Activity main = StartTest.startToMainScreen();
		ListView recommended = list(main, 0);
		loadMore(recommended, 27);
		View layout = main.findViewById(R.id.rl_modulename_refresh);
		long t = SystemClock.uptimeMillis();
		// One down at y 100, moves to 400 and 700, and an up; Math.min repeats 700 for the up,
		// making a 600 px pull downwards.
		int[] ys = {100, 400, 700};
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[Math.min(i, 2)], 0));
		}
		// The reload replaces the 27 rows with the first page of 21.
		assertTrue(Screens.idleUntil(() -> rows(recommended) == 21, 20000));
	}

	/**
	 * The cache file is named by the hash of the request URL for page "1" of the action with this
	 * uid, appended to GSON_CACHE.
	 */
	static File cache(String host, String action, String uid) {
		HashMap<String, String> input = HttpUtils.baseUrl(action, "1");
		input.put("uid", uid);
		return new File(PathHolder.GSON_CACHE + HttpUtils.url("http://" + host + "/api/branch/", input).hashCode());
	}

	@Test
	public void offlineTheListsShowTheirCachedFirstPages() {
		Paths.startLoggedIn("reader", "reader123");
		String uid = ManagerApplication.getUserId(RuntimeEnvironment.getApplication());
		// The recommended and monthly lists come from one host and the all-time list from another.
		final File[] caches = {cache("app.portal.example", "newposts", uid), cache("app.portal.example", "monthtop", uid),
				cache("app.readhub.example", "alltop", uid)};
		// Emptying the cache means any file found later was written by this run.
		for (File f : new File(PathHolder.GSON_CACHE).listFiles()) {
			f.delete();
		}
		// A later run as this user writes the first pages, then one without a network reads them.
		StartActivity start = StartTest.launch();
		// settle runs due tasks without moving the looper clock while it waits for the skip button
		// to show.
		assertTrue(Screens.settle(() -> start.findViewById(R.id.skip_ad).getVisibility() == View.VISIBLE, 20000));
		start.findViewById(R.id.skip_ad).performClick();
		Screens.next(BottomActivity.class);
		assertTrue(Screens.idleUntil(() -> caches[0].length() > 0 && caches[1].length() > 0 && caches[2].length() > 0, 20000));
		// From here the device has no network and every request fails, so only the cache can fill
		// the lists.
		Screens.online(false);
		Activity offline = StartTest.toMainScreen(StartTest.launch()).get();
		// The first-page sizes of the three tabs, which the cache must reproduce.
		int[] expected = {21, 15, 20};
		for (int tab = 0; tab < 3; tab++) {
			final ListView list = list(offline, tab);
			final int rows = expected[tab];
			assertTrue("tab " + tab, Screens.idleUntil(() -> rows(list) == rows, 20000));
		}
	}
}
