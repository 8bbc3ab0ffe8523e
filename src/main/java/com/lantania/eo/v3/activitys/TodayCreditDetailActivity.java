/*
 * Shows the detail of one credit task. onCreate reads the "id" extra, shows a progress dialog and
 * hides the content, then calls loadData. loadData requests "credit_view" with that id as rule_id
 * plus the user id. On success it reveals the content and parses The_Get_Task_Detail into
 * updateUI. When the bean or its data is null, updateUI shows an error toast and closes the
 * screen.
 */
package com.lantania.eo.v3.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.The_Get_Task_Detail;

import java.util.HashMap;

public class TodayCreditDetailActivity extends SingleTitleActivity {

    TextView tv_coin;
    TextView tv_coin_tag;
    String id;
    ImageView iv_icon;
    ImageView iv_credit_icon;
    TextView tv_title;
    TextView tv_credit;
    TextView tv_describe;
    TextView tv_complete;
    LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("任务详情");
        // The id is read before loadData sends it as rule_id; it is null if the caller put no "id"
        // extra.
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.today_credit_detail);
        showProgressDialog();
        tv_coin = (TextView) findViewById(R.id.tv_coin);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The content stays hidden until a response arrives, so only the progress dialog is
        // visible while loading.
        ll_content.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_coin_tag = (TextView) findViewById(R.id.tv_coin_tag);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_credit_icon = (ImageView) findViewById(R.id.iv_credit_icon);
        SkinBuilder.setCardViewBg(findViewById(R.id.rl_task));
        loadData();
    }

    void loadData() {
        HashMap<String, String> input = HttpUtils.baseUrl("credit_view");
        input.put("rule_id", id);
        input.put("uid", AccountUtils.getUserId(this));
        // A failed request is shown as missing data, which closes the screen.
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                dismissProgressDialog();
                // The content is revealed before parsing, so if parsing fails the views keep their
                // layout defaults.
                ll_content.setVisibility(View.VISIBLE);
                // A parse exception is only printed and updateUI is not reached, so unlike the
                // failure path the screen stays open.
                try {
                    The_Get_Task_Detail bean = ParseJsonUtils.parseByGson(response, The_Get_Task_Detail.class);
                    updateUI(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                dismissProgressDialog();
                updateUI(null);
            }
        };
        String url = HttpUtils.url("http://service.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, failed);
    }

    /**
     * Requires a non-null bean with non-null data; anything else shows "数据异常" and finishes the
     * activity.
     */
    void updateUI(The_Get_Task_Detail bean) {
        if (bean != null && bean.data != null) {
            ImageLoaderUtils.loadImageByURL(bean.data.rule_icon, iv_icon, this);
            int goldColor = getResources().getColor(R.color.gold);
            // Green comes from a fixed hex value and gold from a color resource; the coin, credit
            // and coin-tag texts all share one of the two.
            int greenColor = Color.parseColor("#52ce75");
            // The description is replaced only when non-empty; otherwise the layout's own text
            // remains.
            if (!TextUtils.isEmpty(bean.data.rule_description)) {
                tv_describe.setText(bean.data.rule_description);
            }
            tv_coin.setText(bean.data.gold);
            tv_title.setText(bean.data.rule_name);
            tv_credit.setText(bean.data.credit);
            // Only has_done "1" counts as completed; any other value, including null, takes the
            // unfinished text, gold colors and icon.
            if ("1".equals(bean.data.has_done)) {
                tv_complete.setText("已完成");
                tv_coin.setTextColor(greenColor);
                tv_credit.setTextColor(greenColor);
                tv_coin_tag.setTextColor(greenColor);
                iv_credit_icon.setImageResource(R.drawable.daily_credit_finish);
            } else {
                tv_credit.setTextColor(goldColor);
                tv_coin_tag.setTextColor(goldColor);
                tv_coin.setTextColor(goldColor);
                tv_complete.setText("未完成");
                iv_credit_icon.setImageResource(R.drawable.daily_credit_unfinish);
            }
        } else {
            AvToast.makeText(this, "数据异常");
            finish();
        }
    }
}
