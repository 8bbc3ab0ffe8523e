/*
 * Drives the account ("mine") screen: it switches between a logged-in panel with the cached
 * account's coins, level, follower counts and avatar and a logged-out panel, re-skins itself for
 * day or night mode, offers a text-size dialog, and runs an offline download with a progress ring.
 * onCreateView binds every view and routes nearly all taps through one shared ThisOnClick, which
 * opens other screens, gating most behind login. Each onResume calls setNightMode, which recolors
 * the views, tells the host BottomActivity to re-skin, and ends in setMine to redraw the login
 * state. setLogin may ask the server for fresh account data, and its reply calls setLogin again
 * under the skipUserInfo guard.
 */
package com.lantania.eo.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.manage.api.Constants;
import com.manage.comment.Comment_Activity;
import com.manage.mine.ShowPicActivity;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.R;
import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.OfflineDownloadHelper;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;
import com.lantania.eo.v3.activitys.CollectActivity;
import com.lantania.eo.v3.activitys.LevelNickNameActivity;
import com.lantania.eo.v3.activitys.MessageGroupActivity;
import com.lantania.eo.v3.activitys.MoreActivity;
import com.lantania.eo.v3.activitys.MyInteractiveActivity;
import com.lantania.eo.v3.activitys.MyQuestionsActivity;
import com.lantania.eo.v3.activitys.PersonalInfoActivity;
import com.lantania.eo.v3.activitys.PostAndWikiActivity;
import com.lantania.eo.v3.activitys.TodayCreditActivity;
import com.lantania.eo.v3.bean.The_GetUser;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.ElasticScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view fields below are bound in onCreateView and are null before it runs, so methods that
 * touch them need the view to exist first.
 */
