package com.tencent.tmassistantsdk.selfUpdateSDK;

/**
 * Stand-in for the self-update listener, with the callbacks the app implements.
 */
public interface ITMSelfUpdateSDKListener {

    void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);

    void OnDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen);

    void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo updateInfo);

    void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);
}
