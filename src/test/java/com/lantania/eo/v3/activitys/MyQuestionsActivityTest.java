/*
 * Robolectric test of the 我的 screen reached from the Q&A tab. It has three pages: my questions, my
 * answers and my follows. fromQaTab handles the login on the way and returns the screen, and list
 * waits until a page's list holds enough entries. Other tests reuse both helpers.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.beans.ask.bean.Follow_questions;
import com.lantania.eo.fragments.MyFollowFragment;
import com.lantania.eo.fragments.MyQuestionsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MyQuestionsActivityTest {

	@After
	public void loggedOut() {
		Paths.reset();
	}

	/** The Q&A tab's 我的, after logging in: my questions, answers and follows, the follows shown first. */
	static MyQuestionsActivity fromQaTab(String user, String password) {
		// The first tap as a guest leads to login. The second tap, once logged in, opens the
		// screen.
		View my = Paths.qaTab().getView().findViewById(R.id.iv_my_questions);
		my.performClick();
		Paths.logIn(user, password);
		my.performClick();
		return Screens.next(MyQuestionsActivity.class);
	}

	static ListView list(MyQuestionsActivity m, Class<? extends android.support.v4.app.Fragment> tab, int rows) {
		ListView list = Lists.list(Screens.fragment(m, tab).getView());
		// The wait is for at least rows adapter entries, not an exact count, so extra server data
		// does not break it.
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() >= rows, 10000));
		return list;
	}

	@Test
	public void myQuestionsAndFollowedQuestions() throws Exception {
		Screens.api("follow_question", "qid", "3", "uid", "3");
		MyQuestionsActivity m = fromQaTab("reader", "reader123");
		// Page index 2 is 我的关注, the third page, which opens first.
		assertEquals(2, m.viewpager.getCurrentItem());
		assertTrue(Screens.shown(m).contains("我的提问\n我的回答\n我的关注"));
		ListView follows = list(m, MyFollowFragment.class, 3);
		assertTrue(Screens.shown(m).contains("小团队要不要写周报？"));

		int mine = Screens.rows("questions", "uid", 3).size();
		// The expected size is user 3's question count capped at 20, plus 2 more entries. For
		// example, 25 questions expect at least 22.
		ListView asked = list(m, MyQuestionsFragment.class, Math.min(mine, 20) + 2);
		// Adapter item 1 is the first question, and tapping row 1 must open that same id.
		String first = ((Follow_questions) asked.getAdapter().getItem(1)).id;
		Lists.tapRow(asked, 1);
		assertEquals(first, Screens.next(QuestionDetailActivity.class).id);
		Lists.tapRow(follows, 1);
		assertEquals("3", Screens.next(QuestionDetailActivity.class).id);
	}
}
