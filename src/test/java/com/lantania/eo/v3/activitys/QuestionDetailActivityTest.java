/*
 * Robolectric tests of the question detail screen. The question is opened from the Q&A tab by
 * title. The tests cover following after a forced login and unfollowing, liking the first answer
 * once, copying it through the answer menu, and the dialog behind iv_tag. Server tables "qfollows"
 * and "digs" confirm each action for user 3.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.dialog.MSDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

	@After
	public void loggedOut() {
		Paths.reset();
	}

	/** From the Q&A tab, as the user taps it. */
	static QuestionDetailActivity open(String title) {
		ListView qa = Lists.list(Paths.qaTab().getView());
		// Lists.position finds the row by title, so the test does not depend on list order.
		Lists.tapRow(qa, Lists.position(qa, title));
		return Screens.next(QuestionDetailActivity.class);
	}

	/** Taps an item of the answer menu (分享, 评论, 复制) opened on the first answer. */
	static void menu(QuestionDetailActivity d, int item) {
		// List position 2 holds the first answer, whose tv_text1 opens the menu dialog.
		Lists.rowView(d.list, 2).findViewById(R.id.tv_text1).performClick();
		Lists.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), item);
	}

	@Test
	public void readFollowLikeCopyAndShare() {
		QuestionDetailActivity d = open("新品牌如何找到自己的定位？");
		Screens.await(d, "2条回答");
		String shown = Screens.shown(d);
		assertTrue(shown, shown.contains("我们是一家刚起步的茶饮品牌") && shown.contains("原百科：定位理论")
				&& shown.contains("先看竞争对手占据了哪些位置"));
		// The guest's first follow tap leads to login. The tap after login follows the question,
		// and a third tap unfollows it.
		d.rl_follow.performClick();
		Paths.logIn("reader", "reader123");
		d.rl_follow.performClick();
		assertTrue(Screens.idleUntil(() -> "关注成功".equals(Screens.toast()), 10000));
		assertEquals("已关注", d.tv_follow.getText().toString());
		assertEquals(1, Screens.rows("qfollows", "uid", 3, "qid", 1).size());
		d.rl_follow.performClick();
		assertTrue(Screens.idleUntil(() -> "已取消关注".equals(Screens.toast()), 10000));
		assertEquals(0, Screens.rows("qfollows", "uid", 3, "qid", 1).size());

		// The like count is read from the row before the tap, so the check works whatever the
		// seeded count is.
		View answer = Lists.rowView(d.list, 2);
		TextView digs = (TextView) answer.findViewById(R.id.tv_addpoint_num);
		int before = Integer.parseInt(digs.getText().toString());
		String aid = d.bean.data.answers.get(0).id;
		answer.findViewById(R.id.ll_addpoint).performClick();
		// The count rises by 1 on screen at once, while the server row in "digs" is awaited.
		assertEquals(String.valueOf(before + 1), digs.getText().toString());
		assertTrue(Screens.idleUntil(() -> Screens.rows("digs", "id", aid, "who", 3).size() == 1, 10000));
		// A second like on the same answer is refused with a toast.
		answer.findViewById(R.id.ll_addpoint).performClick();
		assertEquals("您已经赞过了", Screens.toast());

		// Menu item 2 copies, and the clipboard then holds the first answer's full text.
		menu(d, 2);
		assertEquals("先看竞争对手占据了哪些位置，再找一个对手没有占据、你又能持续兑现的特征。",
				((ClipboardManager) d.getSystemService(d.CLIPBOARD_SERVICE)).getText().toString());
		d.findViewById(R.id.iv_tag).performClick();
		// The tag control's dialog must be an MSDialog that is showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MSDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
