package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lantania.eo.QaSteps;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.beans.ask.bean.AskCategory_subcates;
import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionsActivityTest {

	/** Taps 提交, takes the reward option and, on the invitation step, the first user; then sends. */
	static void submit(PublishQuestionsActivity pub, int rewardOption) {
		assertTrue(Screens.idleUntil(() -> pub.isLoadData, 10000));
		pub.findViewById(R.id.tv_all_read).performClick();
		View reward = pub.popWindow.getContentView();
		reward.findViewById(QaSteps.id("rl_tag" + rewardOption)).performClick();
		reward.findViewById(R.id.tv_next).performClick();
		View invite = pub.mInviteWindow.getContentView();
		GridView users = (GridView) invite.findViewById(R.id.gridview);
		assertTrue(Screens.idleUntil(() -> users.getChildCount() > 0, 10000));
		users.getChildAt(0).findViewById(R.id.container).performClick();
		invite.findViewById(R.id.tv_next).performClick();
		assertTrue(Screens.idleUntil(pub::isFinishing, 10000));
	}

	@Test
	public void askFromTheQaTabWithCategoryRewardAndInvitation() {
		QuestionsHomeFragment tab = QaSteps.qaTab();
		View root = tab.getView();
		root.findViewById(R.id.iv_ask).performClick();
		QaSteps.logIn("reader", "reader123");
		root.findViewById(R.id.iv_ask).performClick();
		PublishQuestionsActivity pub = Screens.next(PublishQuestionsActivity.class);
		((EditText) pub.findViewById(R.id.et_publish_topic)).setText("周报该写多长？");
		pub.findViewById(R.id.rl_add_tags).performClick();
		AddCategoryActivity add = Screens.next(AddCategoryActivity.class);
		ListView groups = (ListView) add.findViewById(R.id.listview);
		assertTrue(Screens.idleUntil(() -> groups.getChildCount() > 1, 10000));
		groups.getChildAt(1).findViewById(R.id.gridview).findViewById(R.id.rl_view).performClick();
		add.findViewById(R.id.tv_all_read).performClick();
		QaSteps.result(add, pub);
		assertTrue(Screens.shown(pub), Screens.shown(pub).contains("团队"));
		submit(pub, 0);

		Map<String, Object> q = QaSteps.stored("questions", "q_title", "周报该写多长？");
		assertEquals(Arrays.asList("21"), q.get("cates"));
		assertEquals(5, ((Number) q.get("reward")).intValue());
		boolean invited = false;
		for (Map<String, Object> i : Screens.server().table("invites")) {
			invited |= i.get("qid").equals(q.get("id")) && "2".equals(i.get("uid"));
		}
		assertTrue("李老师 is invited", invited);
		QaSteps.result(pub, tab.getActivity());
		ListView list = QaSteps.list(root);
		assertTrue(Screens.idleUntil(() -> "周报该写多长？".equals(QaSteps.title(list, 2)), 10000));
	}

	static PublishQuestionsActivity publish(Intent intent) {
		return Robolectric.buildActivity(PublishQuestionsActivity.class, intent).setup().get();
	}

	@Test
	public void titleIsRequiredAndTheRewardMustLieWithinTheLimits() {
		QaSteps.loggedIn("editor", "editor123");
		PublishQuestionsActivity pub = publish(new Intent().putExtra("type", 0));
		pub.findViewById(R.id.tv_all_read).performClick();
		assertEquals("标题不能为空", QaSteps.toast());
		((EditText) pub.findViewById(R.id.et_publish_topic)).setText("奖励够吗？");
		assertTrue(Screens.idleUntil(() -> pub.isLoadData, 10000));
		pub.findViewById(R.id.tv_all_read).performClick();
		View reward = pub.popWindow.getContentView();
		EditText coins = (EditText) reward.findViewById(R.id.et_coins);
		coins.setText("4");
		reward.findViewById(R.id.tv_next).performClick();
		assertEquals("至少5个金币", QaSteps.toast());
		coins.setText(String.valueOf(pub.bean.data.my_gold + 1));
		reward.findViewById(R.id.tv_next).performClick();
		assertEquals("您的金币不足", QaSteps.toast());
		assertEquals(null, pub.mInviteWindow);
	}

	@Test
	public void atMostThreeCategories() {
		Screens.server();
		AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
		ListView groups = (ListView) add.findViewById(R.id.listview);
		assertTrue(Screens.idleUntil(() -> groups.getChildCount() > 1, 10000));
		GridView first = (GridView) groups.getChildAt(0).findViewById(R.id.gridview);
		GridView second = (GridView) groups.getChildAt(1).findViewById(R.id.gridview);
		for (View cell : new View[] {first.getChildAt(0), first.getChildAt(2), second.getChildAt(1), second.getChildAt(2)}) {
			cell.findViewById(R.id.rl_view).performClick();
		}
		assertEquals("最多只能选择3个标签", QaSteps.toast());
		add.findViewById(R.id.tv_all_read).performClick();
		List<AskCategory_subcates> picked = shadowOf(add).getResultIntent().getParcelableArrayListExtra("data");
		assertEquals(3, picked.size());
	}

	/** Taps the screen's ask button until its content has loaded and the tap opens the ask screen. */
	static PublishQuestionsActivity ask(Activity from) {
		assertTrue(Screens.idleUntil(() -> {
			from.findViewById(R.id.iv_ask).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		}, 10000));
		return Screens.next(PublishQuestionsActivity.class);
	}

	/** Asked from an article or a wiki entry, a question carries the link (and, if ticked, a comment). */
	@Test
	public void askAboutAnArticleOrAWikiEntry() {
		QaSteps.loggedIn("editor", "editor123");
		ReadDetialPageActivity post = Robolectric.buildActivity(ReadDetialPageActivity.class,
				new Intent().putExtra("post_id", "2")).setup().get();
		PublishQuestionsActivity pub = ask(post);
		assertTrue(QaSteps.shows(pub, "原文章：用SWOT分析做一次职业规划"));
		((EditText) pub.findViewById(R.id.et_publish_topic)).setText("SWOT要多久更新一次？");
		((CheckBox) pub.findViewById(R.id.cb_comment)).setChecked(true);
		submit(pub, 1);
		Map<String, Object> q = QaSteps.stored("questions", "q_title", "SWOT要多久更新一次？");
		assertEquals("post", q.get("type"));
		assertEquals("2", q.get("object_id"));
		assertEquals(10, ((Number) q.get("reward")).intValue());
		assertEquals("2", QaSteps.stored("comments", "content", "SWOT要多久更新一次？").get("object_id"));

		Encyclopedia_Item_Activity wiki = Robolectric.buildActivity(Encyclopedia_Item_Activity.class,
				new Intent().putExtra("words_name", "定位理论")).setup().get();
		pub = ask(wiki);
		assertTrue(QaSteps.shows(pub, "原百科：定位理论"));
		((EditText) pub.findViewById(R.id.et_publish_topic)).setText("定位要写进广告语吗？");
		submit(pub, 0);
		q = QaSteps.stored("questions", "q_title", "定位要写进广告语吗？");
		assertEquals("wiki", q.get("type"));
		assertEquals("1", q.get("object_id"));
	}
}
