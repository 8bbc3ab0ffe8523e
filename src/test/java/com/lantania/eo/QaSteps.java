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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Test support for the Q&A screens: the way in from the launcher, logging in, lists, toasts. */
public final class QaSteps {

	private QaSteps() {
	}

	/** From the launcher to the main screen, as a guest. */
	public static BottomActivity mainScreen() {
		logOut();
		return (BottomActivity) StartTest.startToMainScreen();
	}

	/** From the launcher to the Q&A tab, as a guest, with its first page of questions shown. */
	public static QuestionsHomeFragment qaTab() {
		BottomActivity main = mainScreen();
		main.findViewById(R.id.rl_tag1).performClick();
		QuestionsHomeFragment tab = fragment(main, QuestionsHomeFragment.class);
		assertTrue(Screens.idleUntil(() -> list(tab.getView()).getCount() > 20, 20000));
		return tab;
	}

	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		List<Fragment> found = new ArrayList<Fragment>();
		Screens.idleUntil(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null) {
					found.add(f);
				}
			}
			return !found.isEmpty();
		}, 10000);
		return type.cast(found.get(0));
	}

	public static ListView list(View root) {
		return (ListView) root.findViewById(R.id.list);
	}

	/** Fills in the Login_Page the app has just started (or, as null, one of its own) and waits. */
	public static void logIn(Login_Page page, String user, String password) {
		if (page == null) {
			logOut();
			Screens.server();
			page = Robolectric.buildActivity(Login_Page.class).setup().get();
		}
		((EditText) page.findViewById(R.id.login_number)).setText(user);
		((EditText) page.findViewById(R.id.login_passwd)).setText(password);
		page.findViewById(R.id.login_button).performClick();
		assertTrue("logged in", Screens.idleUntil(page::isFinishing, 20000));
	}

	/** The account outlives a test in a static: the next test starts as a guest. */
	public static void logOut() {
		ManagerApplication.mLogins = null;
	}

	public static void logIn(String user, String password) {
		logIn(Screens.next(Login_Page.class), user, password);
	}

	/** The screen comes back to the front, as when the screen it started closes. */
	public static void back(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** Hands a finished screen's result to the screen that started it, as the system does. */
	public static void result(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	public static boolean shows(Activity a, String text) {
		return Screens.idleUntil(() -> Screens.shown(a).contains(text), 20000);
	}

	/** Taps the row at this list position (headers counted). */
	public static void tap(ListView list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** The row view at this position: the one on screen, else one the adapter makes. */
	public static View rowView(ListView list, int position) {
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(position, null, list);
	}

	/** The load-more footer ("查看更多"). */
	public static TextView footer(ListView list) {
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps the footer; false when no more rows came. */
	public static boolean loadMore(ListView list) {
		int before = list.getCount();
		footer(list).performClick();
		return Screens.idleUntil(() -> list.getCount() > before, 5000);
	}

	public static String title(ListView list, int position) {
		return ((Question) list.getAdapter().getItem(position)).q_title;
	}

	/** The position of the Q&A row with this title, loading more pages until it shows. */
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

	/** The latest toast's text (AvToast puts it in a view of its own). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return v != null ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The server's rows of the table holding all these key-value pairs. */
	public static List<Map<String, Object>> rows(String table, Object... pairs) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : Screens.server().table(table)) {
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

	/** Sends an action (name, value, ...) straight to the server, to set up data; the reply. */
	public static String call(String... params) throws Exception {
		Screens.server();
		StringBuilder q = new StringBuilder("http://app.example/api/branch/?");
		for (int i = 0; i < params.length; i += 2) {
			q.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
		}
		try (InputStream in = new URL(q.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
