/*
 * Shows two user ranking tabs, overall users and experts, in a ViewPager linked to a tab strip.
 * onCreate sets the title and layout, then initView builds the tab labels, the two fragments and a
 * FragmentsAdapter, and attaches the strip to the pager. The page-change callbacks registered on
 * the strip do nothing.
 */
package com.lantania.eo.v3.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.lantania.eo.R;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.fragments.AllUserTopFragment;
import com.lantania.eo.fragments.ExpertTopFragment;
import com.lantania.eo.utils.SkinBuilder;

import java.util.ArrayList;

public class UserTopActivity extends SingleTitleActivity implements ViewPager.OnPageChangeListener {

    RelativeLayout rl_bottom_top;
    PagerSlidingTabStrip2 tabs;

    FragmentsAdapter mAdapter;
    /**
     * TAB_COUNT sizes the label array and the offscreen limit, so it must match the number of
     * fragments added.
     */
    public static final int TAB_COUNT = 2;
    String[] tabsText;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    void initView() {
        tabsText = new String[TAB_COUNT];
        SkinBuilder.setCardViewBg(findViewById(R.id.rl_tag1));
        rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        tabsText[0] = "总用户榜单";
        tabsText[1] = "专家排行榜";
        tabs.setOnPageChangeListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // 添加顶部tab布局
        fragments.add(new AllUserTopFragment());
        fragments.add(new ExpertTopFragment());
        mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments,
                tabsText);
        viewpager.setAdapter(mAdapter);
        tabs.setViewPager(viewpager);
        tabs.setPagerTitleStyle();
        // With a limit of 2 and only two pages, neither fragment is destroyed when the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(TAB_COUNT);
    }

    int position;
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户活跃排行榜");
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.top_tab_bar_two_tabs);
        initView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
