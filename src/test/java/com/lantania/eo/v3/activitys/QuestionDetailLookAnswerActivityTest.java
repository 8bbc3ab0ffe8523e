package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.eo.QaSteps;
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
		QaSteps.logOut();
	}

	/** Writes in the reply sheet the app has just opened, sends it, and hands the result back. */
	static void reply(Activity to, String hint, String text) {
		NewAnswerActivity n = Screens.next(NewAnswerActivity.class);
		EditText et = (EditText) n.findViewById(R.id.et_info);
		assertEquals(hint, et.getHint().toString());
		et.setText(text);
		n.findViewById(R.id.tv_comment).performClick();
		assertTrue(Screens.idleUntil(n::isFinishing, 10000));
		QaSteps.result(n, to);
	}

	@Test
	public void replyToAnAnswerThenToAReply() {
		QuestionDetailActivity d = QuestionDetailActivityTest.open("SWOT分析适合用在个人身上吗？");
		assertTrue(QaSteps.shows(d, "2条回答"));
		String aid = d.bean.data.answers.get(0).id;
		QuestionDetailActivityTest.menu(d, 1);
		QaSteps.logIn("reader", "reader123");
		QuestionDetailActivityTest.menu(d, 1);
		reply(d, "回复李老师", "机会和威胁怎么区分？");
		assertTrue(Screens.idleUntil(() -> "1条评论".equals(((TextView) QaSteps.rowView(d.list, 2)
				.findViewById(R.id.tv_comment_num)).getText().toString()), 10000));

		QaSteps.rowView(d.list, 2).findViewById(R.id.tv_comment_num).performClick();
		QuestionDetailLookAnswerActivity look = Screens.next(QuestionDetailLookAnswerActivity.class);
		assertTrue(QaSteps.shows(look, "回复@李老师:机会和威胁怎么区分？"));
		assertTrue(Screens.shown(look).contains("适合。机会和威胁写外部的"));
		QaSteps.tap(look.list, 2);
		reply(look, "回复读者小王", "看是否由你掌控。");
		assertTrue(QaSteps.shows(look, "回复@读者小王:看是否由你掌控。"));
		assertEquals(2, QaSteps.rows("replies", "aid", aid).size());
	}
}
