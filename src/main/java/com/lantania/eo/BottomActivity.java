/*
 * Hosts a three-tab bottom navigation bar whose tabs are fragments shown one at a time in
 * R.id.content. onCreate inflates the layout, binds the tab views in init, picks up any fragments
 * the FragmentManager already holds by tag, and selects tab 0. Clicks on the tab rows go through
 * onClick to setTabSelection, which recolours the bar via setBottomImage and hides or shows
 * fragments in one transaction. Each resume reapplies the night or day skin to the bar and to any
 * tabs already created, and two back presses within two seconds end the process.
 */
package com.lantania.eo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantania.middleware.platform.LantaNiaPlatform;

import com.manage.api.Constants;
import com.lantania.eo.fragments.MineFragment;
import com.lantania.eo.fragments.QuestionsHomeFragment;
import com.lantania.eo.fragments.ReadFragment;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.samsung.android.sdk.multiwindow.SMultiWindow;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BottomActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Sizes the tab view arrays and bounds the loops in init and setBottomImage, so the layout
     * needs iv_tag, tv_tag and rl_tag ids for indices 0 through TAB_COUNT-1.
     */
    public final static int TAB_COUNT = 3;

    /**
     * 友盟统计的渠道号
     */
    public static String UMENG_CHANNEL;

    public static int APPCATEID;

    public void onEventMainThread(boolean isRefresh) {
    }


    ImageView[] imageViews;
    TextView[] tv_titles;
    View[] rlViews;
    LinearLayout ll_bottom;
    LinearLayout nightMode_layout;
    TextView tv_msg_number;
    View view_line0;

    /**
     * 点击两次时间
     */
    private long exitTime = 0;

    private MineFragment mine_fragment;
    public ReadFragment theme_fragment;
    private QuestionsHomeFragment questionsFragment;

    private FragmentManager fragmentManager;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor;

    /**
     * Map each tab index to its idle and selected icon drawables; both are filled in init.
     */
    SparseIntArray defaultArrays;
    SparseIntArray focusArrays;

    Handler mHandler = new Handler() {};

    /**
     * Only fragments already created are hidden; tabs not yet visited are still null because
     * setTabSelection creates them on first use.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (theme_fragment != null) {
            transaction.hide(theme_fragment);
        }
        if (mine_fragment != null) {
            transaction.hide(mine_fragment);
        }
        if (questionsFragment != null) {
            transaction.hide(questionsFragment);
        }
    }


    /**
     * Must run after setContentView, since every view is looked up in the inflated layout; tab
     * views are found by name, so tab i uses ids "iv_tag" + i, "tv_tag" + i and "rl_tag" + i.
     */
    public void init() {

        imageViews = new ImageView[TAB_COUNT];
        tv_titles = new TextView[TAB_COUNT];
        rlViews = new View[TAB_COUNT];
        defaultArrays = new SparseIntArray();
        focusArrays = new SparseIntArray();
        defaultArrays.put(0, R.drawable.read);
        defaultArrays.put(1, R.drawable.qa);
        defaultArrays.put(2, R.drawable.mine);
        focusArrays.put(0, R.drawable.read_selected);
        focusArrays.put(1, R.drawable.qa_selected);
        focusArrays.put(2, R.drawable.mine_selected);
        String packageName = getPackageName();
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (ImageView) findViewById(ResourcesUtils.getResourceId(this, "iv_tag" + i, "id", packageName));
            tv_titles[i] = (TextView) findViewById(ResourcesUtils.getResourceId(this, "tv_tag" + i, "id", packageName));
            rlViews[i] = findViewById(ResourcesUtils.getResourceId(this, "rl_tag" + i, "id", getPackageName()));
            rlViews[i].setOnClickListener(this);
        }
        nightMode_layout = (LinearLayout) findViewById(R.id.nightMode_layout);
        tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
        view_line0 = findViewById(R.id.view_line0);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Writes the string "login" under the key "login" in the private "use" preferences on
        // every creation; apply saves it asynchronously.
        preferences = getSharedPreferences("use", MODE_PRIVATE);
        editor = preferences.edit();
        String login = "login";
        editor.putString("login", login);
        editor.apply();

    }

    /**
     * Drops the image loader's memory cache at every trim level, not only the severe ones.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoaderUtils.clearMemoryCache();
    }

    /**
     * Only the three tab rows register this listener in init, and each row id maps to its tab
     * index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tag0:
                setTabSelection(0);
                break;
            case R.id.rl_tag1:
                setTabSelection(1);

                break;
            case R.id.rl_tag2:
                setTabSelection(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取渠道号
        SkinBuilder.getChannel(this);
        setContentView(R.layout.bottomnavigation);
        mMultiWindow = new SMultiWindow();
        // init needs the content view set above, and setBottomImage below relies on the arrays
        // that init fills.
        init();
        //初始化布局元素
        fragmentManager = getSupportFragmentManager(); //获取fragment管理者
        // After a configuration change or process restore the FragmentManager has already re-added
        // the tab fragments; finding them by the same tags setTabSelection uses stops it from
        // adding a second copy.
        theme_fragment = (ReadFragment) fragmentManager.findFragmentByTag("theme_fragment");
        questionsFragment = (QuestionsHomeFragment) fragmentManager.findFragmentByTag("questionsFragment");
        mine_fragment = (MineFragment) fragmentManager.findFragmentByTag("mine_fragment");
        setBottomImage(0);
        setTabSelection(0); //默认显示图书fragment
        // Platform setup is posted 2000 ms later on the main thread, after the first tab has been
        // committed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LantaNiaPlatform.getInstance().init(BottomActivity.this, null, null);
                LantaNiaPlatform.getInstance().Xginit(BottomActivity.this);
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. Example: a press at 10000 ms with
        // exitTime 0 shows the toast and stores 10000; a second press at 11500 (gap 1500) finishes
        // and calls System.exit(0); had it come at 12500 (gap 2500) the toast would show again.
        // Returning true keeps the default back handling from running too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(this, "再按一次", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //MTA统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this); //mta
    }

    @Override
    public void onResume() {
        // SkinBuilder.init runs before setNightMode, which reads SkinBuilder.isNight, so the
        // current skin is applied each time the activity comes back to the front.
        SkinBuilder.init(this);
        setNightMode();
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tab at checkRadioButton gets noSelColor (green) and its focus icon; every other tab gets
     * selColor (#808080) and its default icon.
     */
    private void setBottomImage(int checkRadioButton) {
        int selColor = Color.parseColor("#808080");
        int noSelColor = this.getResources().getColor(R.color.green);
        for (int i = 0; i < imageViews.length; i++) {
            if (checkRadioButton == i) {
                tv_titles[i].setTextColor(noSelColor);
                imageViews[i].setImageResource(focusArrays.get(i));
            } else {
                tv_titles[i].setTextColor(selColor);
                imageViews[i].setImageResource(defaultArrays.get(i));
            }
        }

    }

    /**
     * Night mode darkens the bar and shows the overlay layout when the layout has one; day mode
     * hides it and whitens the bar. Only the read and Q&A fragments are told to switch, and only
     * if already created.
     */
    public void setNightMode() {
        if (SkinBuilder.isNight) {
            ll_bottom.setBackgroundColor(Color.parseColor("#4e4e4e"));
            if (nightMode_layout != null) {
                nightMode_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (nightMode_layout != null) {
                nightMode_layout.setVisibility(View.GONE);
            }
            ll_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (theme_fragment != null) {
            theme_fragment.setNightMode();
        }
        if (questionsFragment != null) {
            questionsFragment.setNightMode();
        }
        SkinBuilder.setLineColor(view_line0);
    }

    /**
     * -1 matches no tab, so the first setTabSelection call always goes through; afterwards it
     * holds the last selected tab, and repeat clicks on that tab do nothing.
     */
    int lastPosition = -1;

    /**
     * 就是设置fragment的内容
     *
     * @param position
     */
    public void setTabSelection(int position) {
        if (position == lastPosition) {
            return;
        }
        lastPosition = position;
        setBottomImage(position);
        // Every created fragment is hidden first and only the chosen one is then added or shown,
        // so it is the only one of the three left visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有fragment
        hideFragments(transaction);
        // Example: switching from tab 0 to tab 1 the first time hides the read fragment and adds a
        // new QuestionsHomeFragment; switching back hides it and shows the existing read fragment,
        // so each tab keeps its state. Tags passed to add must match those looked up in onCreate.
        switch (position) {
            case 0:
                //将fragment的数据进行初始化
                if (theme_fragment == null) {
                    theme_fragment = new ReadFragment();
                    transaction.add(R.id.content, theme_fragment, "theme_fragment");
                } else {
                    transaction.show(theme_fragment);
                }
                theme_fragment.setNightMode();
                break;
            case 1:
                if (questionsFragment == null) {
                    questionsFragment = new QuestionsHomeFragment();
                    transaction.add(R.id.content, questionsFragment, "questionsFragment");
                } else {
                    transaction.show(questionsFragment);
                }
                questionsFragment.setNightMode();
                break;
            case 2:
                if (mine_fragment == null) {
                    mine_fragment = new MineFragment();
                    transaction.add(R.id.content, mine_fragment, "mine_fragment");
                } else {
                    transaction.show(mine_fragment);
                }
                break;
        }
        // commit is asynchronous; the transaction is applied on a later pass of the main loop.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands a fragment's own requests back to it (the Q&A tab refreshes itself after a
        // published question).
        super.onActivityResult(requestCode, resultCode, data);
        // The questions tab refreshes only for REQUESTCODE_PUBLISH_QUESTION with result
        // REQUESTCODE_SUCESS, and only once it has been created.
        if (requestCode == Constants.REQUESTCODE_PUBLISH_QUESTION && resultCode == Constants.REQUESTCODE_SUCESS) {
            if (questionsFragment != null) {
                questionsFragment.refresh();
            }
        }
    }

    private SMultiWindow mMultiWindow = null;

}
