package com.lantania.eo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Launches StartActivity as the launcher does and follows it to BottomActivity. */
	static Activity startToMainScreen() {
		Screens.server();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
		final StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		assertTrue("the start screen hands on", Screens.idleUntil(() -> start.isFinishing(), 20000));
		final BottomActivity main = Screens.next(BottomActivity.class);
		Screens.idleUntil(() -> Screens.shown(main).contains("为什么说定位是品牌的起点"), 20000);
		return main;
	}

	@Test
	public void startShowsTheTabsAndTheFeedFromTheServer() {
		String shown = Screens.shown(startToMainScreen());
		assertTrue(shown, shown.contains("阅读") && shown.contains("问答") && shown.contains("我的"));
		assertTrue(shown, shown.contains("为什么说定位是品牌的起点"));
	}
}
