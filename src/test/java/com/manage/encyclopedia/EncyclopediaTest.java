package com.manage.encyclopedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.ReadPaths;
import com.lantania.eo.Screens;
import com.lantania.eo.v3.activitys.AddCategoryActivity;
import com.lantania.eo.v3.activitys.NewAnswerActivity;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;
import com.manage.comment.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {

	@Test
	public void wikiTabPagesOpensAnEntryAndItsActions() {
		BottomActivity main = ReadPaths.main();
		final ListView list = ReadPaths.wikiTab(main);
		ReadPaths.await(main, "定位理论");
		ReadPaths.loadMore(list);
		assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 24 + 3, 20000));
		assertFalse("the last page ends the paging", ReadPaths.canLoadMore(list));

		String word = ((TextView) ReadPaths.tapRow(list, 2).findViewById(R.id.ency_popular_tv1)).getText().toString();
		ActivityController<Encyclopedia_Item_Activity> shown = ReadPaths.follow(Encyclopedia_Item_Activity.class);
		final Encyclopedia_Item_Activity entry = shown.get();
		ReadPaths.await(entry, word);
		assertTrue(shadowOf(entry.webview).getLastLoadDataWithBaseURL().data.contains("概述"));

		entry.webview.getWebViewClient().shouldOverrideUrlLoading(entry.webview, "example-app://example.co.uk/wiki/%E5%93%81%E7%89%8C%E8%B5%84%E4%BA%A7");
		ReadPaths.await(entry, "品牌资产");

		entry.findViewById(R.id.iv_ask).performClick();
		ReadPaths.logIn("reader", "reader123");
		shown.pause().resume();
		PublishQuestionsActivity ask = Screens.next(PublishQuestionsActivity.class);
		assertEquals(1, ask.getIntent().getIntExtra("type", 0));
		ask.findViewById(R.id.rl_add_tags).performClick();
		final AddCategoryActivity tags = Screens.next(AddCategoryActivity.class);
		for (String tag : new String[] {"品牌", "战略", "求职", "渠道"}) {
			assertTrue(Screens.idleUntil(() -> ReadPaths.find(tags.findViewById(R.id.listview), tag) != null, 20000));
			((View) ReadPaths.find(tags.findViewById(R.id.listview), tag).getParent()).performClick();
		}
		assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("最多只能选择3个标签"));
		tags.findViewById(R.id.tv_all_read).performClick();
		ReadPaths.returnResult(ask, tags);
		ReadPaths.await(ask, "求职");

		entry.findViewById(R.id.ll_favarite).performClick();
		assertTrue(Screens.idleUntil(() -> favs("baike", ReadPaths.wikiId(word)) == 1, 20000));
		entry.findViewById(R.id.rl_bottom_edit).performClick();
		final NewAnswerActivity write = Screens.next(NewAnswerActivity.class);
		((EditText) write.findViewById(R.id.et_info)).setText("写给" + word);
		write.findViewById(R.id.tv_comment).performClick();
		assertTrue(Screens.idleUntil(() -> write.isFinishing(), 20000));
		ReadPaths.returnResult(entry, write);
		ReadPaths.await(Screens.next(CommentActivity.class), "写给" + word);
	}

	@Test
	public void aGuestsFavouriteIsKeptOnTheDeviceOnly() {
		ReadPaths.device();
		Encyclopedia_Item_Activity entry = ReadPaths.open(Encyclopedia_Item_Activity.class, new Intent().putExtra("words_name", "SWOT分析"));
		ReadPaths.await(entry, "SWOT分析");
		int onServer = Screens.server().table("favs").size();
		entry.findViewById(R.id.ll_favarite).performClick();
		String kept = entry.getSharedPreferences("Collect_Baike", 0).getString(ReadPaths.wikiId("SWOT分析"), "");
		assertTrue(kept, kept.contains("SWOT分析"));
		assertEquals(onServer, Screens.server().table("favs").size());
	}

	/** The reader's (uid 3) favourites of this type and id on the server. */
	static int favs(String type, String id) {
		int n = 0;
		for (Map<String, Object> f : Screens.server().table("favs")) {
			if (("3" + type + id).equals("" + f.get("uid") + f.get("type") + f.get("object_id"))) {
				n++;
			}
		}
		return n;
	}
}
