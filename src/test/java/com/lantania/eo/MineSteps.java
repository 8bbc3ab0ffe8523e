package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.fragments.MineFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** Test support for the Mine tab: start on it, log in through Login_Page, and act as other users on the server. */
public final class MineSteps {

	private MineSteps() {
	}

	/** Starts the app as a guest and opens the Mine tab. */
	public static Activity startOnMineTab() {
		// a new process: no account read yet, and no click seen by the double-click guard
		ManagerApplication.mLogins = null;
		try {
			Field last = NoDoubleClickListener.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Activity main = StartTest.startToMainScreen();
		main.findViewById(R.id.rl_tag2).performClick();
		Screens.idleUntil(() -> mine(main) != null, 10000);
		return main;
	}

	/** The Mine tab's view. */
	public static View mine(Activity main) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView();
			}
		}
		return null;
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

	/** Clicks a view of the Mine tab and returns the screen it starts (after the tab's 500 ms double-click guard). */
	public static <T extends Activity> T open(Activity main, int id, Class<T> type) {
		tap(main, id);
		return Screens.next(type);
	}

	/** Clicks a view of the Mine tab after the tab's 500 ms double-click guard. */
	public static void tap(Activity main, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		mine(main).findViewById(id).performClick();
	}

	/** The intent of the activity of this class that the app asked to start next (the screen itself is not built). */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getName(), intent != null);
		return intent;
	}

	/** The view of the activity's fragment of this class. */
	public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no fragment " + type.getName());
	}

	/** Taps the shown TextView under root whose text starts with this. */
	public static void clickText(View root, String text) {
		TextView found = find(root, text);
		assertTrue("not shown: " + text, found != null);
		found.performClick();
	}

	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Pulls the list down from its top and lets go, as a user asks for a refresh; true once the refresh header has closed again. */
	public static boolean pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		return Screens.idleUntil(() -> header.getLayoutParams().height == 0, 10000);
	}

	/** Taps the list's "查看更多" footer, as after scrolling to the end; false when the list offers no more. */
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
