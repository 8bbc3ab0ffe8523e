/*
 * Seeds a new user with 21 comments: 19 on posts, one on a wiki entry and one on a topic. It also
 * adds a reply to one of them from uid 2. It then checks both tabs of the "my comments" screen:
 * paging of the user's own comments, links to what was commented on, the reply shown in the second
 * tab, and that pull-to-refresh returns to page 1 without duplicating rows.
 */
package com.manage.comment;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.v3.activitys.SpecialTopicActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Test
	public void myCommentsPageAndOpenWhatTheyAreOnAndRepliesToMeShow() {
		String uid = Screens.newUser("m9cmt", "m9cmt");
		// These 18, plus the three comments below, make 21: one more than a page of 20.
		for (int i = 1; i <= 18; i++) {
			Screens.api("pub_comment", "uid", uid, "type", "post", "object_id", "2", "content", "第" + i + "条");
		}
		String mine = Screens.api("pub_comment", "uid", uid, "type", "post", "object_id", "1", "content", "好文章")
				.getAsJsonObject("data").get("comment_ID").getAsString();
		Screens.api("pub_comment", "uid", uid, "type", "wiki", "object_id", "1", "content", "词条很清楚");
		Screens.api("pub_comment", "uid", uid, "type", "topic", "object_id", "201", "content", "专题不错");
		// uid 2 replies to the 好文章 comment; the second tab should show this reply with that
		// comment.
		Screens.api("reply", "uid", "2", "comment_id", mine, "content", "谢谢支持");
		Comment_Activity comments = Paths.open(Paths.startLoggedIn("m9cmt", "m9cmt"), R.id.rl_tag5, Comment_Activity.class);
		View mineTab = Screens.fragmentView(comments.getSupportFragmentManager(), My_Comment_Fragmet.class);
		ListView list = mineTab.findViewById(R.id.mm_listView2);
		// The 20 comments of page 1 plus two rows that are not comments.
		assertTrue(Screens.idleUntil(() -> list.getCount() == 20 + 2, 10000));
		assertTrue(Screens.shown(comments), Screens.shown(comments).matches("(?s).*我评论的\n评论我的.*专题不错\n原专题：品牌建设专题.*"));
		// tapMore reports whether a load was started. The second page holds only the 21st comment;
		// after that, tapMore is polled until it reports nothing more, and the count stays at 23.
		assertTrue(Lists.tapMore(list));
		assertTrue(Screens.idleUntil(() -> list.getCount() == 21 + 2, 10000));
		assertTrue(Lists.tapMore(list));
		assertTrue(Screens.idleUntil(() -> !Lists.tapMore(list), 10000));
		assertEquals(21 + 2, list.getCount());

		Screens.clickText(mineTab, "原百科：");
		assertEquals("定位理论", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
		Screens.clickText(mineTab, "原专题：");
		assertEquals("201", Screens.started(SpecialTopicActivity.class).getStringExtra("post_id"));

		ListView toMe = Screens.fragmentView(comments.getSupportFragmentManager(), Comment_On_My_Fragmet.class).findViewById(R.id.mm_listView2);
		assertTrue(Screens.idleUntil(() -> toMe.getCount() == 1 + 2, 10000));
		// Pulling both lists reloads page 1, so the paged list drops back to 22 rows and the reply
		// is not added a second time.
		assertTrue(Lists.pull(toMe) && Lists.pull(list));
		assertEquals("a refresh shows page 1 again", 20 + 2, list.getCount());
		assertEquals("a refresh shows the reply once", 1 + 2, toMe.getCount());
		String shown = String.join("\n", Screens.texts(toMe));
		assertTrue(shown, shown.contains("谢谢支持\n我的评论:好文章"));
	}
}
