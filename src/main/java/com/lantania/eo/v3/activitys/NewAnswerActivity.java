/*
 * Shows a comment box over a dimmed overlay and sends the typed text as one of three kinds of
 * post, chosen from the NewAnswerBean in the "data" extra. comment picks the path: a question type
 * goes to commentQuestion. Otherwise a non-empty comment_ID replies to that comment, and an empty
 * one posts a new comment on object_id. tv_comment is disabled before each request and re-enabled
 * by the failure callbacks and after parsed responses. On success the screen returns RESULT_OK
 * with a "data" extra, and the overridden finish fades the overlay out before really closing.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.dao.CommentSendSuccess;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 回复，提问
 */
public class NewAnswerActivity extends FragmentActivity {
    @Bind(R.id.tv_text_num)
    TextView tv_text_num;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.nightMode_layout)
    RelativeLayout nightMode;

    /**
     * Set in onCreate from the "data" extra, which throws when the extra is absent; answer_type
     * and comment_ID choose the send path in comment.
     */
    NewAnswerBean bean;
    EditText et_info;
    Resources mRes;

    /**
     * Posts the delayed overlay fade-in from onResume and the delayed close from finish.
     */
    WeakHandler handler = new WeakHandler();

    @OnClick(R.id.content_relative)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_comment)
    public void comment() {
        String content = et_info.getText().toString();
        // Empty text does nothing and leaves the button as it is.
        if (!TextUtils.isEmpty(content)) {
            // The limit is inclusive: 500 characters are sent, 501 only shows a toast and the
            // button stays clickable.
            if (content.length() > 500) {
                AvToast.makeText(this, "评论不能超过500字");
            } else {
                AvToast.notice(this, "发送中...");
                // Stays disabled until a callback re-enables it or the screen closes, so repeated
                // taps don't send the text twice.
                tv_comment.setClickable(false);
                // The enum name is compared against answer_type, so a null answer_type takes the
                // comment branch instead of throwing.
                if (!AnswerType.question.name().equals(bean.answer_type)) {//评论回答或者评论信息
                    if (!TextUtils.isEmpty(bean.comment_ID)) {
                        sendReplyCommentMessage(content, bean.comment_ID);
                    } else {
                        sendCommentMessage(content);
                    }
                } else {//根据问题回答
                    commentQuestion(content);
                }
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comment_layout);
        ButterKnife.bind(this);
        mRes = getResources();
        et_info = (EditText) findViewById(R.id.et_info);
        Intent intent = getIntent();
        SkinBuilder.setBackgroundColor(findViewById(R.id.ll_bottom), this);
        SkinBuilder.setBackgroundColor(findViewById(R.id.rl_bottom), this);
        SkinBuilder.setEditextBgColor(et_info);
        SkinBuilder.setGray4Bg(tv_comment);
        if (intent.hasExtra("data")) {
            bean = intent.getParcelableExtra("data");
            // The hint names the person being replied to only when displayName is non-empty;
            // otherwise the layout's own hint stays.
            if (!TextUtils.isEmpty(bean.displayName)) {
                et_info.setHint("回复" + bean.displayName);
            }
        } else {
            throw new RuntimeException("newAnswerActivity no has params");
        }
        et_info.findFocus();
        et_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters: 480 typed shows "20字", 500 shows "0字", and 505 shows
                // "-5字", since the count is not clamped.
                int length = 500 - et_info.getText().length();
                // Reset to the normal colour on every change, so the red from an over-limit state
                // clears once the text shrinks again.
                tv_text_num.setTextColor(mRes.getColor(R.color.describe_color));
                // At 0 or fewer remaining, both the send label and the counter switch to warning
                // colours.
                if (length > 0) {
                    tv_comment.setTextColor(mRes.getColor(R.color.titleColor));
                } else {
                    tv_comment.setTextColor(mRes.getColor(R.color.describe_color));
                    tv_text_num.setTextColor(getResources().getColor(R.color.red_font));
                }
                tv_text_num.setText(String.valueOf(length) + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first: the overlay appears after 300 ms and fades
        // from alpha 0 to 1 over another 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nightMode.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(nightMode, "alpha", 0f, 1f).setDuration(300).start();
            }
        }, 300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish, so the fade-out, keyboard hide and exit
        // animation still run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //回复评论
    private void sendReplyCommentMessage(String content, String commentId) {
        String uid = AccountUtils.getUserId(this);
        // With no logged-in user only a toast shows and the button is freed; this path opens no
        // login screen.
        if (TextUtils.isEmpty(uid)) {
            AvToast.makeText(NewAnswerActivity.this, "请先登陆");
            tv_comment.setClickable(true);
        } else {
            // Sent as a GET, with the "reply" base parameters plus comment, user and text encoded
            // into the URL by HttpUtils.url.
            HashMap<String, String> input = HttpUtils.baseUrl("reply");
            input.put("comment_id", commentId);
            input.put("uid", uid);
            input.put("content", content);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String result) {
                    CommentSendSuccess success;
                    try {
                        success = ParseJsonUtils.parseByGson(result, CommentSendSuccess.class);
                        // isError 0 means success. Any other value keeps the screen open with the
                        // button enabled again so the user can retry.
                        if (success.getIsError() == 0) {
                            AvToast.makeText(NewAnswerActivity.this, "评论成功");
                            // The credit and gold earned by the reply are passed on for a notice
                            // before the result is returned.
                            AccountUtils.noticeGetGold(success.getData().creditAndGold, NewAnswerActivity.this);
                            Intent intent = new Intent();
                            intent.putExtra("data", success);
                            setResult(Activity.RESULT_OK, intent);
                            et_info.clearFocus();
                            finish();
                        }
                        tv_comment.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int errorCode) {
                    tv_comment.setClickable(true);
                    AvToast.makeText(NewAnswerActivity.this, "发表失败");
                }
            };
            String params = HttpUtils.url("http://backend.example/api/branch/", input);
            HttpUtils.get(this, params, sucess, failed);
        }
    }

    //发表评论
    private void sendCommentMessage(String content) {
        String uid = AccountUtils.getUserId(this);
        if (TextUtils.isEmpty(uid)) {
            AvToast.makeText(NewAnswerActivity.this, "请先登陆");
            tv_comment.setClickable(true);
            AccountUtils.toLoginActivity(this);
        } else {
            // Posted as form data: type comes from answer_type and object_id names what is being
            // commented on.
            HashMap<String, String> input = HttpUtils.baseUrl("pub_comment");
            input.put("type", bean.answer_type);
            input.put("uid", uid);
            input.put("object_id", bean.object_id);
            input.put("content", content);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String result) {
                    // Starts as null, so a parse exception leaves it null and the result handling
                    // below is skipped.
                    CommentSendSuccess success = null;
                    try {
                        success = ParseJsonUtils.parseByGson(result, CommentSendSuccess.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (success != null) {
                        if (success.getIsError() == 0) {
                            AvToast.makeText(NewAnswerActivity.this, "评论成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", success);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        tv_comment.setClickable(true);

                    }
                }
            };
            HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int errorCode) {
                    tv_comment.setClickable(true);
                }
            };
            HttpUtils.post(this, "http://backend.example/api/branch/", input, sucess, failed);
        }
    }

    //评论提问
    public void commentQuestion(String content) {
        String uid = AccountUtils.getUserId(this);
        HashMap<String, String> params = new HashMap<>();
        // Builds its own map rather than using HttpUtils.baseUrl; the reply_answer action takes
        // the answer id from comment_ID.
        params.put("action", "reply_answer");
        params.put("aid", bean.comment_ID);
        params.put("content", content);
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String result) {
                    // Re-enabled before parsing, so any response, error or not, frees the button.
                    tv_comment.setClickable(true);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException when "isError" is absent; that is caught
                        // below and the screen stays open.
                        int isError = jsonObject.getInt("isError");
                        if (isError == 0) {
                            AvToast.makeText(NewAnswerActivity.this, "评论成功");
                            Intent intent = new Intent();
                            // Question replies return an empty string as data instead of a parsed
                            // result.
                            intent.putExtra("data", "");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            String errorMsg = jsonObject.getString("errorMsg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int errorCode) {
                    tv_comment.setClickable(true);
                }
            };
            HttpUtils.post(this, "http://backend.example/api/branch/", params, sucess, failed);
        } else {
            tv_comment.setClickable(true);
            Intent intent = new Intent(this, Login_Page.class);
            startActivity(intent);
        }
    }


    @Override
    public void finish() {
        // Every close path (back key, cancel, outside tap, success) passes here: the overlay fades
        // from 1 to 0 over 200 ms, matching the delay below.
        ObjectAnimator.ofFloat(nightMode,"alpha",1f,0f).setDuration(200).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nightMode.setVisibility(View.GONE);
                Util.hideInputMethod(et_info,NewAnswerActivity.this);
                // super.finish is reached through the outer class name from inside the Runnable;
                // calling finish() here would re-enter this override and post another fade.
                NewAnswerActivity.super.finish();
                // Called right after finish to replace the default exit animation with
                // top_2_bottom and no enter animation.
                NewAnswerActivity.this.overridePendingTransition(0, R.anim.top_2_bottom);
            }
        }, 200);
    }
}
