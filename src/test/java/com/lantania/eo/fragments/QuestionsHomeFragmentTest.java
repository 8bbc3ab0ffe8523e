/*
 * Exercises the Q&A tab (QuestionsHomeFragment) against the server's questions table. The first
 * test covers the focus banner, the first page of 20 questions, the row links and the filter
 * dialog with its counts and today filter. It also covers the search and top-user entries. The
 * second test loads pages until the list has every question and its footer is hidden. The third
 * checks that asking needs a login and then enough gold. started() pops the next started intent,
 * so each check reads only what its own tap launched.
 */
package com.lantania.eo.fragments;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class QuestionsHomeFragmentTest {

	/**
	 * Runs Paths.reset after every test, so each test begins from that state, including after the
	 * login made in askNeedsLoginThenEnoughGold.
	 */
	@After
	public void loggedOut() {
		Paths.reset();
	}

	/**
	 * Pops the next started activity intent; it is null when nothing was started, which
	 * askNeedsLoginThenEnoughGold relies on.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Focus banner, the questions, today's questions through the filter dialog, the entries. */
	@Test
	public void tabShowsBannerQuestionsTodaysFilterAndEntries() {
		QuestionsHomeFragment tab = Paths.qaTab();
		View root = tab.getView();
		ListView list = Lists.list(root);
		// The banner adapter is set once its data arrives; the indicator dots are then expected
		// visible at index 2 and gone at index 3.
		assertTrue(Screens.idleUntil(() -> tab.viewpager.getAdapter() != null, 10000));
		assertEquals(View.VISIBLE, tab.imageCircles[2].getVisibility());
		assertEquals(View.GONE, tab.imageCircles[3].getVisibility());
		// The first page holds 20 questions, and list position 2 must carry the title of the
		// newest question by its "t" field.
		assertEquals(20, tab.mAdapter.getCount());
		Map<String, Object> newest = Collections.max(Screens.server().table("questions"),
				Comparator.comparing(q -> ((Number) q.get("t")).longValue()));
		assertEquals(newest.get("q_title"), Lists.title(list, 2));
		// Only banner slides that are currently child views are searched; tapping the one titled
		// "新品牌如何找到自己的定位？" must start a page with post_id "1".
		for (int i = 0; i < tab.viewpager.getChildCount(); i++) {
			View slide = tab.viewpager.getChildAt(i);
			if (Screens.texts(slide).contains("新品牌如何找到自己的定位？")) {
				slide.findViewById(R.id.main_image).performClick();
			}
		}
		assertEquals("1", started().getStringExtra("post_id"));
		Lists.rowView(list, Lists.position(list, "新品牌如何找到自己的定位？")).findViewById(R.id.tv_object_name).performClick();
		assertEquals("定位理论", started().getStringExtra("words_name"));

		root.findViewById(R.id.iv_filter).performClick();
		String dialog = String.join("|", Screens.texts(tab.mDialog.getWindow().getDecorView()));
		// The dialog texts are joined with "|" and the two counts are captured, e.g.
		// "全部回答(45)|今日最新提问(3)" gives 45 and 3. The first count must equal the server's question
		// total.
		Matcher m = Pattern.compile("全部回答\\((\\d+)\\)\\|今日最新提问\\((\\d+)\\)").matcher(dialog);
		assertTrue(dialog, m.find());
		assertEquals(Screens.server().table("questions").size(), Integer.parseInt(m.group(1)));
		int today = Integer.parseInt(m.group(2));
		tab.textviews[1].performClick();
		// Choosing today's filter must show min(today, 20) rows, since a page holds at most 20,
		// and must close the dialog.
		assertTrue(Screens.idleUntil(() -> tab.mAdapter.getCount() == Math.min(today, 20) && !tab.mDialog.isShowing(), 10000));

		root.findViewById(R.id.iv_search).performClick();
		Intent search = started();
		assertTrue(search.getComponent().getClassName().endsWith("SearchActivity"));
		// Search opened from this tab must carry Pager 2 in its intent.
		assertEquals(2, search.getIntExtra("Pager", 0));
		root.findViewById(R.id.iv_top).performClick();
		assertTrue(started().getComponent().getClassName().endsWith("UserTopActivity"));
	}

	@Test
	public void loadMoreAppendsPagesAndStopsAtTheLast() {
		QuestionsHomeFragment tab = Paths.qaTab();
		ListView list = Lists.list(tab.getView());
		String first = Lists.title(list, 2);
		// Each load must keep the first title in place, i.e. append rather than replace. The loop
		// ends when Lists.loadMore returns false, after which the adapter must hold every server
		// question and the footer must be gone.
		while (Lists.loadMore(list)) {
			assertEquals(first, Lists.title(list, 2));
		}
		assertEquals(Screens.server().table("questions").size(), tab.mAdapter.getCount());
		assertEquals(View.GONE, Lists.footer(list).getVisibility());
	}

	/** A guest is sent to log in; a user with less gold than the reward limit is told so. */
	@Test
	public void askNeedsLoginThenEnoughGold() throws Exception {
		// A nanoTime suffix gives each run a new user name; the user then asks a question through
		// the API offering 20 as reward before trying the tab.
		String poor = "poor" + System.nanoTime();
		String uid = Screens.newUser(poor, "pw12345");
		Screens.api("ask_create", "uid", uid, "q_title", "谁来帮帮我？", "offer_reward", "20");
		View ask = Paths.qaTab().getView().findViewById(R.id.iv_ask);
		ask.performClick();
		// The first tap is made as a guest and leads to the login; the second, once logged in,
		// must give the gold toast and start no screen.
		Paths.logIn(poor, "pw12345");
		ask.performClick();
		assertEquals("金币太少,无法提问,", Screens.toast());
		assertNull(started());
	}
}
