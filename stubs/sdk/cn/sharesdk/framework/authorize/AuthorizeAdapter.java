package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.TitleLayout;

/**
 * Stand-in for the hook ShareSDK gives to restyle its sign-in page. The stand-in SDK shows no
 * sign-in page, so it never builds one of these and there is no page to hand out.
 */
public class AuthorizeAdapter {

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }

    public void disablePopUpAnimation() {
    }

    public TitleLayout getTitleLayout() {
        return null;
    }

    public Activity getActivity() {
        return null;
    }

    public View getBodyView() {
        return null;
    }
}
