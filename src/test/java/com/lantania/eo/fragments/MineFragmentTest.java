/*
 * Checks the Mine tab of BottomActivity against the test server. A logged-in user must see their
 * name, level, coins and follow counts, and every entry must open its screen. A guest's profile
 * entry must lead to Login_Page. A stored account that reaches its next level must be refreshed
 * from the server. The font and night switches must write their preferences and labels. opens()
 * taps a view and reduces the started intent to a bare class name, so the expected screens can be
 * listed as plain strings.
 */
package com.lantania.eo.fragments;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.SkinBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The Mine tab: the stored account, its entries, the login gate, font size and night mode. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	private static String text(View mine, int id) {
		return ((TextView) mine.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the view and pops the next started intent. The greedy regex strips everything up to the
	 * last dot, so ".v3.activitys.MoreActivity" becomes "MoreActivity". It returns null when
	 * nothing was started.
	 */
	private static String opens(View mine, int id) {
		Paths.tap(mine.findViewById(id));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void theTabShowsTheLoggedInAccountWithItsCountsAndOpensEachEntry() throws Exception {
		String name = Paths.newUser(), fan = Paths.newUser();
		// The second user follows the first through the API, so the logged-in user is expected to
		// show 1 fan and 0 followed.
		Screens.call("action=follow_user&uid=" + Paths.id(fan) + "&follow_uid=" + Paths.id(name));
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, Paths.PASSWORD);
		View mine = Paths.mineTab(main.get());
		Map<String, Object> user = Screens.server().user(name);
		assertEquals(name, text(mine, R.id.tv_username));
		// A new account is expected at level 1 "新手", written with two spaces between number and
		// title.
		assertEquals("1  新手", text(mine, R.id.tv_progress_float));
		assertEquals(String.valueOf(user.get("money")), text(mine, R.id.tv_coins));
		assertEquals("1", text(mine, R.id.tv_fans_num));
		assertEquals("0", text(mine, R.id.tv_followed_num));
		// entries and screens are paired by index, so both arrays must keep the same order and
		// length; rl_tag1 and tv_progress_float both lead to LevelNickNameActivity.
		int[] entries = {R.id.rl_tag0, R.id.rl_tag1, R.id.rl_tag2, R.id.rl_tag3, R.id.rl_tag4, R.id.rl_tag5,
				R.id.rl_tag6, R.id.rl_tag7, R.id.rl_tag8, R.id.ll_coins, R.id.tv_progress_float};
		String[] screens = {"PersonalInfoActivity", "LevelNickNameActivity", "MessageGroupActivity", "PostAndWikiActivity",
				"CollectActivity", "Comment_Activity", "MyQuestionsActivity", "MyInteractiveActivity", "MoreActivity",
				"TodayCreditActivity", "LevelNickNameActivity"};
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i], opens(mine, entries[i]));
		}
	}

	@Test
	public void aGuestIsSentToLoginPageInsteadOfTheProfile() {
		View mine = Paths.mineTab(StartTest.mainScreen().get());
		assertEquals(Login_Page.class.getSimpleName(), opens(mine, R.id.rl_tag0));
	}

	@Test
	public void reachingTheNextLevelRefreshesTheAccountFromTheServerOnce() throws Exception {
		String name = Paths.newUser();
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, Paths.PASSWORD);
		Login_Item_Bean stored = AccountUtils.getAccount(main.get());
		// The stored account is pushed to the next level's credit and given 999 coins. After pause
		// and resume, the tab must show the server's coins rather than 999, and the refreshed
		// credit must lie below high_credit.
		stored.credit = stored.high_credit; // credits earned on the way reach the next level
		stored.money = 999;
		main.pause();
		main.resume();
		View mine = Paths.mineTab(main.get());
		final String money = String.valueOf(Screens.server().user(name).get("money"));
		assertTrue(Screens.idleUntil(() -> money.equals(text(mine, R.id.tv_coins)), 20000));
		Login_Item_Bean now = AccountUtils.getAccount(main.get());
		assertTrue(now.credit < now.high_credit);
	}

	@Test
	public void fontSizeAndNightModeAreSetFromTheTab() {
		View mine = Paths.mineTab(StartTest.mainScreen().get());
		Paths.tap(mine.findViewById(R.id.ripple_font));
		// The big choice in the font dialog must store detialSize 3; 2 is the default read back
		// when nothing is stored.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_big).performClick();
		PreferenceUtil prefs = PreferenceUtil.getInstance(mine.getContext());
		assertEquals(3, prefs.getInt("detialSize", 2));
		// The first tap must turn night mode on in both SkinBuilder and the preferences and
		// relabel the switch "日间模式"; the second tap must reverse both.
		Paths.tap(mine.findViewById(R.id.ripple_night));
		assertTrue(SkinBuilder.isNight && prefs.getBoolean("nightMode", false));
		assertEquals("日间模式", text(mine, R.id.tv_switch_night));
		Paths.tap(mine.findViewById(R.id.ripple_night));
		assertTrue(!SkinBuilder.isNight);
		assertEquals("夜间模式", text(mine, R.id.tv_switch_night));
	}
}
