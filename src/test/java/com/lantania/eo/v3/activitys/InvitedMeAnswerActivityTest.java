package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantania.eo.QaSteps;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.MyAnswerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitedMeAnswerActivityTest {

	@After
	public void loggedOut() {
		QaSteps.logOut();
	}

	/** The editor asks a question and invites 李老师 (teacher); returns the question's id. */
	static String invite(String title) throws Exception {
		return new JSONObject(QaSteps.call("action", "ask_create", "uid", "1", "q_title", title, "invite_users", "2"))
				.getJSONObject("data").getString("id");
	}

	@Test
	public void anInvitationOpensItsQuestionAndIsMarkedRead() throws Exception {
		String qid = invite("品牌名该不该用英文？");
		MyQuestionsActivity m = MyQuestionsActivityTest.fromQaTab("teacher", "teacher123");
		MyQuestionsActivityTest.list(m, MyAnswerFragment.class, 4);
		QaSteps.fragment(m, MyAnswerFragment.class).getView().findViewById(R.id.rl_answered).performClick();
		InvitedMeAnswerActivity inv = Screens.next(InvitedMeAnswerActivity.class);
		assertTrue(QaSteps.shows(inv, "品牌名该不该用英文？"));
		int row = 1;
		while (!qid.equals(inv.adapter.getItem(row - 1).id)) {
			row++;
		}
		assertEquals(0, inv.adapter.getItem(row - 1).isRead);
		QaSteps.tap(inv.list, row);
		assertEquals(qid, Screens.next(QuestionDetailActivity.class).id);
		assertEquals(1, inv.adapter.getItem(row - 1).isRead);
		assertTrue(Screens.idleUntil(() -> QaSteps.rows("invites", "qid", qid, "isRead", 1).size() == 1, 10000));
	}

	@Test
	public void allReadMarksEveryInvitation() throws Exception {
		invite("渠道冲突怎么处理？");
		QaSteps.logIn(null, "teacher", "teacher123");
		InvitedMeAnswerActivity inv = Robolectric.buildActivity(InvitedMeAnswerActivity.class).setup().get();
		assertTrue(QaSteps.shows(inv, "渠道冲突怎么处理？"));
		inv.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(() -> QaSteps.rows("invites", "uid", 2, "isRead", 0).isEmpty(), 10000));
	}
}
