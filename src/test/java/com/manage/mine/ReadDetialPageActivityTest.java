/*
 * Tests the article page opened from row 1 of the 推荐 list, which is post 2 in each test. It checks
 * what the page shows and where each of its entries leads. It also checks how 收藏 works for a
 * guest, through the Collect_post preferences on the device, and for a logged-in reader, through
 * the server's favs table. The helpers open the page and wait for its ad, take the next started
 * intent and check its class, pull the first "pic:" link from the HTML given to the WebView, and
 * look for the reader's favourite on the server.
 */
package com.manage.mine;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.ReadTabTest;
import com.lantania.eo.Screens;
import com.lantania.eo.StartTest;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ReadDetialPageActivityTest {

	@After
	public void endProcess() {
		// Some tests log in, so this runs after each test.
		Paths.reset();
	}

	/** From the main screen: taps this row of 推荐 and waits for the article with its ad. */
	static ReadDetialPageActivity open(Activity main, int row) {
		ReadTabTest.tap(ReadTabTest.list(main, 0), row);
		final ReadDetialPageActivity page = Screens.next(ReadDetialPageActivity.class);
		// The ad row is visible only once the page's data has loaded, so it serves as the sign
		// that the page is ready.
		assertTrue(Screens.idleUntil(() -> page.findViewById(R.id.ll_ad).getVisibility() == View.VISIBLE, 20000));
		return page;
	}

	static Intent started(String activity) {
		// Takes the next intent the application recorded as started, which consumes it, so
		// successive calls read successive starts in order.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity, next.getComponent().getClassName());
		return next;
	}

	/** The first image link of the article's page, "pic:" and its image's address. */
	static String imageLink(ReadDetialPageActivity page) {
		WebView web = (WebView) page.findViewById(R.id.show_detail_message);
		Matcher m = Pattern.compile("pic:http[^\"]*").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(m.find());
		return m.group();
	}

	@Test
	public void anArticleShowsItsTextRelatedPostsQuestionsWordsAndAd() {
		ReadDetialPageActivity page = open(StartTest.startToMainScreen(), 1);
		// The expected count comes from index 1 of the server's posts table, shown with 阅读
		// appended.
		String shown = Screens.shown(page), hits = Screens.server().table("posts").get(1).get("hits") + "阅读";
		for (String s : new String[] {"用SWOT分析做一次职业规划", "把分析企业的工具用在自己身上。", hits,
				"SWOT分析适合用在个人身上吗？", "用SWOT分析做一次职业规划（二）", "推荐阅读：长尾市场里的小众生意"}) {
			assertTrue(s, shown.contains(s));
		}
		assertTrue(shadowOf((WebView) page.findViewById(R.id.show_detail_message)).getLastLoadDataWithBaseURL().data
				.contains("列出你的优势、劣势、机会和威胁"));
		assertEquals(4, ((ListView) page.findViewById(R.id.mm_listView)).getCount());
		assertEquals(Arrays.asList("SWOT分析"), Screens.texts(page.findViewById(R.id.tag_search_history)));
		// Opening post 2 marks it as read under key "2" in the have_Read preferences.
		assertTrue(page.getSharedPreferences("have_Read", 0).getBoolean("2", false));
	}

	@Test
	public void itsEntriesLeadToCommentsWordsTheAdImagesAndRelatedReading() throws Exception {
		ReadDetialPageActivity page = open(StartTest.startToMainScreen(), 1);
		page.findViewById(R.id.ll_comment).performClick();
		// The page is post 2, so comments are opened with type post and object_id 2.
		Intent comments = started("com.manage.comment.CommentActivity");
		assertEquals("2", comments.getStringExtra("object_id"));
		assertEquals("post", comments.getStringExtra("type"));
		Screens.withText(page.findViewById(R.id.tag_search_history), "SWOT分析").performClick();
		assertEquals("SWOT分析", started("com.manage.encyclopedia.Encyclopedia_Item_Activity").getStringExtra("words_name"));
		page.findViewById(R.id.ll_ad).performClick();
		// The ad leads to another article, post 4.
		assertEquals("4", started(ReadDetialPageActivity.class.getName()).getStringExtra("post_id"));
		String link = imageLink(page);
		WebView web = (WebView) page.findViewById(R.id.show_detail_message);
		// Calling the WebViewClient's override directly stands for the WebView following the image
		// link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Intent viewer = started(ShowPicActivity.class.getName());
		// substring(4) drops "pic:", leaving the image address, which is passed both as url and as
		// a one-item imgUrls list.
		assertEquals(link.substring(4), viewer.getStringExtra("url"));
		assertEquals(Arrays.asList(link.substring(4)), viewer.getStringArrayListExtra("imgUrls"));
		ListView related = (ListView) page.findViewById(R.id.mm_listView);
		ReadTabTest.tap(related, 1);
		assertEquals("1012", started(ReadDetialPageActivity.class.getName()).getStringExtra("post_id"));
		ReadTabTest.tap((ListView) page.findViewById(R.id.listview_question), 1);
		assertTrue(started("com.lantania.eo.v3.activitys.QuestionDetailActivity").hasExtra("post_id"));
		page.findViewById(R.id.look_more_question).performClick();
		// The more-questions entry passes the article's id, 2, as id.
		assertEquals("2", started("com.lantania.eo.v3.activitys.AllQuestionsActivity").getStringExtra("id"));
	}

	@Test
	public void aGuestsFavouriteIsKeptOnTheDevice() throws Exception {
		ReadDetialPageActivity page = open(StartTest.startToMainScreen(), 1);
		page.findViewById(R.id.ll_favarite).performClick();
		assertEquals("收藏成功!", Screens.toast());
		// A guest's favourite is kept as JSON under the post id in Collect_post; the second tap
		// removes the key.
		String kept = page.getSharedPreferences("Collect_post", 0).getString("2", null);
		assertEquals("用SWOT分析做一次职业规划", new JSONObject(kept).getString("post_title"));
		page.findViewById(R.id.ll_favarite).performClick();
		assertEquals("已取消收藏!", Screens.toast());
		assertFalse(page.getSharedPreferences("Collect_post", 0).contains("2"));
	}

	@Test
	public void aReadersFavouriteIsKeptByTheServer() {
		Activity main = StartTest.startToMainScreen();
		Paths.logInFromMine(main, "reader", "reader123");
		// After logging in from the mine tab, rl_tag0 goes back to the reading tab so that open
		// can tap its list.
		main.findViewById(R.id.rl_tag0).performClick();
		ReadDetialPageActivity page = open(main, 1);
		// The reader's ID from the server's user record is compared as a string inside hasFav.
		final String uid = String.valueOf(Screens.server().user("reader").get("ID"));
		page.findViewById(R.id.ll_favarite).performClick();
		assertTrue(Screens.idleUntil(() -> hasFav(uid), 20000));
		page.findViewById(R.id.ll_favarite).performClick();
		assertTrue(Screens.idleUntil(() -> !hasFav(uid), 20000));
	}

	/**
	 * True when any favs row has this uid and object_id 2; both sides go through String.valueOf
	 * because the table holds plain Objects.
	 */
	static boolean hasFav(String uid) {
		for (Map<String, Object> f : Screens.server().table("favs")) {
			if (uid.equals(String.valueOf(f.get("uid"))) && "2".equals(String.valueOf(f.get("object_id")))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void askingAsAGuestGoesThroughLoginFirst() {
		ReadDetialPageActivity page = open(StartTest.startToMainScreen(), 1);
		// The guest marks the favourite locally first, so the check after login can see that mark
		// taken away.
		page.findViewById(R.id.ll_favarite).performClick();
		page.findViewById(R.id.iv_ask).performClick();
		Paths.logIn("reader", "reader123");
		// The page is resumed by hand, as on return from login; only after that is the ask screen
		// expected to start.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
		Intent ask = started(PublishQuestionsActivity.class.getName());
		// The ask screen gets type 2 and the article's id as its object_id.
		assertEquals(2, ask.getIntExtra("type", 0));
		assertEquals("2", ask.getStringExtra("object_id"));

		// Logged in now, 收藏 acts on the account: it takes away the guest's mark, then the server keeps the new one.
		page.findViewById(R.id.ll_favarite).performClick();
		assertFalse(page.getSharedPreferences("Collect_post", 0).contains("2"));
		page.findViewById(R.id.ll_favarite).performClick();
		// The second tap adds the server favourite and the third removes it; each change is polled
		// for.
		final String uid = String.valueOf(Screens.server().user("reader").get("ID"));
		assertTrue(Screens.idleUntil(() -> hasFav(uid), 20000));
		page.findViewById(R.id.ll_favarite).performClick();
		assertTrue(Screens.idleUntil(() -> !hasFav(uid), 20000));
	}
}
