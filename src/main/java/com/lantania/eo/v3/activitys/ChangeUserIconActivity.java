/*
 * Lets the user crop an image whose file path arrives in the launching intent, then uploads the
 * crop as the account avatar. onCreate decodes the file into the ClipImageLayout. A tap on the
 * title bar's third button reaches onThreeClick, which uses isClickable to start at most one
 * uploadFile at a time. uploadFile Base64-encodes the cropped bitmap and posts it with the user
 * id. A reply with isError 0 updates the stored account's share_avatar and creditAndGold, returns
 * the raw response as the activity result, and closes the screen.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lantania.eo.R;
import com.lantania.eo.clip.ClipImageLayout;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.ImageTools;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserIconActivity extends SingleTitleActivity {

    private ClipImageLayout mClipImageLayout;
    private String path;
    /**
     * Here true means an upload is in flight, the reverse of CommentActivity's flag; both HTTP
     * callbacks set it back to false so the user can retry.
     */
    boolean isClickable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_icon);

        setTitle("裁剪头像");
        setThreeTitle("确定");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        path = getIntent().getStringExtra("path");

        // An empty path or a file missing from disk leaves the clip layout with no bitmap; only a
        // toast is shown.
        if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        } else {
            // A null result, for example from a file that cannot be decoded, is handled the same
            // way as a missing file.
            Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
            if (bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
                mClipImageLayout.setBitmap(bitmap);
            }
        }
    }

    /**
     * 上传文件
     */
    void uploadFile() {
        showProgressDialog();
        Bitmap bitmap = mClipImageLayout.getRectBitmap();
        // Base64.DEFAULT wraps the output with line breaks, so the posted string is multi-line.
        String img = Base64.encodeToString(ImageTools.bitmap2Bytes(bitmap), Base64.DEFAULT);
        // The map returned here is the request body; uid and avatar_base64 are added to it just
        // before the post.
        HashMap<String, String> input = HttpUtils.baseUrl("setavatar");// 头像上传

        String id = AccountUtils.getUserId(this);
        if (TextUtils.isEmpty(id)) {
        }
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                isClickable = false;
                dismissProgressDialog();
                if (TextUtils.isEmpty(response)) {
                    AvToast.makeText(ChangeUserIconActivity.this, "上传头像失败");
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getInt throws when isError is absent or not a number; the catch below
                        // only logs it, so the dialog is gone and no message is shown.
                        int error = obj.getInt("isError");
                        if (error == 0) {
                            JSONObject data = obj.getJSONObject("data");
                            String share_avatar = data.getString("share_avatar");
                            // 修改到缓存里
                            String creditAndGold = data.getString("creditAndGold");
                            AccountUtils.jsonObj2CreditAndGold(creditAndGold, ChangeUserIconActivity.this);
                            Login_Item_Bean bean = AccountUtils.getAccount(ChangeUserIconActivity.this);
                            // The stored account is rewritten only when one exists, but the result
                            // is returned and the screen closes either way.
                            if (bean != null) {
                                bean.setShare_avatar(share_avatar);
                                AccountUtils.writeAccount(bean, ChangeUserIconActivity.this);
                            }
                            Intent it = new Intent();
                            // The "path" extra carries the whole JSON reply, not a file path.
                            it.putExtra("path", response);
                            setResult(Activity.RESULT_OK, it);
                            finish();
                        } else {
                            // getString throws if errorMsg is absent, which the catch logs; an
                            // empty message shows no toast.
                            String errorMsg = obj.getString("errorMsg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                AvToast.makeText(ChangeUserIconActivity.this, errorMsg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        input.put("uid", id);
        input.put("avatar_base64", img);

        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int code) {
                isClickable = false;
                dismissProgressDialog();
                AvToast.makeText(ChangeUserIconActivity.this, "上传失败");
            }
        };
        HttpUtils.post(this, "http://app.example/api/branch/", input, sucess, failed, 300 * 1000);
    }

    @Override
    public void onThreeClick(View view) {
        // The first tap sets the flag and uploads; further taps do nothing until a callback clears
        // it.
        if (!isClickable) {
            isClickable = !isClickable;
            uploadFile();
        }
    }
}
