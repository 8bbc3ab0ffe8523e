/*
 * Tests the comment list, the comment detail and the empty notice against the test server. The
 * helpers post comments as uid 2 through the raw API and count a comment's likes in the digs
 * table. The main test seeds 21 comments with a per-run prefix and likes and replies to the first
 * one. It then checks paging, liking, writing as a reader and the detail's lists.
 */
package com.manage.comment;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.v3.activitys.CommentDetailActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/** Another user's (uid 2) comment on the object; returns its id. */
	static String comment(String type, String objectId, String content) throws Exception {
		// Posts through the raw API call and takes the new id from the JSON reply with a regex: a
		// reply containing "comment_ID":"57" gives 57. The content is URL-encoded so that Chinese
		// text survives the query string.
		Matcher m = Pattern.compile("\"comment_ID\":\"(\\d+)\"").matcher(Screens.call("action=pub_comment&uid=2&type="
				+ type + "&object_id=" + objectId + "&content=" + URLEncoder.encode(content, "UTF-8")));
		assertTrue(m.find());
		return m.group(1);
	}

	static long digs(String commentId) {
		// Each like is one digs row whose id is the comment's, so the count is the number of
		// likes.
		return Screens.server().table("digs").stream().filter(d -> commentId.equals(d.get("id"))).count();
	}

	@Test
	public void wikiCommentsPageLikeWriteAndShowTheirDetail() throws Exception {
		Lists.scrollAndTap(Paths.wikiTab(Paths.main()), 3);
		Encyclopedia_Item_Activity entry = Screens.next(Encyclopedia_Item_Activity.class);
		TextView title = (TextView) entry.findViewById(R.id.tv_title);
		assertTrue(Screens.idleUntil(() -> title.getText().length() > 0, 20000));
		// The prefix, nanoTime mod 100000, keeps this run's comments apart from comments left on
		// the same entry by other runs, for example r4821-1 to r4821-21.
		String id = Screens.wikiId(title.getText().toString()), run = "r" + System.nanoTime() % 100000, last = null;
		// The first comment becomes the hot one after the two likes below; the loop leaves the
		// newest, prefix-21, in last.
		String hot = comment("wiki", id, run + "-1");
		for (int i = 2; i <= 21; i++) {
			last = comment("wiki", id, run + "-" + i);
		}
		Screens.call("action=dig_comment&uid=1&comment_id=" + hot);
		Screens.call("action=dig_comment&uid=4&comment_id=" + hot);
		Screens.call("action=reply&uid=4&content=" + run + "-reply&comment_id=" + hot);

		entry.findViewById(R.id.ll_comment).performClick();
		CommentActivity comments = Screens.next(CommentActivity.class);
		Screens.await(comments, run + "-21");
		ListView rows = (ListView) comments.findViewById(R.id.downView_connentActivity);
		// The first page holds the hot comment and the 20 newest comments; the two other counted
		// rows are not comments, so 23 rows in all.
		assertEquals("the hot comment, then 20 new", 1 + 1 + 20 + 1, rows.getCount());
		Lists.scrollAndLoadMore(rows);
		// Loading more adds the one remaining comment of the 21, making 1 + 1 + 21 + 1 = 24 rows.
		assertTrue(Screens.idleUntil(() -> rows.getCount() == 1 + 1 + 21 + 1, 20000));

		// Row 2 is expected to be the newest comment, so its like should land on last; newest
		// copies last because the lambda needs an effectively final variable.
		Lists.scrollTo(rows, 2).findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		String newest = last;
		assertTrue(Screens.idleUntil(() -> digs(newest) == 1, 20000));

		comments.findViewById(R.id.window_perspective).performClick();
		Paths.logIn("reader", "reader123");
		comments.findViewById(R.id.window_perspective).performClick();
		Paths.write(comments, run + "-mine");
		// The reader's own comment adds a row, 25 in all, and it is expected at row 1, above the
		// others.
		assertTrue(Screens.idleUntil(() -> rows.getCount() == 1 + 1 + 1 + 21 + 1, 20000));
		assertTrue(Screens.texts(Lists.scrollTo(rows, 1)).contains(run + "-mine"));
		assertTrue(Screens.server().table("comments").toString().contains("type=wiki, object_id=" + id + ", uid=3, content=" + run + "-mine"));

		// The detail opened from row 2 must show the reply made to the hot comment and hold two
		// items in its horizontal list, as many as the two likes.
		Lists.scrollTo(rows, 2).performClick();
		CommentDetailActivity detail = Screens.next(CommentDetailActivity.class);
		Screens.await(detail, run + "-reply");
		assertEquals(2, ((RecyclerView) detail.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());
	}

	@Test
	public void anObjectWithoutCommentsShowsTheEmptyNotice() {
		Paths.device();
		// Topic 203 has no comments; the screen is built directly with the type and object_id
		// extras it reads.
		CommentActivity comments = Screens.build(CommentActivity.class, new Intent().putExtra("type", "topic").putExtra("object_id", "203"));
		View empty = comments.findViewById(R.id.layout_commentActivity_noComment);
		assertTrue(Screens.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 20000));
	}

	@Test
	public void theDetailRepliesToItsCommentAndLikesIt() throws Exception {
		Paths.device();
		String id = comment("post", "3", "可以详细说说吗");
		// Extra p must come back unchanged in the result intent when the detail finishes, as
		// checked at the end.
		CommentDetailActivity detail = Screens.build(CommentDetailActivity.class, new Intent().putExtra("id", id).putExtra("p", 4));
		Screens.await(detail, "可以详细说说吗");
		detail.findViewById(R.id.window_perspective).performClick();
		Paths.logIn("reader", "reader123");
		detail.findViewById(R.id.window_perspective).performClick();
		Paths.write(detail, "当然可以");
		// The reply is stored as a comment whose parent is the commented id.
		assertTrue(Screens.server().table("comments").stream()
				.anyMatch(c -> "当然可以".equals(c.get("content")) && id.equals(c.get("parent"))));

		detail.findViewById(R.id.imageView_comment_item_praiseButton).performClick();
		assertTrue(Screens.idleUntil(() -> digs(id) == 1, 20000));
		detail.finish();
		assertEquals(4, shadowOf(detail).getResultIntent().getIntExtra("p", -1));
	}
}
