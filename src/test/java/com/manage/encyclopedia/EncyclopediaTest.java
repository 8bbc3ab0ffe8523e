/*
 * Exercises the wiki tab and an entry screen: the tab's tiles and paging, an entry's article and
 * in-page links, asking a question with at most three tags, favourites and comments. It also
 * checks that a guest's favourite is stored only in the device's preferences. Server data is read
 * through Screens, and started activities are built from the intents the app requested.
 */
package com.manage.encyclopedia;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.v3.activitys.AddCategoryActivity;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;
import com.manage.comment.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {

	@Test
	public void wikiTabPagesOpensAnEntryAndItsActions() {
		BottomActivity main = Paths.main();
		final ListView list = Paths.wikiTab(main);
		Screens.await(main, "定位理论");
		TextView third = (TextView) main.findViewById(R.id.ency_tv4);
		assertFalse("the third tile shows a popular word", third.getText().toString().isEmpty());
		main.findViewById(R.id.ency_im3).performClick();
		// Tapping the third tile's image must start an entry for the word that tile shows;
		// Screens.started fails if none was requested.
		assertEquals(third.getText().toString(), Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
		list.performItemClick(null, 1, 0);
		assertNull("a tap on the tiles' header opens no entry", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Lists.scrollAndLoadMore(list);
		// 24 entries after the last page, plus three more adapter items that the test counts.
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 24 + 3, 20000));
		assertFalse("the last page ends the paging", Lists.canLoadMore(list));

		String word = ((TextView) Lists.scrollAndTap(list, 2).findViewById(R.id.ency_popular_tv1)).getText().toString();
		// Built by hand under its controller so the entry can be paused and resumed after the
		// login below.
		ActivityController<Encyclopedia_Item_Activity> shown = Robolectric.buildActivity(Encyclopedia_Item_Activity.class,
				Screens.started(Encyclopedia_Item_Activity.class)).setup();
		final Encyclopedia_Item_Activity entry = shown.get();
		Screens.await(entry, word);
		assertTrue(shadowOf(entry.webview).getLastLoadDataWithBaseURL().data.contains("概述"));

		// Passes a link in the app's own scheme to the web client, as a tap in the article would;
		// the entry should then show the linked word.
		entry.webview.getWebViewClient().shouldOverrideUrlLoading(entry.webview, "example-app://example.co.uk/wiki/%E5%93%81%E7%89%8C%E8%B5%84%E4%BA%A7");
		Screens.await(entry, "品牌资产");

		// Asking as a guest leads to login, and the pause and resume after logging in lets the
		// entry go on to the question screen.
		entry.findViewById(R.id.iv_ask).performClick();
		Paths.logIn("reader", "reader123");
		shown.pause().resume();
		PublishQuestionsActivity ask = Screens.next(PublishQuestionsActivity.class);
		assertEquals(1, ask.getIntent().getIntExtra("type", 0));
		ask.findViewById(R.id.rl_add_tags).performClick();
		final AddCategoryActivity tags = Screens.next(AddCategoryActivity.class);
		// Four tags are tapped, but only three may be chosen, so the fourth is refused with a
		// toast and 求职 is the last one shown on the question screen.
		for (String tag : new String[] {"品牌", "战略", "求职", "渠道"}) {
			assertTrue(Screens.idleUntil(() -> Screens.withText(tags.findViewById(R.id.listview), tag) != null, 20000));
			((View) Screens.withText(tags.findViewById(R.id.listview), tag).getParent()).performClick();
		}
		assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("最多只能选择3个标签"));
		tags.findViewById(R.id.tv_all_read).performClick();
		Screens.returnResult(tags, ask);
		Screens.await(ask, "求职");

		entry.findViewById(R.id.ll_favarite).performClick();
		// Matched against the string form of the favs table, so the check relies on the row's keys
		// printing in this order.
		String fav = "uid=3, type=baike, object_id=" + Screens.wikiId(word) + ",";
		assertTrue(Screens.idleUntil(() -> Screens.server().table("favs").toString().contains(fav), 20000));
		entry.findViewById(R.id.rl_bottom_edit).performClick();
		Paths.write(entry, "写给" + word);
		Screens.await(Screens.next(CommentActivity.class), "写给" + word);
	}

	@Test
	public void aGuestsFavouriteIsKeptOnTheDeviceOnly() {
		Paths.device();
		Encyclopedia_Item_Activity entry = Screens.build(Encyclopedia_Item_Activity.class, new Intent().putExtra("words_name", "SWOT分析"));
		Screens.await(entry, "SWOT分析");
		int onServer = Screens.server().table("favs").size();
		entry.findViewById(R.id.ll_favarite).performClick();
		// A guest's favourite is stored in the Collect_Baike preferences under the entry's server
		// id, while the server's favs table keeps its size.
		String kept = entry.getSharedPreferences("Collect_Baike", 0).getString(Screens.wikiId("SWOT分析"), "");
		assertTrue(kept, kept.contains("SWOT分析"));
		assertEquals(onServer, Screens.server().table("favs").size());
	}
}
