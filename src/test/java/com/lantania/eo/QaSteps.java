package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lantania.eo.dao.Question;
import com.lantania.eo.fragments.QuestionsHomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/** Test support for the Q&A screens: the way in from the launcher, logging in, lists, toasts. */
public final class QaSteps {

	private QaSteps() {
	}

	/** From the launcher to the main screen, as a guest. */
	public static BottomActivity mainScreen() {
		ManagerApplication.mLogins = null;
		return (BottomActivity) StartTest.startToMainScreen();
	}

	/** From the launcher to the Q&A tab, as a guest, with its first page of questions shown. */
	public static QuestionsHomeFragment qaTab() {
		BottomActivity main = mainScreen();
		main.findViewById(R.id.rl_tag1).performClick();
		QuestionsHomeFragment tab = fragment(main, QuestionsHomeFragment.class);
		assertTrue("the Q&A tab shows questions", Screens.idleUntil(() -> list(tab.getView()).getCount() > 20, 20000));
		return tab;
	}

	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		Object[] found = new Object[1];
		Screens.idleUntil(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		}, 10000);
		return type.cast(found[0]);
	}

	public static ListView list(View root) {
		return (ListView) root.findViewById(R.id.list);
	}

	/** Fills in the Login_Page the app has just started and waits until it closes. */
	public static void logIn(String user, String password) {
		fill(Screens.next(Login_Page.class), user, password);
	}

	/** Logs in through a Login_Page of its own, for tests that start their screen directly. */
	public static void loggedIn(String user, String password) {
		ManagerApplication.mLogins = null;
		Screens.server();
		fill(Robolectric.buildActivity(Login_Page.class).setup().get(), user, password);
	}

	private static void fill(Login_Page page, String user, String password) {
		((EditText) page.findViewById(R.id.login_number)).setText(user);
		((EditText) page.findViewById(R.id.login_passwd)).setText(password);
		page.findViewById(R.id.login_button).performClick();
		assertTrue("logged in", Screens.idleUntil(page::isFinishing, 20000));
	}

	/** The screen comes back to the front (pause, resume), as after a screen it started closes. */
	public static void back(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** Hands a finished screen's result back to the screen that started it, as the system does. */
	public static void result(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Idles until the activity shows the text. */
	public static boolean shows(Activity a, String text) {
		return Screens.idleUntil(() -> Screens.shown(a).contains(text), 20000);
	}

	/** Taps the list row at this position (headers included), as a finger would. */
	public static void tap(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** The row view at this position: the one on screen, else one the adapter makes for it. */
	public static View rowView(ListView list, int position) {
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(position, null, list);
	}

	/** The list's load-more footer ("查看更多"); a tap on it asks for the next page. */
	public static TextView footer(ListView list) {
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps the footer and waits for more rows; false when none came. */
	public static boolean loadMore(ListView list) {
		int before = list.getCount();
		footer(list).performClick();
		return Screens.idleUntil(() -> list.getCount() > before, 5000);
	}

	/** The title of the Q&A row at this position. */
	public static String title(ListView list, int position) {
		return ((Question) list.getAdapter().getItem(position)).q_title;
	}

	/** The position of the Q&A row with this title, loading further pages until it shows. */
	public static int row(ListView list, String title) {
		while (true) {
			for (int i = 0; i < list.getCount(); i++) {
				if (list.getAdapter().getItem(i) instanceof Question && title.equals(title(list, i))) {
					return i;
				}
			}
			assertTrue("no row " + title, loadMore(list));
		}
	}

	/** The id of the view with this name. */
	public static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.lantania.eo");
	}

	/** The text of the latest toast (AvToast shows its text in a view of its own). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return v != null ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The server's stored row of this table whose key holds this value, or null. */
	public static Map<String, Object> stored(String table, String key, Object value) {
		for (Map<String, Object> r : Screens.server().table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	/** Sends one action (name, value, ...) straight to the replacement server, to set up data. */
	public static String call(String... params) {
		Screens.server();
		StringBuilder q = new StringBuilder();
		try {
			for (int i = 0; i < params.length; i += 2) {
				q.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		try (InputStream in = new URL("http://app.example/api/branch/?" + q).openStream();
				Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
