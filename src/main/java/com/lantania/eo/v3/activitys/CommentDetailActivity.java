/*
 * Shows one comment with its likes and replies. onResume builds a comment_view request from the
 * comment id, the user id and the device id, parses the reply into a TheCommentDetail and passes
 * it to updateUI. updateUI fills the header inflated in onCreate and hands the replies to the
 * inner adapter. Liking, in the header or on a reply row, swaps the icon and colour, raises the
 * shown count by one and sends the praise through setPraiseOfHttp. Tapping the comment area or a
 * reply row opens the answer screen, and a header like stores an intent that finish returns as the
 * result.
 */
package com.lantania.eo.v3.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.CommentDetailImageItem;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AnimationUtils;
import com.lantania.eo.utils.DevicesUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.CommentDetail_replys;
import com.lantania.eo.v3.bean.TheCommentDetail;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.PullRefreshListView;
import com.lantania.eo.view.TextViewFixTouchConsume;

import java.util.HashMap;

public class CommentDetailActivity extends SingleTitleActivity{
    AvaterNickNameDateView headerAvatar;
    ImageView imageView_comment_item_praiseButton;
    TextView textView_comment_item_praiseNum;
    PullRefreshListView list;
    String comment_ID;
    RelativeLayout window_perspective;
    boolean isHot;
    TextView tv_newed_tag,tv_message;
    RecyclerView id_recyclerview_horizontal;
    TextView textView_comment_item_content;
    ImageView iv_toright;
    RelativeLayout rl_dig_users;
    CommentDetailAdapter mCommentAdapter;
    CommentDetailImageItem mAdapter;
    /**
     * Read from the launching intent under "p" (default -1) and only echoed back in the result
     * intent.
     */
    int p;
    /**
     * Stays null until the header praise is tapped; finish sets a result only when it is non-null.
     */
    Intent intent;
    TheCommentDetail detail;

