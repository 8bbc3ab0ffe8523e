/*
 * Two checks of settings screens. Empty feedback is refused with a toast, the screen stays open
 * and nothing is stored. The recommended-apps list pages to its end after a refresh, and tapping
 * an app opens its page with a view intent.
 */
package com.manage.mine;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Test
	public void emptyFeedbackIsNotSent() {
		int before = Screens.server().table("feedback").size();
		FeedBack_Acitivity feedback = Robolectric.buildActivity(FeedBack_Acitivity.class).setup().get();
		feedback.findViewById(R.id.tv_all_read).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The condition is never true, so this only idles for 500 ms, giving a late send time to
		// show up before the checks.
		Screens.idleUntil(() -> false, 500);
		assertFalse(feedback.isFinishing());
		// Comparing the feedback table's size before and after shows no row was added.
		assertEquals(before, Screens.server().table("feedback").size());
	}

	@Test
	public void appsPageToTheEndAfterARefreshAndOpenTheirPage() {
		// The server helper is called before the screen is built, so the list's first load has a
		// server to reach.
		Screens.server();
		App_Recommend apps = Robolectric.buildActivity(App_Recommend.class).setup().get();
		ListView list = apps.findViewById(R.id.app_listview);
		assertTrue(Screens.idleUntil(() -> list.getCount() == 20 + 2, 10000));
		assertTrue(Lists.pull(list));
		assertTrue(Lists.tapMore(list));
		// 20 apps on page 1 and 2 on page 2, plus two rows that are not apps: 24.
		assertTrue(Screens.idleUntil(() -> list.getCount() == 22 + 2, 10000));
		assertFalse("the second page is the last", Lists.tapMore(list));
		// An item click at position 22 with a null view is expected to open the address ending in
		// /apps/21.
		list.performItemClick(null, 22, 0);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://app.example/apps/21", view.getAction() + " " + view.getDataString());
	}
}
