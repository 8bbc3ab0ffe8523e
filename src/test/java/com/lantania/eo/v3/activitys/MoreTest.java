/*
 * Robolectric test of the 更多 settings screen, run in one pass. It writes a 2048-byte file into
 * each of two cache folders and checks that clearing the cache removes both. It then checks the
 * version check, the about and user-protocol pages, two share targets, sending feedback and the
 * other-apps list. Each step waits with idleUntil on a visible effect, such as a toast, a
 * finishing screen or shown text.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.eo.AboutActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.utils.PathHolder;
import com.manage.mine.App_Recommend;
import com.manage.mine.FeedBack_Acitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void settingsClearTheCacheCheckTheVersionAndOpenTheirPages() throws Exception {
		Activity main = Paths.startOnMineTab();
		File post = new File(PathHolder.POST_CACHE, "m9"), image = new File(PathHolder.IMAGE_LOADER_PATH, "m9");
		// Non-empty files give the cache size something to count before the clear.
		Files.write(post.toPath(), new byte[2048]);
		Files.write(image.toPath(), new byte[2048]);
		MoreActivity more = Paths.open(main, R.id.rl_tag8, MoreActivity.class);
		TextView size = more.findViewById(R.id.tv_cache_size);
		// Clearing reports "清除完毕" in the size field, and both files must be gone afterwards.
		more.findViewById(R.id.ll_clear_cache).performClick();
		assertTrue(Screens.idleUntil(() -> "清除完毕".equals(size.getText().toString()), 10000));
		assertFalse("both counted caches are cleared", post.exists() || image.exists());
		// A dialog is shown after the clear, and the test waits up to 5 seconds for it to be
		// showing.
		assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));

		more.findViewById(R.id.ll_check_update).performClick();
		// An up-to-date version gives the toast "当前为最新版本", and the progress dialog must be closed
		// again.
		assertTrue(Screens.idleUntil(() -> "当前为最新版本".equals(Screens.toast()), 10000));
		assertFalse(more.dialog.isShowing());

		more.findViewById(R.id.ll_aboutus).performClick();
		assertTrue(Screens.shown(Screens.next(AboutActivity.class)).contains("关于我们\n"));
		more.findViewById(R.id.rl_user_protocol).performClick();
		// The protocol opens WebActivity with a URL whose fragment is "#node2".
		assertTrue(Screens.started(WebActivity.class).getStringExtra("url").endsWith("#node2"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The recommend dialog is opened again for each share target, because tapping a target
		// closes it, as the isShowing check confirms.
		for (int id : new int[] {R.id.qq_friend, R.id.qq_qzone}) {
			more.findViewById(R.id.ll_recommend).performClick();
			ShadowDialog.getLatestDialog().findViewById(id).performClick();
			assertEquals("正在加载...", ShadowToast.getTextOfLatestToast());
			assertFalse(more.mRecommendDialog.isShowing());
		}

		more.findViewById(R.id.ll_feedback).performClick();
		FeedBack_Acitivity feedback = Screens.next(FeedBack_Acitivity.class);
		((EditText) feedback.findViewById(R.id.feed_et1)).setText("希望能调大字体");
		((EditText) feedback.findViewById(R.id.feed_et2)).setText("m9@example.com");
		// The feedback screen finishing counts as a successful send. The server's "feedback" table
		// must then hold both the text and the contact.
		feedback.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(() -> feedback.isFinishing(), 10000));
		assertEquals("意见发送成功，谢谢!", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.server().table("feedback").stream().anyMatch(f -> "希望能调大字体".equals(f.get("feedback")) && "m9@example.com".equals(f.get("telOrEmail"))));

		more.findViewById(R.id.ll_other_app).performClick();
		App_Recommend apps = Screens.next(App_Recommend.class);
		assertTrue(Screens.idleUntil(() -> Screens.shown(apps).contains("读书笔记\n随手记下读书心得"), 10000));
	}
}