    /**
     * A value of 1 marks the comment as already liked; any other value leaves the liked state to
     * the stored preference.
     */
    int isDig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详情");
        setContentView(R.layout.comment_detail);
        // Inflated without a parent so it can be added as a list header below; its background
        // depends on the night skin flag.
        View header = getLayoutInflater().inflate(R.layout.comment_detail_header, null);
        if(SkinBuilder.isNight){
            header.setBackgroundColor(Color.parseColor("#626262"));
        }else {
            header.setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.detail).setBackgroundColor(Color.WHITE);
        }
        // Must run after setContentView, because window_perspective is looked up in the activity
        // layout, and before the SkinBuilder call on rl_dig_users, which this method assigns.
        initHeaderView(header);
        list = (PullRefreshListView) findViewById(R.id.list);
        list.addHeaderView(header);

        // Only pull-to-refresh is offered, and updateUI turns it off after the first successful
        // load.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        SkinBuilder.setCardViewBg(findViewById(R.id.bottom_titlebar));
        SkinBuilder.setBackgroundColor(rl_dig_users,this);
        Intent i = getIntent();
        // May be null when the caller passes no id; loadData then sends no request.
        comment_ID = i.getStringExtra("id");
        isDig = i.getIntExtra("isDig", 0);
        isHot = i.getBooleanExtra("isHot", false);
        p = i.getIntExtra("p",-1);
        // Reply rows come from the inner adapter, which initializedSetters attaches to the list.
        mCommentAdapter = new CommentDetailAdapter(this, 0);
        mCommentAdapter.initializedSetters(list);
    }

    void initHeaderView(View header) {
        iv_toright = (ImageView) header.findViewById(R.id.iv_toright);
        headerAvatar = (AvaterNickNameDateView) header.findViewById(R.id.headerAvatar);
        imageView_comment_item_praiseButton = (ImageView) header.findViewById(R.id.imageView_comment_item_praiseButton);
        tv_newed_tag = (TextView) header.findViewById(R.id.tv_newed_tag);
        textView_comment_item_content = (TextView) header.findViewById(R.id.textView_comment_item_content);
        rl_dig_users = (RelativeLayout) header.findViewById(R.id.rl_dig_users);
        window_perspective = (RelativeLayout)findViewById(R.id.window_perspective);
        tv_message =(TextView) header.findViewById(R.id.tv_message);
        textView_comment_item_praiseNum = (TextView) header.findViewById(R.id.textView_comment_item_praiseNum);
        id_recyclerview_horizontal = (RecyclerView) header.findViewById(R.id.id_recyclerview_horizontal);
        iv_toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                // Each tap scrolls the liker avatars right by 46dp converted to
                                // pixels.
                                id_recyclerview_horizontal.scrollBy((int) Util.dp2px(getResources(), 46f), 0);
            }
        });
        id_recyclerview_horizontal.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including after returning from a screen opened here.
        loadData();
    }

    void loadData() {
        if (!TextUtils.isEmpty(comment_ID)) {
            HashMap<String, String> args = HttpUtils.baseUrl("comment_view");
            String uid = AccountUtils.getUserId(this);
            // The uid is sent only when AccountUtils returns a non-empty id; comment_id and UDID
            // are always sent.
            if (!TextUtils.isEmpty(uid))args.put("uid", uid);
            args.put("comment_id", comment_ID);
            args.put("UDID", DevicesUtils.getDeviceId(this));
            String url = HttpUtils.url("http://app.example/api/branch/", args);
            HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
                @Override
                public void onSucess(String json) {
                    try {
                        // Parsing and updateUI share this try, so a malformed reply or a missing
                        // data field is logged and the screen stays as it was.
                        detail = ParseJsonUtils.parseByGson(json, TheCommentDetail.class);
                        updateUI();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
                @Override
                public void onFailed(int status) {

                }
            };

            HttpUtils.get(this, url, sucess, failed);
        }
    }

    void updateUI() {
        // Ends any refresh spinner even when parsing produced null.
        list.stopLoadMore();
        list.stopRefresh();
        if (detail != null) {
            window_perspective.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the answer screen for this comment, addressed to its author's display
                    // name.
                    toAnswerActivity(comment_ID,detail.data.display_name);
                }
            });
            list.setPullRefreshEnable(false);
            tv_message.setText(detail.data.reply_count);
            textView_comment_item_praiseNum.setText(detail.data.dig_count);

            textView_comment_item_content.setText(detail.data.comment_content);
            headerAvatar.setData(new AvatarNickNameBean(detail.data.user_avatar, detail.data.user_id, detail.data.display_name, detail.data.comment_date, detail.data.user_identity));
            textView_comment_item_praiseNum.setText(detail.data.dig_count);
            SharedPreferences preferences = getSharedPreferences("comment_zan", Context.MODE_PRIVATE);
            // A true flag in the comment_zan preferences, keyed by comment id, counts as liked
            // just like isDig 1.
            boolean b = preferences.getBoolean(detail.data.comment_ID, false);
            if (isDig == 1 || b) {
                textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
                imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_question_add_light);
            } else {
                textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.heibai));
                imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_addpoint);
                // The listener is attached only in the not-liked case, and the first tap disables
                // the button, so one visit sends at most one praise from the header.
                imageView_comment_item_praiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setClickable(false);
                        // Creating the intent here is what makes finish return RESULT_OK carrying
                        // isHot and p.
                        intent = new Intent();
                        intent.putExtra("isHot",isHot);
                        intent.putExtra("p",p);
                        AnimationUtils.addPoint(imageView_comment_item_praiseButton,AbstractActivity.handler);
                        textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
                        imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_question_add_light);
                        // Adds one to the shown count, so "12" becomes "13"; parseInt throws if
                        // the text is not a plain integer.
                        textView_comment_item_praiseNum.setText(String.valueOf(Integer.parseInt(textView_comment_item_praiseNum.getText().toString()) + 1));
                        com.manage.comment.CommentActivity.setPraiseOfHttp(detail.data.comment_ID, CommentDetailActivity.this);
                    }
                });
            }
            // Likers get a horizontal strip; when there are none, the whole liker row is hidden.
            if (detail.data.dig_users != null && detail.data.dig_users.size() > 0) {
                mAdapter = new CommentDetailImageItem(detail.data.dig_users,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
                id_recyclerview_horizontal.setAdapter(mAdapter);
            }else{
                rl_dig_users.setVisibility(View.GONE);
            }
            // The replies tag is shown only when there is at least one reply.
            if (detail.data.replys == null || detail.data.replys.size() == 0) {
                tv_newed_tag.setVisibility(View.GONE);
            } else {
                tv_newed_tag.setVisibility(View.VISIBLE);
                mCommentAdapter.addHolders(detail.data.replys, true);
            }
            // Called even with no replies, so the list redraws in its header-only state.
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        if(intent != null){
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    public void toAnswerActivity(String mComment_ID,String display_name) {
        // The bean carries only the comment id and the name being answered; its other two fields
        // are empty strings.
        NewAnswerBean bean = new NewAnswerBean("", mComment_ID, "", display_name);
        IntentUtils.toNewAnswerActivity(this, bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Lists the replies under the header, each row showing the avatar, the like state and the
     * reply text; a tap on a row opens the answer screen for that reply.
     */
    private class CommentDetailAdapter extends AbsBaseAdapter<CommentDetail_replys> {

        @Override
        public void open(int position) {
            // Shift the list position past the header rows
            if (position>=2){
                // Worked mapping: position 3 becomes reply 1, positions 2 and 1 both become reply
                // 0, and position 0 passes through unchanged.
                position=position-2;
            }else if(position==1){
                position=position-1;
            }
            CommentDetail_replys comment = (CommentDetail_replys)getItem(position);
            // Only a non-null item opens the answer screen.
            if(comment !=null){
                CommentDetailActivity.this.toAnswerActivity(comment.comment_ID,comment.display_name);
            }
        }

        class ViewHolder {

            /**
             * Rebinds every view of the row to reply posi, overwriting whatever state the reply
             * that last used this view left behind.
             */
            void update(final int posi) {
                final CommentDetail_replys r = (CommentDetail_replys)getItem(posi);
                avatar.setData(new AvatarNickNameBean(r.avatar, r.user_id, r.display_name, r.comment_date, r.user_identity));
                // A convertView is reused, so both branches must set the colour and the icon; the
                // liked branch clears any click listener left from an earlier row.
                if (r.isDig == 1) {
                    imageView_comment_item_praiseButton.setOnClickListener(null);
                    imageView_comment_item_praiseButton.setClickable(false);
                    textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
                    imageView_comment_item_praiseButton.setBackgroundResource(R.drawable.v3_question_add_light);
                } else {
                    imageView_comment_item_praiseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disables the button at once so repeated taps send one praise; the
                            // count is raised by one the same way as in the header.
                            v.setClickable(false);
                            textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.add_point_text_color));
                            textView_comment_item_praiseNum.setText(String.valueOf(Integer.parseInt(textView_comment_item_praiseNum.getText().toString()) + 1));
                            imageView_comment_item_praiseButton.setImageResource(R.drawable.v3_question_add_light);
                            AnimationUtils.addPoint(imageView_comment_item_praiseButton, AbstractActivity.handler);
                            com.manage.comment.CommentActivity.setPraiseOfHttp(r.comment_ID, mActivity);
                        }
                    });
                    textView_comment_item_praiseNum.setTextColor(getResources().getColor(R.color.heibai));
                    imageView_comment_item_praiseButton.setImageResource(R.drawable.v3_addpoint);
                }
                // The reply's count is written after both branches, replacing any value left from
                // a reused row.
                textView_comment_item_praiseNum.setText(r.dig_count);
                if (!TextUtils.isEmpty(r.replyto_display_name)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // The text is the three-character prefix, then "@", the name and the content,
                    // with no separator between them.
                    ssb.append("回复:").append("@").append(r.replyto_display_name).append(r.comment_content);
                    // The prefix fills indexes 0 to 2, so "@" sits at 3 and the name ends at 3 + 1
                    // + length; for a 3-letter name the span covers 3 to 7, exactly "@" plus the
                    // name.
                    ssb.setSpan(new TextSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Tapping the name opens the profile of the user being replied to.
                            IntentUtils.toLookProfile(mActivity, r.replyto_uid);
                        }
                    }, 3, r.replyto_display_name.length() + 2 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colours the same range with the link colour.
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_color)), 3, r.replyto_display_name.length() + 2 + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    tv_comment_content.setText(ssb);
                    // Sets the link movement method so the name span can take taps.
                    tv_comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                } else {
                    tv_comment_content.setText(r.comment_content);
                }

                // The divider is hidden on the final reply row.
                if (posi == getCount() - 1) {
                    bottom_line.setVisibility(View.GONE);
                }
            }

            TextViewFixTouchConsume tv_comment_content;
            AvaterNickNameDateView avatar;
            ImageView imageView_comment_item_praiseButton;
            TextView textView_comment_item_praiseNum;
            View bottom_line;
        }

        public CommentDetailAdapter(FragmentActivity activity, int resId) {
            super(activity, resId);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder v;
            // New rows are inflated and their views cached in a ViewHolder tag; reused rows take
            // the cached holder, and update always rebinds them.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = mInflater.inflate(R.layout.comment_detail_item, null);
                v.textView_comment_item_praiseNum = (TextView) convertView.findViewById(R.id.textView_comment_item_praiseNum);
                v.tv_comment_content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_comment_content);
                v.imageView_comment_item_praiseButton = (ImageView) convertView.findViewById(R.id.imageView_comment_item_praiseButton);
                v.avatar = (AvaterNickNameDateView) convertView.findViewById(R.id.avatar);
                v.bottom_line = convertView.findViewById(R.id.view0);
                SkinBuilder.setListViewItemBackGround(convertView);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            v.update(position);
            return convertView;
        }

        /**
         * A clickable span that keeps the base text style but draws no underline.
         */
        abstract class TextSpan extends ClickableSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }


    }
}
