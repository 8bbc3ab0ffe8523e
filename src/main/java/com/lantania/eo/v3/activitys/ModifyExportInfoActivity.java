/*
 * Lets the user edit one piece of account profile data and save it to the server. The intent picks
 * the mode: an "infos" list edits one expert item at "position", and otherwise "infoName" chooses
 * the expert list, the email-plus-occupation form, or a single Login_Item_Bean field found by
 * reflection. onResume reads the intent and the stored account, then calls initData to fill the
 * views. The title-bar save button calls onThreeClick, which checks the input, posts it, and on
 * success writes the new value into the stored account and closes the screen.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.eo.OccupationChooseActivity;
import com.lantania.eo.R;
import com.lantania.eo.beans.ask.bean.ExpertInfo;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;
import com.lantania.eo.v3.adapters.ExpertInfoAdaptr;
import com.lantania.eo.view.MyListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class ModifyExportInfoActivity extends SingleTitleActivity {
    EditText et_info;
    MyListView listview;
    RelativeLayout rl_occupation;
    TextView tv_occupation;
    View v;
    ExpertInfo expertInfo;
    /**
     * Index into infos of the expert item being edited; commitData uses it to update the cached
     * list and to report back to the caller.
     */
    int position;
    ArrayList<ExpertInfo> infos;
    /**
     * Request action name from the intent, passed to HttpUtils.baseUrl in the generic field-edit
     * save path.
     */
    String action;
    /**
     * Chooses the mode in both initData and onThreeClick; outside the fixed names it must equal a
     * declared field name of Login_Item_Bean.
     */
    String infoName;
    /**
     * Builds and skins the views only; data is filled in onResume, so it is refreshed each time
     * the screen comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改个人信息");
        setContentView(R.layout.modify_expert_info);
        setThreeTitle("保存");
        et_info = (EditText) findViewById(R.id.et_info);
        listview = (MyListView) findViewById(R.id.listview);
        tv_occupation = (TextView) findViewById(R.id.tv_occupation);
        setBackGround();
        SkinBuilder.setTitleColors(root, 1, this);
        SkinBuilder.setTitleColor((TextView) findViewById(R.id.tv_tag4));
        SkinBuilder.setCardBg(et_info);
        SkinBuilder.setEditextColor(et_info);
    }

    /**
     * Does nothing when no account is stored. Called from every onResume, so each branch guards
     * et_info with a length check to keep text the user has already typed.
     */
    private void initData(Intent intent, Login_Item_Bean login_item_bean) {
        if (login_item_bean != null) {
            String title = intent.hasExtra("title") ? intent.getStringExtra("title") : null;
            if (!TextUtils.isEmpty(title)){
                setTitle(title);
            }
            // A non-null infos means the single-item expert edit, which is also what onThreeClick
            // checks to call commitData.
            if (infos != null){
                // A missing "position" extra falls back to index 0, so infos must not be empty.
                position = intent.getIntExtra("position", 0);
                expertInfo = infos.get(position);
                if (et_info.length() == 0) et_info.setText(expertInfo.info);
            }else {
                action = intent.getStringExtra("action");
               infoName = intent.getStringExtra("infoName");
                if ("expert".equals(infoName)){
                    listview.setVisibility(View.VISIBLE);
                    et_info.setVisibility(View.GONE);
                    // Without stored expert_info the list is made visible but stays empty.
                    if (login_item_bean.expert_info != null) {
                        listview.setVisibility(View.VISIBLE);
                        ExpertInfoAdaptr expertInfoAdaptr = new ExpertInfoAdaptr(this, 0, true);
                        expertInfoAdaptr.initializedSetters(listview);
                        expertInfoAdaptr.addHolders(login_item_bean.expert_info, true);
                        expertInfoAdaptr.notifyDataSetChanged();
                        SkinBuilder.setCardBg(listview);
                    }
                }else if ("other".equals(infoName)){
                    et_info.setLines(1);
                    et_info.setMaxLines(2);
                    rl_occupation = (RelativeLayout) findViewById(R.id.rl_occupation);
                    SkinBuilder.setCardViewBg(rl_occupation);
                    rl_occupation.setVisibility(View.VISIBLE);
                    rl_occupation.setOnClickListener(this);
                    // An empty stored email shows a hint instead of text, so the field starts
                    // blank and the user must enter an address.
                    if (TextUtils.isEmpty(login_item_bean.user_email))et_info.setHint("请输入邮箱");else if (et_info.length() == 0) et_info.setText(login_item_bean.user_email);
                    tv_occupation.setText(login_item_bean.occupation);
                }else {
                    // The account field to edit is looked up by the name passed in "infoName"
                    Field infoField;
                    try {
                        // getDeclaredField only finds fields declared on Login_Item_Bean itself. A
                        // name that does not match lands in the NoSuchFieldException catch, and
                        // the edit box stays empty.
                        infoField = login_item_bean.getClass().getDeclaredField(infoName);
                        // Only the visible height is changed here; other field names keep the
                        // layout's default number of lines.
                        if (infoName.equals("display_name"))
                            et_info.setLines(2);
                        else if (infoName.equals("description"))
                            et_info.setLines(8);
                        else if (infoName.equals("email"))
                            et_info.setLines(2);
                        // The field value is turned into text with toString, so it must be
                        // non-null for the box to be filled.
                        String info = infoField.get(login_item_bean).toString();
                        if (et_info.length() == 0) et_info.setText(info);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * The occupation row opens OccupationChooseActivity with no result request. Any other view
     * goes to the parent's click handling.
     */
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.rl_occupation:
                i = new Intent(this, OccupationChooseActivity.class);
                break;
            default:
                super.onClick(v);
                break;
        }
        if (i != null)
            startActivity(i);
    }

    /**
     * Both infos and the account are read again on every resume, so a change saved on the
     * occupation screen shows up when this screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        infos = intent.getParcelableArrayListExtra("infos");
        Login_Item_Bean login_item_bean = AccountUtils.getAccount(this);
        initData(intent, login_item_bean);
    }

    @Override
    public void onThreeClick(View v) {
        // Kept in a field so the network callbacks can turn clicks back on for the same button.
        this.v = v;
        if (infos != null) {
            commitData();
        }else if ("other".equals(infoName)){
            // Email mode: the text must be non-empty and pass StringUtils.isEmail before anything
            // is sent.
            final String info = et_info.getEditableText().toString();
            if (TextUtils.isEmpty(info)) {
                AvToast.makeText(this, "內容不能为空");
                return;
            }
            boolean isMatch = StringUtils.isEmail(info);
            if (!isMatch){
                AvToast.makeText(this, "邮箱格式不正确");
                return;
            }
            // Disabling the button blocks a second post while one is in flight; only onFailed
            // turns it back on, because success closes the screen.
            v.setClickable(false);
            showProgressDialog();
            HashMap<String, String> map = HttpUtils.baseUrl("edit_profile");
            String uid = AccountUtils.getUserId(this);
            map.put("uid", uid);
            map.put("user_email", info);
            HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String returnStr) {
                    // The stored account is read again, changed and written back, so the saved
                    // email is seen by screens that read AccountUtils later.
                    Login_Item_Bean bean = AccountUtils.getAccount(ModifyExportInfoActivity.this);
                    bean.user_email = info;
                    AccountUtils.writeAccount(bean, ModifyExportInfoActivity.this);
                    finish();
                }};
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

                @Override
                public void onFailed(int statusCode) {
                    v.setClickable(true);
                    dismissProgressDialog();
                    AvToast.makeText(ModifyExportInfoActivity.this, "修改邮箱失败，请稍后重试");
                }
            };
            HttpUtils.post(this, "http://app.company.example/api/branch/",
                    map, onSucess, onFailed);
        }
        else {
            final String info = et_info.getEditableText().toString();
            if (TextUtils.isEmpty(info)) {
                AvToast.makeText(this, "內容不能为空");
                return;
            }
            // The nickname must be 2 to 16 characters: "a" (1) and a 17-character name are
            // rejected, while "ab" passes.
            if ("display_name".equals(infoName) && (info.length() > 16 || info.length() < 2)){
                AvToast.makeText(this, "昵称长度不对(2~16)");
                return;
            }
            // A signature of 141 characters is rejected; 140 is the longest accepted.
            if ("description".equals(infoName) && info.length() > 140){
                AvToast.makeText(this, "个人签名长度不对(<=140)");
                return;
            }
            // The parameter map comes from HttpUtils.baseUrl for the intent's action. The new
            // value is sent under a key equal to infoName, the same name used to look up the
            // field.
            HashMap<String, String> map = HttpUtils.baseUrl(action);
            String uid = AccountUtils.getUserId(this);
            map.put("uid", uid);
            map.put(infoName, info);
            HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String returnStr) {
                    dismissProgressDialog();
                    Login_Item_Bean bean = AccountUtils.getAccount(ModifyExportInfoActivity.this);
                    try {
                        // setAccessible lets the new text be written into the field even if it is
                        // not public. This works for String fields only, because info is a String.
                        Field field =bean.getClass().getDeclaredField(infoName);
                        field.setAccessible(true);
                        field.set(bean, info);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        PLog.e("没有找到此字段：" + infoName);
                    }catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    v.setClickable(true);
                    AccountUtils.writeAccount(bean, ModifyExportInfoActivity.this);
                    finish();
                }};
            HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

                @Override
                public void onFailed(int statusCode) {
                    v.setClickable(true);
                    dismissProgressDialog();
                    AvToast.makeText(ModifyExportInfoActivity.this, "修改失败，请稍后重试");
                }
            };
            HttpUtils.post(this, "http://app.company.example/api/branch/",
                    map, onSucess, onFailed);
        }
    }

    /**
     * Saves one expert item, sending its meta_key as the key and the edited text as the value.
     */
    void commitData() {
        // An empty box shows a toast and sends nothing.
        final String info = et_info.getEditableText().toString();
        if (TextUtils.isEmpty(info)) {
            AvToast.makeText(this, "內容不能为空");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "edit_expertinfo");
        String uid = AccountUtils.getUserId(this);
        map.put("uid", uid);
        map.put("meta_key", expertInfo.meta_key);
        map.put("info", info);
        HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String returnStr) {
                v.setClickable(true);
                dismissProgressDialog();
                Intent i = new Intent();
                expertInfo.info = info;
                // Updates the item at position in the account object from AccountUtils.getAccount;
                // unlike the other success paths, this one does not call writeAccount.
                AccountUtils.getAccount(ModifyExportInfoActivity.this).expert_info.set(position, expertInfo);
                // The caller gets the changed item and its index through the result intent, so it
                // can refresh its own list row.
                i.putExtra("info", expertInfo);
                i.putExtra("position", position);
                setResult(RESULT_OK, i);
                finish();
            }};
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int statusCode) {
                v.setClickable(true);
                dismissProgressDialog();
                AvToast.makeText(ModifyExportInfoActivity.this, "修改失败，请稍后重试");
            }
        };
        HttpUtils.post(this, "http://app.company.example/api/branch/",
                map, onSucess, onFailed);
    }
}
