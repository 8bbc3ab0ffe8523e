package com.lantania.eo;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test support for the share jobs: the main screen, a list row tap, texts and the last toast. */
public final class ShareSteps {

	private ShareSteps() {
	}

	public static Activity mainScreen() {
		return StartTest.startToMainScreen();
	}

	/** What the activity's content shows (also under a swipe-back layout outside the decor). */
	public static String shown(Activity activity) {
		return String.join("\n", Screens.texts(activity.findViewById(android.R.id.content)));
	}

	/** Waits until the list shows a row holding the text, then taps that row. */
	public static void tapRow(final View root, final int listId, final String text) {
		Callable<View> row = () -> {
			ListView list = (ListView) root.findViewById(listId);
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				if (Screens.texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			return null;
		};
		if (!Screens.idleUntil(() -> row.call() != null, 20000)) {
			throw new AssertionError("no row " + text);
		}
		try {
			View v = row.call();
			ListView list = (ListView) root.findViewById(listId);
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, p);
		} catch (Exception e) {
			throw new AssertionError(e);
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
