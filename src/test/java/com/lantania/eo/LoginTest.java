/*
 * Robolectric tests that drive login and registration as a user would, starting from the main
 * screen's Mine tab. They check toasts, the stored account and the replacement server's records.
 * Screens are reached through StartTest.mainScreen, Paths and Screens, which build the activity
 * the app asked to start and run the main looper until a condition holds. The page field is set by
 * register so that the registering test can later bring the login page back and see it finish.
 * Registering tests use a name made from System.nanoTime, while the others use the server's
 * account "reader".
 */
package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.v3.activitys.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.ReplacementServer;

/** Login_Page and Login_register, reached from the Mine tab's 登录 / 注册. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Taps 登录 / 注册 and builds the Login_Page the app asked to start; Paths.tap first lets 600 ms
	 * pass so the app's double-click guard accepts the tap.
	 */
	private Login_Page loginPage(ActivityController<BottomActivity> main) {
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.tv_login));
		return Screens.next(Login_Page.class);
	}

	@Test
	public void guestLogsInFromTheMineTabAndTheTabShowsTheAccount() {
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		assertTrue(Screens.texts(Paths.mineTab(main.get())).contains("登录 / 注册"));
		Login_Page page = loginPage(main);
		// The main screen is paused while Login_Page is in front and resumed afterwards; the check
		// on the Mine tab relies on that resume.
		main.pause();
		// tryLogIn is true only when the page finished, not when the button merely became
		// clickable again.
		assertTrue(Paths.tryLogIn(page, "reader", "reader123"));
		assertTrue(Screens.toasted("登录成功"));
		main.resume();
		String shown = Screens.shown(main.get());
		// Passing the screen's text as the message shows what was on screen if the check fails.
		assertTrue(shown, shown.contains("读者小王") && !shown.contains("登录 / 注册"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
		Login_Page page = loginPage(StartTest.mainScreen());
		assertFalse(Paths.tryLogIn(page, "reader", "wrong"));
		assertTrue(Screens.toasted("登录失败密码错误"));
		assertFalse(AccountUtils.isLogin(page));
	}

	@Test
	public void eachThirdPartyLoginShowsItsIconAndATapAsksThatPlatform() {
		// The grid of third-party login choices, of which six are expected.
		GridView grid = (GridView) loginPage(StartTest.mainScreen()).findViewById(R.id.login_list);
		assertEquals(6, grid.getCount());
		// Row 3 is built straight from the adapter, so its icon can be checked without laying out
		// the grid.
		View qq = grid.getAdapter().getView(3, null, grid);
		assertNotNull(((ImageView) qq.findViewById(R.id.login_logo)).getDrawable());
		grid.performItemClick(qq, 3, 3);
		// The authorization answer arrives later, so the looper runs for up to 5 s.
		assertTrue(Screens.idleUntil(() -> Screens.toasted("QQ授权成功"), 5000));
	}

	/**
	 * Set by register, so the registering test can drive this page's lifecycle after the register
	 * screen closes.
	 */
	private ActivityController<Login_Page> page;

	/**
	 * Opens Login_Page under a controller, taps its title button to reach Login_register and fills
	 * in the name, email and password. It leaves the register button untapped so that callers can
	 * first prepare state.
	 */
	private Login_register register(String name) {
		Paths.tap(Paths.mineTab(StartTest.mainScreen().get()).findViewById(R.id.tv_login));
		page = Screens.open(Login_Page.class);
		page.get().findViewById(R.id.tv_all_read).performClick(); // the title button 注册
		Login_register reg = Screens.next(Login_register.class);
		((EditText) reg.findViewById(R.id.login_number)).setText(name);
		((EditText) reg.findViewById(R.id.login_email)).setText(name + "@example.org");
		((EditText) reg.findViewById(R.id.login_passwd)).setText("secret1");
		return reg;
	}

	@Test
	public void registeringLogsInOpensTheOccupationChoiceSendsTheGuestsFavouritesAndClosesLogin() {
		String name = "r" + Long.toString(System.nanoTime(), 36);
		Login_register reg = register(name);
		// Two favourites saved as a guest; commit writes them at once, before the register tap
		// reads them.
		reg.getSharedPreferences("Collect_post", Context.MODE_PRIVATE).edit().putString("1", "{\"ID\":\"1\"}").commit();
		reg.getSharedPreferences("Collect_Baike", Context.MODE_PRIVATE).edit().putString("2", "{\"ID\":\"2\"}").commit();
		reg.findViewById(R.id.login_register).performClick();
		assertTrue(Screens.idleUntil(reg::isFinishing, 20000));
		// Building the occupation screen also confirms that the app asked to start it after
		// registering.
		Screens.next(OccupationChooseActivity.class);
		assertEquals(name, AccountUtils.getAccount(reg).user_login);
		// Pausing, stopping and restarting stands for returning to the login page, which must then
		// finish itself.
		page.pause().stop().restart(); // back on the login page after the occupation choice
		assertTrue(page.get().isFinishing());
		final ReplacementServer server = Screens.server();
		final String uid = String.valueOf(server.user(name).get("ID"));
		// Favourites upload in the background; the test waits until both rows exist for the new
		// ID.
		assertTrue(Screens.idleUntil(() -> favs(server, uid) == 2, 20000));
		SharedPreferences left = reg.getSharedPreferences("Collect_post", Context.MODE_PRIVATE);
		// Once they are sent, the local post favourites are expected to be emptied.
		assertTrue(Screens.idleUntil(() -> left.getAll().isEmpty(), 20000));
	}

	/**
	 * Counts this uid's favs rows whose type and object_id join to "post:1" or "baike:2". For
	 * example, type post with object_id 1 counts, but post with 2 does not.
	 */
	private static long favs(ReplacementServer server, String uid) {
		return server.table("favs").stream().filter(f -> uid.equals(f.get("uid"))
				&& Arrays.asList("post:1", "baike:2").contains(f.get("type") + ":" + f.get("object_id"))).count();
	}

	@Test
	public void aTakenNameShowsTheServersMessageAndRegisterCanBeTappedAgain() {
		// "reader" already exists on the server, so registration is refused.
		Login_register reg = register("reader");
		reg.findViewById(R.id.login_register).performClick();
		assertTrue(Screens.idleUntil(() -> Screens.toasted("注册失败用户名已存在"), 20000));
		// With 0 ms, idleUntil runs the looper once for 50 ms, letting pending work run before the
		// checks.
		Screens.idleUntil(() -> true, 0);
		assertFalse(reg.isFinishing());
		assertTrue(reg.findViewById(R.id.login_register).isClickable());
	}

	@Test
	public void loggingOutInMoreBringsBackTheGuestMineTab() throws Exception {
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), Paths.newUser(), Paths.PASSWORD);
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.rl_tag8)); // 更多
		main.pause();
		MoreActivity more = Screens.next(MoreActivity.class);
		more.findViewById(R.id.rl_loginout).performClick();
		// The logout row opens a confirm dialog, taken here as the latest dialog shown.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> true, 0);
		assertTrue(more.isFinishing());
		main.resume();
		assertTrue(Screens.shown(main.get()).contains("登录 / 注册"));
	}
}
