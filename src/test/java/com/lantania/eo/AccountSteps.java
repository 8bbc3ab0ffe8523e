package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.fragments.MineFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test support for the account jobs: the main screen under its controller, logging in, toasts. */
public final class AccountSteps {

	public static final String PASSWORD = "pass1234";

	private AccountSteps() {
	}

	/** Launches the app as a guest and follows it to BottomActivity, whose controller it keeps. */
	public static ActivityController<BottomActivity> mainScreen() {
		Device.newProcess();
		Screens.server();
		StartTest.throughStart(StartTest.launch());
		return open(BottomActivity.class);
	}

	/** Taps the Mine tab (我的) in the bottom bar; returns the Mine fragment's view. */
	public static View mineTab(BottomActivity main) {
		tap(main.findViewById(R.id.ll_bottom).findViewById(R.id.rl_tag2));
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no Mine tab");
	}

	/** Taps a view once more than NoDoubleClickListener's 500 ms have passed since the last tap. */
	public static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Like Screens.next, the activity the app asked to start next, but under its controller. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getName(), intent != null);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The texts of every row the list's adapter makes. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Taps a row of the list, as its item click listener sees it. */
	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result the finished activity set back to the activity that started it. */
	public static void returnResult(Activity finished, Activity caller) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the account into Login_Page and taps 登录; true if the page finished (logged in). */
	public static boolean logIn(Login_Page page, String name, String password) {
		((EditText) page.findViewById(R.id.login_number)).setText(name);
		((EditText) page.findViewById(R.id.login_passwd)).setText(password);
		View button = page.findViewById(R.id.login_button);
		button.performClick();
		Screens.idleUntil(() -> page.isFinishing() || button.isClickable(), 20000);
		return page.isFinishing();
	}

	/** From the Mine tab's 登录 / 注册, logs in and comes back to the main screen. */
	public static void logInFromMine(ActivityController<BottomActivity> main, String name, String password) {
		tap(mineTab(main.get()).findViewById(R.id.tv_login));
		main.pause();
		assertTrue("logged in", logIn(Screens.next(Login_Page.class), name, password));
		main.resume();
	}

	/** A new account registered on the replacement server (password PASSWORD); returns its name. */
	public static String newUser() throws Exception {
		String name = "u" + Long.toString(System.nanoTime(), 36);
		api("reg&username=" + name + "&email=" + name + "%40example.com&password=" + PASSWORD);
		return name;
	}

	/** The stored ID of the account with this name. */
	public static String id(String name) {
		return String.valueOf(Screens.server().user(name).get("ID"));
	}

	/** Sends one action to the replacement server, as a user elsewhere would. */
	public static void api(String actionAndParams) throws Exception {
		Screens.server();
		try (InputStream in = new URL("http://app.example/api/branch/?action=" + actionAndParams).openStream()) {
			in.readAllBytes();
		}
	}

	/** Whether a toast showed this text (a plain toast, or the app's own AvToast view). */
	public static boolean toasted(String text) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && Screens.texts(toast.getView()).contains(text)) {
				return true;
			}
		}
		return ShadowToast.showedToast(text);
	}
}
