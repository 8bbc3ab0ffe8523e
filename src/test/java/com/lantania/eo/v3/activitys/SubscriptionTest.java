/*
 * Checks category subscriptions. A reader logs in, subscribes to a category from the subscription
 * screen, pages its feed and hides an item with a reason. The two-level tag screen sends sub tags,
 * and it sends the category itself only while all of its sub tags are chosen. Results are read
 * from the server's subs and filters tables as semicolon-joined tag ids.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

	/** The tag ids of the user's rows in the server's table. */
	static String tagIds(String table, String uid) {
		// Joins the tag_id of each of the uid's rows with a trailing semicolon, in table order:
		// tags 1 and 101 give "1;101;", and no rows give an empty string.
		return Screens.server().table(table).stream().filter(r -> uid.equals(r.get("uid"))).map(r -> r.get("tag_id") + ";")
				.collect(java.util.stream.Collectors.joining());
	}

	@Test
	public void aGuestLogsInChoosesACategoryPagesItsFeedAndHidesAnItem() {
		BottomActivity main = Paths.main();
		// The first tap is made as a guest, before logging in; the second tap, after login, opens
		// the subscription screen.
		main.findViewById(R.id.ripple_category).performClick();
		Paths.logIn("reader", "reader123");
		main.findViewById(R.id.ripple_category).performClick();
		SubscripActivity subs = Screens.next(SubscripActivity.class);
		final ListView unselected = (ListView) subs.findViewById(R.id.unselect_listview);
		assertTrue("the first visit opens the categories", Screens.idleUntil(() -> Screens.withText(unselected, "营销") != null, 20000));
		((View) Screens.withText(unselected, "营销").getParent()).performClick();
		subs.findViewById(R.id.iv_plus).performClick();
		// The reader's uid is 3, and the chosen category's id must be its only subscription.
		assertTrue(Screens.idleUntil(() -> tagIds("subs", "3").equals("1;"), 20000));

		final ListView feed = (ListView) subs.findViewById(R.id.list);
		// 1 + 20 + 1 is a first page of 20 items plus one more list entry on each side; after
		// loading more, the middle number is 29.
		assertTrue(Screens.idleUntil(() -> feed.getCount() == 1 + 20 + 1, 20000));
		Lists.scrollAndLoadMore(feed);
		assertTrue(Screens.idleUntil(() -> feed.getCount() == 1 + 29 + 1, 20000));

		View row = Lists.scrollTo(feed, 1);
		String title = ((TextView) row.findViewById(R.id.tv_manager1)).getText().toString();
		// The close button opens a dialog of reasons; picking one and tapping cancel must hide the
		// item and send that reason's tag as a filter.
		row.findViewById(R.id.close).performClick();
		Dialog why = ShadowDialog.getLatestDialog();
		Screens.withText(why.findViewById(R.id.tags), "品牌").performClick();
		why.findViewById(R.id.cancel).performClick();
		assertTrue(Screens.idleUntil(() -> feed.getCount() == 1 + 28 + 1 && tagIds("filters", "3").equals("101;"), 20000));
		// The title followed by a line break must no longer appear in the screen's text.
		assertEquals(-1, Screens.shown(subs).indexOf(title + "\n"));
	}

	/** Nothing in the app starts TwoLevelActivity; it is started as its code reads, with a tag id. */
	@Test
	public void subTagsOfACategoryAreChosenAndSent() {
		Paths.device();
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), "editor", "editor123");
		final TwoLevelActivity two = Screens.build(TwoLevelActivity.class, new Intent().putExtra("tag_id", "1"));
		Screens.await(two, "广告");
		((View) Screens.withText(two.findViewById(R.id.tag_list), "广告").getParent()).performClick();
		two.findViewById(R.id.sure_text).performClick();
		assertTrue(Screens.idleUntil(() -> two.isFinishing(), 20000));
		assertEquals(TwoLevelActivity.USER_NEW_TAG_REQUESTCODE, shadowOf(two).getResultCode());
		// User 1 is the editor account, and only the tapped sub tag is sent.
		assertEquals("102;", tagIds("subs", "1"));
	}

	/** Choosing every sub tag in the grid chooses their category too, as tapping its title does; unchoosing one unchooses it. */
	@Test
	public void aCategoryIsSentOnlyWhileAllItsSubTagsAreChosen() {
		Paths.device();
		String name = Paths.newUser();
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), name, Paths.PASSWORD);
		TwoLevelActivity two = Screens.build(TwoLevelActivity.class, new Intent().putExtra("tag_id", "1"));
		Screens.await(two, "广告");
		// Tapping the category title first chooses it; the tap on 广告 in chooseAndSend then
		// unchooses that sub tag, so the other sub tag is sent and the category is not.
		Screens.withText(two.findViewById(R.id.tag_list), "营销").performClick();
		chooseAndSend(two, R.color.title_color);
		assertEquals("101;", tagIds("subs", Paths.id(name)));

		// On a new screen, tapping 广告 chooses the missing sub tag, the title turns green, and the
		// category is sent along with both sub tags.
		chooseAndSend(Screens.build(TwoLevelActivity.class, new Intent().putExtra("tag_id", "1")), R.color.green);
		// Compared as sets because tagIds follows the server's row order.
		assertEquals(new HashSet<String>(Arrays.asList("1", "101", "102")),
				new HashSet<String>(Arrays.asList(tagIds("subs", Paths.id(name)).split(";"))));
	}

	/** Taps 广告 in the grid, waits until the category title takes this colour, then sends the choice. */
	static void chooseAndSend(TwoLevelActivity two, int titleColor) {
		Screens.await(two, "广告");
		View list = two.findViewById(R.id.tag_list);
		((View) Screens.withText(list, "广告").getParent()).performClick();
		// Resolves the colour resource to the int that the title's text colour is compared with.
		int color = two.getResources().getColor(titleColor);
		assertTrue(Screens.idleUntil(() -> Screens.withText(list, "营销").getCurrentTextColor() == color, 20000));
		two.findViewById(R.id.sure_text).performClick();
		assertTrue(Screens.idleUntil(() -> two.isFinishing(), 20000));
	}
}
