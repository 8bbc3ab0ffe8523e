/*
 * Robolectric tests that reply to an answer on the question detail screen, then reply to that
 * reply on the look-answer screen. They check the shown comment count, the reply texts and the
 * server's replies rows. The reply helper fills in the reply sheet that the app just opened, sends
 * it, waits for the sheet to finish, and returns its result to the screen that opened it.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailLookAnswerActivityTest {

	@After
	public void loggedOut() {
		// The test logs in partway through, so this runs after each test.
		Paths.reset();
	}

	/** Writes in the reply sheet the app has just opened, sends it, and hands the result back. */
	static void reply(Activity to, String hint, String text) {
		NewAnswerActivity n = Screens.next(NewAnswerActivity.class);
		EditText et = (EditText) n.findViewById(R.id.et_info);
		// The hint names whom the reply is addressed to, so checking it shows the sheet is aimed
		// at the tapped answer or reply.
		assertEquals(hint, et.getHint().toString());
		et.setText(text);
		n.findViewById(R.id.tv_comment).performClick();
		// Sending is asynchronous, so the sheet's result is returned only after the sheet has
		// finished, with up to 10 seconds allowed.
		assertTrue(Screens.idleUntil(n::isFinishing, 10000));
		Screens.returnResult(n, to);
	}

	@Test
	public void replyToAnAnswerThenToAReply() {
		QuestionDetailActivity d = QuestionDetailActivityTest.open("SWOT分析适合用在个人身上吗？");
		Screens.await(d, "2条回答");
		String aid = d.bean.data.answers.get(0).id;
		// The same menu entry is tapped once as a guest and again after logging in; only the
		// second tap is expected to open the reply sheet.
		QuestionDetailActivityTest.menu(d, 1);
		Paths.logIn("reader", "reader123");
		QuestionDetailActivityTest.menu(d, 1);
		reply(d, "回复李老师", "机会和威胁怎么区分？");
		// The comment count on row 2 reaching one shows the reply was stored and the list was
		// reloaded.
		assertTrue(Screens.idleUntil(() -> "1条评论".equals(((TextView) Lists.rowView(d.list, 2)
				.findViewById(R.id.tv_comment_num)).getText().toString()), 10000));

		Lists.rowView(d.list, 2).findViewById(R.id.tv_comment_num).performClick();
		QuestionDetailLookAnswerActivity look = Screens.next(QuestionDetailLookAnswerActivity.class);
		Screens.await(look, "回复@李老师:机会和威胁怎么区分？");
		assertTrue(Screens.shown(look).contains("适合。机会和威胁写外部的"));
		Lists.tapRow(look.list, 2);
		reply(look, "回复读者小王", "看是否由你掌控。");
		Screens.await(look, "回复@读者小王:看是否由你掌控。");
		// Both replies, the one to the answer and the one to the reply, are stored under the first
		// answer's id.
		assertEquals(2, Screens.rows("replies", "aid", aid).size());
	}
}
