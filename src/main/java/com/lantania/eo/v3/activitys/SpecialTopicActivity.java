/*
 * Shows one special topic. onCreate reads the topic id from the "post_id" extra, hides the scroll
 * view and calls loadaData. loadaData requests the topic detail, parses it into topic, and fills
 * the title, post and question lists, wiki tag buttons, comment count, favorite icon and header
 * image, hiding each card whose data is empty. Once topic is set, the bottom bar can open comments
 * or the share dialog, and favarite flips isCollect and sends the matching add or cancel request.
 * setNight reapplies the day or night skin and runs on each onResume and whenever the share dialog
 * reports a night-mode change.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.DampView;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.SpecialPostAdapter;
import com.lantania.eo.adapter.SpecialQuestionAdapter;
import com.lantania.eo.beans.SpecialTopic;
import com.lantania.eo.beans.TheSpecialTopic;
import com.lantania.eo.beans.Topic_wikis;
import com.lantania.eo.dialog.MSDialog;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.FlowLayout;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MyListView;

import java.util.HashMap;

/**
 * Implements DampView.OnScrollListener to receive onScroll and PlatformActionListener so the share
 * dialog can report results here; all four of these callbacks have empty bodies.
 */
public class SpecialTopicActivity extends AbstractActivity implements DampView.OnScrollListener, PlatformActionListener {
    @Bind(R.id.read_back) ImageViewWithBorderShadow read_back;
    @Bind(R.id.specialtopic_title) TextView specialtopic_title;
    @Bind(R.id.ll_post) LinearLayout ll_post;
    @Bind(R.id.ll_words) LinearLayout ll_words;
    @Bind(R.id.ll_question) LinearLayout ll_question;
    @Bind(R.id.listview1) MyListView listview1;
    @Bind(R.id.listview2) MyListView listview2;
    @Bind(R.id.tags) FlowLayout tags;
    @Bind(R.id.scrollview) DampView scrollveiw;
    @Bind(R.id.ll_bottom) View ll_bottom;
    @Bind(R.id.tv_comment_num) TextView tv_comment_num;
    @Bind(R.id.rl_comment_num) RelativeLayout rl_comment_num;
    @Bind(R.id.ll_special_title) LinearLayout ll_special_title;
    @Bind(R.id.nightMode_layout) LinearLayout nightMode_layout;
    @Bind(R.id.iv_favarite) ImageView iv_favarite;
    SpecialPostAdapter mAdapter;
    SpecialQuestionAdapter qAdapter;
    /**
     * Topic id from the launching intent; it is sent as id in the detail request and as tid in
     * both favorite requests, and it stays null when the extra is absent.
     */
    String id;
    /**
     * Parsed detail response. It is null until a load parses, and comment and showNewDialog do
     * nothing while it is null.
     */
    TheSpecialTopic topic;
    /**
     * Filled in onCreate with the views whose resource names are view0, view1 and view2; setNight
     * recolors them together.
     */
    View[] views = new View[3];
    /**
     * Set from has_fav when the detail loads and flipped by each favarite tap before any request
     * is sent.
     */
    boolean isCollect;

