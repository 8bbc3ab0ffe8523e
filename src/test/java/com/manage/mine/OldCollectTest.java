/*
 * Tests the older favourites screen over its three tabs (posts, wiki and topics), using favourites
 * seeded through the API for a new user. The delete helper enters edit mode, marks rows and taps
 * delete. The favs helper reads the server table back as sorted, comma-joined object ids, so
 * results compare as short strings. The test deletes posts 1 and 3 and both topics, then pages the
 * wiki tab, which holds one item, and opens its entry.
 */
package com.manage.mine;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** The older favourites screen: nothing in the app starts it, so it is started from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class OldCollectTest {

	static String favs(String uid, String type) {
		// Filters by uid and type, maps each row to its object id, sorts and joins. After posts 1
		// and 3 are removed from 1, 2 and 3 the result is "2"; an empty string means none are
		// left.
		return Screens.server().table("favs").stream().filter(f -> uid.equals(f.get("uid")) && type.equals(f.get("type")))
				.map(f -> String.valueOf(f.get("object_id"))).sorted().collect(Collectors.joining(","));
	}

	/** In edit mode: marks these rows (1 = the first) and taps delete. */
	static void delete(CollectActivity collect, View tab, int... rows) {
		collect.findViewById(R.id.compile).performClick();
		// The wait is bounded to 5 seconds and its result is ignored; the next assert checks the
		// same visibility and gives a message.
		Screens.idleUntil(() -> tab.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 5000);
		assertEquals("the delete bar shows", View.VISIBLE, tab.findViewById(R.id.rl_bottom).getVisibility());
		ListView list = tab.findViewById(R.id.pulldownview);
		for (int row : rows) {
			// Child 0 is not a favourite, so row 1 is the first; getChildAt counts only rows on
			// screen, so the marked rows must be visible.
			list.getChildAt(row).findViewById(R.id.iv_mark).performClick();
		}
		tab.findViewById(R.id.button_delete).performClick();
	}

	@Test
	public void threeTabsDeleteTheMarkedFavouritesAndOpenEntries() {
		String uid = Screens.newUser("m9old", "m9old");
		for (String id : new String[] {"1", "2", "3"}) {
			Screens.api("fav", "uid", uid, "type", "post", "object_id", id);
		}
		// Wiki favourites are added through fav with type baike, and topic favourites through
		// topic_fav; favs later reads the topic ones back under type special.
		Screens.api("fav", "uid", uid, "type", "baike", "object_id", "1");
		Screens.api("topic_fav", "uid", uid, "tid", "201");
		Screens.api("topic_fav", "uid", uid, "tid", "202");
		Paths.startLoggedIn("m9old", "m9old");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		FragmentManager fm = collect.getSupportFragmentManager();
		View posts = Screens.fragmentView(fm, Article_Fragment.class), wiki = Screens.fragmentView(fm, Encyclopedia_Fragmet.class);
		View topics = Screens.fragmentView(fm, TopicSpecialFragment.class);
		assertTrue(Screens.shown(collect), Screens.idleUntil(() -> Screens.shown(collect).contains("五力模型看外卖行业的竞争"), 10000));

		delete(collect, posts, 1, 3);
		assertTrue(Screens.idleUntil(() -> favs(uid, "post").equals("2"), 10000));
		// One post is left, plus two rows that are not favourites.
		assertEquals(1 + 2, ((ListView) posts.findViewById(R.id.pulldownview)).getCount());

		ViewPager pager = collect.findViewById(R.id.coll_viewpager);
		// The pager is moved one page at a time to reach the topics tab at index 2.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		// Two topics plus the two extra rows.
		assertTrue(Screens.idleUntil(() -> ((ListView) topics.findViewById(R.id.pulldownview)).getCount() == 2 + 2, 10000));
		delete(collect, topics, 1, 2);
		assertTrue(Screens.idleUntil(() -> favs(uid, "special").isEmpty(), 10000));

		pager.setCurrentItem(1);
		ListView wikis = wiki.findViewById(R.id.pulldownview);
		int rows = wikis.getCount();
		Lists.footer(wikis).performClick();
		// With a single wiki favourite, the footer's load-more gets an empty second page and
		// hides, so the row count stays the same.
		assertTrue("page 2 of one favourite is empty", Screens.idleUntil(() -> Lists.footer(wikis).getVisibility() != View.VISIBLE, 10000));
		assertEquals(rows, wikis.getCount());
		// An item click with a null view at position 1 opens the first wiki favourite.
		wikis.performItemClick(null, 1, 0);
		assertEquals("定位理论", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
	}
}
