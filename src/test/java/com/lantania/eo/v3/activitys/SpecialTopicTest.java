/*
 * Reaches a special topic through the main screen's banner. It checks that the topic's posts,
 * questions and tags each start the matching screen with the right extra. It then posts a comment
 * and a favourite as a logged-in reader and checks the server's tables. Order matters: the banner
 * is paged only once its adapter exists, and the comment is written only after the second tap,
 * made after logging in.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

	@Test
	public void bannerTopicShowsItsPartsTakesCommentsAndFavourite() {
		final BottomActivity main = Paths.main();
		final ViewPager banner = Screens.first(main.getWindow().getDecorView(), InfiniteViewPager.class);
		// The banner's adapter is set once loading ends, so paging earlier would have nothing to
		// page through.
		assertTrue(Screens.idleUntil(() -> banner.getAdapter() != null, 20000));
		// Moves two pages on from wherever the infinite pager starts, to the page expected to
		// carry the topic's title.
		banner.setCurrentItem(banner.getCurrentItem() + 2);
		assertTrue(Screens.idleUntil(() -> Screens.withText(main.getWindow().getDecorView(), "品牌建设专题") != null, 20000));
		((View) Screens.withText(main.getWindow().getDecorView(), "品牌建设专题").getParent()).findViewById(R.id.main_image).performClick();

		final SpecialTopicActivity topic = Screens.next(SpecialTopicActivity.class);
		Screens.await(topic, "为什么说定位是品牌的起点");
		Screens.await(topic, "新品牌如何找到自己的定位？");
		Screens.await(topic, "品牌资产");
		ListView posts = (ListView) topic.findViewById(R.id.listview1);
		// Item clicks on child 0 at position 0 open the first post or question; each started
		// intent carries that item's id as post_id.
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		assertEquals("1", Screens.started(ReadDetialPageActivity.class).getStringExtra("post_id"));
		ListView questions = (ListView) topic.findViewById(R.id.listview2);
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		assertEquals("1", Screens.started(QuestionDetailActivity.class).getStringExtra("post_id"));
		Screens.withText(topic.findViewById(R.id.tags), "品牌资产").performClick();
		assertEquals("品牌资产", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));

		topic.findViewById(R.id.ll_comment).performClick();
		CommentActivity comments = Screens.next(CommentActivity.class);
		// The first tap is made as a guest; the comment is written only after logging in and
		// tapping again.
		comments.findViewById(R.id.window_perspective).performClick();
		Paths.logIn("reader", "reader123");
		comments.findViewById(R.id.window_perspective).performClick();
		Paths.write(comments, "这个专题很实用");
		Screens.await(comments, "这个专题很实用");
		// The stored row is matched by its text form: type topic, object_id 201, and uid 3 for the
		// reader who has just logged in.
		assertTrue(Screens.server().table("comments").toString().contains("type=topic, object_id=201, uid=3, content=这个专题很实用"));

		topic.findViewById(R.id.ll_favarite).performClick();
		// The favourite is saved asynchronously, so the favs table is polled for up to 20 seconds;
		// it is stored with type special.
		assertTrue(Screens.idleUntil(() -> Screens.server().table("favs").toString().contains("uid=3, type=special, object_id=201"), 20000));
	}
}
