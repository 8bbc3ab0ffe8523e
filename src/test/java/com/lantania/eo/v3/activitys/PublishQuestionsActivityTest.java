package com.lantania.eo.v3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lantania.eo.QaSteps;
import com.lantania.eo.R;
import com.lantania.eo.Screens;
import com.lantania.eo.fragments.QuestionsHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionsActivityTest {

	static Map<String, Object> question(String title) {
		for (Map<String, Object> q : Screens.server().table("questions")) {
			if (title.equals(q.get("q_title"))) {
				return q;
			}
		}
		return null;
	}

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

		Map<String, Object> q = question("周报该写多长？");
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
}
