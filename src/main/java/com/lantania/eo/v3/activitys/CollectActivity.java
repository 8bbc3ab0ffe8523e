/*
 * Shows a user's favorites in a paged PullRefreshListView, optionally filtered by a type picked in
 * a bottom dialog. onCreate binds the views, takes uid from the intent or else from the stored
 * account, and requests page 1. sendRequest appends each page to CollectAdapter, and onLoadMore
 * requests the next one. A filter choice in showNewDialog sets the static question_type and calls
 * refresh, which empties the adapter and starts again from page 1. Pull-to-refresh stays off, and
 * load-more is switched on only after a page returns entries.
 */
package com.lantania.eo.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantania.eo.R;
import com.lantania.eo.SearchActivity;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.CollectAdapter;
import com.lantania.eo.beans.TheNewTag;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheCollectBean;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

public class CollectActivity extends AbstractActivity implements PullRefreshListView.PullRefreshListViewListener {
    @Bind(R.id.back_button)
    ImageView back_button;
    @OnClick(R.id.back_button)
    void back() {
        this.finish();
    }

    @OnClick(R.id.ll_question_image)
    void question() {
        showNewDialog();
    }

    CollectAdapter mAdapter;
    ImageView iv_plus;
    TextView question_tag;
    @Bind(R.id.ll_question_image)
    LinearLayout ll_question_image;
    @Bind(R.id.list)
    PullRefreshListView list;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    RelativeLayout rl_top;
    @OnClick(R.id.iv_plus)
    void plus(){
        Intent intent=new Intent(this,SearchActivity.class);
        startActivity(intent);
    }
    Dialog mRecommendDialog;
    TextView night;
    boolean isClose = true;
    /**
     * The last page requested, starting at 1; onLoadMore raises it and a failed load-more lowers
     * it again.
     */
    int p = 1;
    /**
     * Static, so it is shared by every instance; null or empty means no type parameter is sent.
     */
    public static String question_type;
    TheNewTag bean;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_collect);
        ButterKnife.bind(this);
        night = SkinBuilder.night(getWindowManager(), this);
        // Reset so that each new screen starts unfiltered, whatever a previous instance left in
        // the static field.
        question_type = null;
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        mAdapter = new CollectAdapter(this, 0);
        mAdapter.initializedSetters(list);
        question_tag = (TextView) findViewById(R.id.question_tag);
        // An intent uid lets the list show another user's favorites; without one the signed-in
        // user's id is used.
        uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = AccountUtils.getUserId(this);
        }

        // Both pull actions start disabled; the first reply decides whether load-more is turned
        // on.
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(false);
        SkinBuilder.setListViewDivideColor(list, this);
        list.setPullRefreshListViewListener(this);

        sendRequest(p);
        showProgress();
        tv_empty.setText("该分类下没有数据");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNight();
        if (night != null)
            SkinBuilder.removeNight(getWindowManager(), night);
    }

    void setNight() {
        SkinBuilder.setBackgroundColor(findViewById(R.id.root), this);
        SkinBuilder.setTitleBarBgColor(rl_top);
    }

    void refresh() {
        showProgress();
        // Old rows are cleared before page 1 is requested, so the list shows empty while the
        // reload runs.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        p = 1;
        sendRequest(p);
    }

    /**
     * 加载第 p 页收藏列表
     */
    void sendRequest(int p) {
        // The parameter p shadows the field; the callbacks capture the page this call asked for.
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                hideProgress();
                try {
                    // A parse failure, or a reply with null data, throws inside this try and is
                    // only logged, after the progress indicator has been hidden.
                    TheCollectBean bean = ParseJsonUtils.parseByGson(response, TheCollectBean.class);
                    if (bean.isError == 0) {
                        mAdapter.addHolders(bean.data.favorite_list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Load-more stays enabled while pages return entries. An empty page, for
                    // example page 3 with no favorites, turns it off so scrolling stops
                    // requesting.
                    if (bean.data.favorite_list != null && bean.data.favorite_list.size() > 0) {
                        list.setPullLoadEnable(true);
                    } else {
                        list.setPullLoadEnable(false);
                    }
                    list.setPullRefreshEnable(false);
                    stop();
                    // The empty view is attached only when the adapter still holds nothing after
                    // this page.
                    if(mAdapter.getCount()==0){
                        list.setEmptyView(rl_empty);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int code) {
                hideProgress();
                // The field is stepped back only when this failed request is the latest one beyond
                // page 1. For example, if load-more raised p to 3 and page 3 fails, p returns to
                // 2. If a refresh has since reset p to 1, a late failure for page 3 leaves it
                // alone.
                if (p > 1 && p == CollectActivity.this.p) {
                    CollectActivity.this.p--;
                }
                 stop();
                AvToast.makeText(CollectActivity.this,
                        getResources().getString(R.string.network_error));
            }
        };
        // The action name and page number go into the base map, uid and the optional type are
        // added, and getUrl turns the map into the GET address.
        HashMap<String, String> input = HttpUtils.baseUrl("my_favorites",
                String.valueOf(p));
        input.put("uid", uid);
       if(!TextUtils.isEmpty(question_type)){
           input.put("type", question_type);
       }
        String url = HttpUtils.getUrl(input);
        HttpUtils.get(this, url, sucess, failed);
    }

    void stop() {
        list.stopLoadMore();
         list.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // On failure p is stepped back, so the next load-more asks for the same page.
        p++;
        sendRequest(p);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    void showNewDialog() {
        // The dialog is built once and reused. Its window is placed at x 0 and y equal to the
        // display height, so it opens from the bottom edge.
        if (mRecommendDialog == null) {
            mRecommendDialog = new Dialog(this, R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            wl.y = point.y;
            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true);
        }

        // The content is inflated again on each call so that the highlight matches the current
        // question_type.
        View popView = getLayoutInflater().inflate(R.layout.sub_show_dialog, null);
        TextView text1 = (TextView) popView.findViewById(R.id.text1);
        TextView text2 = (TextView) popView.findViewById(R.id.text2);
        TextView text3 = (TextView) popView.findViewById(R.id.text3);
        TextView text4 = (TextView) popView.findViewById(R.id.text4);

        // Highlights the active filter: no type marks text1; "post", "words" and "special" mark
        // text2, text3 and text4.
        if (TextUtils.isEmpty(question_type)) {
            text1.setTextColor(Color.parseColor("#4d88ee"));
        } else if (question_type.equals("post")) {
            text2.setTextColor(Color.parseColor("#4d88ee"));
        } else if (question_type.equals("words")) {
            text3.setTextColor(Color.parseColor("#4d88ee"));
        } else if (question_type.equals("special")) {
            text4.setTextColor(Color.parseColor("#4d88ee"));
        }

        text3.setText("只看百科");
        text4.setText("只看专题");

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("筛选");
                // Clearing the type removes the type parameter from the next request.
                question_type = null;

                mRecommendDialog.dismiss();
                refresh();
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("文章");
                question_type = "post";
                mRecommendDialog.dismiss();
                refresh();
            }
        });

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("百科");
                question_type = "words";
                mRecommendDialog.dismiss();
                refresh();
            }
        });

        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question_tag.setText("专题");
                question_type = "special";
                mRecommendDialog.dismiss();

                refresh();
            }
        });

        // text5 only closes the dialog and leaves the filter and list unchanged.
        popView.findViewById(R.id.text5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecommendDialog.dismiss();
            }
        });

        // The content is given the full display width, so the dialog spans the screen.
        mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(getWindowManager()
                .getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        mRecommendDialog.show();
    }

}
