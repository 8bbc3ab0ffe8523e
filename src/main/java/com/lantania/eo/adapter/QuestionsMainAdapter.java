/*
 * Feeds a list of Question rows that are either promotional entries or ordinary questions, picking
 * a layout from each item's type field. getView builds a row or reuses one, keeping a holder in
 * the view's tag, and passes the item to that holder's update. The holder applies day or night
 * styling from SkinBuilder and fills in the text. open maps a clicked list position back to an
 * item index, allowing for leading header rows, then starts either the ad target or the question
 * detail screen. The image options, resources and padding built in the constructor are shared by
 * every row.
 */
package com.lantania.eo.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.Utils;
import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.Question;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.view.AvaterNickNameView;
import com.lantania.eo.view.MSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class QuestionsMainAdapter extends AbsBaseAdapter<Question> {
    /**
     * These values must stay within 0 to getViewTypeCount() - 1, because the list uses them to
     * index its pools of recycled rows.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_AD = 0;
    DisplayImageOptions options;
    Resources res;
    /**
     * When true, open treats the first two list positions as leading rows; when false, it treats
     * only one.
     */
    boolean hasHeader;
    public QuestionsMainAdapter(FragmentActivity activity,int resid,boolean hasHeader) {
        super(activity,resid);
        this.hasHeader=hasHeader;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.avatar) // 设置图片加载/解码过程中错误时候显示的图片
                .build();
        res = activity.getResources();
        // Holds 12 dp converted to pixels for this screen density; ViewHolderAd applies it to all
        // four sides of every ad row.
        padding16= (int) Utils.dp2px(res,12);
    }


    @Override
    public int getViewTypeCount() {
        // There are two layouts, ad rows and question rows, matching the only two values
        // getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItem(position).type;
        // Only an exact "ad" type gets the ad layout; every other value, including "wiki", "post"
        // or "mbabao", uses the question layout.
        return "ad".equals(type) ? TYPE_AD : TYPE_DEFAULT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Question q = getItem(position);
        int type = getItemViewType(position);
        // A null convertView means there is no recycled row of this type, so the layout is
        // inflated once and its children are looked up and cached in a holder stored as the view's
        // tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_AD:
                    ViewHolderAd adHolder=new ViewHolderAd();
                    convertView = mInflater.inflate(R.layout.question_ad, null);
                    adHolder.iv_manager = (MSImageView) convertView.findViewById(R.id.iv_manager);
                    adHolder.tv_manager2 = (TextView) convertView.findViewById(R.id.tv_manager2);
                    adHolder.tv_manager1 = (TextView) convertView.findViewById(R.id.tv_manager1);
                    adHolder.tv_is_generalize = (TextView) convertView.findViewById(R.id.tv_is_generalize);
                    adHolder.view_line = convertView.findViewById(R.id.view_line);
                    adHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                    adHolder.update(q);
                    convertView.setTag(adHolder);
                    break;
                case TYPE_DEFAULT:
                    ViewHolderQuestion holder = new ViewHolderQuestion();
                    convertView = mInflater.inflate(R.layout.v3_question_main_item, null);
                    holder.tv_comment_number = (TextView) convertView.findViewById(R.id.tv_comment_number);
                    holder.tv_object_type = (TextView) convertView.findViewById(R.id.tv_object_type);
                    holder.avatar = (AvaterNickNameView) convertView.findViewById(R.id.avatar);
                    holder.rl_content = (LinearLayout) convertView.findViewById(R.id.rl_content);
                    holder.view_line = convertView.findViewById(R.id.view_line);
                    holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
                    holder.tv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_object_name = (TextView) convertView.findViewById(R.id.tv_object_name);
                    holder.tv_manager3 = (TextView) convertView.findViewById(R.id.tv_manager3);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_);
                    holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_comments);
                    holder.iv_proficient = (ImageView) convertView.findViewById(R.id.iv_proficient);
                    holder.ll_views = (LinearLayout) convertView.findViewById(R.id.ll_views);
                    holder.ll_content= (LinearLayout) convertView.findViewById(R.id.ll_content);
                    // ll_views is hidden once at inflation and update never shows it, so it stays
                    // hidden for the whole life of the row.
                    holder.ll_views.setVisibility(View.GONE);
                    convertView.setTag(holder);
                    holder.update(q);
                    break;
            }

        } else {
            // A recycled view comes from the pool for the same view type, so the tag cast matches
            // the holder created for that type.
            switch (type){
                case TYPE_AD:
                    ViewHolderAd adHolder=(ViewHolderAd)convertView.getTag();
                    adHolder.update(q);
                    break;
                case TYPE_DEFAULT:
                    ViewHolderQuestion holder=(ViewHolderQuestion)convertView.getTag();
                    holder.update(q);
                    break;
            }

        }

        return convertView;
    }







    @Override
    public void open(int position) {
        PLog.e("position-----------------" + position);
        // With a header, positions 0 and 1 stay as they are and higher positions drop by two, e.g.
        // 5 becomes 3. Without one, position 0 stays and the rest drop by one, e.g. 3 becomes 2.
        if(hasHeader){
            if(position>=2) {
                position -= 2;
            }
        }else{
            if (position > 0) {
                position--;
            }
        }
        // Skips positions past the data, such as a trailing footer row, so getItem is only called
        // with an index below getCount().
        if(position<getCount()){
            int type = getItemViewType(position);
            Question q=getItem(position);
            switch (type){
                case TYPE_AD:
                    IntentUtils.toAdActivity(mActivity, q);
                    break;
                case TYPE_DEFAULT:
                    String qid = q.id;
                    Intent intent =new Intent(mActivity,QuestionDetailActivity.class);
                    intent.putExtra("post_id", qid);
                    mActivity.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Caches the views of a question row; update rewrites the fields it handles so that a reused
     * row shows the current question.
     */
    class ViewHolderQuestion {
        TextView tv_title,tv_comment_number,tv_object_type,tv_describe;
        View view_line;
        AvaterNickNameView avatar;
        TextView tv_manager3, tv_object_name, tv_coin, tv_time;
        LinearLayout ll_views,ll_comments,ll_content;
        LinearLayout rl_content;
        ImageView iv_proficient;
        void update(Question q){
            // Night mode is read from the static SkinBuilder.isNight on every bind, so rows bound
            // after a theme change pick up the new colors.
            if(!SkinBuilder.isNight){
                rl_content.setBackgroundColor(Color.parseColor("#F8F8F8"));
                tv_title.setTextColor(Color.parseColor("#60827e"));
            }else{
                rl_content.setBackgroundColor(Color.parseColor("#5a5a5a"));
                tv_title.setTextColor(Color.WHITE);
            }

            SkinBuilder.setBackgroundColor(view_line, mActivity);
            SkinBuilder.setCardViewBg(ll_content);
            tv_title.setText(q.q_title);

            // With zero answers the answer-count strip is hidden; otherwise it shows the count
            // followed by a suffix, e.g. 3 gives "3条回答".
            if (q.answer_count == 0) {
                ll_comments.setVisibility(View.GONE);
            } else {
                ll_comments.setVisibility(View.VISIBLE);
                tv_comment_number.setText(String.valueOf(q.answer_count) + "条回答");
            }
            // The answer block and its author avatar appear only when there is answer text; the
            // avatar bean is built from the question's user fields.
            if (!TextUtils.isEmpty(q.answer)) {
                rl_content.setVisibility(View.VISIBLE);
                tv_describe.setText(q.answer);
                avatar.setData(new AvatarNickNameBean(q.user_avatar, q.user_id, q.display_name, q.user_identity));
            } else {
                rl_content.setVisibility(View.GONE);
            }
            tv_time.setText(q.answer_time);
            tv_coin.setVisibility(View.GONE);
            // "default" questions hide both object labels. wiki, post and mbabao questions show a
            // type label, plus "原文章：" followed by object_name.
            if (q.type.equals("default")) {
                tv_object_type.setVisibility(View.GONE);
                tv_object_name.setVisibility(View.GONE);
            } else {
                if (q.type.equals("wiki") || q.type.equals("post") || q.type.equals("mbabao")) {
                    if (q.type.equals("wiki")) {
                        tv_object_type.setText("针对百科的提问");
                    } else {
                        if (q.type.equalsIgnoreCase("post"))
                            tv_object_type.setText("针对文章的提问");
                        else
                            tv_object_type.setText("来自MBA宝客户端");
                    }
                    tv_object_type.setVisibility(View.VISIBLE);
                    tv_object_name.setVisibility(View.VISIBLE);
                    tv_object_name.setText("原文章：" + q.object_name);
                    // The click target depends on type: post opens the article reader with
                    // object_id, and wiki opens the encyclopedia entry by object_name. mbabao
                    // opens a web page using the URL string resource and returns early.
                    tv_object_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = null;
                            if (q.type.equals("post")) {
                                intent = new Intent(mActivity, ReadDetialPageActivity.class);

                                intent.putExtra("post_id", q.object_id);
                            } else if (q.type.equals("wiki")) {
                                intent = new Intent(mActivity, Encyclopedia_Item_Activity.class);
                                intent.putExtra("words_name", q.object_name);
                            } else if (q.type.equals("mbabao")) {
                                IntentUtils.toWebActivity(mActivity, "MBA宝", res.getString(R.string.mba_url));
                                return;
                            }
                            // Only post and wiki reach this line, and both have set intent; mbabao
                            // has already returned.
                            mActivity.startActivity(intent);
                        }
                    });

                }
            }
        }
    }

    /**
     * Caches the views of an ad row; update sets the title and note, picks day or night
     * backgrounds, and loads ad_pic into the image.
     */
    class ViewHolderAd{
        MSImageView iv_manager;
        TextView tv_manager1, tv_manager2, tv_is_generalize;
        View view_line;
        RelativeLayout rl_content;
        void update(Question q){
            tv_manager1.setText(q.ad_title);
            tv_manager2.setText(q.ad_note);
            SkinBuilder.setBackgroundColor(view_line, mActivity);
            if (SkinBuilder.isNight) {
                rl_content.setBackgroundResource(R.drawable.question_ad_bg_night);
                tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4_night);
            } else {
                rl_content.setBackgroundResource(R.drawable.question_ad_bg);
                tv_is_generalize.setBackgroundResource(R.drawable.gray_border_4);
            }
            // Padding is set after the background resources because setBackgroundResource can
            // replace a view's padding with the drawable's own; reapplying it keeps 12 dp on every
            // side.
            rl_content.setPadding(padding16,padding16,padding16,padding16);
            ImageLoaderUtils.loadImageByURL(q.ad_pic, iv_manager, mActivity);
        }
    }


    /**
     * Pixel size of 12 dp, assigned in the constructor and read by ViewHolderAd.update.
     */
    int padding16;
}
