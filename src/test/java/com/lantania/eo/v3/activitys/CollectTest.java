/*
 * Robolectric test of the favourites screen. It gives a new user three favourites through the API:
 * a post, a wiki item and topic 201. It then checks that all three show in order, that the filter
 * dialog's third option hides the post, and that a remaining wiki row opens its entry.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Test
	public void favouritesOfEveryKindShowAndTheFilterKeepsOneKind() {
		String uid = Screens.newUser("m9fav", "m9fav");
		Screens.api("fav", "uid", uid, "type", "post", "object_id", "1");
		Screens.api("fav", "uid", uid, "type", "baike", "object_id", "1");
		Screens.api("topic_fav", "uid", uid, "tid", "201");
		CollectActivity collect = Paths.open(Paths.startLoggedIn("m9fav", "m9fav"), R.id.rl_tag4, CollectActivity.class);
		// The test waits for the post title, which is taken as the sign that the list has loaded.
		// The regex then fixes the order: topic first, then wiki, then post.
		assertTrue(Screens.idleUntil(() -> Screens.shown(collect).contains("为什么说定位是品牌的起点"), 10000));
		assertTrue(Screens.shown(collect), Screens.shown(collect).matches("(?s).*品牌建设专题.*专题.*定位理论.*为什么说定位是品牌的起点.*"));

		// The filter dialog is opened, and its "text3" item keeps one kind of favourite, which
		// removes the post title from the screen.
		collect.findViewById(R.id.ll_question_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text3).performClick();
		assertTrue(Screens.idleUntil(() -> !Screens.shown(collect).contains("为什么说定位是品牌的起点"), 10000));
		ListView list = collect.findViewById(R.id.list);
		// Two favourites remain, plus one more list entry, so the count is 3.
		assertTrue(Screens.idleUntil(() -> list.getCount() == 1 + 2, 10000));
		// Position 1 is the wiki favourite. Its click must start Encyclopedia_Item_Activity
		// carrying "words_name".
		list.performItemClick(null, 1, 0);
		assertEquals("定位理论", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
	}
}
