/*
 * Drives the search screen opened from the main screen's search icon, with Robolectric. The first
 * test covers the whole flow. Typing gives suggestions that open an encyclopedia item. Submitting
 * fills tabbed result pages whose titles carry counts, and the word results page in tens. Keywords
 * are stored in CollectDAO's history and cleared through a confirm dialog, and hot and recommended
 * tags start searches. The second test checks that a history tag shortened for display still
 * searches the whole keyword.
 */
package com.lantania.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lantania.eo.db.CollectDAO;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Returns the view of the first fragment in the search screen's support fragment manager that
	 * is an instance of type. It throws an AssertionError naming the type when no such fragment
	 * exists, so a missing tab fails with its class in the message.
	 */
	static View page(SearchActivity search, Class<? extends Fragment> type) {
		for (Fragment f : search.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type);
	}

	@Test
	public void searchSuggestsFindsPagesKeepsHistoryAndRecommends() {
		Paths.main().findViewById(R.id.iv_search).performClick();
		final SearchActivity search = Screens.next(SearchActivity.class);
		// Waiting for the hot tag "创业" means the hot words have loaded before anything is typed.
		Screens.await(search, "创业");
		EditText box = (EditText) search.findViewById(R.id.et_searchActivity_editText);

		// A single character is enough to fill the suggestion list, whose first row is expected to
		// be "定位理论"; tapping it starts the encyclopedia item with that name in words_name.
		box.setText("理");
		Screens.await(search, "定位理论");
		ListView suggestions = (ListView) search.findViewById(R.id.listView_searchActivity_searchResult);
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		assertEquals("定位理论", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));

		box.setText("理论");
		// The IME search action submits the keyword; the tab title "百科(12)" carries the count of
		// word results.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.await(search, "百科(12)");
		ListView hotPosts = (ListView) page(search, SearchPosts_Fragment.class).findViewById(R.id.list_recommend);
		// The ID is read from the row at position 1 and the same position is tapped, so the
		// started post_id can be compared with that row.
		String first = ((com.lantania.eo.dao.Main_Model_List) hotPosts.getItemAtPosition(1)).getID();
		hotPosts.performItemClick(hotPosts.getChildAt(1), 1, 1);
		assertEquals(first, Screens.started(ReadDetialPageActivity.class).getStringExtra("post_id"));
		((ViewPager) search.findViewById(R.id.viewpager_searchActivity)).setCurrentItem(1);
		final ListView words = (ListView) page(search, SearchWords_Fragmet.class).findViewById(R.id.listView_searchPosts_fragment);
		// Ten results of the first page plus two extra rows, which ListView counts with its items;
		// once load more brings all 12 results the count becomes 1 + 12 + 1 = 14.
		assertEquals(1 + 10 + 1, words.getCount());
		Lists.scrollAndLoadMore(words);
		assertTrue(Screens.idleUntil(() -> words.getCount() == 1 + 12 + 1, 20000));

		box.setText("定位");
		search.findViewById(R.id.iv_searchActivity_search).performClick();
		Screens.await(search, "文章(5)");
		assertTrue(Screens.texts(page(search, SearchPosts_Fragment.class)).contains("为什么说定位是品牌的起点"));
		assertTrue(Screens.texts(page(search, SearchQuestionFragment.class)).contains("新品牌如何找到自己的定位？"));
		box.setText("理论");
		search.findViewById(R.id.iv_searchActivity_search).performClick();
		// A new search for "理论" after "定位" must drop back to the first ten rows, and loading more
		// must again reach 12 rather than asking for a later page.
		assertTrue(Screens.idleUntil(() -> words.getCount() == 1 + 10 + 1, 20000));
		Lists.scrollAndLoadMore(words);
		assertTrue("a new search pages from its first page", Screens.idleUntil(() -> words.getCount() == 1 + 12 + 1, 20000));

		// The submitted keyword ends up in the stored history; the delete icon and the dialog's
		// positive button must then leave it empty.
		assertTrue(Screens.idleUntil(() -> CollectDAO.getInstance(search).selectHistor().contains("理论"), 20000));
		search.findViewById(R.id.iv_searchActivity_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.idleUntil(() -> CollectDAO.getInstance(search).selectHistor().isEmpty(), 20000));

		// Tapping the history/hot area shows the tag groups; the hot tag "创业" finds nothing, and
		// the message quotes the keyword in 「」.
		search.findViewById(R.id.layout_searchActivity_historyAndHot).performClick();
		Screens.withText(search.findViewById(R.id.tag_search_hot), "创业").performClick();
		Screens.await(search, "没有找到\n「创业」的相关内容");
		Screens.withText(search.findViewById(R.id.tag_search_hot_recommend), "定位理论").performClick();
		assertEquals("定位理论", Screens.started(Encyclopedia_Item_Activity.class).getStringExtra("words_name"));
	}

	@Test
	public void aLongHistoryTagSearchesItsWholeKeyword() {
		Activity main = Paths.main();
		main.findViewById(R.id.iv_search).performClick();
		final SearchActivity first = Screens.next(SearchActivity.class);
		// The keyword has 22 characters, so its history tag is expected to read as the first 20
		// followed by "...".
		String keyword = "品牌定位理论在新创企业市场营销中的应用与实践", shown = keyword.substring(0, 20) + "...";
		EditText box = (EditText) first.findViewById(R.id.et_searchActivity_editText);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.idleUntil(() -> CollectDAO.getInstance(first).selectHistor().contains(keyword), 20000));
		main.findViewById(R.id.iv_search).performClick();
		SearchActivity again = Screens.next(SearchActivity.class);
		// Tapping the shortened tag must put the whole keyword in the box and search it, and the
		// truncated label must never be saved as history.
		Screens.withText(again.findViewById(R.id.tag_search_history), shown).performClick();
		assertEquals(keyword, ((EditText) again.findViewById(R.id.et_searchActivity_editText)).getText().toString());
		Screens.await(again, "没有找到");
		assertFalse(CollectDAO.getInstance(again).selectHistor().contains(shown));
	}
}
