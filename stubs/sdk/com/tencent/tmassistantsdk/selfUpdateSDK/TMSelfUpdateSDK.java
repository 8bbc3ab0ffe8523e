package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;

/**
 * Stand-in for the app-store self-update service. Sends nothing: setting it up reports to the
 * listener that there is no update, and downloads and installs do nothing.
 */
public class TMSelfUpdateSDK {

    private static TMSelfUpdateSDK instance;

    public static TMSelfUpdateSDK getInstance() {
        if (instance == null) {
            instance = new TMSelfUpdateSDK();
        }
        return instance;
    }

    public void initTMSelfUpdateSDK(Context context, long appId, String channel,
            ITMSelfUpdateSDKListener listener) {
        listener.OnCheckNeedUpdateInfo(new TMSelfUpdateSDKUpdateInfo());
    }

    public void onResume(Context context) {
    }

    public void destroySelfUpdateSDK(ITMSelfUpdateSDKListener listener) {
    }

    public void downloadGenApk(TMSelfUpdateSDKUpdateInfo updateInfo) {
    }

    public void startSaveUpdate(Context context) {
    }
}