public class MineFragment extends Fragment {
    ImageView iv_pro;
    FragmentActivity mActivity;
    Dialog mfontDialog;
    TextView tv_coins;
    TextView tv_username;
    View view;
    View rl_unlogin;
    View ll_login;
    CircleImageView donut_progress;
    ImageView iv_msg_number;
    TextView tv_progress_float;
    CircleProgress circle_progress;
    ImageView download_img;
    /**
     * Looks up a cached image stored under IMAGE_CACHE with the URL's hashCode as its file name,
     * which may start with '-' for negative hashes. It returns the decoded bitmap, or null when no
     * such file exists.
     */
    public static Bitmap getImageFile(String url) {
        File file = new File(PathHolder.IMAGE_CACHE + url.hashCode());
        if (file != null && file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Walks the tree depth-first and deletes each regular file it reaches, recursing into every
     * child of a directory; a null argument returns at once.
     */
    public static void RecursionDeleteFile(File file) {
        if (file == null) return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles gives null when the directory can't be read, so that case is handled
            // together with an empty directory.
            if (childFile == null || childFile.length == 0) {
                if (!file.isDirectory()) {
                    file.delete();
                }
                return;
            }

            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
        }
    }

    /**
     * True while no offline download is running; the download tap checks it to decide between
     * starting one and showing the in-progress toast.
     */
    private boolean isDownLoad = true;
    private int progress = 0;
    /**
     * Set only while getUserInfo's success handler re-runs setLogin, so that nested call does not
     * start another user_info request.
     */
    private boolean skipUserInfo = false;

    /**
     * Reads the stored "nightMode" flag, defaulting to day mode when it has never been saved.
     */
    public boolean getIsNight() {
        return PreferenceUtil.getInstance(getActivity()).getBoolean("nightMode", false);
    }

    /**
     * 显示字体大小选择弹框
     */
    void showRecommendDialog() {
        // The dialog and its window settings are created once and reused; only its content view is
        // rebuilt on each call.
        if (mfontDialog == null) {
            mfontDialog = new Dialog(mActivity, R.style.main_menu_dialog);
            Window w = mfontDialog.getWindow();
            w.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = w.getAttributes();
            wl.x = 0;
            // Setting y to the full display height, together with the dialog style, places the
            // dialog at the bottom of the screen.
            wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
            mfontDialog.onWindowAttributesChanged(wl);
            mfontDialog.setCanceledOnTouchOutside(true);
        }
        // The layout is inflated fresh on each call so the highlight below matches the size saved
        // most recently, even if a previous dialog highlighted another one.
        View popView = mActivity.getLayoutInflater().inflate(R.layout.modify_font, null);
        // Divider ids view_line0 to view_line2 are resolved by name at runtime, so the layout must
        // declare all three.
        for (int i = 0; i < 3; i++) {
            SkinBuilder.setLineColor(popView.findViewById(ResourcesUtils.getResourceId(mActivity, "view_line" + i, "id", mActivity.getPackageName())));
        }
        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfontDialog.dismiss();
            }
        });
        // The modify_font layout also holds a night-mode row, which this dialog hides.
        popView.findViewById(R.id.rl_night).setVisibility(View.GONE);
        RelativeLayout rl_normal = (RelativeLayout) popView.findViewById(R.id.rl_normal);
        TextView tv_small = (TextView) popView.findViewById(R.id.tv_small);
        RelativeLayout rl_small = (RelativeLayout) popView.findViewById(R.id.rl_small);
        RelativeLayout rl_big = (RelativeLayout) popView.findViewById(R.id.rl_big);
        rl_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "detialSize" preference stores 1 for small, 2 for normal and 3 for big text;
                // each row saves its value and closes the dialog.
                PreferenceUtil.getInstance(mActivity).saveInt("detialSize", 1);
                mfontDialog.dismiss();
            }
        });
        final TextView tv_normal = (TextView) popView.findViewById(R.id.tv_normal);
        rl_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.getInstance(mActivity).saveInt("detialSize", 2);
                mfontDialog.dismiss();
            }
        });
        final TextView tv_big = (TextView) popView.findViewById(R.id.tv_big);
        rl_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.getInstance(mActivity).saveInt("detialSize", 3);
                mfontDialog.dismiss();
            }
        });
        // When nothing is saved yet, the default 2 highlights the normal size.
        int size = PreferenceUtil.getInstance(mActivity).getInt("detialSize", 2);
        SkinBuilder.setBackgroundColor(popView, mActivity);
        SkinBuilder.setCardViewBg(rl_normal);
        SkinBuilder.setCardViewBg(rl_small);
        SkinBuilder.setCardViewBg(rl_big);

        // Only one size label is highlighted; any stored value other than 1 or 2, such as 3 or a
        // corrupt 7, falls into the big branch. The night flag comes from SkinBuilder's static
        // state, not directly from the preference.
        if (SkinBuilder.isNight == false) {
            if (size == 1) {
                tv_small.setBackgroundResource(R.drawable.font_size_circle);
            } else if (size == 2) {
                tv_normal.setBackgroundResource(R.drawable.font_size_circle);
            } else {
                tv_big.setBackgroundResource(R.drawable.font_size_circle);
            }
            tv_cancel.setBackgroundResource(R.drawable.v3_modify_photo);
        } else {
            if (size == 1) {
                tv_small.setBackgroundResource(R.drawable.font_size_circle_night);
            } else if (size == 2) {
                tv_normal.setBackgroundResource(R.drawable.font_size_circle_night);
            } else {
                tv_big.setBackgroundResource(R.drawable.font_size_circle_night);
            }
            tv_cancel.setBackgroundResource(R.drawable.gray_border_4_night);
        }
        // The content spans the full display width and wraps its height.
        mfontDialog.setContentView(popView, new LinearLayout.LayoutParams(mActivity.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        mfontDialog.show();
    }

    TextView tv_rating_expierence;
    RippleView[] relatives;
    View[] views;
    ElasticScrollView scrollView;
    RelativeLayout rl_top;
    TextView tv_top_title;
    TextView tv_fans_num;
    TextView tv_followed_num;
    TextView tv_switch_night;
    TextView tv_tag2;
    LinearLayout ll_expert;
    ImageView iv_switch_night;
    ImageView iv_mine_font;
    OfflineDownloadHelper mHelper;
    DisplayImageOptions iconImageOptions;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.v3_mine_detail, null);
        tv_rating_expierence = (TextView) view.findViewById(R.id.tv_rating_expierence);
        // The arrays hold rl_tag0 to rl_tag8 and view_0 to view_3, filled by name lookups below,
        // so their lengths must match the ids in v3_mine_detail.
        relatives = new RippleView[9];
        views = new View[4];
        // The listener must exist before the first setOnClickListener call below, or those views
        // would get a null listener.
        onclick = new ThisOnClick();
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        scrollView = (ElasticScrollView) view.findViewById(R.id.scrollView);
        circle_progress = (CircleProgress) view.findViewById(R.id.circle_progress);
        donut_progress = (CircleImageView) view.findViewById(R.id.donut_progress);
        donut_progress.setOnClickListener(onclick);
        tv_coins = (TextView) view.findViewById(R.id.tv_coins);
        tv_progress_float = (TextView) view.findViewById(R.id.tv_progress_float);
        tv_progress_float.setOnClickListener(onclick);
        download_img = ((ImageView) view.findViewById(R.id.download_img));
        iv_pro = (ImageView) view.findViewById(R.id.iv_pro);
        view.findViewById(R.id.rl_tag1).setOnClickListener(onclick);
        view.findViewById(R.id.ll_coins).setOnClickListener(onclick);
        view.findViewById(R.id.rl_tag2).setOnClickListener(onclick);
        ll_offline_progress = (LinearLayout) view.findViewById(R.id.ll_offline_progress);
        view.findViewById(R.id.ripple_download).setOnClickListener(onclick);
        tv_fans_num = (TextView) view.findViewById(R.id.tv_fans_num);
        tv_followed_num = (TextView) view.findViewById(R.id.tv_followed_num);
        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);

        tv_switch_night = (TextView) view.findViewById(R.id.tv_switch_night);
        // mActivity is first assigned here, and setNightMode uses its null value as the sign that
        // the view is not built yet.
        mActivity = getActivity();
        String packageName = mActivity.getPackageName();
        // A missing rl_tagN id would make findViewById return null and the setOnClickListener call
        // would throw, so all nine ids must exist.
        for (int i = 0; i < relatives.length; i++) {
            relatives[i] = (RippleView) view.findViewById(ResourcesUtils.getResourceId(mActivity, "rl_tag" + i, "id", packageName));
            relatives[i].setOnClickListener(onclick);
        }
        for (int i = 0; i < views.length; i++) {
            views[i] = view.findViewById(ResourcesUtils.getResourceId(mActivity, "view_" + i, "id", packageName));
        }
        view.findViewById(R.id.ripple_font).setOnClickListener(onclick);
        view.findViewById(R.id.ripple_night).setOnClickListener(onclick);
        view.findViewById(R.id.ll_followed).setOnClickListener(onclick);
        view.findViewById(R.id.ll_fans).setOnClickListener(onclick);
        view.findViewById(R.id.ll_coins).setOnClickListener(onclick);
        iv_switch_night = (ImageView) view.findViewById(R.id.iv_switch_night);
        iv_mine_font = (ImageView) view.findViewById(R.id.iv_mine_font);
        rl_unlogin = view.findViewById(R.id.rl_unlogin);
        view.findViewById(R.id.tv_login).setOnClickListener(onclick);
        // One helper serves both the avatar download in setLogin and the offline download; the
        // download's onCancel replaces it with a new one.
        mHelper = new OfflineDownloadHelper(mActivity);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        iv_msg_number = (ImageView) view.findViewById(R.id.iv_msg_number);
        ll_login = view.findViewById(R.id.ll_login);
        iconImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.icon_un_login_avatar)
                .showImageForEmptyUri(R.drawable.icon_un_login_avatar)
                .build();
        // Shows the bundled default avatar until setLogin loads the account's picture; a decode
        // failure is printed and the view is left as it was.
        try {
            donut_progress.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_avatar_big));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    PopupWindow mNotice;
    LinearLayout ll_offline_progress;
    /**
     * The popup is built once and anchored to view v each time it is shown; its close icon
     * dismisses it.
     */
    void showNotice(View v) {
        if (mNotice == null) {
            final View popView = mActivity.getLayoutInflater().inflate(R.layout.offline_post, null);
            mNotice = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mNotice.setAnimationStyle(R.style.lifepayment_popanim);
            popView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNotice != null) {
                        mNotice.dismiss();
                    }
                }
            });

        }
        // A background drawable is set so that, with outside-touchable enabled, a tap outside the
        // popup closes it.
        mNotice.setBackgroundDrawable(new BitmapDrawable());
        mNotice.setFocusable(true);
        mNotice.setTouchable(true);
        mNotice.setOutsideTouchable(true);
        // The negative y offset of 4dp pulls the popup up so it overlaps the anchor's bottom edge
        // slightly.
        mNotice.showAsDropDown(v, 0, (int) -Util.dp2px(getResources(), 4));
    }

    /**
     * Decides whether to show the offline-download hint, at most about once a day. Each time it
     * shows the hint, it saves the current time with the flag true.
     */
    public void showOfflineNotice() {
        String time = PreferenceUtil.getInstance(mActivity).getString("show_time1", null);
        long now_time = System.currentTimeMillis();
        PLog.e("time----------------" + time);
        if (!TextUtils.isEmpty(time)) {
            // The stored value has the form "millis:flag", for example "1700:true". A value with
            // no ':' or a non-numeric time throws here, and Boolean.valueOf reads anything other
            // than "true" (in any case) as false.
            String array[] = time.split(":");
            long time_long = Long.parseLong(array[0]);
            boolean isShow = Boolean.valueOf(array[1]);
            if (!isShow) {
                PreferenceUtil.getInstance(mActivity).saveString("show_time1", now_time + ":" + true);
                showNotice(ll_offline_progress);
            } else {
                // The limit is 24*60*60*1000 = 86,400,000 ms; with a stored time of 1,000 and now
                // at 86,401,001 the gap is 86,400,001, so the hint shows again.
                if ((now_time - time_long) > 24 * 60 * 60 * 1000) {
                    PreferenceUtil.getInstance(mActivity).saveString("show_time1", now_time + ":" + true);
                    showNotice(ll_offline_progress);
                }
            }
        } else {
            PreferenceUtil.getInstance(mActivity).saveString("show_time1", now_time + ":" + true);
            showNotice(ll_offline_progress);

        }
    }

    @Override
    public void onDestroyView() {
        // The popup is anchored to this fragment's views, so it is dismissed before they are torn
        // down.
        if (mNotice != null) {
            mNotice.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applying the theme on every resume also refreshes the login panel through setMine, so
        // changes made on other screens, such as logging in or switching night mode, appear on
        // return.
        setNightMode(getIsNight());
    }

    /**
     * Shows the logged-in panel and fills it from the locally cached account. If no account is
     * cached, the panel is made visible but keeps whatever values it showed before.
     */
    public void setLogin() {
        ManagerApplication.getAccounts(mActivity);
        ll_login.setVisibility(View.VISIBLE);
        rl_unlogin.setVisibility(View.GONE);
        final Login_Item_Bean bean = AccountUtils.getAccount(mActivity);
        if (bean != null) {
            String avatar_post_review = bean.getShare_avatar();
            String userName = bean.getDisplay_name();
            String career_title = bean.getGname();
            String level_name = bean.getLevel();
            int coins = bean.getMoney();
            int credit1 = bean.getHigh_credit();
            int credit2 = bean.getCredit();
            // Reaching or passing the level threshold triggers a server refresh of the account.
            // Its success handler calls setLogin again without starting another refresh.
            if (credit2 >= credit1 && !skipUserInfo) {
                getUserInfo();
            }
            tv_coins.setText(StringUtils.formatStr(String.valueOf(coins)));
            // Credit as a percentage of the threshold: 30 of 120 gives (30/120f)*100 = 25. A zero
            // threshold makes the float Infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0. With a zero threshold and zero credit, the refresh condition
            // above holds on every call.
            int progress = (int) (1f * (credit2 / (float) credit1) * 100);
            tv_progress_float.setText(level_name + "  " + career_title);
            tv_username.setText(userName);
            tv_fans_num.setText(String.valueOf(bean.fans_num));
            // The followed count is written only when user_count is present; otherwise the view
            // keeps its earlier text.
            if (bean.user_count != null) {
                tv_followed_num.setText(String.valueOf(bean.follow_num));
            }
            SpannableStringBuilder span1 = new SpannableStringBuilder(credit2 + "/" + credit1);
            ImageView iv = new ImageView(mActivity);
            iv.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            // The avatar is fetched off the main thread, and the bitmap is applied through
            // runOnUiThread because views may only be changed on the UI thread. An empty avatar
            // URL leaves the current picture in place.
            new Thread() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(bean.getShare_avatar())) {
                        final Bitmap bitmap = mHelper.getBitmapFromUrl(bean.getShare_avatar());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                donut_progress.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }.start();
            // is_expert must be exactly 1 to show the badge; any other value hides it.
            if (bean.is_expert == 1) {
                iv_pro.setVisibility(View.VISIBLE);
            } else {
                iv_pro.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server for the current user's profile with action=user_info and that user's uid,
     * stores the result as the cached account, and redraws the panel. Nothing is sent when no user
     * id is stored.
     */
    void getUserInfo() {
        String uid = AccountUtils.getUserId(mActivity);
        if (!TextUtils.isEmpty(uid)) {
            HashMap<String, String> input = new HashMap<String, String>();
            input.put("action", "user_info");
            input.put("uid", uid);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        The_GetUser user = ParseJsonUtils.parseByGson(response, The_GetUser.class);
                        // The response is read as a The_GetUser and its data replaces the cached
                        // account, so the nested setLogin reads the refreshed values.
                        AccountUtils.writeAccount(user.data, mActivity);
                        // The finally block clears the flag even if setLogin throws, so later
                        // calls can refresh again.
                        skipUserInfo = true;
                        try {
                            setLogin();
                        } finally {
                            skipUserInfo = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            String url = HttpUtils.url("http://app.api-host.example/api/branch/", input);
            // No failure callback is passed, so a failed request leaves the screen unchanged.
            HttpUtils.get(mActivity, url, sucess, null);
        }
    }

    /**
     * A null or empty stored user id means logged out; any other value shows the logged-in panel.
     */
    void setMine() {
        String userid = AccountUtils.getUserId(mActivity);
        if (TextUtils.isEmpty(userid)) {
            setUnLogin();
        } else {
            setLogin();
        }
    }

    /**
     * Recolors every themed view, updates the night-mode toggle's icon and label, tells the host
     * activity to re-skin, then redraws the login state. It does nothing before onCreateView has
     * set mActivity.
     */
    private void setNightMode(boolean temp) {
        if (mActivity != null) {
            SkinBuilder.setBackgroundColor(view, mActivity);
            SkinBuilder.setBackgroundColor(rl_unlogin, mActivity);
            SkinBuilder.setCardViewBg(view.findViewById(R.id.ll_login));
            for (int i = 0; i < relatives.length; i++) {
                SkinBuilder.setCardViewBg(relatives[i]);
            }
            String package_Name = mActivity.getPackageName();
            // The colors here follow SkinBuilder.isNight, while the temp argument only picks the
            // toggle's icon and label below, so SkinBuilder must already hold the new mode.
            if (SkinBuilder.isNight) {
                tv_top_title.setTextColor(Color.parseColor("#FFFFFF"));
                ll_login.setBackgroundColor(Color.parseColor("#525252"));
                if (donut_progress != null) {
                    donut_progress.setBackgroundColor(Color.parseColor("#525252"));
                }
            } else {
                if (donut_progress != null) {
                    donut_progress.setBackgroundColor(Color.parseColor("#e4e4e4"));
                }
                ll_login.setBackgroundColor(Color.parseColor("#e4e4e4"));
                tv_top_title.setTextColor(Color.parseColor("#434343"));
            }
            SkinBuilder.setTitleBarBgColor(rl_top);
            // Title labels tv_tag0 to tv_tag10 and dividers view_line0 to view_line14 are found by
            // name, so the layout must declare each of these ids.
            for (int i = 0; i < 11; i++) {
                SkinBuilder.setNewTitleColor((TextView) view.findViewById(ResourcesUtils.getResourceId(getActivity(), "tv_tag" + i, "id", package_Name)));
            }
            SkinBuilder.setNewTitleColor(tv_username);
            SkinBuilder.setNewTitleColor(tv_fans_num);
            SkinBuilder.setNewTitleColor(tv_followed_num);
            SkinBuilder.setNewTitleColor(tv_switch_night);
            for (int i = 0; i < 15; i++) {
                SkinBuilder.setLineColor(view.findViewById(ResourcesUtils.getResourceId(mActivity, "view_line" + i, "id", package_Name)));
            }
            // In night mode the toggle offers a switch to day mode ("日间模式"); in day mode it offers
            // night mode ("夜间模式").
            if (temp) {
                iv_switch_night.setImageResource(R.drawable.mine_day);
                tv_switch_night.setText("日间模式");
            } else {
                iv_switch_night.setImageResource(R.drawable.mine_night);
                tv_switch_night.setText("夜间模式");
            }
            SkinBuilder.setImageNight(iv_switch_night);
            SkinBuilder.setImageNight(download_img);
            SkinBuilder.setImageNight(iv_mine_font);
            // The host must be a BottomActivity, or this cast throws ClassCastException.
            BottomActivity activity = (BottomActivity) getActivity();
            activity.setNightMode();
            // Ending with setMine means every theme change also redraws the login panel and may
            // start the user_info refresh.
            setMine();
        }
    }

    void setUnLogin() {
        // INVISIBLE keeps the logged-in panel's space in the layout, unlike the GONE used for the
        // logged-out panel in setLogin.
        ll_login.setVisibility(View.INVISIBLE);
        rl_unlogin.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the unread badge for any positive count; zero or negative hides it.
     */
    public void setHasNewMsg(int msgNumb) {
        if (msgNumb > 0) {
            iv_msg_number.setVisibility(View.VISIBLE);
        } else {
            iv_msg_number.setVisibility(View.GONE);
        }
    }

    ThisOnClick onclick;

    /**
     * Routes every tap by view id. Most cases build an intent that the end of the method starts,
     * while the font, night and download taps act in place. Cases that need an account send
     * logged-out users to login and return before building anything.
     */
    class ThisOnClick extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                // The login check comes before the intent is built, so a logged-out tap opens the
                // login screen and nothing else.
                case R.id.rl_tag0:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, PersonalInfoActivity.class);
                    break;
                case R.id.rl_tag1:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, LevelNickNameActivity.class);
                    break;
                case R.id.rl_tag2:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    // This screen opens with startActivityForResult using REQUESTCODE_MESSAGE, so the
                    // result goes to the host activity. It returns early to skip the generic
                    // startActivity below.
                    Intent intent1 = new Intent(mActivity, MessageGroupActivity.class);
                    mActivity.startActivityForResult(intent1, Constants.REQUESTCODE_MESSAGE);
                    return;
                // The avatar viewer opens only when a cached account has a non-empty
                // original_avatar, passed both as a one-item "imgUrls" list and as "url";
                // otherwise the tap does nothing.
                case R.id.donut_progress:
                    intent = new Intent(mActivity, ShowPicActivity.class);
                    ArrayList<String> imageUrl = new ArrayList<String>();
                    Login_Item_Bean bean = AccountUtils.getAccount(mActivity);
                    if (bean != null) {
                        String avatar = bean.original_avatar;
                        PLog.e("---avatar:" + avatar);
                        if (TextUtils.isEmpty(avatar)) {
                            return;
                        }
                        imageUrl.add(avatar);
                        intent.putExtra("imgUrls", imageUrl);
                        intent.putExtra("url", avatar);
                        intent.putExtra("isShowTag", false);
                    } else {
                        return;
                    }
                    break;
                case R.id.tv_progress_float:
                    intent = new Intent(mActivity, LevelNickNameActivity.class);
                    break;
                // The followed list opens MyInteractiveActivity with p=1, as rl_tag7 does; the
                // fans list below uses p=0.
                case R.id.ll_followed:
                    intent = new Intent(mActivity, MyInteractiveActivity.class);
                    intent.putExtra("p", 1);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    intent.putExtra("is_mine",true);
                    break;
                case R.id.ll_fans:
                    intent = new Intent(mActivity, MyInteractiveActivity.class);
                    intent.putExtra("p", 0);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    intent.putExtra("is_mine",true);
                    break;
                case R.id.ll_coins:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, TodayCreditActivity.class);
                    break;
                case R.id.tv_login:
                    intent = new Intent(mActivity, Login_Page.class);
                    break;
                case R.id.rl_tag3:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, PostAndWikiActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("is_mine",true);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    break;
                // Unlike most tags, this one has no login check, so the uid extra may be empty.
                case R.id.rl_tag4:
                    intent = new Intent(mActivity, CollectActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    break;
                case R.id.rl_tag5:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, Comment_Activity.class);
                    intent.putExtra("type", Comment_Activity.F_MINE);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    intent.putExtra("is_mine",true);
                    break;
                case R.id.rl_tag6:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, MyQuestionsActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    intent.putExtra("isCanModify", true);
                    intent.putExtra("is_mine",true);
                    break;
                case R.id.rl_tag7:
                    if (AccountUtils.isLogin(mActivity) == false) {
                        AccountUtils.toLoginActivity(mActivity);
                        return;
                    }
                    intent = new Intent(mActivity, MyInteractiveActivity.class);
                    intent.putExtra("p", 1);
                    intent.putExtra("uid", AccountUtils.getUserId(mActivity));
                    intent.putExtra("is_mine",true);
                    break;
                case R.id.rl_tag8:
                    intent = new Intent(mActivity, MoreActivity.class);
                    break;
                case R.id.ripple_download://离线下载
                    // isDownLoad is set to false once a download starts and is set back only when
                    // a network drop cancels it, which also gives the next tap a new helper. Other
                    // later taps only show the in-progress toast until the fragment is recreated.
                    if (isDownLoad) {
                        if (HttpUtil.isNetWorkConnect(getActivity())){
                            isDownLoad = false;
                            // Starting a download re-applies the current theme, which also redraws
                            // the login panel, before the progress ring replaces the download
                            // icon.
                            setNightMode(SkinBuilder.isNight);
                            download_img.setVisibility(View.GONE);
                            circle_progress.setVisibility(View.VISIBLE);
                            mHelper.setOnProgressChangeListener(new OfflineDownloadHelper.OnProgressChangeListener() {
                                @Override
                                public void onProgressChange(int progress) {
                                    // Values of 100 or more are shown as 100 (105 displays as
                                    // 100), and the completion toast shows on each such report.
                                    if (progress >= 100) {
                                        progress = 100;
                                        AvToast.makeText(mActivity, "离线下载完成");
                                    }
                                    circle_progress.setProgress(progress);
                                }
                                @Override
                                public void onStop() {

                                }
                                @Override
                                public void onCancel() {
                                    isDownLoad = true;
                                    mHelper = new OfflineDownloadHelper(mActivity);
                                    AvToast.makeText(mActivity, "网络已中断,请稍候网络连接后重新缓存！");
                                }
                            });
                            // The listener is registered before start so that no progress report
                            // is lost.
                            mHelper.start();
                        }else {
                            AvToast.makeText(mActivity, "无网络连接！");
                        }
                    } else {
                        AvToast.makeText(mActivity, "正在下载中...");
                    }
                    break;
                case R.id.ripple_font://字体大小
                    showRecommendDialog();
                    break;
                case R.id.ripple_night://夜间模式
                    // The order matters: the new flag is saved first, SkinBuilder is reset and
                    // rebuilt from the saved preferences, and only then are the views recolored,
                    // because setNightMode reads SkinBuilder.isNight.
                    boolean isNightMode = getIsNight();
                    PreferenceUtil.getInstance(getActivity()).saveBoolean("nightMode", !isNightMode);
                    SkinBuilder.setNull();
                    SkinBuilder.init(getActivity());
                    setNightMode(!isNightMode);
                    break;
            }
            // The intent stays null for the font, night and download taps, for the early-return
            // cases, and for any id not listed, so nothing is started for them.
            if (intent != null) {
                mActivity.startActivity(intent);
            }
        }
    }

}
