/*
 * Robolectric tests of two occupation pickers, both fed by the replacement server.
 * OccupationChooseActivity is reached from the personal info screens, and its choice is sent to
 * the server and then shown on the screen that opened it. Profession_Activity ticks one row and
 * then starts the main screen.
 */
package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantania.eo.v3.activitys.ModifyExportInfoActivity;
import com.lantania.eo.v3.activitys.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** OccupationChooseActivity (from 个人资料 › 其他 › 职业) and the older Profession_Activity. */
@RunWith(RobolectricTestRunner.class)
public class OccupationTest {

	/**
	 * Occupations come from a request, so the list starts empty; the test waits up to 20 s for
	 * eight rows.
	 */
	private static AdapterView<?> loaded(OccupationChooseActivity choose) {
		final AdapterView<?> list = (AdapterView<?>) choose.findViewById(R.id.occupation_listview);
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 8, 20000));
		return list;
	}

	@Test
	public void theChosenOccupationIsSentAndShownUnderOther() throws Exception {
		// A fresh account, so the stored occupation belongs only to this test.
		String name = Paths.newUser();
		ActivityController<BottomActivity> main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, Paths.PASSWORD);
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.rl_tag0));
		Screens.next(PersonalInfoActivity.class).findViewById(R.id.rl_other).performClick();
		// Opened under a controller so it can be paused and resumed after the choice.
		ActivityController<ModifyExportInfoActivity> other = Screens.open(ModifyExportInfoActivity.class);
		other.get().findViewById(R.id.rl_occupation).performClick();
		OccupationChooseActivity choose = Screens.next(OccupationChooseActivity.class);
		AdapterView<?> list = loaded(choose);
		assertTrue(Lists.rows(list).containsAll(Arrays.asList("学生", "市场营销", "自由职业")));
		// Row 1, counting from 0, is the one checked below as occupation_id "2" and shown as 市场营销.
		Lists.tapRow(list, 1);
		choose.findViewById(R.id.tv_all_read).performClick(); // 完成
		assertTrue(Screens.idleUntil(choose::isFinishing, 20000));
		assertTrue(Screens.toasted("提交成功"));
		assertEquals("2", Screens.server().user(name).get("occupation_id"));
		// Pausing and resuming lets the screen read the account again and show the new occupation.
		other.pause().resume();
		assertEquals("市场营销", ((TextView) other.get().findViewById(R.id.tv_occupation)).getText().toString());
	}

	@Test
	public void theOldPickerListsEightOccupationsTicksOneAndGoesOnToTheMainScreen() {
		// Starts the server and its proxy before Profession_Activity, which is built directly
		// here, sends its requests.
		Screens.server();
		final Profession_Activity pick = Robolectric.buildActivity(Profession_Activity.class).setup().get();
		assertTrue(Screens.idleUntil(() -> Screens.shown(pick).contains("自由职业"), 20000));
		assertTrue(Screens.shown(pick).contains("带团队、定战略"));
		// Ticking the third row shows its mark and hides the first row's mark.
		pick.findViewById(R.id.profession_linear3).performClick();
		assertEquals(View.VISIBLE, pick.findViewById(R.id.profession_iv3).getVisibility());
		assertEquals(View.INVISIBLE, pick.findViewById(R.id.profession_iv1).getVisibility());
		pick.findViewById(R.id.login_button).performClick();
		assertEquals(BottomActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
