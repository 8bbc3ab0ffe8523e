/*
 * Lets the user compose a question (title, body, an optional link to a wiki entry or article, and
 * chosen categories) and post it through a two-step popup flow. onCreate starts loadData, which
 * fetches the reward settings into bean. The submit tap goes onThreeClick → createOfferReward
 * (reward popup, sets coins) → createInviteAnswer (invitee popup, fills mAdapter.users) →
 * createAsk, which sends everything in one POST. The fields subs, coins, bean and mAdapter.users
 * carry state between these steps. Categories come back from AddCategoryActivity through
 * onActivityResult and are drawn by updateUI.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manage.api.Constants;
import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.Login_Page;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.AskCategory_subcates;
import com.lantania.eo.beans.ask.bean.Invite_user;
import com.lantania.eo.beans.ask.bean.The_Ask_offerareward;
import com.lantania.eo.beans.ask.bean.The_Invite_user;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表提问
 */
public class PublishQuestionsActivity extends SingleTitleActivity {
    /**
     * 添加标签请求码
     */
    public static final int ADD_TAGS =100;
    /**
     * 提问
     */
    public static final int P_NORMAL = 0;
    /**
     * 百科
     */
    public static final int P_ENCY  =1;
    /**
     * 文章
     */
    public static final int P_POST  =2;

    /**
     * Set only when type is not P_NORMAL. It is sent as object_id, together with the wiki or post
     * type.
     */
    String objectId;//百科、文章id
    /**
     * One of P_NORMAL, P_ENCY or P_POST, read from the required "type" extra. It decides whether
     * the link row shows, which prefix its label uses, and the "type" field of the request.
     */
    int type;
    TextView tv_object_name;
    RelativeLayout ll_link ,rl_add_tags;
    EditText et_publish_topic,et_content,et_coins;
    CheckBox cb_comment ;
    int tocomment;
    LinearLayout ll_comment;
    /**
     * Three buttons that show the chosen categories, filled by updateUI. Index i of subs maps to
     * tags[i].
     */
    Button[] tags;
    String title;
    String content;
    PopupWindow popWindow,mInviteWindow;
    Resources mRes;
    /**
     * Option backgrounds in the reward popup, built by initView. An index here matches the same
     * index in tv_coins and tv_tags.
     */
    RelativeLayout rl_tags[]; //金币背景
    TextView[] tv_coins ; // 金币 0,1,2
    /**
     * Amount labels for the three options, set from bean in switchCoins. They are read back as the
     * reward when the custom amount field is left empty.
     */
    TextView[] tv_tags; // 标签 0,1,2

    //悬赏数据
    The_Ask_offerareward bean;
    /**
     * Reward sent as offer_reward. Only the reward popup's next button assigns it, so its close
     * path leaves the earlier value (0 at first).
     */
    int coins;
    /**选择的领域参数*/
    ArrayList<AskCategory_subcates> subs;
    /**是否加载到数据*/
    boolean isLoadData = false;

