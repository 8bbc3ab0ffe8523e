/*
 * Robolectric tests of PasswordActivity in both its forms: changing the password from 更多 while
 * logged in, and resetting it by e-mail from the login page. save fills up to three fields in
 * order, taps 保存 and reports whether the screen closed within 3 seconds. The server's user record
 * is then checked for the stored password or a reset token.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 修改密码 (更多 › 修改密码) and 找回密码 (Login_Page › 忘记密码?). */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

	/** Fills the shown fields and taps 保存; true once the screen closed. */
	private static boolean save(PasswordActivity screen, String... fields) {
		// The fields are filled in order et0, et1, et2. The reset form passes only one value, so
		// only et0 is set.
		int[] ids = {R.id.et0, R.id.et1, R.id.et2};
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(fields[i]);
		}
		screen.findViewById(R.id.tv_all_read).performClick();
		// The result is false when the screen stays open, as it does after a refused input.
		return Screens.idleUntil(screen::isFinishing, 3000);
	}

	/**
	 * Each test uses a freshly created user, who logs in from the 我的 tab and goes through 更多 ›
	 * 修改密码.
	 */
	private static PasswordActivity modify(String name) {
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, Paths.PASSWORD);
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.rl_tag8));
		Screens.next(MoreActivity.class).findViewById(R.id.rl_modify_pwd).performClick();
		return Screens.next(PasswordActivity.class);
	}

	@Test
	public void aLoggedInUserChangesThePasswordFromMore() throws Exception {
		String name = Paths.newUser();
		PasswordActivity screen = modify(name);
		assertTrue(Screens.shown(screen).contains("修改密码"));
		// When the new password and its repeat differ, the screen stays open with a toast. The
		// second try, with matching values, then succeeds.
		assertFalse(save(screen, Paths.PASSWORD, "newpass1", "newpass2"));
		assertTrue(Screens.toasted("两次输入的密码不相同"));
		assertTrue(save(screen, Paths.PASSWORD, "newpass1", "newpass1"));
		assertTrue(Screens.toasted("密码修改成功"));
		assertEquals("newpass1", Screens.server().user(name).get("password"));
	}

	@Test
	public void aWrongOldPasswordGetsTheServersMessageAndChangesNothing() throws Exception {
		String name = Paths.newUser();
		// The old password does not match, so the server's message is shown and the stored
		// password is still Paths.PASSWORD.
		save(modify(name), "wrongpw", "newpass1", "newpass1");
		assertTrue(Screens.toasted("原密码错误"));
		assertEquals(Paths.PASSWORD, Screens.server().user(name).get("password"));
	}

	@Test
	public void aForgottenPasswordIsResetByEmailFromLoginPage() throws Exception {
		String name = Paths.newUser();
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.tv_login));
		Screens.next(Login_Page.class).findViewById(R.id.tv_forget).performClick();
		PasswordActivity screen = Screens.next(PasswordActivity.class);
		assertTrue(Screens.shown(screen).contains("找回密码"));
		// Text that is not a mail address is refused on the client with "邮箱格式不正确".
		assertFalse(save(screen, "not-a-mail"));
		assertTrue(Screens.toasted("邮箱格式不正确"));
		assertTrue(save(screen, name + "@example.com"));
		assertTrue(Screens.toasted("链接已发至你邮箱"));
		// A reset request is only checked by a "reset_token" now being present on the user.
		assertTrue(Screens.server().user(name).get("reset_token") != null);
	}
}
