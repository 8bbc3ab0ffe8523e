/*
 * Shows one question with its answers. The question id arrives as the post_id intent extra.
 * loadData fetches one JSON page, or reads a cached file when offline on page one, parses it into
 * bean, and calls updateUI, which fills a list header with the question and passes the answers to
 * MyAdapter. Paging is driven by the field p: onLoadMore raises it, refresh resets it to 1, and a
 * failed request rolls it back. The full question or answer HTML appears in a web view inside the
 * ll_container overlay, which the back key or a single tap closes. Sharing goes through MSDialog
 * with a ShareData built in shareMethod, and the type field selects which text is shared.
 */
package com.lantania.eo.v3.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.beans.ShareData;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.dao.QuestionDetail_answers;
import com.lantania.eo.dao.QuestionDetail_answers_content;
import com.lantania.eo.dao.QuestionDetail_cates;
import com.lantania.eo.dao.QuestionDetail_question;
import com.lantania.eo.dao.QuestionsDetailTheBean;
import com.lantania.eo.dialog.MSDialog;
import com.lantania.eo.dialog.MsItemsDialog;
import com.lantania.eo.dialog.WebViewDialogFragment;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.myinterface.OnDialogInterfaceClickListener;
import com.lantania.eo.myinterface.ShareViewCompleteListener;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AnimationUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.DevicesUtils;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HtmlConverter;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.PictureWebChromeClient;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.CustomWebView;
import com.lantania.eo.view.ElasticScrollView;
import com.lantania.eo.view.PullRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class QuestionDetailActivity extends AbstractActivity implements PullRefreshListView.PullRefreshListViewListener,
        ShareViewCompleteListener, View.OnClickListener {

    ElasticScrollView et_scrollview;
    GestureDetector mDetector;
    CustomWebView show_detail_message;
    WebViewDialogFragment fragment;
    RelativeLayout rl_top;
    TextView tv_title_, tv_content, tv_title, tv_object_name;
    AvaterNickNameDateView avatar;
    HorizontalScrollView hsv_tags;
    RelativeLayout rl_answer, rl_follow, rl_question, rl_tag;
    LinearLayout ll_tags, contains;
    /**
     * Receives no messages of its own. It serves as the main-thread queue for the delayed overlay
     * hide in GestureListener and is passed to AnimationUtils.addPoint for the like animation.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Five tag buttons in the header. initView allocates the array, setNightMode fills it by
     * resolving ids named button0 to button4, and updateUI indexes it by category position.
     */
    Button[] buttons;
    RelativeLayout rl_showall;
    TextView tv_follow;
    /**
     * Parsed response of the most recent page. It is null until a load succeeds and is replaced by
     * each later page, so it holds only that page's answers, while MyAdapter keeps all of them.
     */
    QuestionsDetailTheBean bean;
    String id;
    /**
     * shareMethod reads this value. The iv_tag button sets 0 and the answer menu's share item sets
     * 1.
     */
    int type = -1;// -1默认，0分享问题，1一键分享，2引用问题
    String title = "";
    /**
     * Text handed to the share dialog. The answer menu sets it for type 1, and shareMethod sets it
     * itself for types 0 and 2; shareMethod then converts it from HTML to plain text in place.
     */
    String content = "";
    /**
     * Follow state of the question. updateUI seeds it from has_follow, and follow() flips it
     * before the server replies; nothing in the reply handler sets it back.
     */
    boolean isFollowed;
    /**
     * Page number sent as the p parameter. It starts at 1, and updateUI compares it with 1 to
     * decide whether addData replaces or appends rows.
     */
    int p = 1;
    MyAdapter mAdapter;
    /**
     * Set to ACTION_AFTER_LOGIN when the answer button sends a logged-out user to login, so that
     * onResume can open the comment screen once on return.
     */
    int action;
    View headerView;
    PullRefreshListView list;
    int position;//点击的position

    /**
     * Request code for the comment screen; a RESULT_OK reply reloads the question from page 1.
     */
    public static final int TAG_ANSWER = 0;
    public static final int ACTION_AFTER_LOGIN = 1;
    /**
     * Overlay holding the full-text web view. A visibility other than GONE means the overlay is
     * open, which onBackPressed and the tap gesture both test.
     */
    RelativeLayout ll_container;
    TextView iv_close;
    private PopupWindow mPop = null;
    /**
     * Popup hint anchored under the share icon. showNotice builds it on first use and reuses it
     * afterwards; any list scroll dismisses it.
     */
    PopupWindow mNotice;
    Resources mRes;
    MSDialog mRecommendDialog;
    MsItemsDialog msItemsDialog;

    /**
     * Uses Jsoup's relaxed whitelist and also allows the pic protocol on anchor href values. Those
     * links survive cleaning so that showFullAnswer can later collect them as image addresses;
     * hrefs with protocols outside the allowed set are stripped.
     */
    private static String cleanHtml(String html) {
        Whitelist whitelist = Whitelist.relaxed().addProtocols("a", "href", "pic");
        return Jsoup.clean(html, whitelist);
    }

    /**
     * Does nothing unless hasFocus is true at call time. The popup is created once; the empty
     * BitmapDrawable background plus outside-touchable lets a tap outside close it. The negative
     * 4dp offset raises it slightly toward the anchor.
     */
    void showNotice(View v) {
        if (hasFocus) {
            if (mNotice == null) {
                View popView = getLayoutInflater().inflate(R.layout.question__share_notice, null);
                mNotice = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);

                mNotice.setAnimationStyle(R.style.lifepayment_popanim);
            }

            mNotice.setBackgroundDrawable(new BitmapDrawable());
            mNotice.setFocusable(true);
            mNotice.setTouchable(true);
            mNotice.setOutsideTouchable(true);
            mNotice.showAsDropDown(v, 0, (int) -Util.dp2px(getResources(), 4));
        }
    }

    /**
     * Menu for one answer row's text. Item 0 shares the text, item 1 opens the new-answer screen
     * aimed at this answer, and item 2 copies the text to the clipboard. Each branch dismisses the
     * dialog itself.
     */
    public void showDialogItems(final MyAdapter.ViewHolder holder) {
        MsItemsDialog.Builder builder = new MsItemsDialog.Builder(this).setItems(new String[]{"分享", "评论", "复制"})
                .setOnDialogInterfaceClickListener(new OnDialogInterfaceClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                // With type 1, shareMethod keeps the content set here instead of
                                // replacing it with the question body.
                                type = 1;
                                content = holder.tv_text1.getText().toString();
                                shareMethod();
                                msItemsDialog.dismiss();
                                break;
                            case 1:
                                String id = holder.answer.id;
                                // The reply target carries the answer id and its author's display
                                // name, so the new answer is attached to this answer rather than
                                // to the question.
                                NewAnswerBean b = new NewAnswerBean(AnswerType.question.name(), id, "",
                                        holder.answer.display_name);
                                IntentUtils.toNewAnswerActivity(QuestionDetailActivity.this, b);
                                msItemsDialog.dismiss();
                                break;
                            case 2:
                                String str = holder.tv_text1.getText().toString();
                                // Copies the plain text shown in the row, not the answer's HTML.
                                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                copy.setText(str);
                                msItemsDialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Stored in the field before show so that the click listener, which runs later, can
        // dismiss it.
        msItemsDialog = builder.create();
        msItemsDialog.show();
    }

    /**
     * A logged-out user is sent to login without setting action, so the toggle is not repeated
     * after login. Otherwise the state flips locally, the request is sent, and the button restyles
     * at once; the server reply only produces a toast.
     */
    void follow() {
        String userid = AccountUtils.getUserId(this);
        if (TextUtils.isEmpty(userid)) {
            Intent intent = new Intent(this, Login_Page.class);
            startActivity(intent);
        } else {
            isFollowed = !isFollowed;
            followed(isFollowed);
            setButton();
        }
    }

    /**
     * The parameter shadows the field, so the callback reports the state at the moment of sending
     * even if the user taps again before the reply.
     */
    void followed(final boolean isFollowed) {
        HashMap<String, String> input = new HashMap<String, String>();
        if (isFollowed)
            input.put("action", "follow_question");
        else
            input.put("action", "unfollow_question");
        // bean is set here because rl_follow stays unclickable until updateUI has a bean.
        input.put("qid", bean.data.question.id);
        String uid = AccountUtils.getUserId(this);
        if (!TextUtils.isEmpty(uid))
            input.put("uid", uid);
        // uid is added only for a logged-in user. follow() already returns early for logged-out
        // users, so in practice it is always present.
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String data = obj.optString("data");
                    // Only the exact data value success counts as done. Any other reply shows
                    // errorMsg when one is present, and a malformed body is only logged. No
                    // failure callback is passed to the request.
                    if (!TextUtils.isEmpty(data) && "success".equals(data)) {
                        if (isFollowed) {
                            AvToast.makeText(getApplicationContext(), "关注成功");
                        } else {
                            AvToast.makeText(getApplicationContext(), "已取消关注");
                        }
                    } else {
                        String msg = obj.optString("errorMsg");
                        if (!TextUtils.isEmpty(msg))
                            AvToast.makeText(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        HttpUtils.get(this, url, onsucess, null);
    }

    /**
     * Re-applies the day or night skin to the header, title bar, tag buttons, dividers and answer
     * button. It also fills the buttons array, so it must run after initView and before updateUI
     * touches buttons. The share dialog calls it again when its night-mode switch changes.
     */
    void setNightMode() {
        // 夜间模式
        SkinBuilder.setBackgroundColor(headerView, this);
        SkinBuilder.setCardViewBg(headerView.findViewById(R.id.ll_content));
        // Looks up and styles each button in the same loop, which leaves the buttons array
        // populated for updateUI.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (Button) headerView.findViewById(ResourcesUtils.getResourceId(this, "button" + i, "id",
                    getPackageName()));
            SkinBuilder.setCategoryButtonBg(buttons[i]);
        }
        SkinBuilder.setCardViewBg(ll_container);
        SkinBuilder.setNewTitleColor(tv_title_);
        SkinBuilder.setTitleBarBgColor(rl_top);
        // The three header dividers, view_line0 to view_line2, are resolved by name in the same
        // way.
        for (int i = 0; i < 3; i++) {
            SkinBuilder.setLineColor(headerView.findViewById(ResourcesUtils.getResourceId(this, "view_line" + i, "id",
                    getPackageName())));
        }
        if (SkinBuilder.isNight)
            rl_answer.setBackgroundResource(R.drawable.gray_border_4_night);
        else
            rl_answer.setBackgroundResource(R.drawable.v3_questions_button_bg);
        SkinBuilder.setBackgroundColor(contains, mAdapter.context);
        SkinBuilder.setLineColor(findViewById(R.id.view_line0));

        // Re-binds the visible rows so that getView picks the row colors for the current skin.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the header and the empty-answers footer without a parent, binds the views, and sets
     * up the list. Load-more stays off until updateUI knows the total, and the answer and follow
     * buttons stay unclickable until data arrives.
     */
    void initView() {
        list = (PullRefreshListView) findViewById(R.id.list);

        this.buttons = new Button[5];
        LayoutInflater mInflater = getLayoutInflater();

        // Footer shown only when the question has no answers at all; updateUI adds it or removes
        // it.
        rl_question = (RelativeLayout)
                mInflater.inflate(R.layout.no_answer, null);
        headerView = mInflater.inflate(R.layout.v3_questions_detail_header, null);
        avatar = (AvaterNickNameDateView) headerView.findViewById(R.id.avatar);
        // Hidden until updateUI has a parsed bean, so an empty shell never flashes on screen.
        headerView.setVisibility(View.GONE);
        hsv_tags = (HorizontalScrollView) headerView.findViewById(R.id.hsv_tags);
        rl_showall = (RelativeLayout) headerView.findViewById(R.id.rl_show_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        ll_tags = (LinearLayout) headerView.findViewById(R.id.ll_tags);
        tv_title_ = (TextView) findViewById(R.id.tv_title_);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_object_name = (TextView) headerView.findViewById(R.id.my_tv2);
        ll_container = (RelativeLayout) findViewById(R.id.ll_container);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        findViewById(R.id.iv_button_back).setOnClickListener(this);

        iv_tag = (ImageView) findViewById(R.id.iv_tag);

        iv_tag.setOnClickListener(this);

        SkinBuilder.setTitleColor(tv_title);

        tv_follow = (TextView) headerView.findViewById(R.id.tv_follow);
        rl_follow = (RelativeLayout) headerView.findViewById(R.id.rl_follow);
        rl_follow.setOnClickListener(this);
        rl_answer = (RelativeLayout) headerView.findViewById(R.id.rl_answer);

        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        iv_close = (TextView) findViewById(R.id.iv_close);
        rl_answer.setOnClickListener(this);
        // The listeners are set, but clicks are ignored until updateUI re-enables them; both
        // handlers read bean.data.question.
        rl_answer.setClickable(false);
        rl_follow.setClickable(false);
        list.addHeaderView(headerView);

        list.setPullRefreshEnable(false);
        // The dialog stays up until updateUI or the failure callback dismisses it.
        showProgressDialog();
        list.setPullLoadEnable(false);
        list.setFooterDividersEnabled(true);
        list.setHeaderDividersEnabled(true);
        list.setPullRefreshListViewListener(this);
        contains = (LinearLayout) findViewById(R.id.contains);

        list.setSelector(R.drawable.bottom_button_selector);
        mAdapter = new MyAdapter(this);

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Stores the raw index less two. For example, a raw index of 5 stores 3.
                position = arg2 - 2;
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Any scroll callback closes the share hint, so it does not stay over moving rows.
                if (mNotice != null && mNotice.isShowing()) {
                    mNotice.dismiss();
                }
            }
        });

        show_detail_message = (CustomWebView) findViewById(R.id.webview);
        et_scrollview = (ElasticScrollView) findViewById(R.id.et_scrollview);

        // Settings for the overlay web view that renders the full question or answer HTML.
        show_detail_message.getSettings().setJavaScriptEnabled(true);// 支持js
        show_detail_message.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        show_detail_message.setEnabled(true);
        show_detail_message.setHorizontalScrollBarEnabled(false);// 水平不显示
        show_detail_message.setVerticalScrollBarEnabled(false); // 垂直不显示
        show_detail_message.getSettings().setBlockNetworkImage(false);
        show_detail_message.getSettings().setSupportZoom(true); // 支持缩放
        show_detail_message.getSettings().setLoadsImagesAutomatically(true);
        mDetector = new GestureDetector(this,
                new GestureListener());
        // Feeds every touch to the detector so single taps can close the overlay, but returns
        // false so the web view still scrolls and zooms.
        show_detail_message.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     * Builds the question request from action, id, device id and page, keeping that insertion
     * order through the LinkedHashMap; uid is appended last when logged in. On success the page is
     * parsed into bean and updateUI runs; a parse error is only logged.
     */
    void loadData() {
        String userid = AccountUtils.getUserId(this);
        LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
        input.put("action", "question");
        input.put("id", id);
        input.put("UDID", DevicesUtils.getDeviceId(this));
        input.put("p", String.valueOf(p));
        // Only page 1 has a cache. A later page requested offline falls through to the network
        // branch and its failure handler.
        if (!HttpUtil.isNetWorkConnect(this) && p == 1) {
            new AsyncTask<Void, Void, String>() {
                protected String doInBackground(Void... params) {
                    // The cache file is named by the question id under PathHolder.ASK_CACHE. The
                    // read runs off the main thread, and parsing happens in onPostExecute on the
                    // main thread.
                    File file = new File(PathHolder.ASK_CACHE + id);
                    if (file.exists()) {
                        return FileUtils.getFileStr(file);
                    } else {
                        return "";
                    }
                }

                protected void onPostExecute(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            bean = ParseJsonUtils.parseByGson(result, QuestionsDetailTheBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when the file is missing or cannot be parsed. bean then keeps its
                    // previous value, which on a first load is null, so updateUI only closes the
                    // progress dialog.
                    updateUI();
                }
            }.execute();
        } else {
            HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        bean = ParseJsonUtils.parseByGson(response, QuestionsDetailTheBean.class);
                        updateUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    // error
                    dismissProgressDialog();
                    // Rolls p back so that a retried load-more asks for the same page. For
                    // example, p = 3 fails and becomes 2, and the next onLoadMore sends 3 again.
                    // Page 1 is never decremented.
                    if (p > 1) {
                        p--;
                    }
                    list.stopLoadMore();
                    list.stopRefresh();

                }
            };
            if (!TextUtils.isEmpty(userid))
                input.put("uid", userid);
            String url = HttpUtils.url("http://app.example/api/branch/", input);
            HttpUtils.get(this, url, onsucess, onfailed);
        }

    }

    /**
     * A RESULT_OK from the comment screen (TAG_ANSWER) or from request code 101 reloads from page
     * 1, so new answers appear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == TAG_ANSWER) {
                refresh();
            } else if (requestCode == 101) {
                refresh();
            }
        }
    }

    /**
     * Back closes the overlay first; only when it is already GONE does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (ll_container.getVisibility() != View.GONE) {
            ll_container.setVisibility(View.GONE);
        } else
            super.onBackPressed();

    }

    /**
     * Completes an answer request started while logged out. action is cleared first, so this runs
     * on a single resume, and the comment screen opens only if login actually succeeded.
     */
    @Override
    protected void onResume() {
        if (action == ACTION_AFTER_LOGIN) {
            action = 0;
            if (AccountUtils.isLogin(this)) {
                if (bean != null) {
                    setVisility(bean.data.question);
                }
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("data", bean.data.question);
                startActivityForResult(intent, TAG_ANSWER);
            }
        }
        super.onResume();
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        PLog.e("-----onCancel--------->");
    }

    /**
     * Navigation branches that open a screen start it themselves: back finishes, the share icon
     * shares the whole question as type 0, and follow toggles through follow().
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean isActivity = false;
        switch (v.getId()) {
            case R.id.iv_button_back:
                finish();
                break;
            case R.id.iv_close:
                ll_container.setVisibility(View.GONE);
                break;
            case R.id.iv_tag:
                type = 0;
                shareMethod();
                break;
            case R.id.cloase_window:
                mPop.dismiss();
                break;
            case R.id.rl_follow:
                follow();
                break;
            case R.id.rl_answer:
                // A logged-out user goes to login with action set, so onResume opens the comment
                // screen on return. A logged-in user opens it directly with the question, and the
                // result triggers refresh.
                String userid = AccountUtils.getUserId(this);
                if (TextUtils.isEmpty(userid)) {
                    intent = new Intent(this, Login_Page.class);
                    action = ACTION_AFTER_LOGIN;
                    startActivity(intent);
                } else {
                    intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("data", bean.data.question);
                    startActivityForResult(intent, TAG_ANSWER);
                }
                return;

            default:
                break;
        }
        if (isActivity) {
            startActivity(intent);
        }
    }

    /**
     * Share callbacks are moved onto the UI thread before the toast is shown.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvToast.makeText(getApplicationContext(), "分享成功");
            }
        });
    }

    /**
     * The order matters. Night mode is chosen before the layout is inflated, initView creates the
     * adapter and views that setNightMode uses, and the id must be read before loadData puts it in
     * the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager mWindowManager = (WindowManager)
                getSystemService(Context.WINDOW_SERVICE);
        SkinBuilder.night(mWindowManager, this);
        setContentView(R.layout.v3_question_detail);
        initView();
        setNightMode();
        mRes = getResources();
        id = getIntent().getStringExtra("post_id");
        loadData();
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvToast.makeText(getApplicationContext(), "分享失败");
            }
        });
    }

    /**
     * Requests the next page. updateUI appends it because p is no longer 1, and the failure path
     * rolls p back.
     */
    @Override
    public void onLoadMore() {
        p++;
        loadData();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Resetting p to 1 makes updateUI clear the adapter before adding the rows of the first page.
     */
    void refresh() {
        p = 1;
        loadData();
    }

    /**
     * Share icon in the title bar; it also anchors the share hint popup.
     */
    ImageView iv_tag;

    /**
     * Restyles the follow button from isFollowed: a gray rounded background with 4dp corners and
     * the followed text, or a green background with the follow text.
     */
    void setButton() {
        if (isFollowed) {
            tv_follow.setTextColor(getResources().getColor(R.color.heibai));
            tv_follow.setText(mRes.getString(R.string.followed));
            rl_follow.setBackgroundDrawable(SkinBuilder.generateBg(Color.parseColor("#F2F2F2"), 0, 0, (int) Util.dp2px
                    (getResources(), 4)));
        } else {
            tv_follow.setTextColor(getResources().getColor(R.color.white));
            rl_follow.setBackgroundResource(R.drawable.green_rectangle);
            tv_follow.setText(mRes.getString(R.string.follow));
        }
    }

    /**
     * The share title, thumbnail and link always come from the question. The content depends on
     * type: 0 uses the question body, 2 uses a fixed slogan string, and 1 keeps what the caller
     * set. The dialog is created once and given the listener and data again on each call.
     */
    void shareMethod() {
        String mm = "敢问就敢答，谁怕谁？";
        QuestionDetail_question q = bean.data.question;
        if (type == 0) {
            title = q.q_title;
            content = q.q_content;
        }
        if (type == 2) {
            content = mm;
        }
        // HTML is converted to plain text after the type choice, so every branch shares text
        // without markup.
        content = HtmlConverter.htmlToText(content);
        ShareData shareData = new ShareData(q.q_title, content, q.q_smallthumbnail, q.q_permalink);

        // Keeps the latest share data in this activity's own intent extras under the key share.
        getIntent().putExtra("share", shareData);
        if (mRecommendDialog == null) {
            mRecommendDialog = new MSDialog(this, 0);
        }
        mRecommendDialog.setPlatformerListener(this);
        mRecommendDialog.setFontSizeGone();
        mRecommendDialog.setShare(shareData);
        // Font-size changes are ignored because setFontSizeGone hides that control; a night-mode
        // change re-skins this screen.
        mRecommendDialog.setOnShareDataChangedListener(new MSDialog.OnShareDataChanged() {
            @Override
            public void onTextChanged(int textSize) {
            }

            @Override
            public void onNightModeChanged(boolean isNight) {
                setNightMode();
            }
        });
        mRecommendDialog.show();
    }

    /**
     * Hides the follow button when the question belongs to the logged-in user. Nothing here shows
     * it again once hidden.
     */
    void setVisility(QuestionDetail_question q) {
        String userid = AccountUtils.getUserId(this);
        if (!TextUtils.isEmpty(userid) && userid.equals(q.user_id)) {
            rl_follow.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the focus state into hasFocus, which showNotice checks. On gaining focus, the flag is
     * set back to false before showNotice is called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.hasFocus = false;
            showNotice(iv_tag);

        }

    }

    boolean hasFocus;

    /**
     * Renders bean into the header and the list: answer count, author, the share-hint schedule,
     * question body, source link, follow state, tags, then the answers and the paging state. With
     * bean null it only closes the progress dialog.
     */
    void updateUI() {
        dismissProgressDialog();
        if (bean != null) {
            headerView.setVisibility(View.VISIBLE);
            rl_answer.setClickable(true);
            rl_follow.setClickable(true);
            final QuestionDetail_question q = bean.data.question;
            setVisility(q);
            tv_title_.setText(bean.data.answer_count + "条回答");
            avatar.setData(new AvatarNickNameBean(q.user_avatar,
                    bean.data.question.user_id,
                    q.display_name, q.create_time + "创建", q.user_identity));
            // The share-hint schedule is checked only on the first render, while the adapter is
            // still empty.
            if (mAdapter.getCount() <= 0) {
                // Stored as epochMillis:flag. A false flag, a gap above 86,400,000 ms (24 hours),
                // or no value at all shows the hint again and rewrites the value as now:true. For
                // example, true saved 90,000,000 ms ago shows the hint; true saved 3,600,000 ms
                // ago does not.
                String time = PreferenceUtil.getInstance(this).getString("show_time", null);
                long now_time = System.currentTimeMillis();
                PLog.e("time----------------" + time);

                if (!TextUtils.isEmpty(time)) {
                    String[] array = time.split(":");
                    long time_long = Long.parseLong(array[0]);
                    boolean isShow = Boolean.valueOf(array[1]);
                    if (!isShow) {
                        PreferenceUtil.getInstance(this).saveString("show_time", now_time + ":" + true);
                        // Posting to iv_tag defers showNotice to a later pass of the main-thread
                        // queue instead of calling it during this update.
                        iv_tag.post(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(iv_tag);

                            }
                        });
                    } else if (now_time - time_long > 1000 * 60 * 60 * 24) {
                        PreferenceUtil.getInstance(this).saveString("show_time", now_time + ":" + true);
                        iv_tag.post(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(iv_tag);

                            }
                        });

                    }
                } else {
                    PreferenceUtil.getInstance(this).saveString("show_time", now_time + ":" + true);
                    iv_tag.post(new Runnable() {
                        @Override
                        public void run() {
                            showNotice(iv_tag);

                        }
                    });

                }
            }

            PLog.e("mAdapter.getCount():" + mAdapter.getCount() + ",answer_count:" + bean.data.answer_count);

            // Removes each img, or its whole enclosing p when the parent is a paragraph, which
            // also drops any text in that paragraph, so the inline summary shows no pictures.
            // Having any image turns on the show-all button.
            if (!TextUtils.isEmpty(q.q_content)) {

                final Document document = Jsoup.parse(cleanHtml(q.q_content));
                final Elements imgs = document.getElementsByTag("img");

                if (imgs != null && imgs.size() != 0) {
                    int size = imgs.size();
                    for (int i = 0; i < size; i++) {
                        Element element = imgs.get(i);
                        Element parentElement = element.parent();

                        if (parentElement != null && "p".equals(parentElement.nodeName())) {
                            parentElement.remove();
                        } else {
                            element.remove();
                        }
                    }
                    rl_showall.setVisibility(View.VISIBLE);
                    rl_showall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay title is cleared for the question; answers set an
                            // author-specific title in showFullAnswer.
                            iv_close.setText("");
                            ll_container.setVisibility(View.VISIBLE);
                            AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
                            animation.setDuration(250);
                            ll_container.startAnimation(animation);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < imgs.size(); i++) {
                                imgs.get(i).attr("style", "width:100%");
                            }
                            // The link color and the skin's background color are written into the
                            // page so the overlay matches the current theme.
                            sb.append("<style>a{color:#15b3a5} body{background-color:" + SkinBuilder.backgroundColor + "}</style>");
                            sb.append("<html>");
                            sb.append("<body>");
                            sb.append(document.toString());
                            sb.append("</body>");
                            sb.append("</html>");

                            show_detail_message.loadDataWithBaseURL("example-app://example.co.uk/",
                                    sb.toString(), "text/html", "UTF-8", null);
                            rl_showall.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    rl_showall.setVisibility(View.GONE);
                }
                // The inline summary is rendered from the cleaned, image-free document through
                // Html.fromHtml.
                tv_content.setText(Html.fromHtml(document.toString()));
            } else {
                tv_content.setVisibility(View.GONE);
            }

            tv_title.setText(q.q_title);
            // q.type must be non-null here, because equals is called on it before the emptiness
            // check; default or empty hides the source label.
            if (q.type.equals("default") || TextUtils.isEmpty(q.type)) {
                tv_object_name.setVisibility(View.GONE);

            } else {
                tv_object_name.setVisibility(View.VISIBLE);
                // post and wiki show a prefix plus object_name; any other type shows a fixed
                // client-source label.
                if (q.type.equals("post")) {
                    tv_object_name.setText("原文章：" + q.object_name);
                } else if (q.type.equals("wiki")) {
                    tv_object_name.setText("原百科：" + q.object_name);
                } else {//MBA宝客户端问答
                    tv_object_name.setText("来自MBA宝客户端");

                }

                // post opens the reading page by object_id, wiki opens the encyclopedia entry by
                // object_name, and mbabao opens a web page whose address comes from a string
                // resource, then returns.
                tv_object_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        if (q.type.equals("post")) {
                            intent = new Intent(mAdapter.context, ReadDetialPageActivity.class);
                            intent.putExtra("post_id", q.object_id);
                        } else if (q.type.equals("wiki")) {
                            intent = new Intent(mAdapter.context, Encyclopedia_Item_Activity.class);
                            intent.putExtra("words_name", q.object_name);
                        } else if (q.type.equals("mbabao")) {
                            IntentUtils.toWebActivity(mAdapter.context, "MBA宝", getResources().getString(R.string.mba_url));
                            return;
                        }
                        startActivity(intent);
                    }
                });
            }
            // has_follow 0 means not followed; any other value means followed. setButton then
            // applies the matching style.
            int isFollow = q.has_follow;
            if (isFollow == 0) {
                isFollowed = false;
                tv_follow.setText("+ 关注此问题");
            } else {
                tv_follow.setText(mRes.getString(R.string.followed));
                isFollowed = true;
            }
            setButton();
            // Each non-empty category name goes into the button at the same index, so the list
            // must not exceed the five entries in buttons. Empty names leave their button as the
            // layout set it.
            ArrayList<QuestionDetail_cates> cates = bean.data.question_cates;
            if (cates != null && cates.size() > 0) {
                int size = cates.size();
                for (int i = 0; i < size; i++) {
                    QuestionDetail_cates c = cates.get(i);
                    PLog.e("size:" + c);
                    if (!TextUtils.isEmpty(c.cate)) {
                        buttons[i].setVisibility(View.VISIBLE);
                        buttons[i].setText(c.cate);
                        buttons[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            } else
                ll_tags.setVisibility(View.GONE);

            // Stops the pull indicators whether or not this page brought answers.
            list.stopLoadMore();
            list.stopRefresh();
            ArrayList<QuestionDetail_answers> answers = bean.data.answers;
            if (answers != null && answers.size() > 0) {
                // p == 1 replaces the rows and a later page appends them. A 36dp spacer skinned
                // like the background is then added as a footer, and the empty-state footer is
                // removed.
                mAdapter.addData(answers, p == 1);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(SkinBuilder.width, (int) Util.dp2px(getResources(), 36));
                LinearLayout ll = new LinearLayout(this);
                ll.setLayoutParams(lp);
                SkinBuilder.setBackgroundColor(ll, this);
                list.removeFooterView(rl_question);
                list.addFooterView(ll);
            } else if (mAdapter.getCount() <= 0) {

                rl_question.setVisibility(View.VISIBLE);
                SkinBuilder.setBackGround(rl_question);
                list.addFooterView(rl_question);

            }
            // Load-more stays on while fewer rows than answer_count are held. For example, 20 of
            // 45 enables it and 45 of 45 disables it.
            if (mAdapter.getCount() >= bean.data.answer_count) {
                list.setPullLoadEnable(false);
            } else
                list.setPullLoadEnable(true);
        }
    }

    /**
     * Holds answers from every loaded page in arrival order, and remembers per row position
     * whether the show-all button is needed.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<QuestionDetail_answers> datas = new ArrayList<QuestionDetail_answers>();
        AbstractActivity context;

        /**
         * padding is 26dp in pixels, subtracted from the screen width when estimating how many
         * lines an answer needs.
         */
        public MyAdapter(AbstractActivity context) {
            this.context = context;
            padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26,
                    context.getResources().getDisplayMetrics());
            res = context.getResources();
        }

        /**
         * clear is true for page 1, so a refresh drops the old rows before the new ones are added.
         */
        public void addData(ArrayList<QuestionDetail_answers> d, boolean clear) {
            if (clear)
                datas.clear();
            datas.addAll(d);
            notifyDataSetChanged();
        }

        /**
         * Joins the p_con of every txt block in order, with no separator, and flags any img block;
         * other types add nothing. For example, txt A, img, txt B gives content AB with isHasImage
         * true. type is trimmed before comparison and must be non-null.
         */
        Item getContent(ArrayList<QuestionDetail_answers_content> content) {
            StringBuilder sb = new StringBuilder();
            int count = content.size();
            Item item = new Item();
            for (int i = 0; i < count; i++) {
                QuestionDetail_answers_content q = content.get(i);
                if (q.type.trim().equals("txt")) {
                    sb.append(q.p_con);
                } else if (q.type.trim().equals("img")) {
                    item.isHasImage = true;
                }
            }
            item.content = sb.toString();
            return item;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * No bounds check; position must lie in 0 to getCount() - 1.
         */
        @Override
        public QuestionDetail_answers getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Item {
            public String content;
            public boolean isHasImage = false;
        }

        /**
         * Keyed by adapter position. Entries are only ever added, so a position's earlier result
         * is reused on later binds.
         */
        HashMap<Integer, Boolean> mIsShow = new HashMap<Integer, Boolean>();
        int padding;
        Resources res;

        /**
         * Reuses the holder stored in the tag when a row is recycled. The background colors are
         * reapplied on every bind, since the skin can change while rows are alive.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.v3_question_detail_answer_item, null);
                holder = new ViewHolder();
                holder.ll_addpoint = (LinearLayout) convertView.findViewById(R.id.ll_addpoint);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.rl_content);
                holder.rl_show_all = (RelativeLayout) convertView.findViewById(R.id.rl_show_all);
                holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
                holder.tv_addpoint_num = (TextView) convertView.findViewById(R.id.tv_addpoint_num);
                holder.avatar = (AvaterNickNameDateView) convertView.findViewById(R.id.avatar);
                holder.iv_tag0 = (ImageView) convertView.findViewById(R.id.iv_tag0);
                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_tag0 = (TextView) convertView.findViewById(R.id.tv_tag0);
                SkinBuilder.setNewTitleColor(holder.tv_text1);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            if (SkinBuilder.isNight) {
                holder.ll_content.setBackgroundColor(Color.parseColor("#5a5a5a"));
                holder.rl_show_all.setBackgroundResource(R.drawable.gray_border_12_gray_solid_night);
            } else {
                holder.ll_content.setBackgroundColor(Color.parseColor("#F8F8F8"));
                holder.rl_show_all.setBackgroundResource(R.drawable.gray_border_12_gray_solid);
            }

            holder.update(position);

            return convertView;
        }

        /**
         * Binds one answer row and handles its clicks. answer and isFollowed (here meaning liked)
         * are reset on every update, because recycled rows move between answers.
         */
        class ViewHolder implements View.OnClickListener {
            LinearLayout ll_content;
            RelativeLayout rl_show_all;
            AvaterNickNameDateView avatar;
            TextView tv_text1, tv_addpoint_num, tv_comment_num, tv_tag0;
            ImageView iv_tag0;
            boolean isFollowed;
            LinearLayout ll_addpoint;

            QuestionDetail_answers answer;

            /**
             * Sends dig_answer for this answer, adding uid when logged in. Success is silent
             * because onClick has already raised the count and icon; other replies show errorMsg
             * when present.
             */
            void followed(String aid) {
                HashMap<String, String> input = new HashMap<String, String>();
                input.put("action", "dig_answer");
                input.put("aid", aid);
                String uid = AccountUtils.getUserId(QuestionDetailActivity.this);
                if (!TextUtils.isEmpty(uid))
                    input.put("uid", uid);
                String url = HttpUtils.url("http://app.example/api/branch/", input);
                HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String data = obj.optString("data");
                            if (TextUtils.isEmpty(data) || !"success".equals(data)) {
                                String msg = obj.optString("errorMsg");
                                if (!TextUtils.isEmpty(msg))
                                    AvToast.makeText(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                };
                HttpUtils.get(context, url, onsucess, null);

            }

            /**
             * The comment count opens the comments screen for this answer. The like area works one
             * way: a second tap only shows a toast.
             */
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (v == tv_comment_num) {
                    intent = new Intent(context, QuestionDetailLookAnswerActivity.class);
                    intent.putExtra("aid", answer.id);
                } else if (v == ll_addpoint) {
                    if (isFollowed) {
                        AvToast.makeText(context, "您已经赞过了");
                        return;
                    }
                    isFollowed = !isFollowed;
                    iv_tag0.setImageResource(R.drawable.v3_question_add_light);
                    // The label must hold a plain integer, as set from dig_count in update. For
                    // example, a label of 7 is shown as 8.
                    String number = this.tv_addpoint_num.getText().toString().trim();
                    int in = Integer.parseInt(number);
                    in++;
                    this.tv_addpoint_num.setTextColor(getResources().getColor(R.color.add_point_text_color));
                    AnimationUtils.addPoint(iv_tag0, handler);
                    this.tv_addpoint_num.setText(String.valueOf(in++));
                    followed(answer.id);
                } else if (v == avatar) {
                    IntentUtils.toLookProfile(context, answer.user_id);
                    return;
                }
                if (intent != null)
                    startActivity(intent);
            }

            /**
             * Image addresses for PictureWebChromeClient. The background thread in showFullAnswer
             * fills this list, and the same list object is handed to the client.
             */
            private ArrayList<String> imgUrl = new ArrayList<String>();

            /**
             * Builds a full page: a style block, a 16dp spacer colored for the skin, the sanitized
             * answer HTML, and a closing notice, then loads it into the overlay web view with the
             * author's name as the title.
             */
            void showFullAnswer(String content) {
                iv_close.setText(answer.display_name + "的答案");
                ll_container.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
                animation.setDuration(250);
                ll_container.startAnimation(animation);
                final StringBuilder sb = new StringBuilder();
                sb.append("<style>a{color:#4482c1;text-decoration:none} p{ font-size:20px;line-height:1.5}</style> ");
                sb.append("<html> <head><script> function createEndNotice(){ document.body.cre}" +
                        "</script></head>");
                sb.append("<body style='padding:0px 12px 0px 12px'> <p style='width:100%;height:"
                        + (int) Util.dp2px(getResources(), 16) + "px;background-color:" +
                        (SkinBuilder.isNight ? "#626262" : "#FFFFFF") + "'/> ");
                if (!TextUtils.isEmpty(content)) {
                    sb.append(cleanHtml(content));
                }
                sb.append("<p style='text-align:center;paddingTop:20px;paddingBottom:40px;font-size:14px;color:#999999'>已显示全部,点击任意区域返回</p>");

                sb.append("</body>");
                sb.append("</html>");

                // Parses the same markup off the UI thread and keeps each href that starts with
                // pic:http:/, with the pic: prefix removed so only the http address remains.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Document doc = Jsoup.parse(sb.toString());
                        Elements imgElements = doc.getElementsByTag("a");
                        int len = imgElements.size();
                        for (int i = 0; i < len; i++) {
                            Element e = imgElements.get(i);
                            String img = e.attr("href");

                            if (!TextUtils.isEmpty(img) && img.startsWith("pic:http:/")) {
                                imgUrl.add(img.replace("pic:", ""));
                            }
                        }
                    }
                }).start();
                show_detail_message.loadDataWithBaseURL("example-app://example.co.uk/",
                        sb.toString(), "text/html", "UTF-8", null);
                show_detail_message.setScrollListen(new CustomWebView.OnScrollListener() {
                    @Override
                    public void onScroll(int dx, int dy) {
                        if (dx > SkinBuilder.height) {
                        }
                    }
                });
                // A new client is set on each open, bound to imgUrl, so image taps in the page can
                // use the collected addresses.
                show_detail_message.setWebViewClient(new PictureWebChromeClient(QuestionDetailActivity.this,
                        imgUrl));
            }

            /**
             * Refreshes every view from the answer at this position, including the like state,
             * avatar, count, text and show-all visibility.
             */
            public void update(int position) {

                answer = datas.get(position);
                Item item = getContent(answer.content_array);
                int has_follow = 0;
                // A non-numeric isDig is logged and treated as 0, so the row shows as not liked.
                try {
                    has_follow = Integer.parseInt(answer.isDig);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                if (has_follow == 0) {
                    isFollowed = false;
                    this.tv_addpoint_num.setTextColor(res.getColor(R.color.heibai));
                    iv_tag0.setImageResource(R.drawable.v3_addpoint);

                } else {
                    isFollowed = true;
                    this.tv_addpoint_num.setTextColor(res.getColor(R.color.add_point_text_color));
                    iv_tag0.setImageResource(R.drawable.v3_question_add_light);
                }

                avatar.setData(new AvatarNickNameBean(answer.user_avatar, answer.user_id,
                        answer.display_name, answer.answer_time, answer.user_identity));
                ll_addpoint.setOnClickListener(this);
                tv_addpoint_num.setText(answer.dig_count);
                tv_text1.setText(item.content);
                tv_text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialogItems(ViewHolder.this);
                    }
                });

                // The show-all decision is measured once per position and taken from mIsShow on
                // later binds.
                boolean isContains = mIsShow.containsKey(position);
                if (isContains) {
                    Boolean is = mIsShow.get(position);
                    if (is) {
                        rl_show_all.setVisibility(View.VISIBLE);
                    } else {
                        rl_show_all.setVisibility(View.GONE);
                    }
                } else {
                    // Estimates lines as the text's pixel width divided by (screen width -
                    // padding), plus 1. For example, 2000 px over 1000 px available gives 3 lines,
                    // which exceeds a maxLines of 2 and shows the button. Any image also forces
                    // it.
                    Rect bounds = new Rect();
                    Paint paint = new Paint();
                    paint.setTextSize(tv_text1.getTextSize());
                    paint.getTextBounds(item.content, 0, item.content.length(), bounds);

                    int totalWidth = (int) Math.ceil(bounds.width());
                    int maxLine = tv_text1.getMaxLines();
                    int total_Colomn = totalWidth / (SkinBuilder.width - padding) + 1;
                    if (total_Colomn > maxLine) {
                        rl_show_all.setVisibility(View.VISIBLE);
                        mIsShow.put(position, true);
                    } else {
                        if (item.isHasImage) {
                            rl_show_all.setVisibility(View.VISIBLE);
                            mIsShow.put(position, true);
                        } else {
                            rl_show_all.setVisibility(View.GONE);
                            mIsShow.put(position, false);
                        }
                    }
                }
                // Opens the full HTML content, not the plain text joined for the row.
                rl_show_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFullAnswer(answer.content);
                    }
                });

                // The comment label shows reply_count and appears only when it is above zero; the
                // click listener is attached only in that case.
                int digCount = answer.reply_count;
                if (digCount > 0) {
                    tv_comment_num.setVisibility(View.VISIBLE);
                    tv_comment_num.setOnClickListener(this);
                    tv_comment_num.setText(digCount + "条评论");
                } else {
                    tv_comment_num.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * 单击内容区域时关闭全文浮层
     */
    class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        /**
         * Fades from 1.0 to 0.5 over 100 ms, and the handler hides the overlay after the same 100
         * ms, so the hide follows the fade. super's result is returned, so the tap is not marked
         * as consumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ll_container.getVisibility() != View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
                animation.setDuration(100);
                ll_container.startAnimation(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_container.setVisibility(View.GONE);
                    }
                }, 100);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Required by ShareViewCompleteListener; nothing happens when it is called.
     */
    @Override
    public void doComplete() {
    }
}
