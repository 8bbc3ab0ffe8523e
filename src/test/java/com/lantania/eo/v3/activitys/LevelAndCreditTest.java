/*
 * Walks a newly registered user from the Mine tab to the level screen, then to the day's tasks and
 * one task's detail, checking the experience and the rewards that the day's login earns. It then
 * makes the server unreachable and checks that the detail screen closes with an error toast.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** 等级头衔 (LevelNickNameActivity) › 今日获得经验 › 每日任务 (TodayCreditActivity) › 任务详情. */
@RunWith(RobolectricTestRunner.class)
public class LevelAndCreditTest {

	@Test
	public void theLevelScreenLeadsToTodaysTasksAndATasksDetail() throws Exception {
		String name = Paths.newUser();
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, Paths.PASSWORD); // the day's login earns 5
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.rl_tag1));
		final LevelNickNameActivity level = Screens.next(LevelNickNameActivity.class);
		// The level screen loads asynchronously, so the test waits for the experience 5/50 before
		// it reads the rest of the screen.
		assertTrue(Screens.idleUntil(() -> Screens.shown(level).contains("5/50"), 20000));
		assertTrue(Screens.shown(level).contains("+5"));
		assertTrue(Lists.rows((AdapterView<?>) level.findViewById(R.id.listview))
				.containsAll(Arrays.asList("新手", "学徒", "大师", "3000")));

		level.findViewById(R.id.rl_today).performClick();
		final TodayCreditActivity tasks = Screens.next(TodayCreditActivity.class);
		// One of five daily tasks is done, the login; the other group shows none of its two as
		// done.
		assertTrue(Screens.idleUntil(() -> Screens.shown(tasks).contains("(已完成1/5)"), 20000));
		assertTrue(Screens.shown(tasks).contains("(已完成0/2)"));
		AdapterView<?> daily = (AdapterView<?>) tasks.findViewById(R.id.today_listview);
		assertEquals("每日登录", Lists.rows(daily).get(0));
		// The name, status and reward are consecutive lines because visible texts are joined in
		// layout order.
		assertTrue(Screens.shown(tasks), Screens.shown(tasks).contains("每日登录\n已完成\n+5积分 +1金币\n"));

		Lists.tapRow(daily, 0);
		final TodayCreditDetailActivity detail = Screens.next(TodayCreditDetailActivity.class);
		assertTrue(Screens.idleUntil(() -> Screens.shown(detail).contains("已完成"), 20000));
		assertTrue(Screens.shown(detail).contains("每日登录") && Screens.shown(detail).contains("每天第一次登录"));

		detail.finish();
		// Every request fails from here on, so the second detail screen cannot load.
		Screens.unreachable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the list's double-tap guard
		Lists.tapRow(daily, 0);
		final TodayCreditDetailActivity failed = Screens.next(TodayCreditDetailActivity.class);
		assertTrue("a detail that can't load closes", Screens.idleUntil(() -> failed.isFinishing(), 20000));
		// Its spinner is gone, and the error toast is the latest toast.
		assertFalse(failed.isShow());
		assertEquals("数据异常", Screens.toast());
		// Restores the route to the server, a JVM-wide setting, for the tests that follow.
		Screens.online(true);
	}
}
