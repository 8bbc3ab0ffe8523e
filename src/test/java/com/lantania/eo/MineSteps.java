package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.fragments.MineFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

/** Test support for the Mine tab: start on it, log in through Login_Page, and act as other users on the server. */
public final class MineSteps {

	/** Starts the app as a guest and opens the Mine tab. */
	public static Activity startOnMineTab() {
		// as in a new process: no account read yet, no click seen by the double-click guard
		ManagerApplication.mLogins = null;
		ReflectionHelpers.setStaticField(NoDoubleClickListener.class, "lastClickTime", 0L);
		Activity main = StartTest.startToMainScreen();
		main.findViewById(R.id.rl_tag2).performClick();
		Screens.idleUntil(() -> mine(main) != null, 10000);
		return main;
	}

	/** The Mine tab's view. */
	public static View mine(Activity main) {
		return fragmentView(((FragmentActivity) main).getSupportFragmentManager(), MineFragment.class);
	}

	/** Starts on the Mine tab and logs in there through Login_Page; the tab shows the user. */
	public static Activity logIn(String login, String password) {
		Activity main = startOnMineTab();
		final Login_Page page = open(main, R.id.tv_login, Login_Page.class);
		((EditText) page.findViewById(R.id.login_number)).setText(login);
		((EditText) page.findViewById(R.id.login_passwd)).setText(password);
		page.findViewById(R.id.login_button).performClick();
		assertTrue("logged in", Screens.idleUntil(() -> page.isFinishing(), 20000));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		return main;
	}

	/** Clicks a view of the Mine tab and returns the screen it starts. */
	public static <T extends Activity> T open(Activity main, int id, Class<T> type) {
		tap(main, id);
		return Screens.next(type);
	}

	/** Clicks a view of the Mine tab after the tab's 500 ms double-click guard. */
	public static void tap(Activity main, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		mine(main).findViewById(id).performClick();
	}

	/** The intent of the next started activity of this class (the screen is not built). */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getName(), intent != null);
		return intent;
	}

	/** The view of the fragment of this class, also among the fragments' own ones; null if there is none. */
	public static View fragmentView(FragmentManager fm, Class<? extends Fragment> type) {
		for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
			View found = f == null ? null : type.isInstance(f) ? f.getView() : fragmentView(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the first shown view under root whose text contains this. */
	public static void clickText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("not shown: " + text, !found.isEmpty());
		found.get(0).performClick();
	}

	/** Pulls the list down and lets go; true once the refresh header has closed again. */
	public static boolean pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		return Screens.idleUntil(() -> header.getLayoutParams().height == 0, 10000);
	}

	/** Taps the list's "查看更多" footer; false when the list offers no more. */
	public static boolean loadMore(ListView list) {
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		return more.getVisibility() == View.VISIBLE && more.performClick();
	}

	/** The text of the latest toast, also of one built on its own view (AvToast). */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		return toast.getView() != null ? String.join("\n", Screens.texts(toast.getView())) : ShadowToast.getTextOfLatestToast();
	}

	/** Sends one action to the server as the app would (key, value pairs); returns the reply. */
	public static JsonObject api(String action, String... kv) {
		try {
			StringBuilder q = new StringBuilder("http://app.example/api/branch/?action=" + action);
			for (int i = 0; i < kv.length; i += 2) {
				q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			Screens.server();
			HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
				return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a new user on the server (the password is the name); returns its uid. */
	public static String newUser(String name) {
		return api("reg", "username", name, "email", name + "@example.com", "password", name)
				.getAsJsonObject("data").get("ID").getAsString();
	}
}
