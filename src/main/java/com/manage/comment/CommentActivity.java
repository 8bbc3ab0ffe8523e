/*
 * Shows and pages the comments on one object, named by the type and object_id intent extras.
 * requestForComment fetches page mLoadNum. Page 1 rebuilds mNewComments as the hot comments
 * followed by new ones, and later pages append. Each parsed list bumps mLoadNum and posts message
 * 1, which copies mNewComments into the adapter and decides whether load-more stays on. Refresh
 * and load-more reach the request through mHandler messages 2 and 3. A comment returned under
 * REQUESTCODE_ADD_COMMENT is put at the top of mNewComments, and a dig from the detail screen
 * updates that adapter row in place.
 */
package com.manage.comment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.manage.api.Constants;
import com.lantania.eo.Login_Page;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.R;
import com.lantania.eo.adapter.CommentActivityListAdapter;
import com.lantania.eo.dao.CommentSendSuccess;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.dao.Window_Commen_Bean;
import com.lantania.eo.dao.Window_Commen_data_hot_comments_Bean;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.DevicesUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.CommentDetailActivity;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.lantania.eo.v3.bean.CommentDetail_replys;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class CommentActivity extends SingleTitleActivity implements View.OnClickListener,
PullRefreshListView.PullRefreshListViewListener, CommentActivityListAdapter.ClickListener {

    /**
     * Created on the first message 1, so it stays null until a page has loaded.
     */
    private CommentActivityListAdapter mAdapter;
    private Window_Commen_Bean mCommentsData;
    private PullRefreshListView mPullDownView;
    private RelativeLayout mNoCommentLayout;
    private PopupWindow mPop;
    /**
     * Position, row view and text from the last clickComment made while no popup was showing.
     */
    private View mItemView;
    private int mPositionFlag;
    /** 跳转相关 **/
    private Intent intent;

    public LinearLayout bottom_titlebar;

    private ArrayList<Integer> mPraiseList;
    /**
     * Rows handed to the adapter. On page 1 the hot comments come first, then the new comments of
     * every loaded page, with locally added comments inserted at index 0.
     */
    private List<Window_Commen_data_hot_comments_Bean> mNewComments;
    private List<Window_Commen_data_hot_comments_Bean> mHotComments;

    /**
     * Message codes: 1 shows the list and pushes mNewComments into the adapter, 2 restarts from
     * page 1 and reloads, 3 loads the next page, 5 only resets the page counter, and 6 shows the
     * empty layout and stops load-more.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mNoCommentLayout.setVisibility(View.GONE);
                mPullDownView.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new CommentActivityListAdapter(CommentActivity.this, 0, CommentActivity.this);
                    mAdapter.initializedSetters(mPullDownView);
                }

                // Passing true clears the adapter first, so all of mNewComments is copied each
                // time, not only the last page.
                mAdapter.addHolders(mNewComments, true);
                mAdapter.notifyDataSetChanged();
                if (mNewComments != null && mNewComments.size() > 0) {
                    // Paging assumes full pages of 20: load-more stays on only when the new comments
                    // (the list less the hot ones placed before them) are a multiple of 20.
                    int num = (mNewComments.size() - (mHotComments == null ? 0 : mHotComments.size())) % 20;
                    if (num == 0) {
                        mPullDownView.setPullLoadEnable(true);
                    } else {
                        mPullDownView.setPullLoadEnable(false);
                    }
                } else {
                    mPullDownView.setPullLoadEnable(false);
                }
                break;
            case 2:
                // Refresh restarts at page 1, whose response replaces mNewComments.
                mLoadNum = 1;
                requestForComment();
                break;
            case 3:
                // mLoadNum already points at the next page, because each successful parse
                // increments it.
                requestForComment();
                break;
            case 5:
                mLoadNum = 1;
                break;
            case 6:
                mNoCommentLayout.setVisibility(View.VISIBLE);
                mPullDownView.setPullLoadEnable(false);
                break;
            }
        }
    };
    private RelativeLayout window_perspective;
    /** 评论内容 */
    private String string;

    /**
     * Page to request next; the value 1 means the next response rebuilds the list.
     */
    private int mLoadNum = 1;
    private String type = null;
    private String object_id = null;

    private boolean isReplys = false;

    /**
     * The row position p travels with the request, so onActivityResult can find and update that
     * row when the detail screen returns RESULT_OK.
     */
    public void startDetailActivity(String id, int isDig, boolean isHot, int p) {
        Intent i = new Intent(this, CommentDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("isDig", isDig);
        i.putExtra("isHot", isHot);
        i.putExtra("p", p);
        startActivityForResult(i, Constants.REQUESTCODE_ADD_POIINT);
    }

    @Override
    public void clickComment(View view, int position, String string) {
        if (mPop != null && mPop.isShowing()) {
            dismissPopWindow();
        } else {
            mPositionFlag = position;
            mItemView = view;
            this.string = string;
        }
    }

    private void dismissPopWindow() {
        if (mPop != null) {
            mPop.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPop != null && mPop.isShowing()) {
            dismissPopWindow();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {

        mNoCommentLayout = (RelativeLayout) findViewById(R.id.layout_commentActivity_noComment);

        mPullDownView = (PullRefreshListView) findViewById(R.id.downView_connentActivity);
        mPullDownView.setPullLoadEnable(false);
        mPullDownView.setPullRefreshEnable(true);
        mNewComments = new ArrayList<Window_Commen_data_hot_comments_Bean>();

        SkinBuilder.setListViewDivideColor(mPullDownView, this);
        SkinBuilder.setBackGround(mPullDownView);
        SkinBuilder.setListViewSelector(mPullDownView);
        mPullDownView.setHeaderDividersEnabled(false);
        mPullDownView.setFooterDividersEnabled(false);
        // This later call wins over the earlier setPullRefreshEnable(true), leaving
        // pull-to-refresh off.
        mPullDownView.setPullRefreshEnable(false);

        bottom_titlebar = (LinearLayout) findViewById(R.id.bottom_titlebar);
        SkinBuilder.setCardViewBg(bottom_titlebar);
        window_perspective = (RelativeLayout) findViewById(R.id.window_perspective);
        window_perspective.setOnClickListener(this);

        mPullDownView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dismissPopWindow();

            }
        });

        // This listener replaces the one set on window_perspective above, so taps open the
        // new-answer screen instead of reaching onClick.
        window_perspective.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any type other than post is sent as wiki.
                NewAnswerBean bean = new NewAnswerBean(AnswerType.post.name().equals(type) ? AnswerType.post.name()
                        : AnswerType.wiki.name(), "", object_id, "");
                IntentUtils.toNewAnswerActivity(CommentActivity.this, bean);
            }
        });
        // Load-more is enabled before the first request; message 1 or 6 then sets it from the
        // result.
        mPullDownView.setPullLoadEnable(true);
        mPullDownView.setPullRefreshListViewListener(this);
        // The first page is requested here, so type and object_id must already be read from the
        // intent.
        requestForComment();
    }

    private AlertDialog dialog2;

    private void login_dialog() {
        // The field is rebuilt on each call; the button listeners read it only when clicked, after
        // create has assigned it.
        dialog2 = null;
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);

        LinearLayout dialog_cancel = (LinearLayout) view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });

        LinearLayout dialog_confirm = (LinearLayout) view.findViewById(R.id.dialog_confirm);
        dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reuses the shared intent field, pointing it at the login page.
                intent.setClass(CommentActivity.this, Login_Page.class);
                startActivity(intent);
                dialog2.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);

        dialog2 = builder.create();
        dialog2.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.textView_comment_reply_popupWindos_canel:
            dismissPopWindow();
            break;
        case R.id.textView_commentWindow__replys_button:
            dismissPopWindow();
            // A logged-in user only gets isReplys set; anyone else is offered the login dialog.
            if (AccountUtils.isLogin(this))
                isReplys = true;
            else
                login_dialog();
            break;

        default:
            // Other ids go to the superclass handler.
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        setTitle("评论");
        setBackGround();
        // Shared intent that the login dialog later points at the login page.
        intent = new Intent();
        mPraiseList = new ArrayList<Integer>();

        // Both extras go into every comment request and into the new-answer bean; a missing extra
        // stays null.
        type = getIntent().getStringExtra("type");
        object_id = getIntent().getStringExtra("object_id");

        initView();
    }

    @Override
    public void onLoadMore() {
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);

    }

    private void requestForComment() {
        HashMap<String, String> input = new HashMap<String, String>();
        input.put("type", type);
        input.put("object_id", object_id);
        // Page number as text, so page 2 is sent as "2".
        input.put("p", mLoadNum + "");
        input.put("action", "comments");
        input.put("UDID", DevicesUtils.getDeviceId(CommentActivity.this));
        String uid = AccountUtils.getUserId(this);
        // The uid is added only when an account id is present, while the device id is always sent.
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }

        String url = HttpUtils.url(Constants.V3_URL, input);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                // Both indicators stop before parsing, so they end even if parsing throws.
                mPullDownView.stopLoadMore();
                mPullDownView.stopRefresh();
                // Any "replyed":"" pair in the raw JSON becomes "replyed":null before Gson parses
                // it.
                String s = response.replace("\"replyed\":\"\"", "\"replyed\":null");

                try {

                    mCommentsData = ParseJsonUtils.parseByGson(s, Window_Commen_Bean.class);

                    // Page 1 takes the lists straight from the parsed data, dropping earlier rows,
                    // and puts the hot comments in front of the new ones.
                    if (mLoadNum == 1) {
                        mHotComments = mCommentsData.getData().hot_comments;
                        mNewComments = mCommentsData.getData().new_comments;
                        if (mHotComments != null && mHotComments.size() > 0) {
                            mNewComments.addAll(0, mHotComments);
                        }
                    } else {
                        // Later pages append new comments only; a missing list adds nothing.
                        if (mCommentsData.getData().new_comments != null) {
                            mNewComments.addAll(mCommentsData.getData().new_comments);
                        }
                    }
                    // mLoadNum advances only when there is a list to show. A page that fails to
                    // parse or yields no list is therefore requested again on the next load.
                    if (mNewComments != null) {
                        mLoadNum++;
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int status) {

            }
        };

        HttpUtils.get(this, url, sucess, onfailed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A posted comment comes back as a CommentSendSuccess in the data extra, and getIsError of
        // 0 marks success.
        if (requestCode == Constants.REQUESTCODE_ADD_COMMENT && data != null) {
            CommentSendSuccess result = (CommentSendSuccess) data.getSerializableExtra("data");

            if (result != null) {
                if (result.getIsError() == 0) {
                    CommentDetail_replys r = result.getData();
                    if (r != null) {
                        // Builds the row locally from the returned reply instead of reloading. The
                        // date and counts are set as for a fresh comment, and the avatar comes
                        // from the stored account when there is one.
                        Window_Commen_data_hot_comments_Bean c = new Window_Commen_data_hot_comments_Bean();
                        Login_Item_Bean bean = ManagerApplication.getAccounts(this);
                        c.setComment_content(r.comment_content);
                        c.setComment_date("刚刚");
                        c.reply_count = "0";
                        c.setDig_count(0);
                        c.setComment_ID("" + r.comment_ID);
                        c.setUser_id(r.user_id);
                        if (bean != null) {
                            c.setUser_avatar(bean.share_avatar);
                        }

                        c.setDisplay_name(r.display_name);
                        c.setUser_login(r.user_login);

                        if (mNewComments == null) {
                            mNewComments = new ArrayList<Window_Commen_data_hot_comments_Bean>();
                        }
                        // Index 0 puts it above the hot comments too; message 1 then copies the
                        // whole list into the adapter again.
                        mNewComments.add(0, c);
                        mHandler.sendEmptyMessage(1);
                    }

                } else {
                    AvToast.makeText(this, "评论失败");
                }
            }
        } else if (requestCode == Constants.REQUESTCODE_ADD_POIINT && resultCode == RESULT_OK) {
            // p is the position given to startDetailActivity, and -1 means none came back.
            int p = data.getIntExtra("p", -1);
            data.getBooleanExtra("isHot", false);
            if (p != -1) {
                // The row is marked and counted up in place without a new request, so 4 digs
                // become 5.
                Window_Commen_data_hot_comments_Bean d = (Window_Commen_data_hot_comments_Bean) mAdapter.getItem(p);
                d.isDig = 1;
                d.setDig_count(d.getDig_count() + 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface sendButton {
        void send(String string);
    }

    /**
     * Sends a dig for one comment without waiting for it. Both callbacks are null, so the response
     * is not handled here, and the uid is added only when present.
     */
    public static void setPraiseOfHttp(String id, Context context) {
        HashMap<String, String> input = HttpUtils.baseUrl("dig_comment");
        input.put("comment_id", id);
        String uid = AccountUtils.getUserId(context);
        input.put("UDID", DevicesUtils.getDeviceId(context));
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }

        String url = HttpUtils.url(Constants.V3_URL, input);

        HttpUtils.get(context, url, null, null);

    }
}
