/*
 * Robolectric tests of writing an answer. answerScreen opens a question by id as a logged-in user
 * and taps 回答, and answer fills the text and sends it. The tests check three things: the guest
 * path through login, the refusal of an empty answer, and that the gold shown in the stored
 * account matches the server. Paths.reset runs after each test so that the login does not carry
 * over.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Login_Page;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.utils.AccountUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@After
	public void loggedOut() {
		Paths.reset();
	}

	/**
	 * The screen finishing is taken as the sign that the send succeeded. If the send is refused,
	 * the wait fails after 10 seconds.
	 */
	static void answer(CommentActivity c, String text) {
		((EditText) c.findViewById(R.id.et_content)).setText(text);
		c.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(c::isFinishing, 10000));
	}

	/** Opens the question with this id and taps 回答, as a logged-in user. */
	static CommentActivity answerScreen(Object id) {
		// The id is cast to String, so callers must pass the String value from a "questions" row.
		QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class,
				new Intent().putExtra("post_id", (String) id)).setup().get();
		// The 回答 control is only tapped once it is clickable, which the test treats as the detail
		// having loaded.
		assertTrue(Screens.idleUntil(d.rl_answer::isClickable, 10000));
		d.rl_answer.performClick();
		return Screens.next(CommentActivity.class);
	}

	/** A guest taps 回答, logs in, and lands on the answer screen; the answer then shows. */
	@Test
	public void answerAfterLoggingInShowsUnderTheQuestion() {
		// The guest's first tap on 回答 leads to login rather than to the answer screen.
		QuestionDetailActivity d = QuestionDetailActivityTest.open("小团队要不要写周报？");
		Screens.await(d, "0条回答");
		d.rl_answer.performClick();
		Paths.logIn("reader", "reader123");
		// After logging in, the test goes back to the question, and the answer screen then opens
		// with the question's title.
		Screens.back(d);
		CommentActivity c = Screens.next(CommentActivity.class);
		assertTrue(Screens.shown(c).contains("小团队要不要写周报？"));
		answer(c, "写，但只写结论和需要的帮助。");
		// The stored answer's uid is "3", the id the test expects for "reader".
		assertEquals("3", Screens.rows("answers", "content", "写，但只写结论和需要的帮助。").get(0).get("uid"));
		// The result is handed back to the detail screen, so its count rises from "0条回答" to
		// "1条回答".
		Screens.returnResult(c, d);
		Screens.await(d, "1条回答");
		assertTrue(Screens.shown(d).contains("写，但只写结论和需要的帮助。"));
	}

	@Test
	public void anEmptyAnswerIsRefusedAndTheNextTryIsSent() {
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), "professor", "professor123");
		Object id = Screens.rows("questions", "q_title", "小团队要不要写周报？（二）").get(0).get("id");
		CommentActivity c = answerScreen(id);
		// The answer field is still empty here, so the send is refused with a toast and the screen
		// stays open for the next try.
		c.findViewById(R.id.tv_all_read).performClick();
		assertEquals("回答不能为空", Screens.toast());
		answer(c, "要写。");
		assertEquals(1, Screens.rows("answers", "content", "要写。", "qid", id).size());
	}

	@Test
	public void theGoldAnAnswerEarnsIsKeptInTheStoredAccount() {
		String name = Paths.newUser();
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), name, Paths.PASSWORD);
		Object id = Screens.rows("questions", "q_title", "小团队要不要写周报？（二）").get(0).get("id");
		CommentActivity c = answerScreen(id);
		answer(c, "每周写一次就够了。");
		// The money value the server holds for the user must equal what AccountUtils reads back
		// for the account after the answer earns gold.
		assertEquals(((Number) Screens.server().user(name).get("money")).intValue(), AccountUtils.getAccountReadTxt(c).money);
	}
}
