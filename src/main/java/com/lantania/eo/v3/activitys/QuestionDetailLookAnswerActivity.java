/*
 * Shows one answer in a list header and its paged replies below it, with each reply line prefixed
 * by "回复@name:". onCreate reads the answer id from the "aid" extra, builds the header and the
 * adapter, then calls loadData, which sends a GET with action answer_reply_list, the aid and the
 * page number. A successful response is parsed into bean and passed to updateUI, which fills the
 * adapter and the header. Refresh and load-more only change page before calling loadData again.
 * The adapter reads bean to find the answer author and earlier repliers, so it depends on a
 * response having been parsed.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.beans.ask.bean.PeerAssessment_answer;
import com.lantania.eo.beans.ask.bean.PeerAssessment_reply;
import com.lantania.eo.beans.ask.bean.ThePeerAssessment;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HtmlConverter;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

/**
 * 该answer所有的互评列表，以及用户的回复列表
 *
 */
public class QuestionDetailLookAnswerActivity extends SingleTitleActivity
        implements PullRefreshListView.PullRefreshListViewListener {
    MyAdapter mAdapter;
    PullRefreshListView list;
    String aid;// 该answer的aid
    /**
     * Latest parsed response, replaced on each successful load and read by updateUI and by the
     * adapter's open and update.
     */
    ThePeerAssessment bean;
    TextView tv_content;
    AvaterNickNameDateView headerAvatar;
    /**
     * Page sent as p. It starts at 1 and onRefresh resets it; onLoadMore raises it before the
     * request, and a failed load-more lowers it again, so a failed request for page 3 leaves it at
     * 2.
     */
    int page = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 101 with RESULT_OK reloads from page 1; any other result is
            // ignored.
            if (requestCode == 101) {
                onRefresh();
            }
        }
    }

    public void loadData() {
        HashMap<String, String> input = new HashMap<String, String>();
        input.put("action", "answer_reply_list");
        input.put("aid", aid);
        input.put("p", String.valueOf(page));
        // HttpUtils.url combines this base address with the action, aid and p parameters from the
        // map.
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String data) {
                try {
                    // A parse exception goes to the catch below, which skips updateUI, so the list
                    // indicators are not stopped for that response.
                    bean = ParseJsonUtils.parseByGson(data, ThePeerAssessment.class);
                    updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A network failure stops the indicators and steps a load-more page back.
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int code) {
                if (page > 1) {
                    page--;
                }
                stop();
            }
        };
        HttpUtils.get(this, url, sucess, onfailed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("互评");
        aid = getIntent().getStringExtra("aid");
        setContentView(R.layout.single_pullrefresh_title);
        list = (PullRefreshListView) findViewById(R.id.list);
        mAdapter = new MyAdapter(this, 0);
        list.setPullLoadEnable(false);
        list.setSelector(R.drawable.bottom_button_selector);

        // The header shows the answer itself; updateUI fills in its text and avatar once data
        // arrives.
        View headerView = getLayoutInflater().inflate(R.layout.v3_question_look_answer_me_header, null);
        SkinBuilder.setBackGround(headerView);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        headerAvatar = (AvaterNickNameDateView) headerView.findViewById(R.id.headerAvatar);
        list.addHeaderView(headerView);
        mAdapter.initializedSetters(list);
        // aid has to be read before this call, because loadData sends it.
        loadData();

    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    /**
     * Ends both the pull-refresh and load-more indicators; it runs after each handled response and
     * on failure.
     */
    void stop() {
        list.stopLoadMore();
        list.stopRefresh();
    }

    private void updateUI() {
        // With no reply data, load-more is turned off; pull-refresh is turned off after every
        // successful load.
        if (bean == null || bean.data.replys == null || bean.data.replys.size() <= 0) {
            list.setPullLoadEnable(false);
        }
        list.setPullRefreshEnable(false);
        // Page 1 calls addHolders with true, and later pages use the one-argument form, so a
        // refresh and a load-more hand replies to the adapter differently.
        if (page == 1) {
            mAdapter.addHolders(bean.data.replys, true);
        } else {
            mAdapter.addHolders(bean.data.replys);
        }
        mAdapter.notifyDataSetChanged();
        stop();
        // The header is refreshed from the answer in every response, not only the first page.
        PeerAssessment_answer answer = bean.data.answer;
        tv_content.setText(HtmlConverter.htmlToText(answer.content));
        headerAvatar.setData(new AvatarNickNameBean(answer.user_avatar, answer.user_id, answer.display_name,
                answer.answer_time, answer.user_identity));
    }

    /**
     * 点击每个answer的互评中的回复，是一个@回复列表
     *
     */
    private class MyAdapter extends AbsBaseAdapter<PeerAssessment_reply> {

        public MyAdapter(AbstractActivity activity, int resId) {
            super(activity, resId);
        }

        @Override
        public View getView(int p, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row is inflated and its holder stored in the tag only when no view is
            // recycled; otherwise the tagged holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.v3_question_look_answer_me, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.avatar = (AvaterNickNameDateView) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.update(p);
            // The skin background is applied on every bind, so recycled rows also take the current
            // skin.
            SkinBuilder.setBackGround(convertView);
            return convertView;
        }

        @Override
        public void open(int p) {
            // Position 1 starts a new answer aimed at the answer itself. Other positions map to
            // replies by subtracting 2, so p=4 opens reply index 2, while p=0 reads reply 0
            // directly.
            if (p==1) {
                PeerAssessment_answer answer  = bean.data.answer;
                // This local bean shadows the activity field of the same name inside this block.
                NewAnswerBean bean = new NewAnswerBean(AnswerType.question.name(), answer.aid, "", answer.display_name);
                IntentUtils.toNewAnswerActivity(mActivity, bean);
            }else {
                PeerAssessment_reply answer = (PeerAssessment_reply) getItem(p>=2?p-2:p);
                NewAnswerBean bean = new NewAnswerBean(AnswerType.question.name(), answer.id, "", answer.display_name);
                IntentUtils.toNewAnswerActivity(mActivity, bean);
            }

        }


        class ViewHolder {
            TextView tv_content;
            AvaterNickNameDateView avatar;

            /**
             * Builds "回复@name:" followed by the reply text. The name is the answer author for the
             * first reply and the previous reply's author otherwise; for p=2 it comes from item 1.
             */
            void update(int p) {
                PeerAssessment_reply reply = (PeerAssessment_reply) getItem(p);
                String startStr;
                if (p==0) {//第一个回复
                    PeerAssessment_answer answerer = bean.data.answer;
                    startStr = answerer.display_name;
                }else {//其他的回复
                    PeerAssessment_reply clickReply = (PeerAssessment_reply) getItem(p-1);
                    startStr = clickReply.display_name;
                }
                startStr = "回复@"+startStr + ":";
                String allStr = startStr + HtmlConverter.htmlToText(reply.content);
                SpannableStringBuilder ssb = new SpannableStringBuilder(allStr);
                // len marks where the prefix ends; the prefix "回复@Ann:" gives len 7.
                int len = startStr.length();
                ForegroundColorSpan grey = new ForegroundColorSpan(Color.BLACK);
                // The black span covers the prefix up to len, and the grey span starts at len,
                // so the content characters carry only the grey span.
                ssb.setSpan(grey, 0, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                grey = new ForegroundColorSpan(Color.parseColor("#c5c5c5"));
                ssb.setSpan(grey, len, allStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_content.setText(ssb);
                // The avatar row shows the replier's own details and reply time, not the name used
                // in the prefix.
                avatar.setData(new AvatarNickNameBean(reply.user_avatar, reply.user_id, reply.display_name,
                        reply.reply_time, reply.user_identity));
            }

        }
    }
}
