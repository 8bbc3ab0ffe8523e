/*
 * Runs a search screen: each edit of the search box sends a fuzzy lookup whose results fill a
 * suggestion list. Submitting a keyword runs a full search, either from the keyboard action, the
 * search icon or a history or hot tag. A full search saves the keyword to history on a background
 * thread and posts handler message 2. That message either fills three result tabs for posts, wiki
 * words and questions, or shows a no-result layout with recommendations. Network callbacks only
 * store results in fields and post messages to mHandler, which changes the views. Hot keywords are
 * fetched once at startup and history comes from CollectDAO. The tag texts are also kept in
 * hotKeys, historyKeys and recommendKeys so setNight can set them again.
 */
package com.lantania.eo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip2;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.adapter.Main_Pinyin_Search;
import com.lantania.eo.adapter.SearchRecommendAdapter;
import com.lantania.eo.beans.RecommendBean;
import com.lantania.eo.dao.Hot_Search;
import com.lantania.eo.dao.Hot_Search_Data_Bean;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.PinYin_Search_Data_Bean;
import com.lantania.eo.dao.Pinyin_Search;
import com.lantania.eo.dao.Question;
import com.lantania.eo.dao.Seek_Bean;
import com.lantania.eo.dao.Seek_Posts_Bean;
import com.lantania.eo.dao.Seek_Words_Item_Bean;
import com.lantania.eo.db.CollectDAO;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.view.MyListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity extends AbstractActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	TextView search_no_result_recommend;
	/**
	 * Time of the previous keyboard search action, in milliseconds; used with mTimeTemp to drop
	 * actions that follow it within 1000 ms.
	 */
	long mTime;
	long mTimeTemp;
	private ImageView mSearchButton;
	private EditText mEditText;
	TextView mDeleteHistory;
	private ListView mSearchResultListview;
	private LinearLayout mSearchResultView;
	private LinearLayout mHistoryAndHotView;
	private ImageView mClearSearch;
	private CollectDAO mSearchHisToryDAO;
	private Main_Pinyin_Search mPinyinSearchAdapter;
	private List<Hot_Search_Data_Bean> mHotDataList;
	private ArrayList<Main_Model_List> mSeekPostsList;
	private ArrayList<Main_Model_List> hot_posts;
	private Pinyin_Search mPinyinSearch;
	private List<PinYin_Search_Data_Bean> mPinyinSearchList;
	/**
	 * Reloads history from the DAO into the history tags and into historyKeys, clearing
	 * historyKeys first so repeated calls don't pile up duplicates. If the DAO returns null,
	 * historyKeys ends up empty and the tag group keeps its old tags.
	 */
	private void getSearchHistroy() {
		historyKeys.clear();
		mSearchHistroyList = mSearchHisToryDAO.selectHistor();
		if (mSearchHistroyList != null) {
			int size = mSearchHistroyList.size();
			String[] tags = new String[size];
			for (int i = 0; i < size; i++) {
				String string = mSearchHistroyList.get(i);
				// Entries longer than 20 characters are shown as their first 20 characters plus
				// "...", so a 25-character entry becomes a 23-character label; the history tag
				// click handler maps such labels back to the full entry.
				if (string.length() > 20) {
					tags[i] = string.substring(0, 20) + "...";
				} else {
					tags[i] = string;
				}
				historyKeys.add(tags[i]);
			}
			tag_search_history.setTags(tags);
		}
	}

	private ArrayList<String> mSearchHistroyList;
	private Hot_Search mHotSearch;

	private void hideSoftInput(View textView) {
		InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports itself active; the window token
		// comes from the given view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Wires the search box: the editor action starts a full search, and every text change starts a
	 * suggestion lookup or falls back to the history view.
	 */
	private void editTextOnEditorLinstenr() {
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					String string = v.getText().toString().trim();
					if (!TextUtils.isEmpty(string)) {
						// IME_NULL is the action id that arrives for the Enter key, so both the
						// keyboard search key and Enter submit.
						if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
							mTimeTemp = System.currentTimeMillis();
							// Debounce: mTime is updated even when the action is ignored, so
							// presses at 0, 600 and 1200 ms run only the first search, because
							// each later gap is 600 ms. With mTime starting at 0, the first press
							// always passes.
							if (mTimeTemp - mTime > 1000) {
								searchCondition(string);
								hideSoftInput(v);
							}
							mTime = mTimeTemp;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event to the default editor handling as well.
				return false;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					String string = mEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(string)) {
						Pinyin_searchs(string);
					} else {
						backInit();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Downloads the hot keywords under a loading dialog and writes them to both the hot tag group
	 * and hotKeys. The dialog is dismissed on success and on failure; failures also show a toast.
	 */
	private void getHotData() {
		hotKeys.clear();
		loading("下载热门词语...");
		HashMap<String, String> baseMap = HttpUtils.baseUrl("hotkeys");
		HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String json) {
				dissmissMsgDialog();
				System.out.println("------json=" + json);
				try {
					mHotSearch = ParseJsonUtils.parseByGson(json, Hot_Search.class);
					System.out.println("----------------hot_search:" + mHotSearch);
					// A null data list throws inside the try and is only printed, so the hot tags
					// stay empty.
					mHotDataList = mHotSearch.getData();
					int size = mHotDataList.size();
					String[] tags = new String[size];
					for (int i = 0; i < size; i++) {
						Hot_Search_Data_Bean bean = mHotDataList.get(i);
						tags[i] = bean.getKeyName();
						hotKeys.add(tags[i]);
					}
					tag_search_hot.setTags(tags);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		String url = HttpUtils.url("http://app.bizread.example/api/branch/", baseMap);
		HttpUtils.OnFailed mFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int error) {
				AvToast.makeText(SearchActivity.this, "获取热词失败");
				dissmissMsgDialog();
			}
		};
		HttpUtils.get(this, url, sucess, mFailed);
	}

	/**
	 * getHotData is asynchronous and can start first, but mSearchHisToryDAO must be assigned
	 * before getSearchHistroy dereferences it.
	 */
	private void initData() {
		getHotData();
		mSearchHistroyList = new ArrayList<String>();
		mSearchHisToryDAO = CollectDAO.getInstance(this);
		getSearchHistroy();
	}

	/**
	 * Returns to the idle view when the box is emptied: it hides the results and suggestions and
	 * shows the history section with the hot section hidden.
	 */
	void backInit() {
		if (ll_search.getVisibility() != View.GONE) {
			ll_search.setVisibility(View.GONE);
		}
		if (mSearchResultView.getVisibility() != View.GONE) {
			mSearchResultView.setVisibility(View.GONE);
		}
		ll_history.setVisibility(View.VISIBLE);
		ll_hot.setVisibility(View.GONE);
		mHistoryAndHotView.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up and wires all views. It must run before initData, because both the history load and
	 * the hot-word callback write to the tag groups found here.
	 */
	private void initView() {
		main_linearlayout = (LinearLayout) findViewById(R.id.main_linearlayout);
		ll_tag = (RelativeLayout) findViewById(R.id.ll_tag);
		mHistoryAndHotView = (LinearLayout) findViewById(R.id.layout_searchActivity_historyAndHot);
		mHistoryAndHotView.setVisibility(View.VISIBLE);
		mHistoryAndHotView.setOnClickListener(this);
		mSearchResultView = (LinearLayout) findViewById(R.id.layout_searchActivity_searchResult);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		tag_search_hot = (TagGroup) findViewById(R.id.tag_search_hot);
		tag_search_history = (TagGroup) findViewById(R.id.tag_search_history);
		tag_search_hot.setTextColor1(Color.parseColor("#686868"));
		tag_search_history.setTextColor1(Color.parseColor("#686868"));
		mSearchResultListview = (ListView) findViewById(R.id.listView_searchActivity_searchResult);
		mDeleteHistory = (TextView) findViewById(R.id.iv_searchActivity_delete);
		mDeleteHistory.setOnClickListener(this);
		mClearSearch = (ImageView) findViewById(R.id.iv_searchActivity_clear);
		mClearSearch.setOnClickListener(this);
		mSearchButton = (ImageView) findViewById(R.id.iv_searchActivity_search);
		mSearchButton.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.et_searchActivity_editText);
		mEditText.setOnClickListener(this);
		mEditText.clearFocus();
		// Losing focus hides the keyboard. Gaining focus returns to the history view and hides the
		// suggestion list, the result tabs and the no-result layout.
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideSoftInput(v);
				} else {
					/**
					 * 显示历史记录和热门词汇view
					 */
					mHistoryAndHotView.setVisibility(View.VISIBLE);
					ll_history.setVisibility(View.VISIBLE);
					ll_hot.setVisibility(View.GONE);
					/**
					 * 关闭搜索结果view
					 */
					if (mSearchResultView.getVisibility() != View.GONE) {
						mSearchResultView.setVisibility(View.GONE);
					}

					// noResultLayout stays null until the first empty search inflates its
					// ViewStub.
					if (noResultLayout != null) {
						if (noResultLayout.getVisibility() != View.GONE) {
							noResultLayout.setVisibility(View.GONE);
						}
					}
					if (ll_search.getVisibility() != View.GONE) {
						ll_search.setVisibility(View.GONE);
					}
				}
			}
		});
		// History starts hidden; it appears when the box gains focus or is emptied.
		ll_history.setVisibility(View.GONE);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		editTextOnEditorLinstenr();

		try {
			// Registers the tag and suggestion click handlers; a failure there is printed and the
			// screen keeps working without them.
			onItemLinsterGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pager and tab strip are only set up once message 2 brings the first non-empty
		// result.
		mViewPager = (ViewPager) findViewById(R.id.viewpager_searchActivity);
		pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		// Unlike the keyboard action, this path uses the untrimmed text and has no 1000 ms
		// debounce.
		case R.id.iv_searchActivity_search:
			hideSoftInput(v);
			String srt = mEditText.getText().toString();
			if (!TextUtils.isEmpty(srt)) {
				searchCondition(srt);
				hideSoftInput(v);
			}
			break;
		case R.id.iv_searchActivity_clear:
			mEditText.setText("");
			break;
		// Tapping the history/hot container switches it from the history section to the hot
		// section.
		case R.id.layout_searchActivity_historyAndHot:
			ll_hot.setVisibility(View.VISIBLE);
			ll_history.setVisibility(View.GONE);
			mHistoryAndHotView.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_searchActivity_delete:
			hideSoftInput(v);
			// The confirmation dialog appears only when at least one history entry exists.
			if (mSearchHisToryDAO.selectHistor().size() > 0) {
				dialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On a background thread, reloads history and inserts the keyword only if no stored entry
	 * equals it exactly. mSearchHistroyList is replaced from this thread and is read by the
	 * history tag click handler.
	 */
	private void insertHistor(final String histor) {
		new Thread() {
			public void run() {
				mSearchHistroyList = mSearchHisToryDAO.selectHistor();
				boolean isNeedInsert = true;
				int position = 0;
				for (String s : mSearchHistroyList) {
					if (histor.equals(s)) {
						isNeedInsert = false;
						break;
					}
					position++;
				}
				if (isNeedInsert) {
					mSearchHisToryDAO.insertHistor("", histor);
				}
			}
		}.start();
	}

	/**
	 * On confirm, deletes all history and posts message 4; the handler then falls through to
	 * getSearchHistroy to redraw the now-empty history tags. The negative button just closes the
	 * dialog.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSearchHisToryDAO.delectHistor();
				mHandler.sendEmptyMessage(4);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The night skin is applied through the window manager before the layout is inflated.
		SkinBuilder.night(mWindowManager, this);
		setContentView(R.layout.search_activity);
		// The "Pager" extra chooses the tab shown first, defaulting to the first tab; it is used
		// only when the tabs are first built.
		Pager = getIntent().getIntExtra("Pager", 0);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void onItemLinsterGroup() throws Exception {
		// Maps a shortened label back to its full entry: a label made of 20 characters plus "..."
		// is matched against stored entries longer than 20 whose first 20 characters plus "..."
		// give the same string. The first match wins, and labels that match nothing are searched
		// as shown.
		tag_search_history.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				String keyword = tag;
				ArrayList<String> list = mSearchHistroyList;
				if (list != null) {
					for (String s : list) {
						if (s.length() > 20 && tag.equals(s.substring(0, 20) + "...")) {
							keyword = s;
							break;
						}
					}
				}
				searchCondition(keyword);
				hideSoftInput(tag_search_history);
			}
		});
		tag_search_hot.setOnTagClickListener(new TagGroup.OnTagClickListener() {

			@Override
			public void onTagClick(String tag) {
				searchCondition(tag);
				hideSoftInput(tag_search_hot);
			}
		});
		// Opens the tapped suggestion by its type: "post" and "ask" pass object_id as post_id, and
		// "baike" passes the title as words_name. Only "post" and "baike" clear the search box.
		// Any other type leaves intent null; startActivity then throws, and the error is caught
		// and logged.
		mSearchResultListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					hideSoftInput(view);
					PinYin_Search_Data_Bean bean = mPinyinSearchList.get(position);
					String type = bean.getType();
					Intent intent = null;
					if (type.equals("post")) {
						mEditText.setText("");
						intent = new Intent(SearchActivity.this, ReadDetialPageActivity.class);
						intent.putExtra("post_id", bean.getObject_id());
					} else if (type.equals("baike")) {
						intent = new Intent(SearchActivity.this, Encyclopedia_Item_Activity.class);
						intent.putExtra("words_name", bean.getTitle());
						mEditText.setText("");
					} else if (type.equals("ask")) {
						intent = new Intent(SearchActivity.this, QuestionDetailActivity.class);
						intent.putExtra("post_id", bean.getObject_id());
					}
					startActivity(intent);
				} catch (Exception e) {
					PLog.e("------------跳转搜集结果出错------>");
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics sessions are paused and resumed in step with the activity lifecycle.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// The night skin is set again on every resume.
		setNight();
	}

	/**
	 * Sends the typed text as keywords to the fuzzy search. No failure callback is given, so a
	 * failed request changes nothing. On success, message 3 is posted only when the response
	 * carries a data list.
	 */
	private void Pinyin_searchs(String msg) {
		HashMap<String, String> baseMap = HttpUtils.baseUrl("pinyin_search");
		if (!TextUtils.isEmpty(msg))
			baseMap.put("keywords", msg);
		String url = HttpUtils.url("http://app.bizread.example/api/branch/", baseMap);
		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String json) {
				try {
					mPinyinSearch = ParseJsonUtils.parseByGson(json, Pinyin_Search.class);
					if (mPinyinSearch.getData() != null) {
						mPinyinSearchList = mPinyinSearch.getData();
						mHandler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.get(this, url, onSucess, null);
	}

	/**
	 * Full search: empty input is ignored. Otherwise it stores key, which the fragments and the
	 * no-result text read. It also puts the keyword in the box, saves it to history and shows a
	 * loading dialog until the response arrives.
	 */
	private void searchCondition(String search) {

		if (!TextUtils.isEmpty(search)) {
			key = search;
			mEditText.setText(key);
			insertHistor(search);
			HashMap<String, String> baseMap = HttpUtils.baseUrl("search");
			baseMap.put("keywords", search);
			loading("正在搜索...");
			HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
				@Override
				public void onSucess(String json) {
					// Clearing focus fires the focus listener's lost-focus branch, which hides the
					// keyboard.
					mEditText.clearFocus();
					try {
						dissmissMsgDialog();
						// Stores every list of the response in fields before posting message 2,
						// because the handler reads them from there.
						seek_bean = ParseJsonUtils.parseByGson(json, Seek_Bean.class);

						seek_posts_bean = seek_bean.getData();
						mSeekPostsList = seek_posts_bean.getPosts();
						mSeekWordsList = seek_posts_bean.getWords();
						mSeekQuestionsList = seek_posts_bean.questions;
						hot_posts = seek_posts_bean.hot_posts;
						hot_questions = seek_posts_bean.flag_questions;
						hot_words = seek_posts_bean.hot_words;
						mHandler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
				@Override
				public void onFailed(int error) {
					dissmissMsgDialog();
					// The same timeout toast is shown for any failure code.
					AvToast.makeText(SearchActivity.this, "网络超时");
				}
			};
			String url = HttpUtils.url("http://app.bizread.example/api/branch/", baseMap);
			HttpUtils.get(this, url, onSucess, onFailed);
		}
	}

	RelativeLayout ll_tag;
	private ViewPager mViewPager;
	/**
	 * 发送结果启动
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Because && binds tighter than ||, the tabs are shown when any one of the three
				// result lists is non-empty; only when all three are null or empty does the
				// no-result layout appear.
				if (mSeekPostsList != null && mSeekPostsList.size() != 0 || mSeekQuestionsList != null && mSeekQuestionsList.size() != 0 || mSeekWordsList != null && mSeekWordsList.size() != 0) {

					ll_search.setVisibility(View.VISIBLE);
					// The three fragments and the adapter are built only for the first non-empty
					// result. Later searches push new data into the existing fragments through
					// setDatas and rename the tabs.
					if (mFragmentList == null) {
						mFragmentList = new ArrayList<Fragment>();
						searchPosts_Fragment = new SearchPosts_Fragment();
						searchWords_Fragmet = new SearchWords_Fragmet();
						searchQuestionFragment = new SearchQuestionFragment();
						Bundle posts_bundle = new Bundle();
						posts_bundle.putParcelableArrayList("mSeekPostsList", mSeekPostsList);
						posts_bundle.putParcelableArrayList("hot_posts", hot_posts);
						// Each fragment gets its result list, its hot list, its total count and
						// the keyword under fixed bundle keys.
						posts_bundle.putInt("num", seek_bean.getData().post_num);
						posts_bundle.putString("key", key);
						searchPosts_Fragment.setArguments(posts_bundle);
						Bundle words_bundle = new Bundle();
						words_bundle.putParcelableArrayList("mSeekWordsList", mSeekWordsList);
						words_bundle.putParcelableArrayList("hot_words", hot_words);
						words_bundle.putInt("num", seek_bean.getData().words_num);
						words_bundle.putString("key", key);
						searchWords_Fragmet.setArguments(words_bundle);
						Bundle question_bundle = new Bundle();
						question_bundle.putParcelableArrayList("mSeekQuestionsList", mSeekQuestionsList);
						question_bundle.putParcelableArrayList("hot_questions", hot_questions);
						question_bundle.putInt("num", seek_bean.getData().question_num);
						question_bundle.putString("key", key);
						searchQuestionFragment.setArguments(question_bundle);
						mFragmentList.add(searchPosts_Fragment);
						mFragmentList.add(searchWords_Fragmet);
						mFragmentList.add(searchQuestionFragment);
						// Each tab title carries its total count in parentheses, so a post_num of
						// 12 gives a first tab ending in "(12)".
						FragmentsAdapter pageradapter = new FragmentsAdapter(getSupportFragmentManager(), mFragmentList, new String[] { "文章(" + seek_bean.getData().post_num + ")", "百科(" + seek_bean.getData().words_num + ")", "问答(" + seek_bean.getData().question_num + ")" });
						mViewPager.setAdapter(pageradapter);
						mViewPager.setOnPageChangeListener(SearchActivity.this);
						mViewPager.setCurrentItem(Pager);
						// A limit of 3 keeps all three pages alive, so later setDatas calls always
						// reach created fragments.
						mViewPager.setOffscreenPageLimit(3);
						pageradapter.notifyDataSetChanged();
						pagerSlidingTabStrip2.setPagerTitleStyle();
						// The tab strip is styled before it is attached to the pager.
						pagerSlidingTabStrip2.setViewPager(mViewPager);
					} else {

						searchWords_Fragmet.setDatas(mSeekWordsList, hot_words, seek_bean.getData().words_num, key);
						searchQuestionFragment.setDatas(mSeekQuestionsList, hot_questions, seek_bean.getData().question_num, key);
						searchPosts_Fragment.setDatas(mSeekPostsList, hot_posts, seek_bean.getData().post_num, key);
						pagerSlidingTabStrip2.modifyTabText(new String[] { "文章(" + seek_bean.getData().post_num + ")", "百科(" + seek_bean.getData().words_num + ")", "问答(" + seek_bean.getData().question_num + ")" });
					}

				} else {
					showNoResultLayout();

				}
				return;
			case 3:
				mHistoryAndHotView.setVisibility(View.GONE);
				mSearchResultView.setVisibility(View.VISIBLE);
				/**
				 * 设置模糊搜索adapter数据
				 */
				if (mPinyinSearchList != null) {
					// The adapter is created once; later lookups rebind the new list and refresh.
					if (mPinyinSearchAdapter == null) {
						mPinyinSearchAdapter = new Main_Pinyin_Search(mPinyinSearchList, SearchActivity.this);
						mSearchResultListview.setAdapter(mPinyinSearchAdapter);
					} else {
						mPinyinSearchAdapter.bindData(mPinyinSearchList);
						mPinyinSearchAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 4:
				/**
				 * 清楚搜索历史
				 */
				break;
			default:
				return;
			}
			// Reached only by messages 3 and 4, so the history tags are reloaded after each
			// suggestion update and after clearing.
			getSearchHistroy();
		};
	};

	private Seek_Posts_Bean seek_posts_bean;
	private Seek_Bean seek_bean;
	private SearchPosts_Fragment searchPosts_Fragment;
	private SearchQuestionFragment searchQuestionFragment;
	public ArrayList<Question> mSeekQuestionsList;
	public ArrayList<Question> hot_questions;
	int Pager = 0;
	MyListView list_post;
	MyListView list_ask;
	View noResultLayout;
	private LinearLayout ll_hot;
	TagGroup tag_search_hot;
	private LinearLayout ll_history;
	TagGroup tag_search_history;
	TagGroup tag_search_hot_recommend;
	LinearLayout[] ll_tags;

	/**
	 * Shows the no-result layout, inflating its ViewStub and caching the child views on first use
	 * only. It then fills recommendations from the hot lists of the last response: hot posts and
	 * questions go into list adapters, and hot words become tags that open the wiki detail.
	 */
	void showNoResultLayout() {
		recommendKeys.clear();
		ll_hot.setVisibility(View.GONE);
		ll_history.setVisibility(View.GONE);
		if (noResultLayout == null) {
			ll_tags = new LinearLayout[3];
			ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_no_result);
			noResultLayout = viewStub.inflate();
			list_post = (MyListView) noResultLayout.findViewById(R.id.list_post);
			list_ask = (MyListView) noResultLayout.findViewById(R.id.list_ask);
			tag_search_hot_recommend = (TagGroup) noResultLayout.findViewById(R.id.tag_search_hot_recommend);
			search_no_result_recommend = (TextView) noResultLayout.findViewById(R.id.search_no_result_recommend);
		}
		if (noResultLayout.getVisibility() != View.VISIBLE) {
			noResultLayout.setVisibility(View.VISIBLE);
		}
		String temp = key;
		// Keywords longer than 7 characters are cut for the message: "abcdefghij" becomes
		// "abcdefg".
		if (!TextUtils.isEmpty(key) && key.length() > 7) {
			temp = key.substring(0, 7);
		}
		search_no_result_recommend.setText("没有找到\n「" + temp + "」的相关内容");
		// 热门文章========================start==================
		if (hot_posts != null && hot_posts.size() > 0) {
			recommend_post_adapter = new SearchRecommendAdapter(this, 0);
			int len = hot_posts.size();
			ArrayList<RecommendBean> temps = new ArrayList<RecommendBean>(len);
			for (int i = 0; i < len; i++) {
				RecommendBean bean = new RecommendBean();
				Main_Model_List model = hot_posts.get(i);
				// Hot posts become RecommendBean rows of type "post", keyed by post id and titled
				// by post title.
				bean.object_id = model.getID();
				bean.type = "post";
				bean.title = model.getPost_title();
				temps.add(bean);
			}
			recommend_post_adapter.addHolders(temps);
			recommend_post_adapter.initializedSetters(list_post);
		}
		// 热门文章======================end====================
		// 热门问答===================start===================
		if (hot_questions != null && hot_questions.size() > 0) {
			recommend_ask_adapter = new SearchRecommendAdapter(this, 0);
			int len = hot_questions.size();
			ArrayList<RecommendBean> temps = new ArrayList<RecommendBean>(len);
			for (int i = 0; i < len; i++) {
				RecommendBean bean = new RecommendBean();
				Question q = hot_questions.get(i);
				bean.title = q.q_title;
				// Hot questions become rows of type "ask". Here the adapter is bound to its list
				// before the rows are added, then notifyDataSetChanged refreshes it.
				bean.object_id = q.id;
				bean.type = "ask";
				temps.add(bean);
			}
			recommend_ask_adapter.initializedSetters(list_ask);
			recommend_ask_adapter.addHolders(temps);
			recommend_ask_adapter.notifyDataSetChanged();
		}

		// ====================end======================
		// 热门百科===================start===================
		if (hot_words != null && hot_words.size() > 0) {
			ArrayList<String> temps = new ArrayList<String>();
			int len = hot_words.size();
			for (int i = 0; i < len; i++) {
				Seek_Words_Item_Bean bean = hot_words.get(i);
				temps.add(bean.getWords_name());
			}
			// recommendKeys mirrors the recommended word tags so setNight can set them again.
			recommendKeys.addAll(temps);
			tag_search_hot_recommend.setTags(temps);
			tag_search_hot_recommend.setOnTagClickListener(new TagGroup.OnTagClickListener() {
				@Override
				public void onTagClick(String tag) {
					IntentUtils.toWikiDetailActivity(SearchActivity.this, tag);

				}
			});
			tag_search_hot_recommend.setTags(temps);
		}
		// ====================end======================
		for (int i = 0; i < 3; i++) {
			// Resolves the ids ll_tag0, ll_tag1 and ll_tag2 by name at runtime, one per slot of
			// the three-element ll_tags array, so setNight can skin them.
			ll_tags[i] = (LinearLayout) noResultLayout.findViewById(ResourcesUtils.getResourceId(this, "ll_tag" + i, "id", getPackageName()));
		}
		setNight();
	}

	private ArrayList<Seek_Words_Item_Bean> mSeekWordsList;
	private ArrayList<Seek_Words_Item_Bean> hot_words;
	private SearchWords_Fragmet searchWords_Fragmet;
	private List<Fragment> mFragmentList;
	String key;
	PagerSlidingTabStrip2 pagerSlidingTabStrip2;
	SearchRecommendAdapter recommend_post_adapter;
	SearchRecommendAdapter recommend_ask_adapter;

	/**
	 * These three lists mirror the texts of the recommend, hot and history tag groups.
	 */
	ArrayList<String> recommendKeys = new ArrayList<String>();
	ArrayList<String> hotKeys = new ArrayList<String>();
	ArrayList<String> historyKeys = new ArrayList<String>();

	/**
	 * Reapplies the day or night skin to the card backgrounds, the tab strip and the tag colors.
	 * It then sets each tag group's tags again from its mirror list, skipping groups that are null
	 * or have no stored keys. ll_tags and the tab strip stay null until their views exist, so they
	 * are checked first.
	 */
	void setNight() {
		SkinBuilder.setBackGround(noResultLayout);
		SkinBuilder.setCardViewBg(ll_tag);
		if (ll_tags != null) {
			for (int i = 0; i < ll_tags.length; i++) {
				SkinBuilder.setCardViewBg(ll_tags[i]);
			}
		}

		if (pagerSlidingTabStrip2 != null) {
			pagerSlidingTabStrip2.setNightMode(getResources());
		}
		SkinBuilder.setTagColor(tag_search_history);
		SkinBuilder.setTagColor(tag_search_hot);
		SkinBuilder.setTagColor(tag_search_hot_recommend);
		if (tag_search_history != null && historyKeys.size() > 0) {
			tag_search_history.setTags(historyKeys);
		}
		if (tag_search_hot != null && hotKeys.size() > 0) {
			tag_search_hot.setTags(hotKeys);
		}
		if (tag_search_hot_recommend != null && recommendKeys.size() > 0) {
			tag_search_hot_recommend.setTags(recommendKeys);
		}
	}

	private LinearLayout main_linearlayout;
	private LinearLayout ll_search;
}
