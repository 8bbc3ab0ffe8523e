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

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** Test support for the read-tab screens: start, log in, find and tap by text, page, the server. */
public final class ReadPaths {

	private ReadPaths() {
	}

	/** The main screen, reached from the launcher as a guest. */
	public static BottomActivity main() {
		device();
		return (BottomActivity) StartTest.startToMainScreen();
	}

	/**
	 * The server, a guest (the account cache lives as long as the process) and a device id, as
	 * real devices have (Robolectric leaves ANDROID_ID unset).
	 */
	public static void device() {
		Screens.server();
		ManagerApplication.mLogins = null;
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	/** Builds and shows the screen as the app would start it with these extras. */
	public static <T extends Activity> T open(Class<T> type, Intent extras) {
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** The next activity of this class the app asked to start, not built. */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getName(), intent != null);
		return intent;
	}

	/** Hands the result the started activity finished with back to the activity that asked for it. */
	public static void returnResult(Activity caller, Activity started) {
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	/** Writes the text in the NewAnswerActivity the caller started, sends it and returns its result. */
	public static void write(Activity caller, String text) {
		Activity write = Screens.next(com.lantania.eo.v3.activitys.NewAnswerActivity.class);
		((EditText) write.findViewById(R.id.et_info)).setText(text);
		write.findViewById(R.id.tv_comment).performClick();
		assertTrue(Screens.idleUntil(() -> write.isFinishing(), 20000));
		returnResult(caller, write);
	}

	/** Fills the Login_Page the app has just started and waits until it closes logged in. */
	public static void logIn(String user, String password) {
		logIn(Screens.next(Login_Page.class), user, password);
	}

	public static void logIn(Login_Page login, String user, String password) {
		((EditText) login.findViewById(R.id.login_number)).setText(user);
		((EditText) login.findViewById(R.id.login_passwd)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		assertTrue("logged in", Screens.idleUntil(() -> login.isFinishing(), 20000));
	}

	/** The first shown TextView under root with exactly this text, or null. */
	public static TextView find(View root, String text) {
		return (TextView) first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** The first shown view of this type under root, or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		return type.cast(first(root, type::isInstance));
	}

	private static View first(View root, java.util.function.Predicate<View> wanted) {
		if (root.getVisibility() != View.VISIBLE || wanted.test(root)) {
			return root.getVisibility() == View.VISIBLE ? root : null;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = first(((ViewGroup) root).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the activity shows the text. */
	public static void await(Activity activity, String text) {
		assertTrue(text + " in:\n" + Screens.shown(activity), Screens.idleUntil(() -> Screens.shown(activity).contains(text), 20000));
	}

	/** Scrolls a PullRefreshListView to its end; true when its load-more footer shows there. */
	public static boolean canLoadMore(ListView list) {
		list.setSelection(list.getCount() - 2);
		assertTrue(Screens.idleUntil(() -> list.getLastVisiblePosition() >= list.getCount() - 2, 20000));
		return find(list, "查看更多") != null;
	}

	/** Taps the load-more footer at the end of the list. */
	public static void loadMore(ListView list) {
		assertTrue("load-more footer", canLoadMore(list));
		find(list, "查看更多").performClick();
	}

	/** Scrolls the list to the row at this position and returns it. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		assertTrue("row " + position, Screens.idleUntil(() -> list.getFirstVisiblePosition() == position, 20000));
		return list.getChildAt(0);
	}

	/** Scrolls to the row and taps it as a list item; returns the row. */
	public static View tapRow(ListView list, int position) {
		View row = row(list, position);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return row;
	}

	/** The wiki tab of the main screen once its first page of hot words shows. */
	public static ListView wikiTab(BottomActivity main) {
		main.findViewById(R.id.tv_wiki).performClick();
		ListView list = (ListView) main.findViewById(R.id.ency_list);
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

	/** Sends one request to the replacement server, as another client would; returns its reply. */
	public static String call(String query) {
		Screens.server();
		try (Scanner in = new Scanner(new URL("http://app.example/api/branch/?" + query).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
