/*
 * Pages between one user's posts and wiki entries using two fragments built from the "uid" extra,
 * with tab and screen titles chosen by the "is_mine" flag. initView has to run before the adapter
 * is built because it creates the tab titles the adapter receives. The offscreen limit of
 * TAB_COUNT keeps both pages loaded while swiping.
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
import com.lantania.eo.fragments.PostFragment;
import com.lantania.eo.fragments.WikiFragment;

import java.util.ArrayList;

public class PostAndWikiActivity extends SingleTitleActivity {

    /**
     * Must match the number of fragments added in onCreate and the size of tabsText.
     */
    public static final int TAB_COUNT = 2;
    PagerSlidingTabStrip2 pagerSlidingTabStrip2;
    FragmentsAdapter adapter;
    ArrayList<Fragment> fragments;
    ViewPager viewpager;
    RelativeLayout rl_bottom_top;
    int position;
    String[] tabsText;
    boolean isMine;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs);
        Intent intent = getIntent();
        position = intent.getIntExtra("p", 0);
        isMine = intent.getBooleanExtra("is_mine", false);
        uid = intent.getStringExtra("uid");
        initView();
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        fragments.add(PostFragment.newInstance(uid));
        fragments.add(WikiFragment.newInstance(uid));
        adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, tabsText);
        viewpager.setAdapter(adapter);
        // With two pages, a limit of 2 means neither fragment is destroyed when the other is
        // shown.
        viewpager.setOffscreenPageLimit(TAB_COUNT);
        pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        pagerSlidingTabStrip2.setViewPager(viewpager);
        // The strip's styling is applied after it is bound to the pager.
        pagerSlidingTabStrip2.setPagerTitleStyle();
    }

    void initView() {
        rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);
        // TAB_COUNT titles, one for each of the two fragments added in onCreate.
        tabsText = new String[TAB_COUNT];
        if (isMine) {
            tabsText[0] = "我的文章";
            tabsText[1] = "我的百科";
            setTitle("我的文章/百科");
        } else {
            tabsText[0] = "TA的文章";
            tabsText[1] = "TA的百科";
            setTitle("TA的文章/百科");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // No click is handled here; every click goes to the base class.
        super.onClick(v);
    }


}
