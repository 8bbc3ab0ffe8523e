/*
 * Walks the app's Read tab under Robolectric: it switches from 文章 to 专题, waits for the topic list,
 * opens one topic, loads a second page of its posts and opens a post, asserting on each screen.
 */
package com.manage.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	/** The Read tab's 专题 title shows the topic list; a topic opens its posts page by page. */
	@Test
	public void topicListOpensOneTopicsPostsPageByPage() {
		BottomActivity main = Paths.main();
		TextView post = main.findViewById(R.id.tv_post), topic = main.findViewById(R.id.tv_theme);
		int white = main.getResources().getColor(R.color.white);
		assertEquals("文章 shows selected from the start", white, post.getCurrentTextColor());
		topic.performClick();
		// After the click the two titles swap colours: 专题 turns white and 文章 stops being white.
		assertTrue(topic.getCurrentTextColor() == white && post.getCurrentTextColor() != white);
		Theme_Framger themes = null;
		// Keeps the last Theme_Framger among the child fragments; if there is none, themes stays
		// null and getView below throws NullPointerException.
		for (Fragment f : main.theme_fragment.getChildFragmentManager().getFragments()) {
			themes = f instanceof Theme_Framger ? (Theme_Framger) f : themes;
		}
		final ListView topics = (ListView) themes.getView().findViewById(R.id.pulldownview);
		assertTrue(Screens.idleUntil(() -> topics.getCount() > 2, 20000));
		Screens.await(main, "营销观察");
		// Scrolls the topic list to row 1 and taps that row's card view to open the topic's post
		// list.
		Lists.scrollTo(topics, 1).findViewById(R.id.cardview).performClick();

		Theme_Second_Level level = Screens.next(Theme_Second_Level.class);
		Screens.await(level, "小编每天挑选的好文章");
		final ListView posts = (ListView) level.findViewById(R.id.theme_listview);
		// The first page must give 2 + 20 + 1 = 23 rows, and the load-more below must bring the
		// list to 29, six rows more.
		assertTrue(Screens.idleUntil(() -> posts.getCount() == 2 + 20 + 1, 20000));
		Lists.scrollAndLoadMore(posts);
		assertTrue(Screens.idleUntil(() -> posts.getCount() == 2 + 26 + 1, 20000));
		Lists.scrollAndTap(posts, 2);
		assertTrue(Screens.started(ReadDetialPageActivity.class).hasExtra("post_id"));
	}
}
