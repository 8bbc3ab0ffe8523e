package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantania.eo.v3.activitys.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Launches StartActivity as the launcher does, in a new process. */
	static StartActivity launch() {
		Paths.reset();
		// A MAIN/LAUNCHER intent, so StartActivity receives the same intent a real launch gives
		// it.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
		return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
	}

	/** Starts the server, launches the app in a new process and follows it to BottomActivity. */
	public static BottomActivity startToMainScreen() {
		return mainScreen().get();
	}

	/** Like startToMainScreen, with BottomActivity under its controller. */
	public static ActivityController<BottomActivity> mainScreen() {
		Screens.server();
		return toMainScreen(launch());
	}

	/** Follows the start screen to BottomActivity, through the guide on a first run of this version. */
	static ActivityController<BottomActivity> toMainScreen(final StartActivity start) {
		throughStart(start);
		final ActivityController<BottomActivity> main = Screens.open(BottomActivity.class);
		// The result is not asserted. If the feed title never appears, the caller still gets the
		// controller.
		Screens.idleUntil(() -> Screens.shown(main.get()).contains("为什么说定位是品牌的起点"), 20000);
		return main;
	}

	/** Waits until the start screen hands on, and passes the guide on a first run of this version. */
	static void throughStart(final StartActivity start) {
		// StartActivity finishes when it hands on. The next started intent then shows whether it
		// went to the guide or straight to the main screen.
		assertTrue("the start screen hands on", Screens.idleUntil(() -> start.isFinishing(), 20000));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// On later runs the guide is not started and this step is skipped.
		if (next != null && next.getComponent().getClassName().equals(LandingPage_Activity.class.getName())) {
			LandingPage_Activity guide = Screens.next(LandingPage_Activity.class);
			((ViewPager) guide.findViewById(R.id.landing_pager)).setCurrentItem(3);
			guide.findViewById(R.id.tv_start).performClick();
		}
	}

	@Test
	public void startShowsTheTabsAndTheFeedFromTheServer() {
		String shown = Screens.shown(startToMainScreen());
		assertTrue(shown, shown.contains("阅读") && shown.contains("问答") && shown.contains("我的"));
		assertTrue(shown, shown.contains("为什么说定位是品牌的起点"));
	}

	@Test
	public void aFirstRunShowsTheGuideWhoseLastPageEntersTheApp() {
		Screens.server();
		final StartActivity start = launch();
		assertTrue(Screens.idleUntil(() -> start.isFinishing(), 20000));
		LandingPage_Activity guide = Screens.next(LandingPage_Activity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.landing_pager);
		View enter = guide.findViewById(R.id.tv_start);
		// Pages 1 and 2 must keep the enter button GONE. Page 0 is not checked.
		for (int page = 1; page < 3; page++) {
			pages.setCurrentItem(page);
			assertEquals(View.GONE, enter.getVisibility());
		}
		pages.setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertTrue(guide.isFinishing());
		Screens.next(BottomActivity.class);
	}

	@Test
	public void laterRunsShowTheStartAdWhichOpensOrIsSkipped() {
		// The first run passes the guide. The ad appears only from the second launch on.
		startToMainScreen();
		// Second run: the ad from get_ad with its skip button; the clock stands still meanwhile.
		final StartActivity start = launch();
		final View ad = start.findViewById(R.id.iv_qd), skip = start.findViewById(R.id.skip_ad);
		assertTrue(Screens.settle(() -> skip.getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Tapping the ad opens WebActivity with the ad's url, but it must not finish the start
		// screen.
		ad.performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://ad.example/start", page.getStringExtra("url"));
		assertFalse(start.isFinishing());
		// Left alone, it hands on about 5 s after the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(start.isFinishing());
		// 4900 + 200 = 5100 ms brackets the 5 s hand-on. Lengthening the first step past 5000 ms
		// would make the first check fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(start.isFinishing());
		Screens.next(BottomActivity.class);
		// Third run: skip hands on at once.
		final StartActivity again = launch();
		assertTrue(Screens.settle(() -> again.findViewById(R.id.skip_ad).getVisibility() == View.VISIBLE, 20000));
		// Skip finishes the start screen at once, without idling the clock.
		again.findViewById(R.id.skip_ad).performClick();
		assertTrue(again.isFinishing());
		Screens.next(BottomActivity.class);
	}
}
