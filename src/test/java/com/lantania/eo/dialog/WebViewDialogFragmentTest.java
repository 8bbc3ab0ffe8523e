/*
 * Opens web pages in WebActivity and checks the share row of their iv_tag menu. The ad row of the
 * feed opens a page whose share row (rl1) shows a sheet with a Weibo button. Tapping that button
 * must remove the fragment tagged "dialog". The user protocol page, reached from the More screen,
 * must hide the share row.
 */
package com.lantania.eo.dialog;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.v3.activitys.MoreActivity;
import com.lantania.eo.v3.activitys.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet of a web page (WebActivity's menu, WebViewDialogFragment with MSShareView). */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogFragmentTest {

	/**
	 * Taps the page's menu icon and returns the dialog it shows, the latest one Robolectric
	 * recorded.
	 */
	static Dialog menu(WebActivity page) {
		page.findViewById(R.id.iv_tag).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void adPageSharesToWeiboAndTheSheetIsPutAway() {
		Activity main = StartTest.startToMainScreen();
		Lists.tapRow(main.getWindow().getDecorView(), R.id.mm_listView2, "管理课程限时优惠");
		final WebActivity page = Screens.next(WebActivity.class);
		menu(page).findViewById(R.id.rl1).performClick();
		// The share sheet appears after the row is tapped, so the Weibo button is polled for in
		// the latest dialog.
		assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sina_weibo) != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_weibo).performClick();
		// The sheet counts as put away once the fragment manager no longer holds a fragment tagged
		// "dialog".
		assertTrue(Screens.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") == null, 5000));
	}

	@Test
	public void pageWithoutShareDataHasNoShareRow() {
		MoreActivity more = Paths.moreScreen(StartTest.startToMainScreen());
		more.findViewById(R.id.rl_user_protocol).performClick();
		assertEquals(View.GONE, menu(Screens.next(WebActivity.class)).findViewById(R.id.rl1).getVisibility());
	}
}
