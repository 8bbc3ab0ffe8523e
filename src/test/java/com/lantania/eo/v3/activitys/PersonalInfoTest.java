/*
 * Edits the logged-in user's profile from the Mine tab and checks each change on the replacement
 * server and back on screen. It covers the nickname and e-mail with their input checks, an expert
 * entry of a seeded account, chosen domains, and a camera photo cropped into the avatar. Each test
 * reaches the profile by the same login path. The text fields share one editor screen, and a save
 * counts as done when the editor finishes.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.StartTest;
import com.lantania.eo.Lists;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** 个人资料 from the Mine tab: name, e-mail, expert entries, domains and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	/**
	 * Set by profile, so a test can later pause and resume the main screen to see the Mine tab
	 * change.
	 */
	private ActivityController<BottomActivity> main;

	/**
	 * Starts the main screen, logs in from the Mine tab, taps the profile row and builds the
	 * PersonalInfoActivity the app asked to start; the controller is returned so a test can pause
	 * and resume it.
	 */
	private ActivityController<PersonalInfoActivity> profile(String name, String password) {
		main = StartTest.mainScreen();
		Paths.logInFromMine(main.get(), name, password);
		Paths.tap(Paths.mineTab(main.get()).findViewById(R.id.rl_tag0));
		return Screens.open(PersonalInfoActivity.class);
	}

	/**
	 * Taps a profile row and builds the editor that the row starts; Screens.next fails if no
	 * ModifyExportInfoActivity was requested.
	 */
	private static ModifyExportInfoActivity edit(Activity from, int row) {
		from.findViewById(row).performClick();
		return Screens.next(ModifyExportInfoActivity.class);
	}

	/** Types into the editor and taps 保存; true once it has saved and closed. */
	private static boolean save(ModifyExportInfoActivity editor, String text) {
		((EditText) editor.findViewById(R.id.et_info)).setText(text);
		editor.findViewById(R.id.tv_all_read).performClick();
		// Waits only three seconds, because rejected input leaves the editor open and false is
		// then the expected answer.
		return Screens.idleUntil(editor::isFinishing, 3000);
	}

	private static String info(Activity editor) {
		return ((TextView) editor.findViewById(R.id.et_info)).getText().toString();
	}

	@Test
	public void aNewNicknameIsSavedAndShownOnTheProfileAndTheMineTab() throws Exception {
		String name = Paths.newUser();
		ActivityController<PersonalInfoActivity> profile = profile(name, Paths.PASSWORD);
		assertTrue(Screens.shown(profile.get()).contains(name));
		ModifyExportInfoActivity editor = edit(profile.get(), R.id.rl_nickname);
		assertEquals(name, info(editor));
		// A one-character name is outside 2 to 16, so the editor stays open and shows a toast.
		assertFalse(save(editor, "王"));
		assertTrue(Screens.toasted("昵称长度不对(2~16)"));
		assertTrue(save(editor, "市场新人"));
		assertEquals("市场新人", Screens.server().user(name).get("display_name"));
		// The saved name must appear after a pause and resume, both here and on the Mine tab.
		profile.pause().resume();
		assertTrue(Screens.shown(profile.get()).contains("市场新人"));
		main.pause().resume();
		assertTrue(Screens.shown(main.get()).contains("市场新人"));
	}

	@Test
	public void theEmailUnderOtherIsCheckedAndSaved() throws Exception {
		String name = Paths.newUser();
		profile(name, Paths.PASSWORD).get().findViewById(R.id.rl_other).performClick();
		// Opened under its controller so the test can pause and resume the editor.
		ActivityController<ModifyExportInfoActivity> other = Screens.open(ModifyExportInfoActivity.class);
		ModifyExportInfoActivity editor = other.get();
		assertEquals(name + "@example.com", info(editor));
		assertFalse(save(editor, "not-a-mail"));
		assertTrue(Screens.toasted("邮箱格式不正确"));
		other.pause().resume(); // as on coming back from picking an occupation
		assertEquals("typed text stays", "not-a-mail", info(editor));
		assertTrue(save(editor, name + "@example.net"));
		assertEquals(name + "@example.net", Screens.server().user(name).get("user_email"));
	}

	@Test
	public void anExpertEditsAnEntryAndTheListShowsTheNewText() throws Exception {
		try {
			PersonalInfoActivity profile = profile("teacher", "teacher123").get();
			profile.findViewById(R.id.rl_expert).performClick();
			ActivityController<ModifyExportInfoActivity> list = Screens.open(ModifyExportInfoActivity.class);
			AdapterView<?> rows = (AdapterView<?>) list.get().findViewById(R.id.listview);
			assertTrue(Lists.rows(rows).contains("某商学院"));
			Lists.tapRow(rows, 1);
			ModifyExportInfoActivity editor = Screens.next(ModifyExportInfoActivity.class);
			assertEquals("某商学院", info(editor));
			assertTrue(save(editor, "某大学"));
			// The server keeps all expert entries in one value, so the test searches its string
			// form.
			assertTrue(Screens.server().user("teacher").get("expert_info").toString().contains("某大学"));
			list.pause().resume();
			assertTrue(Lists.rows(rows).contains("某大学"));
		} finally {
			// Sends an edit_expertinfo action for uid 2 straight to the server, even when an
			// assertion above failed, so the entry this test changed is set again for later tests.
			Screens.call("action=edit_expertinfo&uid=2&meta_key=company&info=%E6%9F%90%E5%95%86%E5%AD%A6%E9%99%A2");
		}
	}

	@Test
	public void pickedDomainsAreSentAndShown() throws Exception {
		String name = Paths.newUser();
		PersonalInfoActivity profile = profile(name, Paths.PASSWORD).get();
		profile.findViewById(R.id.ll_good).performClick();
		final AddCategoryActivity add = Screens.next(AddCategoryActivity.class);
		final AdapterView<?> groups = (AdapterView<?>) add.findViewById(R.id.listview);
		// The groups come from the server, so the test waits until the adapter exists and holds
		// three of them.
		assertTrue(Screens.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3, 20000));
		for (int[] pick : new int[][] {{0, 0}, {1, 1}}) { // 市场营销/品牌, 企业管理/战略
			// Each cell is reached through the adapters' getView and not through the laid-out
			// list, so the pick does not depend on which rows are on screen.
			AdapterView<?> grid = (AdapterView<?>) groups.getAdapter().getView(pick[0], null, groups).findViewById(R.id.gridview);
			grid.getAdapter().getView(pick[1], null, grid).findViewById(R.id.rl_view).performClick();
		}
		add.findViewById(R.id.tv_all_read).performClick();
		// Screens.returnResult hands the finished AddCategoryActivity's result code and intent to
		// the profile and then runs the main looper.
		Screens.returnResult(add, profile);
		// The server stores the picked ids as a list, and the profile's grid then shows the
		// matching names.
		assertTrue(Screens.idleUntil(() -> Arrays.asList("11", "22").equals(Screens.server().user(name).get("domains")), 20000));
		assertEquals(Arrays.asList("品牌", "战略"), Lists.rows((AdapterView<?>) profile.findViewById(R.id.gridview)));
	}

	@Test
	public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheAvatar() throws Exception {
		// Registers MediaScanner under the MediaStore authority so that the app's media calls
		// reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		String name = Paths.newUser();
		PersonalInfoActivity profile = profile(name, Paths.PASSWORD).get();
		profile.findViewById(R.id.rl_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a real 400 by 300 PNG at the camera's output path so the crop screen has an image
		// to load.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath()));
		// The data is null because the photo is written to the EXTRA_OUTPUT file the camera was
		// given.
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ChangeUserIconActivity crop = Screens.next(ChangeUserIconActivity.class);
		crop.findViewById(R.id.tv_all_read).performClick();
		assertTrue(Screens.idleUntil(crop::isFinishing, 20000));
		String avatar = String.valueOf(Screens.server().user(name).get("avatar"));
		assertTrue(avatar, avatar.contains("/img/avatar-"));
		// The avatar URL that the server saved must also be stored in the local account.
		assertEquals(avatar, AccountUtils.getAccount(profile).getShare_avatar());
	}

	/** The device's media provider (stand-in): Android has it scan an old app's camera file URI. */
	public static class MediaScanner extends SearchRecentSuggestionsProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the method and extras and answers any call with a file URI for the given path
		 * under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}
}
