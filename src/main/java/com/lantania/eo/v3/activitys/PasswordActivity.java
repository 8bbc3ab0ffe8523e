/*
 * Handles two password flows on one screen, chosen by the "type" extra. For "forget" only the
 * first field shows, as an email box, and a reset link is requested. Other types show three fields
 * for the old, new and repeated password. The title bar's third button calls onThreeClick, which
 * disables it before commit. commit re-enables it whenever validation or the request fails, and on
 * success shows a toast and finishes. type must be non-null, since onCreate and commit call equals
 * on it.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lantania.eo.R;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;

import java.util.HashMap;

/**
 * 密码修改,忘记密码
 */
public class PasswordActivity extends SingleTitleActivity {
    EditText et0, et1, et2;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_layout);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Both branches below call setTitle again, so this extra value is always replaced.
        setTitle(intent.getStringExtra("title"));
        et0 = (EditText) findViewById(R.id.et0);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);
        SkinBuilder.setEditextBgColor(et0);
        SkinBuilder.setEditextBgColor(et1);
        SkinBuilder.setEditextBgColor(et2);
        if (type.equals("forget")) {
            et0.setInputType(InputType.TYPE_CLASS_TEXT);
            et0.setHint("请输入邮箱");
            setTitle("找回密码");
            // The new-password fields are hidden here, and the email path in commit never reads
            // them.
            et1.setVisibility(View.GONE);
            et2.setVisibility(View.GONE);
        } else {
            // Only the old-password field is masked here; et1 and et2 keep their layout input
            // types.
            et0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et0.setHint("请输入原密码");
            setTitle("修改密码");
        }
        setThreeTitle("保存");

    }

    @Override
    public void onThreeClick(View v) {
        // Disabled first so repeated taps can't post while a request is pending.
        v.setClickable(false);
        commit(v);
    }

    void commit(final View view) {
        String old = et0.getText().toString();
        // Only the exact value "modify" sends a password change; any other type, "forget"
        // included, takes the email branch.
        if (type.equals("modify")) {
            String et1s = et1.getText().toString();
            String et2s = et2.getText().toString();
            // All three fields must pass the 4 to 20 character check before the two new entries
            // are compared.
            if (isFormat(et0) && isFormat(et1) && isFormat(et2)) {
                if (!et1s.equals(et2s)) {
                    AvToast.makeText(this, "两次输入的密码不相同");
                    view.setClickable(true);
                } else {
                    HashMap<String, String> input = HttpUtils.baseUrl("edit_password");
                    input.put("uid", AccountUtils.getUserId(this));
                    // "password" carries the old password from et0, and "new_password" the
                    // confirmed new one.
                    input.put("password", old);
                    input.put("new_password", et1s);
                    HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                        @Override
                        public void onSucess(String result) {
                            AvToast.makeText(PasswordActivity.this, "密码修改成功");
                            finish();
                        }
                    };
                    HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                        @Override
                        public void onFailed(int errorCode) {
                            AvToast.makeText(PasswordActivity.this, "密码修改失败");
                            view.setClickable(true);
                        }
                    };
                    HttpUtils.post(this, "http://backend.example/api/branch/", input, sucess, failed);
                }
            } else {
                AvToast.makeText(this, "内容格式不正确");
                view.setClickable(true);
            }
        } else {
            // StringUtils.isEmail decides; a rejected address re-enables the button without a
            // request.
            if (!StringUtils.isEmail(old)) {
                AvToast.makeText(this, "邮箱格式不正确");
                view.setClickable(true);
            } else {
                HashMap<String, String> input = HttpUtils.baseUrl("reset_password");
                input.put("email", old);
                HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                    @Override
                    public void onSucess(String result) {
                        AvToast.makeText(PasswordActivity.this, "链接已发至你邮箱");
                        finish();
                    }
                };
                HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                    @Override
                    public void onFailed(int errorCode) {
                        AvToast.makeText(PasswordActivity.this, "失败");
                        view.setClickable(true);
                    }
                };
                // The reset request is a GET with its parameters in the URL, while the password
                // change above is a POST.
                String params = HttpUtils.url("http://backend.example/api/branch/", input);
                HttpUtils.get(PasswordActivity.this, params, sucess, failed);
            }
        }
    }

    boolean isFormat(EditText e) {
        String editStr = e.getText().toString();
        // True only for 4 to 20 characters inclusive: "abc" (3) fails, "abcd" (4) passes, 20 pass
        // and 21 fail.
        return !(TextUtils.isEmpty(editStr) || editStr.length() < 4 || editStr.length() > 20);
    }
}
