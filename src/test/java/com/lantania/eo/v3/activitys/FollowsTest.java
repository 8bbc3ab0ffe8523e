/*
 * Drives the follow features through the app against the replacement server: the fans and follows
 * lists, a profile whose button follows and unfollows, a guest sent to login, and a more-profile
 * screen taking back an edited entry. Relations are set up with direct server actions and checked
 * in the server's follows table.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.Login_Page;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.beans.ask.bean.ExpertInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

	/**
	 * Counts the follows rows in which uid follows other, so it reads 1 after a follow and 0 after
	 * the unfollow.
	 */
	static long follows(String uid, String other) {
		return Screens.server().table("follows").stream()
				.filter(f -> uid.equals(f.get("uid")) && other.equals(f.get("follow_uid"))).count();
	}

	/**
	 * Waits up to ten seconds for the text and fails with everything the screen shows as the
	 * message; it returns the activity so a build or open can be wrapped in it.
	 */
	static <T extends Activity> T shows(T activity, String text) {
		assertTrue(Screens.shown(activity), Screens.idleUntil(() -> Screens.shown(activity).contains(text), 10000));
		return activity;
	}

	@Test
	public void fansAndFollowsListsOpenAProfileThatFollowsAndUnfollows() {
		// User 2 follows the new user, which makes it a fan, and the new user follows user 4, so
		// the fans page and the follows page both have someone to show.
		String uid = Screens.newUser("m9fol", "m9fol");
		Screens.api("follow_user", "uid", "2", "follow_uid", uid);
		Screens.api("follow_user", "uid", uid, "follow_uid", "4");
		Activity main = Paths.startLoggedIn("m9fol", "m9fol");
		MyInteractiveActivity lists = shows(Paths.open(main, R.id.ll_followed, MyInteractiveActivity.class), "李老师");
		// Visible texts are joined with newlines in layout order, so the two page titles must be
		// adjacent views.
		assertTrue(Screens.shown(lists), Screens.shown(lists).contains("我的粉丝\n我关注的"));
		assertEquals("关注 opens 我关注的", 1, lists.viewpager.getCurrentItem());
		assertEquals("粉丝 opens 我的粉丝", 0, Paths.open(main, R.id.ll_fans, MyInteractiveActivity.class).viewpager.getCurrentItem());
		shows(lists, "王教授");

		((ListView) lists.fragments.get(0).getView().findViewById(R.id.list)).performItemClick(null, 1, 0);
		LookHisProfileActivity profile = shows(Screens.next(LookHisProfileActivity.class), "商学院讲师，研究品牌与营销");
		TextView follow = profile.findViewById(R.id.tv_follow);
		assertEquals("关注他", follow.getText().toString());
		// The first tap follows: the label changes, a toast confirms it, and the server gains one
		// row.
		follow.performClick();
		assertTrue(Screens.idleUntil(() -> "已关注".equals(follow.getText().toString()), 10000));
		assertEquals("关注成功", Screens.toast());
		assertEquals(1, follows(uid, "2"));
		follow.performClick();
		assertTrue(Screens.idleUntil(() -> "关注他".equals(follow.getText().toString()), 10000));
		assertEquals(0, follows(uid, "2"));
	}

	@Test
	public void aGuestWhoTapsFollowIsSentToLogin() {
		// Runs the profile as a guest; the server is started by hand because this test builds the
		// activity itself instead of using Screens.build.
		ManagerApplication.mLogins = null;
		Screens.server();
		Intent intent = new Intent().putExtra("uid", "4");
		LookHisProfileActivity profile = shows(Robolectric.buildActivity(LookHisProfileActivity.class, intent).setup().get(), "王教授");
		profile.findViewById(R.id.tv_follow).performClick();
		// Screens.next fails unless a Login_Page start was requested, so this line is the check.
		Screens.next(Login_Page.class);

		Screens.unreachable();
		LookHisProfileActivity failed = Robolectric.buildActivity(LookHisProfileActivity.class, intent).setup().get();
		assertTrue("a profile that can't load drops its spinner", Screens.idleUntil(() -> !failed.isShow(), 10000));
		// The proxy port is a JVM-wide system property, so it is pointed back at the server for
		// the tests that follow.
		Screens.online(true);
	}

	@Test
	public void moreProfileTakesBackAnEditedEntryInItsPlace() {
		ExpertInfo b = new ExpertInfo();
		b.info = "某大学";
		ArrayList<ExpertInfo> infos = new ArrayList<ExpertInfo>();
		infos.add(new ExpertInfo());
		infos.add(new ExpertInfo());
		LookMoreProfileActivity more = Robolectric.buildActivity(LookMoreProfileActivity.class,
				new Intent().putExtra("infos", infos)).setup().get();
		assertTrue(Screens.shown(more).contains("更多个人资料"));
		// Delivers an edited entry for position 1; the size staying at 2 shows that it replaced
		// that entry and was not appended.
		more.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("info", b).putExtra("position", 1));
		assertEquals(2, more.infos.size());
		assertEquals("某大学", more.infos.get(1).info);
		assertEquals(Arrays.asList("某大学"), Lists.rows(more.list));
	}
}
