/*
 * Robolectric tests of the invitations list. The helper invite uses the API to have user 1 ask a
 * question that invites user 2, and returns the new question's id. The tests log in as teacher and
 * check two things: opening one invitation marks it read on screen and on the server, and 全部已读
 * leaves user 2 with no unread invites.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Login_Page;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.MyAnswerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitedMeAnswerActivityTest {

	@After
	public void loggedOut() {
		Paths.reset();
	}

	/** The editor asks a question and invites 李老师 (teacher); returns the question's id. */
	static String invite(String title) throws Exception {
		// The id is read from the "data" object of the API reply.
		return Screens.api("ask_create", "uid", "1", "q_title", title, "invite_users", "2")
				.getAsJsonObject("data").get("id").getAsString();
	}

	@Test
	public void anInvitationOpensItsQuestionAndIsMarkedRead() throws Exception {
		String qid = invite("品牌名该不该用英文？");
		MyQuestionsActivity m = MyQuestionsActivityTest.fromQaTab("teacher", "teacher123");
		MyQuestionsActivityTest.list(m, MyAnswerFragment.class, 4);
		Screens.fragment(m, MyAnswerFragment.class).getView().findViewById(R.id.rl_answered).performClick();
		InvitedMeAnswerActivity inv = Screens.next(InvitedMeAnswerActivity.class);
		Screens.await(inv, "品牌名该不该用英文？");
		// Here row is a list position counted from 1, and the adapter item is row − 1. The search
		// moves down until it reaches the item with the new question's id.
		int row = 1;
		while (!qid.equals(inv.adapter.getItem(row - 1).id)) {
			row++;
		}
		// Before the tap the invitation is unread (0). After the tap it is read (1) in the
		// adapter, and the server row follows asynchronously.
		assertEquals(0, inv.adapter.getItem(row - 1).isRead);
		Lists.tapRow(inv.list, row);
		assertEquals(qid, Screens.next(QuestionDetailActivity.class).id);
		assertEquals(1, inv.adapter.getItem(row - 1).isRead);
		assertTrue(Screens.idleUntil(() -> Screens.rows("invites", "qid", qid, "isRead", 1).size() == 1, 10000));
	}

	@Test
	public void allReadMarksEveryInvitation() throws Exception {
		invite("渠道冲突怎么处理？");
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), "teacher", "teacher123");
		// The activity is built directly, without going through the Q&A tab, after logging in on a
		// bare Login_Page.
		InvitedMeAnswerActivity inv = Robolectric.buildActivity(InvitedMeAnswerActivity.class).setup().get();
		Screens.await(inv, "渠道冲突怎么处理？");
		inv.findViewById(R.id.tv_all_read).performClick();
		// Success means the server holds no invite for uid 2 with isRead 0.
		assertTrue(Screens.idleUntil(() -> Screens.rows("invites", "uid", 2, "isRead", 0).isEmpty(), 10000));
	}
}
