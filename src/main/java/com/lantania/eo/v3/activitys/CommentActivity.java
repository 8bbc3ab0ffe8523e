/*
 * Posts an answer to the question passed as the serializable "data" extra. onCreate shows the
 * question title and, when the question has a type and an object name, a link row labelled for a
 * wiki or a post source. A tap on the title bar's third button reaches onThreeClick, which passes
 * through the isClickable gate into commitData. commitData posts action pub_answer with qid, uid
 * and the trimmed content. A reply with isError 0 sets RESULT_OK and closes the screen.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.dao.QuestionDetail_question;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends SingleTitleActivity {

    QuestionDetail_question data;
    RelativeLayout ll_link;
    TextView tv_object_name;
    TextView tv_tag4;
    EditText et_content;
    /**
     * True while no submission is pending; it is cleared on the submit tap and set again when the
     * answer is empty, the server refuses it or the request fails.
     */
    boolean isClickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("回答问题");
        setThreeTitle("提交");
        setContentView(R.layout.v3_question_answer);
        SkinBuilder.setBackGround(findViewById(R.id.ll_container));
        data = (QuestionDetail_question) getIntent().getSerializableExtra("data");

        if (data != null) {
            ll_link = (RelativeLayout) findViewById(R.id.ll_link);
            tv_object_name = (TextView) findViewById(R.id.tv_object_name);
            tv_tag4 = (TextView) findViewById(R.id.tv_tag4);
            tv_tag4.setText(data.q_title);
            // The link row's background follows the SkinBuilder.isNight flag.
            if (SkinBuilder.isNight) {
                ll_link.setBackgroundColor(getResources().getColor(R.color.cardview_color_bg_night));
            } else {
                ll_link.setBackgroundResource(R.drawable.question_link_bg);
            }

            // The row is hidden when the type is empty or "default", or when the object name is
            // empty. A type other than wiki or post still shows the row, with the label left as
            // set by the layout.
            if (TextUtils.isEmpty(data.type) || data.type.equals("default")
                    || TextUtils.isEmpty(data.object_name)) {
                ll_link.setVisibility(View.GONE);
            } else {
                if ("wiki".equals(data.type)) {
                    tv_object_name.setText("来自百科:" + data.object_name);
                } else if ("post".equals(data.type)) {
                    tv_object_name.setText("来自文章:" + data.object_name);
                }
                ll_link.setVisibility(View.VISIBLE);
            }

            et_content = (EditText) findViewById(R.id.et_content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onThreeClick(View view) {
        if (isClickable)
        {
            isClickable = !isClickable;
            commitData();
        }
    }


    /**
     * 提交回答
     */
    void commitData() {
        // The text is trimmed, so an answer made only of whitespace counts as empty.
        String content = et_content.getEditableText().toString().trim();
        // An empty answer returns here and submit is enabled again.
        if (TextUtils.isEmpty(content)) {
            isClickable = true;
            AvToast.makeText(getApplicationContext(), "回答不能为空");
            return;
        }
        showProgressDialog();
        HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // A server error reply enables submit again (a success closes the screen).
                isClickable = true;
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt yields 0 when isError is missing, so a reply without that key is
                    // treated as success.
                    int result = obj.optInt("isError");
                    dismissProgressDialog();
                    if (result != 0) {
                        // getString throws if errorMsg is absent; the exception is only logged,
                        // and submit stays enabled.
                        String msg = obj.getString("errorMsg");
                        if (!TextUtils.isEmpty(msg)) {
                            AvToast.makeText(getApplicationContext(), msg);
                        }
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int code) {
                // A network failure shows no message; it only closes the dialog and enables submit
                // again.
                dismissProgressDialog();
                isClickable =true;
            }
        };

        String uid = AccountUtils.getUserId(this);

        HashMap<String, String> input = new HashMap<>();
        input.put("action", "pub_answer");
        input.put("qid", data.id);
        input.put("uid", uid);
        input.put("content", content);

        // This call uses the overload without the extra final argument that ChangeUserIconActivity
        // passes.
        HttpUtils.post(this, "http://app.example/api/branch/", input, onsucess, onfailed);
    }
}
