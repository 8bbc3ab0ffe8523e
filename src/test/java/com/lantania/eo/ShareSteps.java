package com.lantania.eo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.v3.activitys.MoreActivity;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support for the share jobs: the main screen, a list row tap, texts and the last toast. */
public final class ShareSteps {

	private ShareSteps() {
	}

	public static Activity mainScreen() {
		return StartTest.startToMainScreen();
	}

	/**
	 * From the main screen: the Mine tab, then its "more" row (MoreActivity). The Mine rows drop a
	 * click within 500 ms of the last one by a static clock reading, which an earlier test in this
	 * JVM leaves ahead of this test's clock, so it is cleared first.
	 */
	public static MoreActivity moreScreen(final Activity main) {
		main.findViewById(R.id.rl_tag2).performClick();
		if (!Screens.idleUntil(() -> main.findViewById(R.id.rl_tag8) != null, 5000)) {
			throw new AssertionError("no Mine tab");
		}
		try {
			Field last = NoDoubleClickListener.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		main.findViewById(R.id.rl_tag8).performClick();
		return Screens.next(MoreActivity.class);
	}

	/** What the activity's content shows (also under a swipe-back layout outside the decor). */
	public static String shown(Activity activity) {
		return String.join("\n", Screens.texts(activity.findViewById(android.R.id.content)));
	}

	/** Waits until a list with this id holds a row showing the text (on screen or not), then taps it. */
	public static void tapRow(final View root, final int listId, final String text) {
		final ListView[] list = { null };
		final int[] at = { -1 };
		boolean found = Screens.idleUntil(() -> {
			ArrayList<View> all = new ArrayList<View>();
			collect(root, listId, all);
			for (View v : all) {
				ListView l = (ListView) v;
				for (int i = l.getHeaderViewsCount(); i < l.getCount(); i++) {
					if (Screens.texts(l.getAdapter().getView(i, null, l)).contains(text)) {
						list[0] = l;
						at[0] = i;
						return true;
					}
				}
			}
			return false;
		}, 20000);
		if (!found) {
			throw new AssertionError("no row " + text);
		}
		list[0].performItemClick(null, at[0], list[0].getItemIdAtPosition(at[0]));
	}

	private static void collect(View view, int id, List<View> out) {
		if (view.getId() == id) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, out);
			}
		}
	}

	/** The text of the latest toast, plain or with the app's own toast view. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		View v = t.getView();
		return v == null ? ShadowToast.getTextOfLatestToast() : String.join("", Screens.texts(v));
	}
}
