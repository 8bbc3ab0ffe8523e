/*
 * Pages the main banner to an ad and opens it in the web screen, then checks the loaded address.
 * Through the iv_tag menu it shares twice and then opens the page in the browser. The share sheet
 * is a DialogFragment tagged "dialog", taken from the support fragment manager. The test waits
 * both for it to be added and for its dialog to show, because both happen after the menu tap
 * returns.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void theBannerAdOpensItsPageWhichSharesAndOpensInTheBrowser() {
		final BottomActivity main = Paths.main();
		final ViewPager banner = Screens.first(main.getWindow().getDecorView(), InfiniteViewPager.class);
		assertTrue(Screens.idleUntil(() -> banner.getAdapter() != null, 20000));
		// Three pages on from the start, where this ad's title is expected.
		banner.setCurrentItem(banner.getCurrentItem() + 3);
		assertTrue(Screens.idleUntil(() -> Screens.withText(banner, "管理课程限时优惠") != null, 20000));
		((View) Screens.withText(banner, "管理课程限时优惠").getParent()).findViewById(R.id.main_image).performClick();

		final WebActivity web = Screens.next(WebActivity.class);
		Screens.await(web, "管理课程限时优惠");
		// Robolectric's WebView shadow records the last loaded URL, so the ad's address is checked
		// without any network.
		assertEquals("http://ad.example/course", shadowOf(web.webview).getLastLoadedUrl());
		web.findViewById(R.id.iv_tag).performClick();
		// rl1 in the latest menu dialog is the entry that leads to the share sheet.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl1).performClick();
		assertTrue(Screens.idleUntil(() -> web.getSupportFragmentManager().findFragmentByTag("dialog") != null, 20000));
		final DialogFragment share = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(Screens.idleUntil(() -> share.getDialog() != null && share.getDialog().isShowing(), 20000));
		share.getDialog().findViewById(R.id.qq_friend).performClick();
		// Tapping a share target must remove the fragment, so isAdded turns false.
		assertTrue("the share sheet closes once shared", Screens.idleUntil(() -> !share.isAdded(), 20000));
		web.findViewById(R.id.iv_tag).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl1).performClick();
		// The same fragment instance is expected to show again on the second share.
		assertTrue("a second share shows the sheet again", Screens.idleUntil(() -> share.getDialog() != null && share.getDialog().isShowing(), 20000));
		// Closed so that the next menu tap tests the browser entry alone.
		share.dismiss();

		web.findViewById(R.id.iv_tag).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl2).performClick();
		// Opening in the browser starts an ACTION_VIEW intent with the ad's address, read from the
		// application's shadow.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ad.example/course", browser.getDataString());
	}
}
