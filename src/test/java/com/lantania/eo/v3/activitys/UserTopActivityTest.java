/*
 * Opens the ranking screen from the question tab and checks that the all-users list and the
 * experts list both load and are both headed by the same user. It also checks that tapping a
 * ranked user opens that user's profile with the user's id.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.AllUserTopFragment;
import com.lantania.eo.fragments.ExpertTopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTopActivityTest {

	@Test
	public void usersAndExpertsRankedAndOpenedFromTheQaTab() {
		Paths.qaTab().getView().findViewById(R.id.iv_top).performClick();
		UserTopActivity top = Screens.next(UserTopActivity.class);
		ListView users = (ListView) Screens.fragment(top, AllUserTopFragment.class).getView().findViewById(R.id.listview);
		ListView experts = (ListView) Screens.fragment(top, ExpertTopFragment.class).getView().findViewById(R.id.listview);
		// The two fragments load separately, so the test waits until each list has more than three
		// rows.
		assertTrue(Screens.idleUntil(() -> users.getAdapter().getCount() > 3 && experts.getAdapter().getCount() > 3, 10000));
		String shown = String.join("|", Screens.texts(users));
		assertTrue(shown, shown.startsWith("1|李老师|"));
		// The joined texts start with rank and name; the first 6 characters are exactly that
		// prefix: 1, |, a three-character name, and |.
		assertEquals("1|李老师|", String.join("|", Screens.texts(experts)).substring(0, 6));
		assertTrue(Screens.texts(experts).contains("王教授"));
		Lists.tapRow(users, 1);
		// Tapping row 1 of the users list is expected to open the profile with uid "2".
		assertEquals("2", Screens.next(LookHisProfileActivity.class).getIntent().getStringExtra("uid"));
	}
}
