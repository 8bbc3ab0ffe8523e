/*
 * Opens the first feed article from the main screen, then the article's share sheet (MSDialog),
 * and checks what the sheet's buttons do. Each of the six platform buttons must raise post 1's
 * share count on the test server, followed by a "分享成功" toast. The big font choice must be saved as
 * detialSize 3 and resize the excerpt to 20sp. The moon button must switch the night preference,
 * SkinBuilder.isNight and the page's night overlay on and off. openSheet is the shared entry, and
 * shares() reads the count straight from the server's posts table.
 */
package com.lantania.eo.dialog;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.SkinBuilder;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The share sheet MSDialog as an article page (ReadDetialPageActivity) opens it. */
@RunWith(RobolectricTestRunner.class)
public class MSDialogTest {

	/**
	 * Title of the feed row that is tapped; shares() reads the server post whose ID is 1, which is
	 * taken to be this article.
	 */
	static final String TITLE = "为什么说定位是品牌的起点";

	/** From the main screen's feed: opens the article and its share sheet. */
	static ReadDetialPageActivity openSheet() {
		Lists.tapRow(StartTest.startToMainScreen().getWindow().getDecorView(), R.id.mm_listView2, TITLE);
		final ReadDetialPageActivity page = Screens.next(ReadDetialPageActivity.class);
		// Waiting for a sentence of the article body makes sure the page content has loaded before
		// the share button is used.
		assertTrue(Screens.idleUntil(() -> Screens.shown(page.findViewById(android.R.id.content)).contains("一个品牌先要回答“我是谁”，才谈得上被记住。"), 20000));
		page.findViewById(R.id.ll_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MSDialog);
		return page;
	}

	/**
	 * Scans the server's posts table for the row whose ID reads "1". String.valueOf lets a numeric
	 * or a string ID match, and the share field is parsed the same way. It throws an
	 * AssertionError when there is no such row.
	 */
	static int shares() {
		for (Map<String, Object> p : Screens.server().table("posts")) {
			if ("1".equals(String.valueOf(p.get("ID")))) {
				return Integer.parseInt(String.valueOf(p.get("share")));
			}
		}
		throw new AssertionError("no post 1");
	}

	@Test
	public void everyPlatformButtonSharesAndTheServerCountsEachShare() {
		openSheet();
		// The count is taken before any click, so the wait below can expect exactly before + 6
		// after the six buttons.
		final int before = shares();
		MSDialog sheet = (MSDialog) ShadowDialog.getLatestDialog();
		int[] buttons = { R.id.wx_friend, R.id.circle_of_friends, R.id.qq_friend, R.id.qq_qzone, R.id.sina_weibo, R.id.douban };
		for (int id : buttons) {
			sheet.findViewById(id).performClick();
		}
		// Shares reach the server asynchronously, so the count is polled; the message shows the
		// last count seen if it never matches.
		assertTrue("shares " + shares(), Screens.idleUntil(() -> shares() == before + buttons.length, 20000));
		assertEquals("分享成功", Screens.toast());
	}

	@Test
	public void bigFontIsSavedAndEnlargesTheArticle() {
		ReadDetialPageActivity page = openSheet();
		MSDialog sheet = (MSDialog) ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.share_font).performClick();
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_font).getVisibility());
		sheet.findViewById(R.id.tv_big).performClick();
		assertFalse(sheet.isShowing());
		// The default 2 differs from the expected 3, so a preference that was never written fails
		// the check.
		assertEquals(3, PreferenceUtil.getInstance(page).getInt("detialSize", 2));
		// 20sp converted to pixels with the page's display metrics; the text size must match
		// within 0.01 px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, page.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) page.findViewById(R.id.read_excerpt)).getTextSize(), 0.01f);
	}

	@Test
	public void moonButtonTogglesNightModeOnThePage() {
		ReadDetialPageActivity page = openSheet();
		View moon = ShadowDialog.getLatestDialog().findViewById(R.id.share_moon);
		moon.performClick();
		// Defaults opposite to the expected values (false here, true after the second click) make
		// sure the key was really written each time.
		assertTrue(PreferenceUtil.getInstance(page).getBoolean("nightMode", false) && SkinBuilder.isNight);
		assertEquals(View.VISIBLE, page.findViewById(R.id.nightMode_layout).getVisibility());
		moon.performClick();
		assertFalse(PreferenceUtil.getInstance(page).getBoolean("nightMode", true) || SkinBuilder.isNight);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.nightMode_layout).getVisibility());
	}
}
