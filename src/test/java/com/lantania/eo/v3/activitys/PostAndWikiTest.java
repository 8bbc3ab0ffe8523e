/*
 * Robolectric test of 我的文章/百科 for the user editor. Both page lists are awaited, the post list is
 * paged once to its end, and a row from each page is opened.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostAndWikiTest {

	@Test
	public void myPostsPageToTheEndAndMyWikiEntriesOpen() {
		PostAndWikiActivity mine = Paths.open(Paths.startLoggedIn("editor", "editor123"), R.id.rl_tag3, PostAndWikiActivity.class);
		ListView posts = mine.fragments.get(0).getView().findViewById(R.id.list);
		ListView wikis = mine.fragments.get(1).getView().findViewById(R.id.list);
		// Each list first holds 22 adapter entries.
		assertTrue(Screens.idleUntil(() -> posts.getAdapter().getCount() == 22 && wikis.getAdapter().getCount() == 22, 10000));
		String shown = Screens.shown(mine);
		assertTrue(shown, shown.contains("我的文章/百科\n我的文章\n我的百科") && shown.contains("为什么说定位是品牌的起点"));
		// A tap on the more control loads the next page, which brings the post list from 22 to 28
		// entries, 6 more.
		assertTrue(Lists.tapMore(posts));
		assertTrue(Screens.idleUntil(() -> posts.getAdapter().getCount() == 28, 10000));
		// After the second page, tapMore reports false because there is nothing further to load.
		assertFalse("the second page is the last", Lists.tapMore(posts));

		// Post position 1 opens post "1", and wiki position 2 opens the entry "品牌资产".
		posts.performItemClick(null, 1, 0);
		assertEquals("1", Screens.started(ReadDetialPageActivity.class).getStringExtra("post_id"));
		wikis.performItemClick(null, 2, 0);
		assertEquals("品牌资产", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
	}
}
