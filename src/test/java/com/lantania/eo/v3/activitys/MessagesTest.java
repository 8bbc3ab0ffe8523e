/*
 * Robolectric test of message groups. Users 2 and 4 follow a new user, which gives that user two
 * unread messages. The test checks the group's unread count, reading one message, marking all
 * read, and deleting the group through a long-click. unread counts that user's unread rows
 * straight from the server's "messages" table.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	static long unread(String uid) {
		// is_read is compared as text after stripping ".0", so a stored 0 and 0.0 both count as
		// unread. For example, 0.0 becomes "0.0", then "0".
		return Screens.server().table("messages").stream()
				.filter(m -> uid.equals(m.get("uid")) && "0".equals(String.valueOf(m.get("is_read")).replace(".0", ""))).count();
	}

	@Test
	public void groupsShowUnreadCountsAndMessagesAreReadAndDeleted() {
		String uid = Screens.newUser("m9msg", "m9msg");
		Screens.api("follow_user", "uid", "2", "follow_uid", uid);
		Screens.api("follow_user", "uid", "4", "follow_uid", uid);
		Activity main = Paths.startLoggedIn("m9msg", "m9msg");
		final MessageGroupActivity groups = Paths.open(main, R.id.rl_tag2, MessageGroupActivity.class);
		assertTrue(Screens.shown(groups), Screens.idleUntil(() -> Screens.shown(groups).contains("新的关注"), 10000));
		// The "2" under 我的消息 is the unread count that comes from the two follows.
		assertTrue(Screens.shown(groups), Screens.shown(groups).matches("(?s).*我的消息\n2\n.*新的关注\n王教授关注了你.*"));

		ListView list = groups.findViewById(R.id.list);
		list.performItemClick(null, 1, 0);
		final MessageActivity msgs = Screens.next(MessageActivity.class);
		assertTrue(Screens.idleUntil(() -> Screens.shown(msgs).contains("李老师"), 10000));
		assertTrue(Screens.shown(msgs), Screens.shown(msgs).contains("新的关注\n全部已读\n"));
		ListView rows = msgs.findViewById(R.id.list);
		// Tapping one message marks it read, so the count drops from 2 to 1.
		rows.getChildAt(1).performClick();
		assertTrue(Screens.idleUntil(() -> unread(uid) == 1, 10000));
		// The adapter is redrawn and the main looper idled, so the next check proves that the read
		// state survives a redraw and is not just the old view.
		msgs.adapter.notifyDataSetChanged();
		Screens.idleUntil(() -> true, 0);
		assertEquals("still read when drawn again", View.GONE, rows.getChildAt(1).findViewById(R.id.iv_msg_number).getVisibility());
		msgs.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(() -> unread(uid) == 0, 10000));

		// The long-click on group position 1, followed by dialog item 0, deletes the group. After
		// that the server must hold no message for this user.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(Screens.idleUntil(() -> !Screens.shown(groups).contains("新的关注"), 10000));
		for (Map<String, Object> m : Screens.server().table("messages")) {
			assertTrue(!uid.equals(m.get("uid")));
		}
	}
}
