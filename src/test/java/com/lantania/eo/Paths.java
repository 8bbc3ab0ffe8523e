package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.fragments.MineFragment;
import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.v3.activitys.MoreActivity;
import com.lantania.eo.v3.activitys.NewAnswerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.OkHttpClient;

/** Test support: the ways through the app a user takes (a new start, logging in, the tabs). */
public final class Paths {

	/** The password of the accounts newUser() registers. */
	public static final String PASSWORD = "pass1234";

	private Paths() {
	}

	/**
	 * What a new process starts with, which Robolectric does not reset: no request of the last
	 * test still running or due, no account read, no click.
	 */
	public static void reset() {
		// Read by reflection; it is null while no request has been made yet in this JVM.
		OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtils.class, "mClient");
		// Lets the last test's calls end first, and the idle that follows runs the callbacks they
		// posted, so none lands in the next test.
		Screens.idleUntil(() -> client == null || client.dispatcher().runningCallsCount() == 0, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		// A static outlives the test, so the account is cleared to be read again as on a fresh
		// start.
		ManagerApplication.mLogins = null;
		// Without this, a first tap within 500 ms of the last test's tap is dropped as a double
		// click.
		ReflectionHelpers.setStaticField(NoDoubleClickListener.class, "lastClickTime", 0L);
	}

	/** The server and a new process on a device with an id, as real devices have (Robolectric leaves ANDROID_ID unset). */
	public static void device() {
		Screens.server();
		reset();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	/** The main screen, reached from the launcher as a guest on a device with an id. */
	public static BottomActivity main() {
		device();
		return StartTest.startToMainScreen();
	}

	/** A new account registered on the replacement server (password PASSWORD); returns its name. */
	public static String newUser() {
		// A name that differs on each call, since accounts last for the JVM; a nanoTime of 35
		// gives "uz".
		String name = "u" + Long.toString(System.nanoTime(), 36);
		Screens.newUser(name, PASSWORD);
		return name;
	}

	/** The stored ID of the account with this name. */
	public static String id(String name) {
		return String.valueOf(Screens.server().user(name).get("ID"));
	}

	/** Types the account into Login_Page and taps 登录; true if the page finished (logged in). */
	public static boolean tryLogIn(Login_Page page, String user, String password) {
		((EditText) page.findViewById(R.id.login_number)).setText(user);
		((EditText) page.findViewById(R.id.login_passwd)).setText(password);
		View button = page.findViewById(R.id.login_button);
		button.performClick();
		// Either the page closed (logged in) or the button became clickable again (failed). After
		// 20 s, whatever the state is gets returned.
		Screens.idleUntil(() -> page.isFinishing() || button.isClickable(), 20000);
		return page.isFinishing();
	}

	/** Logs in on this Login_Page and waits until it closes. */
	public static void logIn(Login_Page page, String user, String password) {
		if (!tryLogIn(page, user, password)) {
			throw new AssertionError("not logged in: " + Screens.toast());
		}
	}

	/** Logs in on the Login_Page the app has just started. */
	public static void logIn(String user, String password) {
		logIn(Screens.next(Login_Page.class), user, password);
	}

	/** Taps a view once more than NoDoubleClickListener's 500 ms have passed since the last tap. */
	public static void tap(View view) {
		// Moves the clock 600 ms, past the 500 ms window; the idle afterwards runs what the click
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Mine tab's view, null while it is not made. */
	public static View mine(Activity main) {
		// main must be a FragmentActivity; the Mine tab may sit in a child fragment manager.
		return Screens.fragmentView(((FragmentActivity) main).getSupportFragmentManager(), MineFragment.class);
	}

	/** Taps the Mine tab (我的) in the bottom bar; returns the Mine tab's view. */
	public static View mineTab(Activity main) {
		tap(main.findViewById(R.id.rl_tag2));
		// The tab's fragment view can appear only after later looper passes.
		assertTrue("no Mine tab", Screens.idleUntil(() -> mine(main) != null, 10000));
		return mine(main);
	}

	/** Taps a view of the Mine tab and returns the screen it starts. */
	public static <T extends Activity> T open(Activity main, int id, Class<T> type) {
		tap(mine(main).findViewById(id));
		return Screens.next(type);
	}

	/** Starts the app as a guest and opens the Mine tab. */
	public static BottomActivity startOnMineTab() {
		BottomActivity main = StartTest.startToMainScreen();
		mineTab(main);
		return main;
	}

	/** From the main screen: the Mine tab, 登录 / 注册, the real Login_Page, and back on the Mine tab. */
	public static void logInFromMine(Activity main, String user, String password) {
		tap(mineTab(main).findViewById(R.id.tv_login));
		logIn(user, password);
		// Login_Page has closed, so the main screen comes back to the front and the Mine tab reads
		// the account again.
		Screens.back(main);
	}

	/** Starts the app and logs in from the Mine tab, which then shows the user. */
	public static BottomActivity startLoggedIn(String user, String password) {
		BottomActivity main = StartTest.startToMainScreen();
		logInFromMine(main, user, password);
		return main;
	}

	/** From the main screen: the Mine tab, then its "more" row (MoreActivity). */
	public static MoreActivity moreScreen(Activity main) {
		mineTab(main);
		return open(main, R.id.rl_tag8, MoreActivity.class);
	}

	/** From the launcher to the Q&A tab, as a guest, with its first page of questions shown. */
	public static QuestionsHomeFragment qaTab() {
		BottomActivity main = StartTest.startToMainScreen();
		main.findViewById(R.id.rl_tag1).performClick();
		QuestionsHomeFragment tab = Screens.fragment(main, QuestionsHomeFragment.class);
		// Waits for more than 20 rows, which is taken to mean the first page has loaded.
		assertTrue(Screens.idleUntil(() -> Lists.list(tab.getView()).getCount() > 20, 20000));
		return tab;
	}

	/** The wiki tab of the main screen once its first page of hot words shows. */
	public static ListView wikiTab(BottomActivity main) {
		main.findViewById(R.id.tv_wiki).performClick();
		ListView list = (ListView) main.findViewById(R.id.ency_list);
		assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20, 20000));
		return list;
	}

	/** Writes the text in the NewAnswerActivity the caller started, sends it and returns its result. */
	public static void write(Activity caller, String text) {
		Activity write = Screens.next(NewAnswerActivity.class);
		((EditText) write.findViewById(R.id.et_info)).setText(text);
		write.findViewById(R.id.tv_comment).performClick();
		assertTrue(Screens.idleUntil(() -> write.isFinishing(), 20000));
		// Passes the finished screen's result to the caller's onActivityResult.
		Screens.returnResult(write, caller);
	}
}
