/*
 * adView starts the server, builds a plain activity, sets a new AdView for the unit id as its
 * content and calls loadAd. A banner is waited on until it adds a child; its first child is the
 * image and its last is the close button. A boot-screen ad adds no children but keeps the drawable
 * and landing page, and a second AdView for the same unit id has them right after loadAd, with no
 * waiting.
 */
package com.bridenia.sdk.ad.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An AdView in a plain activity, loading the bid stand-in's image ad. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private static AdView adView(String unitId, boolean bootScreen) {
		// Called only to start the server before the ad loads; the result is not used.
		Screens.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView adView = new AdView(activity, unitId);
		adView.isBootScreen = bootScreen;
		activity.setContentView(adView);
		adView.loadAd();
		return adView;
	}

	private static AdView shownBanner() {
		final AdView adView = adView("unit-1", false);
		assertTrue(Screens.idleUntil(() -> adView.getChildCount() > 0, 20000));
		return adView;
	}

	@Test
	public void loadAdShowsTheImageAndAClickOpensItsLink() {
		ImageView image = (ImageView) shownBanner().getChildAt(0);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		image.performClick();
		// The click is checked through the intent Robolectric recorded for the application.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://bid.example/landing", opened.getDataString());
	}

	@Test
	public void theCloseButtonRemovesTheAd() {
		AdView adView = shownBanner();
		((Button) adView.getChildAt(adView.getChildCount() - 1)).performClick();
		assertEquals(0, adView.getChildCount());
	}

	@Test
	public void aBootScreenAdIsCachedForTheNextStart() {
		final AdView first = adView("boot-1", true);
		assertTrue(Screens.idleUntil(() -> first.getBootScreenDrawable() != null, 20000));
		assertEquals(0, first.getChildCount());
		assertEquals("http://bid.example/landing", first.getLandPageUri());
		AdView next = adView("boot-1", true);
		// Checked right after loadAd without idling, so the drawable must come from what the first
		// AdView cached.
		assertNotNull(next.getBootScreenDrawable());
		assertEquals("the cached ad keeps its landing page", "http://bid.example/landing", next.getLandPageUri());
	}
}
