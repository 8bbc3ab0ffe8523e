/*
 * Robolectric test of the question list reached from an article and from a wiki entry. It walks
 * from the main feed to article "2", opens its question list and taps a question. It then goes
 * through the wiki tab to the entry "定位理论" and opens that entry's list. The header counts it
 * expects are taken from the server's "questions" rows, so the test follows whatever data is
 * seeded.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.Paths;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.dao.Main_Model_List;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllQuestionsActivityTest {

	/** From an article on the main screen to the questions about it; a tap opens that one. Also a wiki entry's. */
	@Test
	public void questionsAboutAnArticleOpenTheOneTapped() {
		BottomActivity main = StartTest.startToMainScreen();
		ListView feed = (ListView) main.findViewById(R.id.mm_listView2);
		// The loop taps every feed row whose model ID is "2". Rows that are not Main_Model_List
		// instances are skipped by the instanceof check.
		for (int i = 0; i < feed.getCount(); i++) {
			Object o = feed.getAdapter().getItem(i);
			if (o instanceof Main_Model_List && "2".equals(((Main_Model_List) o).getID())) {
				Lists.tapRow(feed, i);
			}
		}
		ReadDetialPageActivity post = Screens.next(ReadDetialPageActivity.class);
		// The click is retried inside idleUntil until the application records a started activity.
		// Before the post has loaded, a tap may start nothing, so a single click would be
		// unreliable.
		assertTrue(Screens.idleUntil(() -> {
			post.findViewById(R.id.look_more_question).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		}, 10000));
		AllQuestionsActivity all = Screens.next(AllQuestionsActivity.class);
		// The expected count is read from the server for type "post" and object 2. The header caps
		// it at 20, so 25 stored questions would show as "（20)".
		int n = Screens.rows("questions", "type", "post", "object_id", 2).size();
		Screens.await(all, "针对此回答的提问（" + Math.min(n, 20) + ")");
		// Row 1 is paired with adapter item 0. The assertion relies on list position 0 not holding
		// a question.
		Lists.tapRow(all.list, 1);
		assertEquals(all.mAdapter.getItem(0).id, Screens.next(QuestionDetailActivity.class).id);
		Paths.wikiTab(main);
		Lists.tapRow(main.getWindow().getDecorView(), R.id.ency_list, "定位理论");
		Encyclopedia_Item_Activity entry = Screens.next(Encyclopedia_Item_Activity.class);
		View more = entry.findViewById(R.id.look_more_question);
		// The "more" view only becomes visible once the entry has questions, so the test waits up
		// to 20 seconds for it.
		assertTrue("an entry with questions offers them", Screens.idleUntil(() -> more.getVisibility() == View.VISIBLE, 20000));
		more.performClick();
		AllQuestionsActivity wiki = Screens.next(AllQuestionsActivity.class);
		// The wiki path is identified by the "type" extra. A missing extra reads as 0.
		assertEquals(AllQuestionsActivity.TYPE_WIKI, wiki.getIntent().getIntExtra("type", 0));
		// Unlike the post case, no cap of 20 is applied to this header count.
		Screens.await(wiki, "针对此回答的提问（" + Screens.rows("questions", "type", "wiki", "object_id", 1).size() + ")");
	}
}
