package com.manage.theme;

import static org.junit.Assert.assertTrue;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;

import android.widget.ListView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	/** Nothing in the app adds Theme_Framger; it is hosted where its code expects, in BottomActivity. */
	@Test
	public void topicListOpensOneTopicsPostsPageByPage() {
		BottomActivity main = Paths.main();
		Theme_Framger themes = new Theme_Framger();
		main.getSupportFragmentManager().beginTransaction().add(R.id.content, themes).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		themes.setUserVisibleHint(true);
		Screens.await(main, "营销观察");
		Lists.scrollTo((ListView) themes.getView().findViewById(R.id.pulldownview), 1).findViewById(R.id.cardview).performClick();

		Theme_Second_Level level = Screens.next(Theme_Second_Level.class);
		Screens.await(level, "小编每天挑选的好文章");
		final ListView posts = (ListView) level.findViewById(R.id.theme_listview);
		assertTrue(Screens.idleUntil(() -> posts.getCount() == 2 + 20 + 1, 20000));
		Lists.scrollAndLoadMore(posts);
		assertTrue(Screens.idleUntil(() -> posts.getCount() == 2 + 26 + 1, 20000));
		Lists.scrollAndTap(posts, 2);
		assertTrue(Screens.started(ReadDetialPageActivity.class).hasExtra("post_id"));
	}
}
