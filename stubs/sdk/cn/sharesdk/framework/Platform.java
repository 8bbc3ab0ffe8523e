package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK share target. Sends nothing: a share or a sign-in (authorize) reports
 * onComplete to the listener on the main thread, so the app's own code after it runs.
 */
public class Platform {

    private PlatformActionListener listener;

    Platform() {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        complete();
    }

    public void authorize() {
        complete();
    }

    private void complete() {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Action is always 0, the map empty; ShareSDK passes the finished action's code.
                l.onComplete(Platform.this, 0, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What a share carries. Nothing is sent, so the values are not kept.
     */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setSite(String site) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
