package com.lantania.eo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantania.eo.utils.HttpUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import stubserver.ReplacementServer;

/** Test support: the replacement server, the network, the main looper, and what a screen shows. */
public final class Screens {

	private static ReplacementServer server;

	private Screens() {
	}

	/** Starts the replacement server once per JVM and routes the app's HTTP calls to it. */
	public static synchronized ReplacementServer server() {
		if (server == null) {
			server = ReplacementServer.start(0);
		}
		server.useAsProxy();
		return server;
	}

	/** Off: the device reports no network and every request fails; on: back to the server. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
			server();
			return;
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		unreachable();
	}

	/** The device keeps its network, but the server can't be reached: every request fails. */
	public static void unreachable() {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtils.class, "mClient")).connectionPool().evictAll();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Sends one request (the query after "?") to the server, as another client would; the reply. */
	public static String call(String query) {
		server();
		try (Scanner in = new Scanner(new URL("http://app.example/api/branch/?" + query).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Sends one action with these (key, value) pairs to the server; the reply. */
	public static JsonObject api(String action, String... kv) {
		StringBuilder q = new StringBuilder("action=" + action);
		try {
			for (int i = 0; i < kv.length; i += 2) {
				q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return JsonParser.parseString(call(q.toString())).getAsJsonObject();
	}

	/** Registers a user on the server; returns its ID. */
	public static String newUser(String name, String password) {
		return api("reg", "username", name, "email", name + "@example.com", "password", password)
				.getAsJsonObject("data").get("ID").getAsString();
	}

	/** The server's rows of the table holding all these key-value pairs. */
	public static List<Map<String, Object>> rows(String table, Object... pairs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : server().table(table)) {
			boolean all = true;
			for (int i = 0; i < pairs.length; i += 2) {
				all &= String.valueOf(pairs[i + 1]).equals(String.valueOf(r.get(pairs[i])));
			}
			if (all) {
				out.add(r);
			}
		}
		return out;
	}

	/** The id the server gives the wiki entry with this name. */
	public static String wikiId(String word) {
		List<Map<String, Object>> found = rows("wikis", "words_name", word);
		return found.isEmpty() ? null : (String) found.get(0).get("id");
	}

	/** Runs the main looper, letting the clock and real time pass, until the condition holds. */
	public static boolean idleUntil(Callable<Boolean> condition, long millis) {
		return idleUntil(condition, millis, Duration.ofMillis(50));
	}

	/** Runs what is due on the main looper, without moving the clock, until the condition holds. */
	public static boolean settle(Callable<Boolean> condition, long millis) {
		return idleUntil(condition, millis, Duration.ZERO);
	}

	private static boolean idleUntil(Callable<Boolean> condition, long millis, Duration step) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(step);
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of every shown TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		first(view, v -> {
			if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
			return false;
		});
		return out;
	}

	public static String shown(View view) {
		return String.join("\n", texts(view));
	}

	public static String shown(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	/** Waits until the activity shows the text. */
	public static void await(Activity activity, String text) {
		if (!idleUntil(() -> shown(activity).contains(text), 20000)) {
			throw new AssertionError(text + " in:\n" + shown(activity));
		}
	}

	/** The first shown TextView under root with exactly this text, or null. */
	public static TextView withText(View root, String text) {
		return (TextView) first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** Taps the first shown TextView under root whose text contains this. */
	public static void clickText(View root, String text) {
		View found = first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
		if (found == null) {
			throw new AssertionError("not shown: " + text);
		}
		found.performClick();
	}

	/** The first shown view of this type under root, or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		return type.cast(first(root, type::isInstance));
	}

	/** The first shown view under root, in layout order, that is wanted; null if there is none. */
	static View first(View root, Predicate<View> wanted) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (wanted.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = first(((ViewGroup) root).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the latest toast, plain or with the app's own toast view (AvToast). */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : toast.getView() != null ? shown(toast.getView()) : ShadowToast.getTextOfLatestToast();
	}

	/** Whether any toast showed this text. */
	public static boolean toasted(String text) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && text.equals(shown(toast.getView()))) {
				return true;
			}
		}
		return ShadowToast.showedToast(text);
	}

	/** The intent of the next started activity of this class (the screen is not built). */
	public static Intent started(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("not started: " + type.getName());
		}
		return intent;
	}

	/** The activity that the app asked to start next, built and resumed like the system would, under its controller. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup();
	}

	/** The activity that the app asked to start next, built and resumed like the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		return open(type).get();
	}

	/** Builds and shows the screen as the app would start it with these extras. */
	public static <T extends Activity> T build(Class<T> type, Intent extras) {
		server();
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Hands the result the finished activity set back to the activity that started it. */
	public static void returnResult(Activity finished, Activity caller) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen comes back to the front, as when the screen it started closes. */
	public static void back(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** The first fragment of this class with a view, waiting for one. */
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		List<Fragment> found = new ArrayList<Fragment>();
		idleUntil(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					found.add(f);
				}
			}
			return !found.isEmpty();
		}, 10000);
		return type.cast(found.get(0));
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
}
