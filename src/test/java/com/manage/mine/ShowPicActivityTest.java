/*
 * Tests the full-screen image viewer when opened from an article's image link, when opened
 * directly with three addresses on the test server, and when opened without the list of images.
 * The helpers check that every page in the pager shows a bitmap 32 pixels wide, count the files in
 * the public Pictures directory, read the "n/m" counter, and save the shown image, expecting one
 * more file.
 */
package com.manage.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowPicActivityTest {

	/** Whether every page the pager holds shows its image from the server (32 x 32), not the placeholder. */
	static boolean loaded(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable d = ((ImageView) pager.getChildAt(i).findViewById(R.id.imageview)).getDrawable();
			// A placeholder or an image not yet loaded fails the 32-pixel check, and one such page
			// makes the whole answer false.
			if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 32) {
				return false;
			}
		}
		// A pager with no pages counts as not loaded.
		return pager.getChildCount() > 0;
	}

	static int saved() {
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// listFiles returns null when the directory does not exist yet, which counts as no saved
		// files.
		return files == null ? 0 : files.length;
	}

	static String counter(ShowPicActivity viewer) {
		return ((TextView) viewer.findViewById(R.id.pagerNum)).getText().toString();
	}

	static void save(ShowPicActivity viewer) {
		final ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.view_pager);
		// Saving waits until every page shows its server image.
		assertTrue(Screens.idleUntil(() -> loaded(pager), 20000));
		int before = saved();
		viewer.findViewById(R.id.tv_download).performClick();
		assertEquals("已保存到图库", Screens.toast());
		assertEquals(before + 1, saved());
	}

	@Test
	public void anArticlesImageOpensFullScreenAndIsSaved() {
		ReadDetialPageActivity page = ReadDetialPageActivityTest.open(StartTest.startToMainScreen(), 1);
		WebView web = (WebView) page.findViewById(R.id.show_detail_message);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ReadDetialPageActivityTest.imageLink(page));
		ShowPicActivity viewer = Screens.next(ShowPicActivity.class);
		// An article with a single image gives 1/1.
		assertEquals("1/1", counter(viewer));
		save(viewer);
	}

	@Test
	public void itPagesThroughTheImagesAndSavesTheOneShown() {
		ArrayList<String> urls = new ArrayList<String>();
		for (String name : new String[] {"a", "b", "c"}) {
			// Addresses on the local test server's port: a.png, b.png and c.png.
			urls.add("http://127.0.0.1:" + Screens.server().port() + "/img/" + name + ".png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPicActivity.class)
				.putExtra("url", urls.get(1)).putStringArrayListExtra("imgUrls", urls);
		ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
		assertEquals("2/3", counter(viewer));
		((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
		// Paging to index 2 updates the counter to 3/3, and save then stores that image.
		assertEquals("3/3", counter(viewer));
		save(viewer);
	}

	@Test
	public void withoutTheListOfImagesItSaysSoAndCloses() {
		// Only url is given and imgUrls is left out, which the viewer rejects with a toast and
		// then finishes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPicActivity.class).putExtra("url", "x");
		ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
		assertEquals("数据异常，图片无法查看", Screens.toast());
		assertTrue(viewer.isFinishing());
	}
}
