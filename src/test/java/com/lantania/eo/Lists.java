package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantania.eo.dao.Question;

import java.util.ArrayList;
import java.util.List;

/** Test support for lists: their rows, tapping a row, paging and pulling to refresh. */
public final class Lists {

	private Lists() {
	}

	public static ListView list(View root) {
		return (ListView) root.findViewById(R.id.list);
	}

	/** The texts of every row the list's adapter makes. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView makes a new row. A ListView's adapter includes
			// headers and footers.
			out.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** Taps the row at this position (headers counted), as the list's item click listener sees it. */
	public static void tapRow(AdapterView<?> list, int position) {
		// Passes a newly made row view, not the one on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a list with this id under root holds a data row showing the text (on screen or not), then taps it. */
	public static void tapRow(View root, int listId, String text) {
		// One-element arrays, so the lambda can hand back what it found.
		final ListView[] list = { null };
		final int[] at = { -1 };
		boolean found = Screens.idleUntil(() -> {
			for (ListView l : lists(root, listId, new ArrayList<ListView>())) {
				// Skips header and footer rows. Positions still count the headers.
				for (int i = l.getHeaderViewsCount(); i < l.getCount() - l.getFooterViewsCount(); i++) {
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
		// The view passed is null, so the click listener must not depend on it.
		list[0].performItemClick(null, at[0], list[0].getItemIdAtPosition(at[0]));
	}

	/** The lists with this id under the view, shown or not. */
	private static List<ListView> lists(View view, int id, List<ListView> out) {
		if (view.getId() == id) {
			out.add((ListView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists(((ViewGroup) view).getChildAt(i), id, out);
		}
		return out;
	}

	/** The row view at this position: the one on screen, else one the adapter makes. */
	public static View rowView(ListView list, int position) {
		// Child index is relative to the first visible row. For a row off screen, getChildAt
		// returns null.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(position, null, list);
	}

	/** Scrolls the list to the row at this position and returns it. */
	public static View scrollTo(ListView list, int position) {
		list.setSelection(position);
		assertTrue("row " + position, Screens.idleUntil(() -> list.getFirstVisiblePosition() == position, 20000));
		// Once the row is first visible, it is child 0.
		return list.getChildAt(0);
	}

	/** Scrolls to the row and taps it as a list item; returns the row. */
	public static View scrollAndTap(ListView list, int position) {
		View row = scrollTo(list, position);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return row;
	}

	public static String title(ListView list, int position) {
		return ((Question) list.getAdapter().getItem(position)).q_title;
	}

	/** The position of the Q&A row with this title, loading more pages until it shows. */
	public static int position(ListView list, String title) {
		// Loads more pages until the title appears; when no new rows come, the assertion ends the
		// loop.
		while (true) {
			for (int i = 0; i < list.getCount(); i++) {
				// The instanceof check skips headers, footers and rows that are not questions.
				if (list.getAdapter().getItem(i) instanceof Question && title.equals(title(list, i))) {
					return i;
				}
			}
			assertTrue("no row " + title, loadMore(list));
		}
	}

	/** The load-more footer ("查看更多"). */
	public static View footer(ListView list) {
		// The footer is the last adapter item, and its first child is the load-more view.
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps the footer; false when the list offers no more. */
	public static boolean tapMore(ListView list) {
		View more = footer(list);
		// A hidden footer is never clicked.
		return more.getVisibility() == View.VISIBLE && more.performClick();
	}

	/** Taps the footer; false when no more rows came. */
	public static boolean loadMore(ListView list) {
		int before = list.getCount();
		footer(list).performClick();
		// If no new rows arrive within 5 s, the list counts as having no more.
		return Screens.idleUntil(() -> list.getCount() > before, 5000);
	}

	/** Scrolls a PullRefreshListView to its end; true when its load-more footer shows there. */
	public static boolean canLoadMore(ListView list) {
		// Aims at the second-to-last row, so the footer at the end comes on screen.
		list.setSelection(list.getCount() - 2);
		assertTrue(Screens.idleUntil(() -> list.getLastVisiblePosition() >= list.getCount() - 2, 20000));
		return Screens.withText(list, "查看更多") != null;
	}

	/** Scrolls to the end of the list and taps its load-more footer there. */
	public static void scrollAndLoadMore(ListView list) {
		assertTrue("load-more footer", canLoadMore(list));
		Screens.withText(list, "查看更多").performClick();
	}

	/** Pulls the list down and lets go; true once the refresh header has closed again. */
	public static boolean pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events use the same time. DOWN at y 10 and MOVE to 400 make a 390 px pull, and
		// UP releases it there.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		// The refresh header is the first adapter item; a height of 0 means it has closed.
		View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		return Screens.idleUntil(() -> header.getLayoutParams().height == 0, 10000);
	}
}
