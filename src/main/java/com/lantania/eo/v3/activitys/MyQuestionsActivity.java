/*
 * Builds a three-tab pager of a user's questions, answers and follows, with tab labels and title
 * worded either for the signed-in user or for another user. onCreate reads the start tab, the
 * "is_mine" flag and the uid from the intent, then calls initView. initView must run first because
 * it fills tabsText and finds the ViewPager that the adapter and tab strip use next. All three
 * fragments get the same uid and are added in the same order as the labels, so fragments index i
 * matches tabsText[i].
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.lantania.eo.R;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.fragments.MyAnswerFragment;
import com.lantania.eo.fragments.MyFollowFragment;
import com.lantania.eo.fragments.MyQuestionsFragment;

import java.util.ArrayList;

/**
 * @explain 我的问答
 */
public class MyQuestionsActivity extends SingleTitleActivity {
    ViewPager viewpager;
    PagerSlidingTabStrip2 pagerSlidingTabStrip2;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    /**
     * Starting tab index; stays 0 when the intent has no "position" extra.
     */
    int position;
    FragmentsAdapter mAdapter;
    String[] tabsText;
    public static final int TAB_COUNT = 3;
    /**
     * Read from the "is_mine" extra with default false, so a missing extra gives the other-user
     * wording.
     */
    boolean isMine;
    RelativeLayout rl_bottom_top;

    void initView() {
        rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);
        // Sized by TAB_COUNT, so adding a tab means raising TAB_COUNT, filling both label branches
        // and adding a fragment in onCreate.
        tabsText = new String[TAB_COUNT];
        if (!isMine) {
            tabsText[0] = "TA的提问";
            tabsText[1] = "TA的回答";
            tabsText[2] = "TA的关注";
            setTitle("TA的问答");
        } else {
            tabsText[0] = "我的提问";
            tabsText[1] = "我的回答";
            tabsText[2] = "我的关注";
            setTitle("我的问答");
        }
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps every page's fragment alive while switching tabs.
        viewpager.setOffscreenPageLimit(TAB_COUNT);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs);
        Intent intent = getIntent();
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }
        isMine = intent.getBooleanExtra("is_mine", false);
        String uid = intent.getStringExtra("uid");
        initView();
        fragments.add(MyQuestionsFragment.getInstance(uid));
        fragments.add(MyAnswerFragment.getInstance(uid));
        fragments.add(MyFollowFragment.getInstance(uid));
        mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, tabsText);
        viewpager.setAdapter(mAdapter);
        // ViewPager clamps an out-of-range index to the valid pages, so a bad "position" extra
        // lands on the first or last tab.
        viewpager.setCurrentItem(position);

        pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        // Must come after setAdapter, because the strip reads its tab titles from the pager's
        // adapter and fails when none is set.
        pagerSlidingTabStrip2.setViewPager(viewpager);
        pagerSlidingTabStrip2.setPagerTitleStyle();

    }
}
