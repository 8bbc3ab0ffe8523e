/*
 * Sends one GET request that submits a single tag choice for the current user; the success
 * callback only logs the response, and failures are ignored.
 */
package com.lantania.eo.utils;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

public class TagHelper {
    public static void commitSingleOrder(String tagId, FragmentActivity mActivity) {
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                PLog.e("response:" + response);
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int status) {

            }
        };
        // Parameters start from the map that HttpUtils.baseUrl returns for custom_tag_single, and
        // the user id and tag id are added before the URL is built.
        HashMap<String, String> input = HttpUtils.baseUrl("custom_tag_single");
        String uid = AccountUtils.getUserId(mActivity);
        input.put("uid", uid);
        input.put("tag_id", tagId);
        String url = HttpUtils.url("http://app.example/api/branch/", input);
        HttpUtils.get(mActivity, url, sucess, failed);
    }
}