    /**
     * The "type" extra is checked before setContentView, so a caller that omits it crashes at
     * once. Views are looked up only after the layout is set. setNight and loadData run last, once
     * every field they touch exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发表提问");
        setThreeTitle("提交");
        mRes = getResources();
        Intent intent = getIntent();
        boolean isHas = intent.hasExtra("type");
        if(!isHas)
            throw new RuntimeException(getClass().getSimpleName()+":::type parameters is not passing");
        setContentView(R.layout.publish_topic);
        tags = new Button[3];
        for(int i=0;i<tags.length;i++){
            // Ids tv_tag0..tv_tag2 are resolved by name at runtime, so the layout must define all
            // three or the lookup yields no view.
            tags[i] = (Button) findViewById(ResourcesUtils.getResourceId(this, "tv_tag"+i, "id", getPackageName()));
        }

        findViewById(R.id.rl_add_tags).setOnClickListener(this);
        et_publish_topic = (EditText) findViewById(R.id.et_publish_topic);
        et_content = (EditText) findViewById(R.id.et_content);
        cb_comment = ((CheckBox) findViewById(R.id.cb_comment));
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_object_name = (TextView) findViewById(R.id.tv_object_name);
        ll_link = ((RelativeLayout) findViewById(R.id.ll_link));
        type = intent.getIntExtra("type", 0);
        if(!SkinBuilder.isNight){
            setBackgroundColor(-1);
        }
        rl_add_tags = (RelativeLayout) findViewById(R.id.rl_add_tags);
        et_publish_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = et_publish_topic.getText().toString();
                int len = content.length();
                if(len>45){
                    AvToast.makeText(PublishQuestionsActivity.this, "请使用详细描述你的问题");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The object id and title extras are read only for linked questions. The title is used
        // just for the label and is not sent.
        if(type != P_NORMAL){
            objectId = intent.getStringExtra("object_id");
            String title = intent.getStringExtra("title");
            if(type ==P_ENCY){
                tv_object_name.setText("原百科："+ title);
            }else{
                tv_object_name.setText("原文章："+title);
            }

        }

        if(type==P_NORMAL){
            ll_link.setVisibility(View.GONE);
        }else{
            ll_link.setVisibility(View.VISIBLE);
        }


        setNight();
        loadData();
    }

    /**
     * The trimmed title is kept in a field for createAsk to use later. The title field is passed
     * as the anchor view for the popup.
     */
    @Override
    public void onThreeClick(View v) {
        title = et_publish_topic.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            Toast.makeText(getApplicationContext(),"标题不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        createOfferReward(et_publish_topic);
    }

    /**
     * v is the view that started the submit, and the invite popup's next button disables it first.
     * Each exit path (login redirect, success, failure) makes it clickable again so the user can
     * retry.
     */
    void createAsk(final View v){
        showProgressDialog();
        HashMap<String ,String> input = new HashMap<String ,String>();
        input.put("action","ask_create");
        // With no stored user id, no request is sent and the login screen opens instead.
        String userid = AccountUtils.getUserId(this);
        if(TextUtils.isEmpty(userid)){
            dismissProgressDialog();
            v.setClickable(true);
            Intent intent = new Intent(this, Login_Page.class);
            startActivity(intent);
            return;
        }
        input.put("uid",userid);
        content = et_content.getText().toString();
        input.put("q_title",title);
        input.put("q_content", content);
        // to_comment is sent only for questions linked to a wiki entry or article.
        if(type != P_NORMAL){
            if(type ==P_ENCY){
                input.put("type", "wiki");
            }else{
                input.put("type", "post");
            }
            input.put("object_id", objectId);
            input.put("to_comment", cb_comment.isChecked() ? "1" : "0");
        }
        // cate_ids is left out completely when no category is chosen, rather than sent empty.
        String cate_ids = buildSubIds();
        if(!TextUtils.isEmpty(cate_ids)){
            input.put("cate_ids",cate_ids);
        }
        /**设置悬赏金币*/
        input.put("offer_reward", String.valueOf(coins));
        /**设置被邀请用户*/
        HashMap<String, Invite_user> users = mAdapter.users;
        // Selected invitee IDs are joined with commas. Keys are grid positions as strings, so the
        // order is HashMap iteration order, not grid order. For example, users at positions 2 and
        // 5 give "id2,id5" in either order. The one-element branch gives the same result as the
        // loop.
        int size = users.size();
        if(size>0){
            Set<String> keys = users.keySet();
            Object[] keyArray = keys.toArray();
            StringBuilder sb = new StringBuilder();
            if(keyArray.length==1){
                sb.append(users.get(keyArray[0]).ID);
            }else{
                for(int i=0;i<keyArray.length;i++){
                    if(i == keyArray.length-1){
                        sb.append(users.get(keyArray[i]).ID);
                    }else{
                        sb.append(users.get(keyArray[i]).ID).append(',');
                    }
                }
            }

            input.put("invite_users",sb.toString());
        }
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String  response) {
                dismissProgressDialog();
                v.setClickable(true);
                try {
                    JSONObject o = new JSONObject(response);
                    // isError 0 means success. Any other value shows the server's errorMsg and
                    // keeps the screen open. A body without isError throws JSONException, which is
                    // only printed, though the progress dialog is already closed.
                    int isError = o.getInt("isError");
                    if(isError==0){
                        // The caller can check this result code to learn that a question was
                        // posted.
                        setResult(Constants.REQUESTCODE_SUCESS);
                        finish();
                    }else{
                        String msg = o.getString("errorMsg");
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int httpcode) {
                dismissProgressDialog();
                v.setClickable(true);
                AvToast.makeText(PublishQuestionsActivity.this, "问题发布失败，请稍后重试");
            }
        };
        HttpUtils.post(this,"http://app.example/api/branch/",input,sucess,failed);
    }

    /**
     * Joins the ids of subs, in list order, with commas. For example, ids 3 and 7 give "3,7". An
     * empty string comes back when subs is null or empty. Both createAsk and loadInviteData use
     * it.
     */
    String buildSubIds(){
        StringBuilder sb = new StringBuilder();
        if(subs!=null&&subs.size()>0){
            int count = subs.size();
            if(count==1){
                sb.append(subs.get(0).id);
            }else{
                for(int i=0;i<count;i++){
                    AskCategory_subcates sub = subs.get(i);
                    if(i==count-1){
                        sb.append(sub.id);
                    }else{
                        sb.append(sub.id).append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_button_back:
                hideInputMethod(et_content);
                hideInputMethod(et_publish_topic);
                finish();
                break;
            case R.id.rl_add_tags:{
                Intent intent = new Intent(this,AddCategoryActivity.class);
                if(subs!=null)
                    intent.putExtra("subs", subs);
                startActivityForResult(intent, ADD_TAGS);
            }break;
            default:
                super.onClick(v);
                break;
        }
    }
    /**
     * requestCode is not checked here. Any RESULT_OK carrying data replaces subs as a whole with
     * the "data" list, and updateUI then redraws the tags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            if(data!=null){
                subs = data.getParcelableArrayListExtra("data");
                PLog.e("接收到的数据是：-----------------"+ subs);
                updateUI();
            }
        }
    }

    /**
     * 创建悬赏窗口
     */
    public void createOfferReward(final View parent){
        // The reward popup needs bean from ask_offerareward. Until the first load has succeeded, a
        // tap only retries the load and returns. A success that fails to parse counts as not
        // loaded.
        if(!isLoadData){
            loadData();
            AvToast.makeText(this, "数据加载中，请稍后...");
            return;
        }
        // The popup and its views are built once and reused. switchCoins(1) runs only on that
        // first build, so later shows keep the last highlighted option. It reads bean, which is
        // why it must come after the load check.
        if(popWindow==null){
            View view = getLayoutInflater().inflate(R.layout.v3_offer_reward, null);
            initView(view);
            switchCoins(1);
            popWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        }
        // These settings are applied again on each show. A background drawable lets touches
        // outside the popup dismiss it.
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 创建邀请回答窗口
     */
    public void createInviteAnswer(final View parent){
        // The invitee list is requested again on each show, filtered by the current categories.
        // The result reaches the adapter asynchronously, after the popup is already visible.
        loadInviteData();
        // The reward popup is dismissed first so that only one sheet is on screen.
        if(popWindow!=null&&popWindow.isShowing()){
            popWindow.dismiss();
        }
        if(mInviteWindow==null){
            View view = getLayoutInflater().inflate(R.layout.invite_answer, null) ;

            initInviteView(view);
            mInviteWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        }
        mInviteWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mInviteWindow.setFocusable(true);
        mInviteWindow.setOutsideTouchable(true);
        mInviteWindow.setBackgroundDrawable(new BitmapDrawable());
        mInviteWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInviteWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }



    GridView mInviteGridVeiw;
    InviteAnswerAdapter mAdapter;
    /**
     * 初始化邀请回答view
     * @param view
     */
    private void initInviteView(View view) {
        // All wiring depends on bean being set. The normal path reaches this only through
        // createOfferReward, whose isLoadData check means bean was parsed.
        if(bean!=null){
            /**关闭*/
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the invitee sheet still submits the question, with whatever invitees
                    // are checked at that moment. Unlike next, it does not disable the view first.
                    mInviteWindow.dismiss();
                    createAsk(v);
                }
            });
            mInviteGridVeiw = ((GridView) view.findViewById(R.id.gridview));
            mAdapter = new InviteAnswerAdapter(this, 0);
            /**初始化数据*/
            mAdapter.initializedSetters(mInviteGridVeiw);
            /**确定提交*/
            view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until a createAsk callback or the login redirect
                    // re-enables it, which blocks duplicate posts.
                    v.setClickable(false);
                    createAsk(v);
                }
            });
        }
    }

    /**
     * 初始化悬赏view
     * @param view
     */
    private void initView(View view){
        // Ids rl_tag0..2, tv_coin0..2 and tv_tag0..2 are resolved by name inside the popup view.
        // This keeps them separate from the activity's own tv_tag buttons, which use the same
        // names.
        rl_tags = new RelativeLayout[3];
        tv_coins = new TextView[3];
        tv_tags = new TextView[3];
        String packageName = getPackageName();
        for(int i=0;i<rl_tags.length;i++){
            rl_tags[i] = (RelativeLayout) view.findViewById(ResourcesUtils.getResourceId(this, "rl_tag"+i, "id", packageName));
            tv_coins[i] = (TextView) view.findViewById(ResourcesUtils.getResourceId(this, "tv_coin"+i, "id", packageName));
            tv_tags[i] = (TextView) view.findViewById(ResourcesUtils.getResourceId(this, "tv_tag"+i, "id", packageName));
        }

        rl_tags[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoins(0);
            }
        });
        rl_tags[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoins(1);
            }
        });
        rl_tags[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCoins(2);
            }
        });
        /**关闭*/
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                createInviteAnswer(et_publish_topic);
            }
        });
        et_coins = (EditText) view.findViewById(R.id.et_coins);
        /**下一步*/
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed amount overrides the highlighted option. If option 2 shows "20" and the
                // field is empty, coins becomes 20; typing "50" makes it 50.
                String coin = et_coins.getText().toString().trim();
                if(TextUtils.isEmpty(coin)){
                    /**未输入金币时取当前选中的选项*/
                    coins = Integer.parseInt(tv_tags[position].getText().toString());
                }else{
                    coins = Integer.parseInt(coin);
                }
                // The reward must lie within [limit_gold, my_gold]. With limit 5 and balance 30,
                // an amount of 3 or 40 is rejected and 20 proceeds.
                if(coins<bean.data.limit_gold){
                    AvToast.makeText(PublishQuestionsActivity.this,"至少"+ bean.data.limit_gold+"个金币");
                    return;
                }else if(coins>bean.data.my_gold){
                    AvToast.makeText(PublishQuestionsActivity.this, "您的金币不足");
                    return;
                }
                createInviteAnswer(et_publish_topic);
            }
        });
    }

    /**
     * Index of the highlighted reward option. It is -1 until switchCoins first runs, which
     * createOfferReward makes sure of before the popup appears.
     */
    int position = -1;
    /**
     * 切换金币状态
     * @param j
     */
    void switchCoins(int j){
        for(int i=0;i<tv_coins.length;i++){
            if(j==i){
                tv_coins[j].setTextColor(Color.parseColor("#efd943"));
                rl_tags[j].setBackgroundResource(R.drawable.offer_reward_press);
            }else{
                tv_coins[i].setTextColor(mRes.getColor(R.color.describe_color));
                rl_tags[i].setBackgroundColor(mRes.getColor(R.color.white));
            }
        }

        tv_tags[0].setText(String.valueOf(bean.data.gold_option_1));
        tv_tags[1].setText(String.valueOf(bean.data.gold_option_2));
        tv_tags[2].setText(String.valueOf(bean.data.gold_option_3));
        position = j;
    }


    /**
     * Applies the current skin to both text fields and the add-category row.
     */
    void setNight(){
        SkinBuilder.setEditextColor(et_publish_topic);
        SkinBuilder.setEditextColor(et_content);
        SkinBuilder.setCategoryButtonBg(rl_add_tags);
    }
    /**
     * Clears and hides all three tag buttons, then shows one for each category in subs, so at most
     * three can be shown. Removed tags are only hidden; the remaining buttons are not repacked.
     */
    void updateUI(){
        int size = tags.length;
        for( int i=0;i<size;i++){
            tags[i].setText("");
            tags[i].setVisibility(View.GONE);
        }
        if(subs!=null){
            for(int i=0;i<subs.size();i++){
                final AskCategory_subcates  sub = subs.get(i);
                tags[i].setText(sub.cate);
                tags[i].setVisibility(View.VISIBLE);
                tags[i].setTag(i);
                // Tapping a tag hides it and removes its category by looking it up with indexOf
                // instead of i. Earlier removals shift indices: with [A,B,C], removing A and then
                // tapping C finds C at index 1.
                tags[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**隐藏标签*/
                        v.setVisibility(View.GONE);
                        /**找到该领域的位置*/
                        int j = subs.indexOf(sub);
                        /**移除该领域*/
                        subs.remove(j);
                    }
                });
            }
        }
    }

    /**
     * Does nothing once reward data is loaded. Otherwise it sends a GET with uid and action in the
     * query, built by HttpUtils.url.
     */
    public void loadData(){
        if(isLoadData)
            return;
        HashMap<String,String> input = new HashMap<String,String>();
        String userid = AccountUtils.getUserId(this);
        input.put("uid", userid);
        input.put("action","ask_offerareward");
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // The flag is set only once parsing yields reward data, so a body that fails to
                // parse lets a later tap try the load again.
                try {
                    bean = ParseJsonUtils.parseByGson(response,The_Ask_offerareward.class);
                    isLoadData = bean != null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int httpcode) {
                // A failed load leaves the flag false, so the next submit tap starts the load
                // again.
                isLoadData = false;
            }
        };
        HttpUtils.get(PublishQuestionsActivity.this, url, sucess, onfailed);
    }

    /**
     * 加载邀请数据
     */
    private void loadInviteData() {
        HashMap<String,String> input = new HashMap<String,String>();
        input.put("action","ask_invite_users");
        String cate_ids = buildSubIds();
        if(!TextUtils.isEmpty(cate_ids)){
            input.put("cate_ids",cate_ids);
        }
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    The_Invite_user bean = ParseJsonUtils.parseByGson(response, The_Invite_user.class);
                    // The parsed list goes into the adapter, followed by a redraw. A parse error
                    // is only printed and leaves the grid as it was.
                    mAdapter.addHolders(bean.data,true);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int httpcode) {

            }
        };
        HttpUtils.get(this,url,sucess,failed);
    }

    /**
     * Grid adapter for invitee candidates. users holds the checked ones, keyed by grid position as
     * a string, and createAsk reads it to build invite_users.
     */
    class InviteAnswerAdapter extends AbsBaseAdapter<Invite_user>{
        HashMap<String ,Invite_user> users = new HashMap<String,Invite_user>();
        Resources res;
        public InviteAnswerAdapter(AbstractActivity activity,int resid) {
            super(activity,resid);
            res = activity.getResources();

        }

        /**
         * Recycles row views through a ViewHolder kept in the view's tag. update rebinds the
         * holder to the given position on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView==null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.v3_invite_answer_grid_item,null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.container);
                holder.rl_bg =(RelativeLayout) convertView.findViewById(R.id.rl_bg);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.update(position);
            return convertView;
        }

        class ViewHolder implements View.OnClickListener{
            LinearLayout container;
            ImageView iv_icon;
            ImageView iv_tag;
            Invite_user user;
            TextView tv_title;
            int position ;
            RelativeLayout rl_bg;
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.container:{
                        /**切换选中状态*/
                        user.isChecked =! user.isChecked;
                        boolean ischecked = user.isChecked;
                        if(ischecked){
                            rl_bg.setBackgroundColor(res.getColor(R.color.green));
                            iv_tag.setVisibility(View.VISIBLE);
                            /**以位置为key保存选中用户，方便删除*/
                            users.put(String.valueOf(position), user);
                        }else{
                            rl_bg.setBackgroundColor(res.getColor(R.color.transparent));
                            iv_tag.setVisibility(View.GONE);
                            /**取消邀请，移除该用户*/
                           users.remove(String.valueOf(position));
                        }
                    }break;
                }
            }

            /**
             * Names longer than six characters are cut to their first four plus "...". A
             * seven-character name shows as four characters and "...", while a six-character name
             * shows in full.
             */
            void update(int position){
                user = (Invite_user) getItem(position);
                this.position = position;
                ImageLoaderUtils.loadImageByURL(user.user_avatar,
                        iv_icon, mActivity);
                String title = user.display_name;
                if(title.length()>6){
                    title = title.substring(0,4)+"...";
                }
                tv_title.setText(title);
                rl_bg.setBackgroundColor(res.getColor(user.isChecked ? R.color.green : R.color.transparent));
                iv_tag.setVisibility(user.isChecked ? View.VISIBLE : View.GONE);
                // The holder is the click listener for the row, so each click acts on the user
                // bound by the latest update.
                container.setOnClickListener(this);
            }
        }

        /**
         * Taps are handled by each row's click listener instead.
         */
        @Override
        public void open(int position) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Both popups are dismissed so neither outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(popWindow!=null){
            popWindow.dismiss();
        }
        if(mInviteWindow!=null){
          mInviteWindow.dismiss();
        }
    }
}
