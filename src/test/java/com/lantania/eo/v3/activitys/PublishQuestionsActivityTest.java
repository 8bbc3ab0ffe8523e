/*
 * Robolectric tests of asking a question. The helpers fill the title, pick categories in
 * AddCategoryActivity, open the ask screen once its source has loaded, and run submit through the
 * reward popup and the invitation popup. The tests ask from the Q&A tab with three categories and
 * an invitation, check the title and reward limits, and ask from an article and a wiki entry. Each
 * result is checked in the server's "questions", "invites" and "comments" tables.
 */
package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import com.lantania.eo.Lists;
import com.lantania.eo.Login_Page;
import com.lantania.eo.Paths;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionsActivityTest {

	@After
	public void loggedOut() {
		Paths.reset();
	}

	static void title(Activity a, String title) {
		((EditText) a.findViewById(R.id.et_publish_topic)).setText(title);
	}

	/** 提交, the reward option, the first user on the invitation step, then send. */
	static void submit(PublishQuestionsActivity pub, int rewardOption) {
		// isLoadData must be true before 提交 is tapped. The reward window is opened by that tap and
		// read at once afterwards.
		assertTrue(Screens.idleUntil(() -> pub.isLoadData, 10000));
		pub.findViewById(R.id.tv_all_read).performClick();
		// rewardOption is a view id within the reward window. In these tests rl_tag0 stores reward
		// 5 and rl_tag1 stores reward 10.
		View reward = pub.popWindow.getContentView();
		reward.findViewById(rewardOption).performClick();
		reward.findViewById(R.id.tv_next).performClick();
		// mInviteWindow only exists after the reward step is passed. The grid is awaited because
		// its users load asynchronously.
		View invite = pub.mInviteWindow.getContentView();
		GridView users = (GridView) invite.findViewById(R.id.gridview);
		assertTrue(Screens.idleUntil(() -> users.getChildCount() > 0, 10000));
		// Only the first user in the grid is invited. The first test expects this to be uid "2".
		users.getChildAt(0).findViewById(R.id.container).performClick();
		invite.findViewById(R.id.tv_next).performClick();
		// The ask screen finishing is taken as the sign that the question was sent.
		assertTrue(Screens.idleUntil(pub::isFinishing, 10000));
	}

	static ListView categories(AddCategoryActivity add) {
		ListView groups = (ListView) add.findViewById(R.id.listview);
		// The wait is for more than one group row, because pick addresses group rows 0 to 2.
		assertTrue(Screens.idleUntil(() -> groups.getChildCount() > 1, 10000));
		return groups;
	}

	/**
	 * A cell is addressed as grid child cell within group row group, and the tap goes to its
	 * rl_view.
	 */
	static void pick(ListView groups, int group, int cell) {
		((GridView) groups.getChildAt(group).findViewById(R.id.gridview)).getChildAt(cell).findViewById(R.id.rl_view).performClick();
	}

	/** Up to three categories, a reward, an invitation; the question then heads the Q&A tab. */
	@Test
	public void askFromTheQaTabWithCategoryRewardAndInvitation() {
		QuestionsHomeFragment tab = Paths.qaTab();
		View root = tab.getView();
		root.findViewById(R.id.iv_ask).performClick();
		Paths.logIn("reader", "reader123");
		root.findViewById(R.id.iv_ask).performClick();
		PublishQuestionsActivity pub = Screens.next(PublishQuestionsActivity.class);
		title(pub, "周报该写多长？");
		pub.findViewById(R.id.rl_add_tags).performClick();
		AddCategoryActivity add = Screens.next(AddCategoryActivity.class);
		ListView groups = categories(add);
		// Four categories are picked. The fourth is refused with a toast, so three remain.
		pick(groups, 0, 0);
		pick(groups, 1, 0);
		pick(groups, 1, 2);
		pick(groups, 2, 0);
		assertEquals("最多只能选择3个标签", Screens.toast());
		add.findViewById(R.id.tv_all_read).performClick();
		Screens.returnResult(add, pub);
		// The three chosen labels show on the ask screen once the result has been returned.
		assertTrue(Screens.shown(pub).contains("品牌\n团队\n流程"));
		submit(pub, R.id.rl_tag0);

		Map<String, Object> q = Screens.rows("questions", "q_title", "周报该写多长？").get(0);
		// The stored question keeps 3 categories, and reward option rl_tag0 stores 5.
		assertEquals(3, ((java.util.List<?>) q.get("cates")).size());
		assertEquals(1, Screens.rows("questions", "q_title", "周报该写多长？", "reward", 5).size());
		assertEquals(1, Screens.rows("invites", "qid", q.get("id"), "uid", "2").size());
		// The result is handed back to the tab's activity, and the new question then shows at list
		// position 2.
		Screens.returnResult(pub, tab.getActivity());
		ListView list = Lists.list(root);
		assertTrue(Screens.idleUntil(() -> "周报该写多长？".equals(Lists.title(list, 2)), 10000));
	}

	@Test
	public void titleIsRequiredAndTheRewardMustLieWithinTheLimits() {
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), "editor", "editor123");
		PublishQuestionsActivity pub = Robolectric.buildActivity(PublishQuestionsActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		// An empty title is refused before the reward step.
		pub.findViewById(R.id.tv_all_read).performClick();
		assertEquals("标题不能为空", Screens.toast());
		title(pub, "奖励够吗？");
		assertTrue(Screens.idleUntil(() -> pub.isLoadData, 10000));
		pub.findViewById(R.id.tv_all_read).performClick();
		View reward = pub.popWindow.getContentView();
		EditText coins = (EditText) reward.findViewById(R.id.et_coins);
		// 4 coins is below the minimum of 5, so the step is refused with a toast.
		coins.setText("4");
		reward.findViewById(R.id.tv_next).performClick();
		assertEquals("至少5个金币", Screens.toast());
		// One coin more than my_gold is refused as not enough. For example, 30 gold makes 31 too
		// much.
		coins.setText(String.valueOf(pub.bean.data.my_gold + 1));
		reward.findViewById(R.id.tv_next).performClick();
		assertEquals("您的金币不足", Screens.toast());
		// Neither refusal moved on to invitations, so the invite window was never created.
		assertNull(pub.mInviteWindow);
	}

	/** Taps the ask button until the screen's content has loaded and the tap opens the ask screen. */
	static PublishQuestionsActivity ask(Activity from) {
		// The ask button is tapped again until an activity start is recorded, since early taps
		// before loading start nothing.
		assertTrue(Screens.idleUntil(() -> {
			from.findViewById(R.id.iv_ask).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		}, 10000));
		return Screens.next(PublishQuestionsActivity.class);
	}

	/** Asked from an article or a wiki entry, a question carries the link (and, if ticked, a comment). */
	@Test
	public void askAboutAnArticleOrAWikiEntry() {
		Paths.logIn(Screens.build(Login_Page.class, new Intent()), "editor", "editor123");
		PublishQuestionsActivity pub = ask(Robolectric.buildActivity(ReadDetialPageActivity.class,
				new Intent().putExtra("post_id", "2")).setup().get());
		Screens.await(pub, "原文章：用SWOT分析做一次职业规划");
		title(pub, "SWOT要多久更新一次？");
		((CheckBox) pub.findViewById(R.id.cb_comment)).setChecked(true);
		submit(pub, R.id.rl_tag1);
		// The article question stores type "post", object 2 and reward 10, which come from
		// rl_tag1.
		assertEquals(1, Screens.rows("questions", "q_title", "SWOT要多久更新一次？", "type", "post", "object_id", 2,
				"reward", 10).size());
		assertEquals(1, Screens.rows("comments", "content", "SWOT要多久更新一次？", "object_id", 2).size());

		pub = ask(Robolectric.buildActivity(Encyclopedia_Item_Activity.class,
				new Intent().putExtra("words_name", "长尾理论")).setup().get());
		Screens.await(pub, "原百科：长尾理论");
		title(pub, "长尾商品怎么定价？");
		submit(pub, R.id.rl_tag0);
		// The wiki question stores type "wiki" with object 6 for "长尾理论".
		assertEquals(1, Screens.rows("questions", "q_title", "长尾商品怎么定价？", "type", "wiki", "object_id", 6).size());
	}
}
