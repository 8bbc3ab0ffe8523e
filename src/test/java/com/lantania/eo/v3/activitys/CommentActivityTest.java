package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lantania.eo.QaSteps;
import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@After
	public void loggedOut() {
		QaSteps.logOut();
	}

	static void answer(CommentActivity c, String text) {
		((EditText) c.findViewById(R.id.et_content)).setText(text);
		c.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(c::isFinishing, 10000));
	}

	/** A guest taps 回答, logs in, and lands on the answer screen; the answer then shows. */
	@Test
	public void answerAfterLoggingInShowsUnderTheQuestion() {
		QuestionDetailActivity d = QuestionDetailActivityTest.open("小团队要不要写周报？");
		assertTrue(QaSteps.shows(d, "0条回答"));
		d.rl_answer.performClick();
		QaSteps.logIn("reader", "reader123");
		QaSteps.back(d);
		CommentActivity c = Screens.next(CommentActivity.class);
		assertTrue(Screens.shown(c).contains("小团队要不要写周报？"));
		answer(c, "写，但只写结论和需要的帮助。");
		assertEquals("3", QaSteps.rows("answers", "content", "写，但只写结论和需要的帮助。").get(0).get("uid"));
		QaSteps.result(c, d);
		assertTrue(QaSteps.shows(d, "1条回答"));
		assertTrue(Screens.shown(d).contains("写，但只写结论和需要的帮助。"));
	}

	@Test
	public void anEmptyAnswerIsRefusedAndTheNextTryIsSent() {
		QaSteps.logIn(null, "professor", "professor123");
		Object id = QaSteps.rows("questions", "q_title", "小团队要不要写周报？（二）").get(0).get("id");
		QuestionDetailActivity d = Robolectric.buildActivity(QuestionDetailActivity.class,
				new Intent().putExtra("post_id", (String) id)).setup().get();
		assertTrue(Screens.idleUntil(d.rl_answer::isClickable, 10000));
		d.rl_answer.performClick();
		CommentActivity c = Screens.next(CommentActivity.class);
		c.findViewById(R.id.tv_all_read).performClick();
		assertEquals("回答不能为空", QaSteps.toast());
		answer(c, "要写。");
		assertEquals(1, QaSteps.rows("answers", "content", "要写。", "qid", id).size());
	}
}
