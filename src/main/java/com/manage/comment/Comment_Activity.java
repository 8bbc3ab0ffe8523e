/*
 * Shows two fragment pages for one user in a ViewPager with a tab strip: comments the user wrote
 * and comments on the user. The intent supplies uid, which is passed to both fragments, and
 * is_mine, which picks first-person or third-person tab titles. The type extra picks the starting
 * page. onCreate sets the layout and night mode before init looks up views, and onResume recolors
 * the top bar each time, which relies on rl_top already being set by init.
 */
package com.manage.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip2;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.FragmentsAdapter;
import com.lantania.eo.utils.SkinBuilder;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Comment_Activity extends AbstractActivity implements View.OnClickListener {


    private ViewPager mViewpager;

    private List<Fragment> list;

    public static final String TAG = "type";
    PagerSlidingTabStrip2 pagerSlidingTabStrip2;
    RelativeLayout rl_top, rl_bottom_top;
    String[] pagerTitles;

    /**
     * 我评论的
     */
    public static final int F_MINE = 0;
    /**
     * 评论我的
     */
    public static final int F_TOME = 1;

    /**
     * Sizes the title array, so it must match the number of fragments added in init.
     */
    public static final int PAGER_COUNT = 2;

    String uid;

    public void init() {

        Intent intent = getIntent();
        // Defaults to F_MINE. The value is used directly as a page index, so it must be 0 or 1 to
        // match the fragment order below.
        int type = intent.getIntExtra(TAG, F_MINE);
        uid = intent.getStringExtra("uid");
        boolean is_mine = intent.getBooleanExtra("is_mine", false);
        rl_bottom_top = (RelativeLayout) findViewById(R.id.rl_bottom_top);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        list = new ArrayList<Fragment>();
        // List order matches F_MINE (0) and F_TOME (1), which setCurrentItem relies on.
        list.add(My_Comment_Fragmet.newInstance(uid));
        list.add(Comment_On_My_Fragmet.newInstance(uid));
        findViewById(R.id.iv_button_back).setOnClickListener(this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        pagerTitles = new String[PAGER_COUNT];

        // 判断是不是我的评论
        if (is_mine) {
            pagerTitles[0] = "我评论的";
            pagerTitles[1] = "评论我的";
        } else {
            pagerTitles[0] = "TA评论的";
            pagerTitles[1] = "评论TA的";
        }


        FragmentsAdapter pageradapter = new FragmentsAdapter(getSupportFragmentManager(), list, pagerTitles);

        mViewpager.setAdapter(pageradapter);

        mViewpager.setCurrentItem(type);

        pagerSlidingTabStrip2 = (PagerSlidingTabStrip2) findViewById(R.id.tabs);

        // The strip builds its tabs from the pager's adapter, so the adapter must be set before
        // this call.
        pagerSlidingTabStrip2.setViewPager(mViewpager);
        pagerSlidingTabStrip2.setPagerTitleStyle();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_button_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_bar_two_tabs_width_backbutton);
        SkinBuilder.night(getWindowManager(), this);

        init();
        setTitle("评论");
    }

    void setNight() {
        // SkinBuilder.isNight picks the card color. Because this runs from onResume, a mode change
        // made elsewhere shows on return.
        if (SkinBuilder.isNight) {
            rl_top.setBackgroundColor(getResources().getColor(R.color.cardview_color_bg_night));

        } else {
            rl_top.setBackgroundColor(getResources().getColor(R.color.cardview_color_bg));

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setNight();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

}
