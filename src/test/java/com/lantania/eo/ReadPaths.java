package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** Test support for the read-tab screens: start as a guest or user, log in, find and tap by text. */
public final class ReadPaths {

	private ReadPaths() {
	}

	/**
	 * The main screen, reached from the launcher as a guest (the account cache is per process), on
	 * a device that has an id as real ones do (Robolectric leaves ANDROID_ID unset).
	 */
	public static BottomActivity main() {
		device();
		return (BottomActivity) StartTest.startToMainScreen();
	}

	/** The server, a guest, and a device id. */
	public static void device() {
		Screens.server();
		ManagerApplication.mLogins = null;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	/** Builds and shows the screen as the app would start it with this intent's extras. */
	public static <T extends Activity> T open(Class<T> type, Intent extras) {
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The next activity of this class the app asked to start, not built. */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("not started: " + type.getName(), intent != null);
		return intent;
	}

	/** Like Screens.next, but hands back the controller so the test can pause and resume it. */
	public static <T extends Activity> ActivityController<T> follow(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	/** Hands the result the started activity finished with back to the activity that asked for it. */
	public static void returnResult(Activity caller, Activity started) {
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
	}

	/** Writes a comment through the NewAnswerActivity the caller started and hands its result back. */
	public static void write(Activity caller, String text) {
		final Activity write = Screens.next(com.lantania.eo.v3.activitys.NewAnswerActivity.class);
		((EditText) write.findViewById(R.id.et_info)).setText(text);
		write.findViewById(R.id.tv_comment).performClick();
		assertTrue(Screens.idleUntil(() -> write.isFinishing(), 20000));
		returnResult(caller, write);
	}

	/** Fills the Login_Page the app has just started and waits until it closes logged in. */
	public static void logIn(String user, String password) {
		logIn(Screens.next(Login_Page.class), user, password);
	}

	public static void logIn(final Login_Page login, String user, String password) {
		((EditText) login.findViewById(R.id.login_number)).setText(user);
		((EditText) login.findViewById(R.id.login_passwd)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		assertTrue("logged in", Screens.idleUntil(() -> login.isFinishing(), 20000));
	}

	/** The first shown view under root whose text is exactly text, or null. */
	public static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls the PullRefreshListView to its end; true when its load-more footer shows there. */
	public static boolean canLoadMore(final ListView list) {
		list.setSelection(list.getCount() - 2);
		assertTrue(Screens.idleUntil(() -> list.getLastVisiblePosition() >= list.getCount() - 2, 20000));
		return find(list, "查看更多") != null;
	}

	/** Taps the load-more footer at the end of the list. */
	public static void loadMore(ListView list) {
		assertTrue("load-more footer", canLoadMore(list));
		find(list, "查看更多").performClick();
	}

	/** Sends one request to the replacement server, as another client would; returns its reply. */
	public static String call(String query) {
		Screens.server();
		try (Scanner in = new Scanner(new URL("http://app.example/api/branch/?" + query).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Scrolls the list to the row at this position and returns it. */
	public static View row(final ListView list, final int position) {
		list.setSelection(position);
		assertTrue("row " + position, Screens.idleUntil(() -> list.getFirstVisiblePosition() == position, 20000));
		return list.getChildAt(0);
	}

	/** Scrolls the list to the row at this position and taps it as a list item; returns the row. */
	public static View tapRow(ListView list, int position) {
		View row = row(list, position);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return row;
	}

	/** The wiki tab of the main screen once its first page of hot words shows. */
	public static ListView wikiTab(BottomActivity main) {
		main.findViewById(R.id.tv_wiki).performClick();
		final ListView list = (ListView) main.findViewById(R.id.ency_list);
		assertTrue(Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20, 20000));
		return list;
	}

	/** The id the server gives the wiki entry with this name. */
	public static String wikiId(String word) {
		for (Map<String, Object> w : Screens.server().table("wikis")) {
			if (word.equals(w.get("words_name"))) {
				return (String) w.get("id");
			}
		}
		return null;
	}

	/** The first shown view of this type under root, or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		if (root.getVisibility() != View.VISIBLE || type.isInstance(root)) {
			return root.getVisibility() == View.VISIBLE ? type.cast(root) : null;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the activity shows the text. */
	public static void await(final Activity activity, final String text) {
		assertTrue(text + " in:\n" + Screens.shown(activity),
				Screens.idleUntil(() -> Screens.shown(activity).contains(text), 20000));
	}
}