    @OnClick(R.id.ll_comment)
    void comment(){
        if (topic != null){
            Intent intent = new Intent();
            intent.setClass(this, CommentActivity.class);
            String type="topic";
            String object_id = topic.data.topic.id;
            intent.putExtra("type", type);
            intent.putExtra("object_id", object_id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_share)
    public void share() {
        showNewDialog();
    }

    @OnClick(R.id.ll_favarite)
    public void favarite() {
        // The flag is flipped first, and the new value picks both the icon and the request. For
        // example, with has_fav 1 the first tap sets isCollect to false, calls cancelFav and shows
        // the normal icon. The request callbacks only show a toast and never change isCollect or
        // the icon.
        isCollect = !isCollect;
        if (isCollect) {
            iv_favarite.setImageResource(R.drawable.v3_collect_select);
            fav();
        } else {
            cancelFav();
            iv_favarite.setImageResource(R.drawable.v3_collect_normal);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialtopic);
        // Must follow setContentView, since binding looks up each view by id in the inflated
        // layout, and scrollveiw is used on the next line.
        ButterKnife.bind(this);
        scrollveiw.setImageView(read_back);
        scrollveiw.setOnScrollListener(this);
        // Read before loadaData, which puts this value into the request.
        id = getIntent().getStringExtra("post_id");
        // Kept hidden until the detail request succeeds; the success callback shows it even when
        // parsing fails.
        scrollveiw.setVisibility(View.GONE);
        SkinBuilder.setBackGround(scrollveiw);
        loadaData();
        for (int i = 0; i < views.length; i++) {
            // The ids are resolved by name ("view" plus the index, type "id", this package)
            // instead of through R.id. setNight, which uses them, first runs from onResume after
            // onCreate has returned.
            views[i] = findViewById(ResourcesUtils.getResourceId(this, "view" + i, "id", getPackageName()));
        }
        // The progress is later hidden by hideProgress once parsing succeeds, or by
        // dismissProgressDialog when the request fails.
        showProgress();
    }

    /**
     * Sends the topic_fav_cancel action with the current user id as uid and the topic id as tid.
     * Only success is handled, with a toast, because null is passed as the failure callback.
     */
    private void cancelFav() {
        HashMap<String, String> input = HttpUtils.baseUrl("topic_fav_cancel");
        String userid = AccountUtils.getUserId(this);
        input.put("uid", userid);
        input.put("tid", id);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                AvToast.makeText(SpecialTopicActivity.this, "已取消收藏");
            }
        };
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, null);
    }

    /**
     * Same request shape as cancelFav but with the topic_fav action. Unlike loadaData, which
     * builds its URL with getUrl, both favorite requests pass an explicit base to url.
     */
    private void fav() {
        HashMap<String, String> input = HttpUtils.baseUrl("topic_fav");
        String userid = AccountUtils.getUserId(this);
        input.put("uid", userid);
        input.put("tid", id);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                AvToast.makeText(SpecialTopicActivity.this, "收藏成功");
            }
        };
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, null);
    }


    /**
     * Created on the first share and reused afterwards; each showNewDialog call sets its listener,
     * share data and change callback again before showing it.
     */
    MSDialog mRecommendDialog;

    /**
     * Does nothing until topic is loaded. The dialog gets the topic's title, excerpt, share
     * picture and permalink, hides its font-size control, and reports share results to this
     * activity's PlatformActionListener methods.
     */
    void showNewDialog() {
        if (topic != null) {
            if (mRecommendDialog == null) {
                mRecommendDialog = new MSDialog(this, 0);
            }
            mRecommendDialog.setPlatformerListener(this);
            mRecommendDialog.setFontSizeGone();
            mRecommendDialog.setShare(topic.data.topic.title, topic.data.topic.excerpt, topic.data.topic.pic_share, topic.data.topic.topic_permalink);
            mRecommendDialog.setOnShareDataChangedListener(new MSDialog.OnShareDataChanged() {

                @Override
                public void onTextChanged(int size) {
                }

                @Override
                public void onNightModeChanged(boolean isNight) {
                    // Reapplies the skin at once, so the page matches the new mode without waiting
                    // for onResume.
                    setNight();
                }
            });
            mRecommendDialog.show();
        }
    }

    /**
     * Reads the current mode from SkinBuilder.isNight rather than from a parameter, so both
     * onResume and the dialog can call it. nightMode_layout is visible only in night mode. The
     * adapters are refreshed only when loadaData has created them; they stay null when their list
     * has no items or the detail has not arrived.
     */
    void setNight() {
        SkinBuilder.setBackgroundColor(scrollveiw, this);
        SkinBuilder.setCardViewBg(ll_post);
        SkinBuilder.setCardViewBg(ll_question);
        SkinBuilder.setCardViewBg(ll_words);
        SkinBuilder.setCardViewBg(ll_special_title);
        SkinBuilder.setTitleBarBgColor(ll_bottom);
        SkinBuilder.setBackgroundColor(views, this);
        if (SkinBuilder.isNight) {
            nightMode_layout.setVisibility(View.VISIBLE);
        } else {
            nightMode_layout.setVisibility(View.GONE);
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (qAdapter != null) qAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNight();
    }

    @Override
    public void onScroll(int scrollY) {

    }

    public void loadaData() {
        HashMap<String, String> input = HttpUtils.baseUrl("topic_detail");
        input.put("id", id);
        String uid = AccountUtils.getUserId(this);
        // uid is sent only when the account has a non-empty user id.
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }
        String url = HttpUtils.getUrl(input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // If parseByGson throws, the exception is only printed and topic keeps its
                // previous value (null on the first load). In that case hideProgress is skipped
                // and the else branch below shows the not-found toast.
                scrollveiw.setVisibility(View.VISIBLE);
                    try {
                        topic = ParseJsonUtils.parseByGson(response, TheSpecialTopic.class);
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Each section below is handled on its own. A list with items gets a new adapter
                // bound to its MyListView, and an empty or missing list hides its card instead.
                if (topic != null && topic.data != null) {
                    specialtopic_title.setText(topic.data.topic.title);
                    if (topic.data.topic_posts != null && topic.data.topic_posts.size() != 0) {
                        mAdapter = new SpecialPostAdapter(SpecialTopicActivity.this, 0);
                        mAdapter.initializedSetters(listview1);
                        mAdapter.addHolders(topic.data.topic_posts);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ll_post.setVisibility(View.GONE);
                    }

                    // The badge is made visible only for a positive count; for example, 12 shows
                    // "12", while 0 leaves the badge as the layout set it.
                    if (topic.data.topic.comment_count > 0) {
                        rl_comment_num.setVisibility(View.VISIBLE);
                        tv_comment_num.setText(String.valueOf(topic.data.topic.comment_count));
                    }
                    // Only a has_fav of exactly 1 counts as favorited; any other value resets
                    // isCollect to false and shows the normal icon.
                    if (topic.data.topic.has_fav == 1) {
                        isCollect = true;
                        iv_favarite.setImageResource(R.drawable.v3_collect_select);
                    } else {
                        isCollect = false;
                        iv_favarite.setImageResource(R.drawable.v3_collect_normal);
                    }
                    if (topic.data.topic_asks != null && topic.data.topic_asks.size() != 0) {
                        qAdapter = new SpecialQuestionAdapter(SpecialTopicActivity.this, 0);
                        qAdapter.initializedSetters(listview2);
                        qAdapter.addHolders(topic.data.topic_asks);
                        qAdapter.notifyDataSetChanged();
                    } else {
                        ll_question.setVisibility(View.GONE);
                    }
                    if (topic.data.topic_wikis != null && topic.data.topic_wikis.size() != 0) {
                        for (int i = 0; i < topic.data.topic_wikis.size(); i++) {
                            // Each wiki becomes a CheckedTextView in the tags FlowLayout, with its
                            // name as text and its id as the view tag. setTextSize(14) is in sp,
                            // while the padding values are raw pixels.
                            CheckedTextView btn = new CheckedTextView(SpecialTopicActivity.this);
                            btn.setTextSize(14);
                            final Topic_wikis wiki = topic.data.topic_wikis.get(i);
                            btn.setText(wiki.words_name);
                            btn.setTag(wiki.id);
                            btn.setTextColor(Color.parseColor("#94a5c3"));
                            btn.setBackgroundResource(R.drawable.special_wiki_bg);
                            btn.setPadding(20, 15, 20, 15);
                            btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // This local id holds the button text, that is the wiki name,
                                    // and shadows the activity's id field. The wiki id is read
                                    // back from the tag set above.
                                    String id = ((CheckedTextView) v).getText().toString();
                                    Intent intent = new Intent(SpecialTopicActivity.this, Encyclopedia_Item_Activity.class);
                                    intent.putExtra("id", (String) v.getTag());
                                    intent.putExtra("words_name", id);
                                    startActivity(intent);
                                }
                            });
                            tags.addView(btn);
                        }
                    } else {
                        ll_words.setVisibility(View.GONE);
                    }
                    // The header image is loaded last, into read_back, the same view given to
                    // scrollveiw in onCreate.
                    ImageLoaderUtils.loadImageByURL(topic.data.topic.pic, read_back, SpecialTopicActivity.this);
                } else {
                    AvToast.makeText(SpecialTopicActivity.this, "该专题不存在");
                }
            }
        };
        // On failure only the progress dialog is dismissed; the scroll view stays hidden and no
        // message is shown.
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int statusCode) {
                dismissProgressDialog();
            }
        };
        HttpUtils.get(this, url, sucess, onFailed);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
