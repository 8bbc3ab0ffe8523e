/*
 * Starts the app's screens with the extras each one reads: profile, advert, web page, comments,
 * answer editor, question, wiki entry and post detail. Most helpers call startActivity directly.
 * The comment and answer helpers use startActivityForResult with request code 101, so the calling
 * Activity receives the outcome in onActivityResult. Some helpers return silently on missing
 * input, while others pass their ids through without checks.
 */
package com.lantania.eo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.R;
import com.lantania.eo.beans.Ad;
import com.lantania.eo.beans.ShareData;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.v3.activitys.LookHisProfileActivity;
import com.lantania.eo.v3.activitys.NewAnswerActivity;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.lantania.eo.v3.activitys.WebActivity;

/**
 * 跳转Activity的工具类
 */
public class IntentUtils {
    /**
     * Does nothing when uid is null or empty.
     */
    public static void toLookProfile(Context c, String uid){
        if(!TextUtils.isEmpty(uid)){
            Intent i = new Intent(c, LookHisProfileActivity.class);
            i.putExtra("uid",uid);
            c.startActivity(i);
        }
    }
    /**
     * Routes by content_type: "post" opens the post detail page with ad_url as the post id, while
     * "page" opens WebActivity with title, URL and share data. Any other type, or a null ad or
     * context, starts nothing.
     */
    public static void toAdIntent(Context context,Ad ad){
        if(ad!=null && context!=null){
            Intent intent = null;
            if("post".equals(ad.content_type)){
                intent = new Intent(context, ReadDetialPageActivity.class);
                intent.putExtra("post_id",ad.ad_url);
            }else if("page".equals(ad.content_type)){
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", ad.ad_title);
                intent.putExtra("url", ad.ad_url);
                intent.putExtra("share", new ShareData(ad.ad_title, ad.ad_note, ad.ad_pic, ad.ad_url));
            }
            if(intent!=null)
                context.startActivity(intent);
        }
    }
    /**
     * Unlike toAdIntent, this always opens the ad as a web page, whatever its content_type.
     */
    public static void toAdActivity(Context context,Ad ad){
        if(ad!=null && context!=null){
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", ad.ad_title);
            intent.putExtra("url", ad.ad_url);
            intent.putExtra("share", new ShareData(ad.ad_title, ad.ad_note, ad.ad_pic, ad.ad_url));
            context.startActivity(intent);
        }
    }

    /**
     * Starts nothing when context is null or url is empty; title may be null.
     */
    public static void toWebActivity(Context context,String title,String url){
        if(context!=null && !TextUtils.isEmpty(url)){
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
    /**
     * Request code 101 sends the result to the caller's onActivityResult; type and object_id are
     * passed on unchecked.
     */
    public static void toCommentActivity(Activity context,String object_id,String type) {
        Intent intent = new Intent();
        intent.setClass(context, CommentActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("object_id", object_id);
        context.startActivityForResult(intent, 101);
    }
    /**
     * A logged-out user is sent to login instead and the answer screen is not opened; the
     * transition is set right after startActivityForResult so that it applies to this launch.
     */
    public static void toNewAnswerActivity(Activity activity,NewAnswerBean bean){
        if (!AccountUtils.isLogin(activity)) {
            AccountUtils.toLoginActivity(activity);
        } else {
            Intent intent = new Intent(activity, NewAnswerActivity.class);
            intent.putExtra("data",bean);
            activity.startActivityForResult(intent, 101);
            activity.overridePendingTransition(R.anim.bottom_2_top, R.anim.top_2_bottom);
        }
    }
    public static void toQuestionDetailActivity(Context context,String post_id){
        Intent intent = new Intent(context,QuestionDetailActivity.class);
        intent.putExtra("post_id",post_id);
        context.startActivity(intent);
    }
    public static void toWikiDetailActivity(Context context,String wordName){
        Intent intent = new Intent(context, Encyclopedia_Item_Activity.class);
        intent.putExtra("words_name", wordName);
        context.startActivity(intent);
    }

    public static void toPostdetailActivity(Context context,String post_id){
        Intent intent = new Intent(context, ReadDetialPageActivity.class);
        intent.putExtra("post_id", post_id);
        context.startActivity(intent);

    }
}
