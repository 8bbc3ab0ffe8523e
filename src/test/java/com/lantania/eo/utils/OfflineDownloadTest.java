/*
 * Checks the Mine tab's offline download end to end. A logged-in user downloads, and the test
 * waits for the completion toast and then removes the active network. The Q&A tab must then list
 * more than 20 questions and open one that shows its server title. A feed article must render with
 * an image read from a file under PathHolder.IMAGE_CACHE. Without a network, the download must
 * only toast "无网络连接！" and leave the download icon visible.
 */
package com.lantania.eo.utils;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lantania.eo.FirstPageOneView;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

	@Test
	public void whatTheMineTabSavesIsReadByTheQuestionsTabAQuestionAndAnArticleOffline() {
		Activity main = Paths.startLoggedIn("reader", "reader123");
		Paths.tap(Paths.mine(main).findViewById(R.id.ripple_download));
		// The download runs asynchronously and may take long, hence the 60 s wait for the
		// completion toast.
		assertTrue(Screens.idleUntil(() -> "离线下载完成".equals(Screens.toast()), 60000));

		// Setting no active network makes every later screen in this test work from what the
		// download saved.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.ll_bottom).findViewById(R.id.rl_tag1).performClick();
		FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
		assertTrue(Screens.idleUntil(() -> Screens.fragmentView(fm, QuestionsHomeFragment.class) != null, 10000));
		ListView questions = Screens.fragmentView(fm, QuestionsHomeFragment.class).findViewById(R.id.list);
		assertTrue(Screens.idleUntil(() -> questions.getCount() > 20, 10000));
		// The row is clicked with no view at position 2; the question's post_id extra is then used
		// to find its title in the server table.
		questions.performItemClick(null, 2, 0);
		QuestionDetailActivity question = Screens.next(QuestionDetailActivity.class);
		String id = question.getIntent().getStringExtra("post_id");
		String title = String.valueOf(Screens.server().table("questions").stream().filter(q -> id.equals(q.get("id"))).findFirst().get().get("q_title"));
		assertTrue(Screens.shown(question), Screens.idleUntil(() -> Screens.shown(question).contains(title), 10000));

		((ListView) Screens.fragmentView(fm, FirstPageOneView.class).findViewById(R.id.mm_listView2)).performItemClick(null, 2, 0);
		ReadDetialPageActivity article = Screens.next(ReadDetialPageActivity.class);
		assertTrue(Screens.shown(article), Screens.idleUntil(() -> Screens.shown(article).contains("为什么说定位是品牌的起点"), 10000));
		String html = shadowOf((WebView) article.findViewById(R.id.show_detail_message)).getLastLoadDataWithBaseURL().data;
		Matcher image = Pattern.compile("src=\"file:///([^\"]+)").matcher(html);
		assertTrue(html, image.find() && image.group(1).startsWith(PathHolder.IMAGE_CACHE) && new File(image.group(1)).exists());
	}

	@Test
	public void withoutANetworkNothingIsDownloaded() {
		Activity main = Paths.startOnMineTab();
		// With no network, tapping download must only toast "无网络连接！" and leave the download icon
		// visible.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Paths.tap(Paths.mine(main).findViewById(R.id.ripple_download));
		assertEquals("无网络连接！", Screens.toast());
		assertEquals(View.VISIBLE, Paths.mine(main).findViewById(R.id.download_img).getVisibility());
	}
}
