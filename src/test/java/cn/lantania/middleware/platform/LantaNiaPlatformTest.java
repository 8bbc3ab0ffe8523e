/*
 * Runs the app to its main screen under Robolectric, then advances the paused main looper three
 * seconds so delayed setup work has run. One test opens the more screen, taps the recommend entry
 * and then each of two share buttons in the sheet it opens, checking that the sheet closes and the
 * expected toast shows. The other passes params with the init action to
 * LantaNiaPlatform.executeAction and checks that it starts MSMiddleWareActivity for result with
 * the init request code, and that this activity finishes itself once built and idled.
 */
package cn.lantania.middleware.platform;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Paths;
import com.lantania.eo.Screens;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.lantania.middleware.activity.MSMiddleWareActivity;

import com.lantania.Constants;
import com.lantania.RequestCode;
import com.lantania.common.LantaNiaOpParams;
import com.lantania.eo.R;
import com.lantania.eo.v3.activitys.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** LantaNiaPlatform: set up by the main screen, then its QQ and QZone shares and executeAction. */
@RunWith(RobolectricTestRunner.class)
public class LantaNiaPlatformTest {

	/** The main screen, 2 s on, when it has set up self-update, QQ and push. */
	static Activity mainScreenSetUp() {
		Activity main = StartTest.startToMainScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return main;
	}

	static void share(MoreActivity more, int button) {
		more.findViewById(R.id.ll_recommend).performClick();
		// The sheet opened by the click just before; each call to share opens a fresh one.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(button).performClick();
		assertFalse(sheet.isShowing());
		assertEquals("正在加载...", Screens.toast());
	}

	@Test
	public void recommendTheAppToQQFriendsAndQZone() {
		MoreActivity more = Paths.moreScreen(mainScreenSetUp());
		share(more, R.id.qq_friend);
		share(more, R.id.qq_qzone);
		// Runs the work the two shares left queued, so it finishes inside this test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void executeActionOpensTheMiddlePageWithTheActionsRequestCode() {
		Activity main = mainScreenSetUp();
		LantaNiaOpParams params = new LantaNiaOpParams();
		params.add("action", Constants.ACTION_INIT_SDK);
		LantaNiaPlatform.getInstance().executeAction(params, main, new Intent());
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RequestCode.REQUEST_CODE_INIT, started.requestCode);
		assertEquals(MSMiddleWareActivity.class.getName(), started.intent.getComponent().getClassName());
		// Robolectric records started activities without launching them, so the test builds one
		// from the recorded intent and runs it through setup.
		MSMiddleWareActivity middle = Robolectric.buildActivity(MSMiddleWareActivity.class, started.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(middle.isFinishing());
	}
}
