/*
 * Drives the main screen from StartTest. Tapping rl_tag1, rl_tag2 and rl_tag0 must each show that
 * page's text and hide the previous page's. Back once shows a toast and keeps the activity; back
 * again must call System.exit(0), which a temporary SecurityManager turns into an exception so the
 * test JVM keeps running. After a recreate, switching tabs must leave exactly one ReadFragment and
 * one QuestionsHomeFragment in the fragment manager.
 */
package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.lantania.eo.fragments.ReadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class BottomActivityTest {

	@Test
	public void theTabBarSwitchesBetweenReadQaAndMine() {
		final Activity main = StartTest.startToMainScreen();
		main.findViewById(R.id.rl_tag1).performClick();
		// idleUntil runs posted work until the text shows or 20 s pass; assertFalse then checks
		// the read page's text is gone.
		assertTrue(Screens.idleUntil(() -> Screens.shown(main).contains("新品牌如何找到自己的定位？"), 20000));
		assertFalse(Screens.shown(main).contains("为什么说定位是品牌的起点"));
		main.findViewById(R.id.rl_tag2).performClick();
		assertTrue(Screens.idleUntil(() -> Screens.shown(main).contains("登录 / 注册"), 20000));
		assertFalse(Screens.shown(main).contains("新品牌如何找到自己的定位？"));
		main.findViewById(R.id.rl_tag0).performClick();
		assertTrue(Screens.idleUntil(() -> Screens.shown(main).contains("为什么说定位是品牌的起点")
				&& !Screens.shown(main).contains("登录 / 注册"), 20000));
	}

	@Test
	public void backTwiceLeaves() {
		Activity main = StartTest.startToMainScreen();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// checkPermission does nothing, so every action except exit is allowed, including
		// restoring the old manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			// Reached only if dispatch returns normally, meaning no exit was attempted.
			throw new AssertionError("the second Back did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in every case, so later tests run without this manager.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRecreatedMainScreenKeepsOnePagePerTab() {
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		main.get().findViewById(R.id.rl_tag1).performClick();
		main.recreate(); // as on turning the device
		main.get().findViewById(R.id.rl_tag1).performClick();
		main.get().findViewById(R.id.rl_tag0).performClick();
		// Counts by type across all fragments the manager holds; a page restored by recreate
		// beside a new one for the same tab would give a count of 2.
		int read = 0, qa = 0;
		for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			read += f instanceof ReadFragment ? 1 : 0;
			qa += f instanceof QuestionsHomeFragment ? 1 : 0;
		}
		assertEquals(1, read);
		assertEquals(1, qa);
	}
}
