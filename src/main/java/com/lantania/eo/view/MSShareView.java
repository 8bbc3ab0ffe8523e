/*
 * A share panel inflated from share_view, with six platform buttons all routed to this view's
 * onClick. Callers first pass a listener through setPlatformActionListener, which creates the
 * ShareTools instance, and set the content with setShare. Each click then hands the stored title,
 * excerpt, thumbnail and link to the matching ShareTools call and afterwards tells the listener
 * doComplete.
 */
package com.lantania.eo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lantania.eo.R;
import com.lantania.eo.myinterface.ShareViewCompleteListener;
import com.lantania.eo.unit.ShareTools;

public class MSShareView extends RelativeLayout implements View.OnClickListener {
    private ShareTools st;

    public String title;
    public String excerpt;
    public String smallthumbnail;
    public String permalink;


    public MSShareView(Context context) {
        this(context, null);
    }


    public MSShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MSShareView(Context context, AttributeSet attrs, int defStyle) {
        // This constructor and the four-argument one skip initView, so a view made through them
        // has no buttons.
        super(context, attrs, defStyle);
    }

    public MSShareView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    ShareViewCompleteListener platformActionListener;

    View shareView;

    private void initView() {
        // Inflated with no parent, so the layout's root params are dropped and addView gives it
        // RelativeLayout's default wrap_content params.
        shareView = LayoutInflater.from(getContext()).inflate(R.layout.share_view, null);
        addView(shareView);

        shareView.findViewById(R.id.sina_weibo).setOnClickListener(this);
        shareView.findViewById(R.id.circle_of_friends).setOnClickListener(this);
        shareView.findViewById(R.id.douban).setOnClickListener(this);

        shareView.findViewById(R.id.wx_friend).setOnClickListener(this);
        shareView.findViewById(R.id.qq_friend).setOnClickListener(this);
        shareView.findViewById(R.id.qq_qzone).setOnClickListener(this);

    }

    public void setPlatformActionListener(ShareViewCompleteListener platformActionListener) {
        this.platformActionListener = platformActionListener;
        // ShareTools is built once, with the first non-null listener; later calls change only the
        // field used for doComplete, not the listener held inside st.
        if (st == null && platformActionListener != null)
            st = new ShareTools(getContext(), platformActionListener);
    }

    public void setShare(String title, String excerpt,
                         String smallthumbnail, String permalink) {
        // Only stores the values; clicks made before this call pass null fields on.
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;

    }

    @Override
    public void onClick(View v) {
        // Until a listener has been set, st is null and clicks do nothing.
        if (st != null) {
            switch (v.getId()) {
                case R.id.circle_of_friends: // 朋友圈
                    st.initWX(WechatMoments.NAME,
                            title, excerpt, smallthumbnail, permalink);

                    break;
                case R.id.wx_friend: // 微信好友
                    st.initWX(Wechat.NAME,
                            title, excerpt, smallthumbnail, permalink);
                    break;
                case R.id.sina_weibo: // 新浪微博
                    st.initSinaWeiBo(title, excerpt, smallthumbnail, permalink);
                    break;
                case R.id.qq_friend:
                    st.initShare(QQ.NAME,
                            title, excerpt, smallthumbnail, permalink);
                    break;
                case R.id.qq_qzone:
                    st.initShare(QZone.NAME,
                            title, excerpt, smallthumbnail, permalink);
                    break;
                case R.id.douban:
                    st.initDouban(title, excerpt, smallthumbnail, permalink);
                    break;
            }
            // Runs after every handled click, once the ShareTools call returns.
            platformActionListener.doComplete();
        }
    }

}
