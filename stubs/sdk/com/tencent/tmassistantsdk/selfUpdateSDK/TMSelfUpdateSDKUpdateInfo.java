package com.tencent.tmassistantsdk.selfUpdateSDK;

/**
 * Stand-in for the self-update check result. The only one made says there is no update: no new
 * package, no patch, no download address.
 */
public class TMSelfUpdateSDKUpdateInfo {

    TMSelfUpdateSDKUpdateInfo() {
    }

    public long getNewApkSize() {
        return 0;
    }

    public long getPatchSize() {
        return 0;
    }

    public int getStatus() {
        return 0;
    }

    public int getUpdateMethod() {
        return 0;
    }

    public String getUpdateDownloadUrl() {
        return "";
    }
}
