/*
 * Opens the question "SWOT分析适合用在个人身上吗？" from the Q&A tab and finds its answer text. Tapping that
 * text opens an MsItemsDialog, and choose() picks a row by its title. Share must close the menu
 * and open an MSDialog without the font row, and a QQ share must toast success. Copy must put the
 * answer on the clipboard. Comment must send a guest to Login_Page and, after logging in, start
 * the reply screen for a result with a NewAnswerBean.
 */
package com.lantania.eo.dialog;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.v3.activitys.NewAnswerActivity;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The item menu of an answer on a question page (QuestionDetailActivity) and its choices. */
@RunWith(RobolectricTestRunner.class)
public class MsItemsDialogTest {

	/**
	 * Exact answer text used to find the answer's view; it must match the server's data character
	 * for character.
	 */
	static final String ANSWER = "适合。机会和威胁写外部的：行业变化、公司调整、家庭因素都算。";

	static QuestionDetailActivity openQuestion() {
		Activity main = StartTest.startToMainScreen();
		main.findViewById(R.id.rl_tag1).performClick();
		Lists.tapRow(main.getWindow().getDecorView(), R.id.list, "SWOT分析适合用在个人身上吗？");
		final QuestionDetailActivity page = Screens.next(QuestionDetailActivity.class);
		// The answer view only appears once the answers have loaded, so its presence is polled.
		assertTrue(Screens.idleUntil(() -> answer(page) != null, 20000));
		return page;
	}

	/**
	 * Only views returned by getFocusables are checked, and only those with id tv_text1 and
	 * exactly the answer text. The method returns null while the answer is not shown, which
	 * openQuestion polls on.
	 */
	static View answer(QuestionDetailActivity page) {
		for (View v : page.findViewById(android.R.id.content).getFocusables(View.FOCUS_FORWARD)) {
			if (v.getId() == R.id.tv_text1 && ANSWER.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** Taps the answer's text and picks the menu row with this title. */
	static Dialog choose(QuestionDetailActivity page, String choice) {
		// Taps the answer and checks that the latest dialog is the item menu before tapping a row
		// in its list. The menu is returned so callers can check whether it closed.
		answer(page).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof MsItemsDialog);
		Lists.tapRow(menu.getWindow().getDecorView(), R.id.list, choice);
		return menu;
	}

	@Test
	public void shareChoiceOpensTheSheetWithoutFontsAndQQShareIsConfirmed() {
		QuestionDetailActivity page = openQuestion();
		Dialog menu = choose(page, "分享");
		assertFalse(menu.isShowing());
		MSDialog sheet = (MSDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, sheet.findViewById(R.id.rl_font).getVisibility());
		sheet.findViewById(R.id.qq_friend).performClick();
		// The success toast comes after the click, so it is polled rather than read at once.
		assertTrue(Screens.idleUntil(() -> "分享成功".equals(Screens.toast()), 10000));
	}

	@Test
	public void copyChoicePutsTheAnswerOnTheClipboard() {
		QuestionDetailActivity page = openQuestion();
		choose(page, "复制");
		ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ANSWER, clip.getText().toString());
	}

	@Test
	public void commentChoiceAsksAGuestToLogInThenOpensTheReply() {
		final QuestionDetailActivity page = openQuestion();
		choose(page, "评论");
		// As a guest, the first "评论" choice starts Login_Page; once the login screen finishes, the
		// same choice reaches the reply screen.
		final Login_Page login = Screens.next(Login_Page.class);
		((TextView) login.findViewById(R.id.login_number)).setText("reader");
		((TextView) login.findViewById(R.id.login_passwd)).setText("reader123");
		login.findViewById(R.id.login_button).performClick();
		assertTrue(Screens.idleUntil(() -> login.isFinishing(), 20000));
		choose(page, "评论");
		// The reply screen is started for a result, and its "data" extra is a NewAnswerBean
		// expected to carry answer_type "question" and the display name "李老师".
		NewAnswerBean reply = Shadows.shadowOf(page).getNextStartedActivityForResult().intent.getParcelableExtra("data");
		assertEquals("question", reply.answer_type);
		assertEquals("李老师", reply.displayName);
	}
}
