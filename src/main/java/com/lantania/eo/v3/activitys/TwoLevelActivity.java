/*
 * Lets the user choose second-level tags under one parent tag and submit them. onCreate reads
 * tag_id, p and tagCount, then loadData fetches "sub_tags". On success the parsed TheTwoLevelTag
 * is stored in data, and its sub_tags go to a TwoLevelTagAdapter that receives the same array and
 * titleTag maps that commitOrder later reads. Tapping sure_text runs commitOrder, which gathers
 * tag ids under a cap of USER_MAX_TAG_NUMBER and sends them with the user's existing tags to
 * "custom_tags". A successful submit returns USER_NEW_TAG_REQUESTCODE, and the back key returns
 * USER_NEW_TAG_REQUESTCODE_POST.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.TwoLevelTagAdapter;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.TheTwoLevelTag;
import com.lantania.eo.beans.TheTwoLevelTagReturn;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 二级标签
 */
public class TwoLevelActivity extends AbstractActivity implements View.OnClickListener {


    TextView tv_title;
    ListView tag_list;
    TheTwoLevelTag data;
    TwoLevelTagAdapter mAdapter;
    /**
     * Count supplied by the caller; commitOrder adds it to the number of visited inner entries
     * when checking the cap.
     */
    public int tagCount;//已邀达标签数目
    public static final int USER_MAX_TAG_NUMBER = 50;//用户关注标签最多的数量。
    public static final int USER_NEW_TAG_REQUESTCODE = 200;//二级标签页面返回码
    public static final int USER_NEW_TAG_REQUESTCODE_POST = 201;//二级标签页面返回码
    /**
     * 存放用户选择的标签tag、二级标签tag
     */
    SparseArray<NewTag> titleTag = new SparseArray<NewTag>();
    /**
     * Maps an outer key to an inner sparse array of NewTag; commitOrder sends only inner entries
     * whose is_selected is 1.
     */
    SparseArray<SparseArray<NewTag>> array = new SparseArray<SparseArray<NewTag>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_show_tag2_);
        View ll_content = findViewById(R.id.ll_content);
        // The light background is applied only when the night skin is off.
        if (!SkinBuilder.isNight) {
            ll_content.setBackgroundColor(Color.parseColor("#fbfbfb"));
        }

        showProgressDialog();
        SkinBuilder.setTitleBarBgColor(findViewById(R.id.rl_top));
        sure_text = (TextView) findViewById(R.id.sure_text);
        sure_text.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tag_list = (ListView) findViewById(R.id.tag_list);

        Intent intent = getIntent();
        tag_id = intent.getStringExtra("tag_id");
        // Read from the "p" extra, defaulting to 0 when absent.
        position = intent.getIntExtra("p", 0);
        tagCount = intent.getIntExtra("tagCount", 0);
        loadData();

    }

    String tag_id;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_text:
                // The button is disabled so a second tap cannot submit again while a request is in
                // flight; both failure paths re-enable it, and success closes the screen.
                v.setClickable(false);
                commitOrder(v);
                break;
        }
    }

    int position;

    /**
     * If data is still null, because loading failed or has not finished, the screen closes without
     * submitting.
     */
    public void commitOrder(final View v) {
        loading("提交中");
        if (data == null) {
            finish();
        } else {
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String response) {
                    try {
                        TheTwoLevelTagReturn d = ParseJsonUtils.parseByGson(response, TheTwoLevelTagReturn.class);
                        // Only isError 0 counts as success; any other value, or an exception while
                        // parsing, falls through to the toast and re-enables the button.
                        if (d.isError == 0) {
                            Intent intent = new Intent();
                            setResult(USER_NEW_TAG_REQUESTCODE, intent);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AvToast.makeText(TwoLevelActivity.this, "提交失败");
                    v.setClickable(true);
                }
            };
            HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {
                    AvToast.makeText(TwoLevelActivity.this, "提交失败");
                    v.setClickable(true);
                }
            };
            StringBuilder stringBuilder = new StringBuilder();
            int size = array.size();
            int x = 0;
            boolean isBreak = false;
            PLog.e("------------tagCount:" + tagCount + ",size:" + size);

            // x counts every inner entry visited, selected or not. With tagCount 48, x becomes 1
            // (49) and 2 (50), both allowed; at x = 3 the total 51 exceeds 50, and isBreak also
            // stops the outer loop.
            for (int i = 0; i < size; i++) {
                if (isBreak)
                    break;
                int key1 = array.keyAt(i);
                SparseArray<NewTag> newTag2List = array.get(key1);
                if (newTag2List == null)
                    continue;
                int newTag2ListSize = newTag2List.size();
                if (newTag2ListSize <= 0)
                    continue;

                for (int j = 0; j < newTag2ListSize; j++) {
                    x++;
                    if (tagCount + x > USER_MAX_TAG_NUMBER) {
                        isBreak = true;
                        break;
                    }
                    int tag2Key = newTag2List.keyAt(j);
                    NewTag tag = newTag2List.get(tag2Key);
                    if (tag.is_selected == 1) {
                        stringBuilder.append(tag.id).append(",");
                    }
                }
            }

            // x carries on from the first loop, but this check leaves out tagCount, and every
            // titleTag entry is appended whether or not it is selected.
            int tSize = titleTag.size();
            for (int i = 0; i < tSize; i++) {
                x++;
                if (x > USER_MAX_TAG_NUMBER) {
                    break;
                }
                int tKey = titleTag.keyAt(i);
                String value = titleTag.get(tKey).id;
                stringBuilder.append(value).append(",");
            }


            //去掉末尾的逗号
            String sbResult = stringBuilder.toString();
            // Trims the one trailing comma left by the loops, e.g. "5,9," becomes "5,9".
            if (sbResult.endsWith(",")) {
                sbResult = sbResult.substring(0, sbResult.length() - 1);
            }
            PLog.e("sbResult:" + sbResult);
            HashMap<String, String> input = HttpUtils.baseUrl("custom_tags");
            // The user's existing tags are sent as tag_ids, or an empty string when there are
            // none.
            if (data.data.user_tags != null) {
                String result = stringArray2Ids(data.data.user_tags);
                input.put("tag_ids", result);
            } else {
                input.put("tag_ids", "");
            }
            // A request is sent only when there are new ids; otherwise the screen simply closes.
            if (!TextUtils.isEmpty(sbResult)) {
                input.put("new_tag_ids", sbResult);
                input.put("uid", AccountUtils.getUserId(this));
                String url = HttpUtils.url("http://service.example/api/branch/", input);
                HttpUtils.get(this, url, sucess, failed);
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the POST result code, closes the screen and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(USER_NEW_TAG_REQUESTCODE_POST, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins the set with commas and returns "" for null or empty input; set iteration order is
     * unspecified, so {"3","7"} may give "3,7" or "7,3".
     */
    public static String stringArray2Ids(HashSet<String> strings) {
        String result = "";
        if (strings != null && strings.size() != 0) {
            StringBuilder sb = new StringBuilder();
            int dSize = strings.size();
            if (dSize > 0) {
                for (String sKey : strings) {
                    sb.append(sKey).append(",");
                }
                result = sb.toString();
                //去掉末尾的逗号
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Same joining for a list, which keeps list order: ["3","7"] gives "3,7".
     */
    public static String stringArray2Ids(ArrayList<String> strings) {
        String result = "";
        if (strings != null && strings.size() != 0) {
            StringBuilder sb = new StringBuilder();
            int dSize = strings.size();
            if (dSize > 0) {
                for (String sKey : strings) {
                    sb.append(sKey).append(",");
                }
                result = sb.toString();
                //去掉末尾的逗号
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
        } else {
            result = "";
        }
        return result;
    }

    TextView sure_text;

    void loadData() {
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                dismissProgressDialog();
                PLog.e("response" + response);
                // An empty-string user_tags is rewritten as null so that Gson can map it to the
                // collection field instead of failing on a string.
                response = response.replace("\"user_tags\":\"\"", "\"user_tags\":null");
                try {
                    data = ParseJsonUtils.parseByGson(response, TheTwoLevelTag.class);
                    mAdapter = new TwoLevelTagAdapter(TwoLevelActivity.this,0, array, titleTag);
                    mAdapter.initializedSetters(tag_list);
                    mAdapter.addHolders(data.data.sub_tags);
                    mAdapter.notifyDataSetChanged();
                    tv_title.setText(data.data.tag.tag_name);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
            }
        };

        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // On failure only the dialog is dismissed; data stays null.
                dismissProgressDialog();
            }
        };
        HashMap<String, String> input = HttpUtils.baseUrl("sub_tags");
        String uid = AccountUtils.getUserId(TwoLevelActivity.this);
        // The uid is added only when non-empty, so a signed-out request carries only tag_id.
        if (!TextUtils.isEmpty(uid)) {
            input.put("uid", uid);
        }
        input.put("tag_id", tag_id);
        String url = HttpUtils.url("http://service.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, failed);
    }
}
