/*
 * Sends the app's HTTP GET and form POST requests through OkHttp and passes the raw response body
 * to caller-supplied callbacks. Each request carries the device and account metadata built by
 * getHeaders. For GETs, url() appends that metadata as query parameters; for POSTs, it is merged
 * into the form fields. The Activity-based get and post parse the body as JSON with an isError
 * flag, show errorMsg to the user and refresh credit and gold from an object-valued data field.
 * Those two methods hand their callbacks to the UI thread with runOnUiThread, while the
 * Context-based get skips parsing and calls back on OkHttp's worker thread. getNetType supplies
 * the network label that goes into the metadata.
 */
package com.lantania.eo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.unit.HttpUtil;
import com.tencent.android.tpush.XGPushConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Shared client used by both get variants, built once with only a connect timeout; post builds
     * its own client for each call instead.
     */
    private static OkHttpClient mClient;
    /**
     * Default timeout in milliseconds: 1000*15 = 15000, that is 15 seconds.
     */
    public static final int MAX_TIMEOUT = 1000*15;
    static {
        // The static block runs once when the class loads, when the field is still null, so the
        // client is built here.
        if (mClient == null){
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(MAX_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Starts a query-parameter map with action and p; pass the result to getUrl, which encodes it
     * onto the branch API address.
     */
    public static HashMap<String,String> baseUrl(String action, String p){
        HashMap<String,String> input = new HashMap<>();
        input.put("action",action);
        input.put("p",p);
        return input;
    }
    /**
     * Same as the two-argument form but without p, so no empty p parameter is sent.
     */
    public static HashMap<String,String> baseUrl(String action){
        HashMap<String,String> input = new HashMap<>();
        input.put("action",action);
        return input;
    }

    /**
     * Example: baseUrl("list") gives {action=list}, which url() turns into the branch address
     * followed by ?action=list.
     */
    public static String getUrl(HashMap<String,String> input){
        return HttpUtils.url("http://app.sharehub.example/api/branch/",input);
    }

    /**
     * Enqueues an asynchronous GET whose query string is the getHeaders metadata appended to url;
     * the call returns at once and results arrive later.
     */
    public static void get(final Activity context,String url, final OnSucess success, final OnFailed failed){
        String s = HttpUtils.url(url, getHeaders(context));
        PLog.e("url:"+ s);
        Request request = new Request.Builder().url(s).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported as code 0 only while HttpUtil says the device
                // has a connection; otherwise neither callback fires.
                if (HttpUtil.isNetWorkConnect(context)){
                    if (failed != null){
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failed.onFailed(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is only logged; the body is still read and parsed like a
                // successful one.
                if (response != null && !response.isSuccessful()) {
                    PLog.e("http error:----------------> "+ call.request().url());
                }
                // string() consumes the body, so it is read once here and the same string is
                // reused by every branch below.
                final String responseStr = response.body().string();
                // An empty body calls neither success nor failed.
                if (!TextUtils.isEmpty(responseStr)){
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        // optInt yields 0 when isError is absent or not numeric, so such a reply
                        // takes the success branch.
                        int msg = obj.optInt("isError");
                        if(msg != 0){
                            final String mess =  obj.optString("errorMsg");
                            if (!TextUtils.isEmpty(mess)){
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Messages that equal either of the two fixed strings
                                        // after trimming are not shown.
                                        if (!"缺少参数".equals(mess.trim()) && !"没有数据".equals(mess.trim()))
                                            AvToast.makeText(context,mess);
                                    }
                                });

                            }
                        }else{
                            // Only an object-valued data field is inspected; the startsWith check
                            // keeps arrays and plain strings away from getJSONObject, which would
                            // throw on them.
                            if (obj.has("data") && obj.getString("data").startsWith("{")){
                                final JSONObject data = obj.getJSONObject("data");
                                if (data != null){
                                    final String creditAndGold = data.optString("creditAndGold");
                                    if (!TextUtils.isEmpty(creditAndGold)){
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AccountUtils.jsonObj2CreditAndGold(creditAndGold,context);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // success receives the raw body whether isError was zero or not, so
                        // callers must check isError themselves.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success != null)
                                    success.onSucess(responseStr);
                            }
                        });

                    } catch (JSONException e) {
                        // A body that is not valid JSON is reported as code -1, and success is not
                        // called because it is posted only after parsing.
                        e.printStackTrace();
                        if (failed != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failed.onFailed(-1);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the Activity variant, it neither parses the body nor switches threads: both callbacks
     * run on OkHttp's background thread, so callers must post any UI work themselves.
     */
    public static void get(final Context context,String url, final OnSucess success, final OnFailed failed){
        String s = url(url, getHeaders(context));
        PLog.e("url:"+ s);
        Request request = new Request.Builder().url(s).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure here is code -1, whatever the connectivity.
                if (failed!=null)
                    failed.onFailed(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is passed on as is, including error statuses and empty strings.
                if (success!=null && response != null)
                    success.onSucess(response.body().string());
            }
        });
    }

    /**
     * Builds the client metadata attached to every request; a new map is created on each call, so
     * callers may modify the result.
     */
    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String,String> group = new HashMap<String,String>();
        String userid = AccountUtils.getUserId(context);
        if (!TextUtils.isEmpty(userid))
        group.put("share_userid",userid);
        String token = XGPushConfig.getToken(context);
        // The push token is left out when empty or equal to "0"; share_userid above is likewise
        // left out when getUserId returns an empty value.
        if (!TextUtils.isEmpty(token) && !"0".equals(token)) group.put("app_token", token);
        group.put("app_Name", context.getResources().getString(R.string.appname));
        String versionName = SystemUtils.getVerName(context);
        group.put("app_Version",versionName);
        group.put("app_build_Version",""+ SystemUtils.getVerCode(context));
        group.put("app_platform","Android");
        group.put("app_channel", BottomActivity.UMENG_CHANNEL);
        String mode = android.os.Build.MODEL;
        String display =  android.os.Build.VERSION.RELEASE;
        group.put("app_deviceModel",mode);
        group.put("app_phoneVersion",""+ display);
        group.put("app_cate",""+ BottomActivity.APPCATEID);
        // Height comes first; for example, height 1920 and width 1080 give "1920*1080".
        group.put("app_resolution",SkinBuilder.height +"*"+ SkinBuilder.width);
        // An empty string when offline; see getNetType.
        String type = getNetType(context);
        group.put("app_network", type);
        return group;
    }

    /**
     * Uses MAX_TIMEOUT, 15 seconds, for the connect, read and write timeouts.
     */
    public static void post(final Activity context, String url, HashMap<String, String> input, final OnSucess success, final OnFailed failed){
        post(context,url,input,success,failed,MAX_TIMEOUT);
    }

    /**
     * Posts input plus the getHeaders metadata as a URL-encoded form, then parses the JSON reply
     * much like the Activity-based get.
     */
    public static void post(final Activity context, String url, HashMap<String, String> input, final OnSucess success, final OnFailed failed,int timeout){
        HashMap<String, String> temps = new HashMap<>();
        Set<Map.Entry<String, String>> input1 = input.entrySet();
        Iterator<Map.Entry<String, String>> iterator = input1.iterator();
        // Entries with null or empty values are dropped, so they never reach the form body.
        while (iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            if (!TextUtils.isEmpty(next.getValue())){
                temps.put(next.getKey(), next.getValue());
            }
        }
        // A new client for this call, shadowing the shared mClient, so that timeout applies to
        // connect, read and write alike.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        HashMap<String, String> headers = getHeaders(context);
        // The metadata is merged after the inputs, so a metadata key overrides an input field of
        // the same name.
        temps.putAll(headers);
        FormBody.Builder formBody = new FormBody.Builder();
        Set<Map.Entry<String, String>> it = temps.entrySet();
        for (Map.Entry<String, String> map:it){
            formBody.add(map.getKey(), map.getValue());
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder().url(url).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
               // A transport failure logs the exception message and reports -1 on the UI thread.
               context.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if(e != null){
                           PLog.e("-----------"+ e.getMessage());
                       }
                       if(failed!=null)
                           failed.onFailed(-1);
                   }
               });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This path calls failed directly on the OkHttp thread rather than through
                // runOnUiThread.
                if (response == null){
                    if(failed!=null)
                        failed.onFailed(-1);
                    return;
                }
                final String responseStr = response.body().string();
                 // An empty body calls neither callback.
                 if (!TextUtils.isEmpty(responseStr)){
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(responseStr);
                        // getInt throws when isError is missing or not numeric, which lands in the
                        // catch below and reports -1; the GET path instead treats a missing flag
                        // as success.
                        int isError = obj.getInt("isError");
                        if (isError == 0) {
                            // creditAndGold is forwarded even when empty, whereas get skips the
                            // update for an empty value.
                            if (obj.has("data") && obj.getString("data").startsWith("{")) {
                                final JSONObject data = obj.getJSONObject("data");
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data != null) {
                                            AccountUtils.jsonObj2CreditAndGold(data.optString("creditAndGold"), context);
                                        }
                                    }
                                });
                            }
                        } else {
                             // A non-zero isError that has a message is shown through
                             // AvToast.notice and the request URL is logged; unlike get, no
                             // message is filtered out.
                             final String mess = obj.optString("errorMsg");
                            if (!TextUtils.isEmpty(mess)) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PLog.e("errormsg:url" + url);
                                        AvToast.notice(context, mess);
                                    }
                                });
                            }
                        }
                         // As in get, success still receives the raw body after an error reply.
                         context.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 if (success != null)
                                     success.onSucess(responseStr);
                             }
                         });
                    } catch (JSONException e) {
                        // Malformed JSON reports -1 on the UI thread and skips success.
                        e.printStackTrace();
                        if (failed != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failed.onFailed(-1);
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    public static String url(String address, HashMap<String, String> input) {
        Set<String> s = input.keySet();
        int d = 0;
        StringBuilder sb = new StringBuilder();
        int size = s.size();
        if (address.indexOf("?")!= -1){
            sb.append(address);
            for (String item:s){
                // Null or empty values, and values whose encoding throws, become an empty value
                // such as "key="; keys are appended without encoding.
                String value = "";
                String v = input.get(item);
                if (!TextUtils.isEmpty(v)){
                    try {
                        value =  URLEncoder.encode(v,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                sb.append("&").append(item).append("=").append(value);
            }
        }else {
            // When address has no '?' and the map is empty, this loop never runs and the result is
            // an empty string, not the address.
            for (String item:s){
                d++;
                String value = "";
                String v = input.get(item);
                if (!TextUtils.isEmpty(v)){
                    try {
                        value =  URLEncoder.encode(v,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The size==1 branch and the d==1 branch produce the same text: the address and
                // '?' before the first pair.
                if(size != 1){
                    if(d == 1){
                        sb.append(address).append("?").append(item).append("=").append(value);
                    }else{
                        sb.append("&").append(item).append("=").append(value);
                    }
                }else {
                    sb.append(address).append("?").append(item).append("=").append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Receives the raw response body string.
     */
    public interface OnSucess{
        public void onSucess(String sucess);
    }

    /**
     * Codes used in this class: 0 for a transport failure in the Activity-based get while
     * connected, and -1 for the other failures.
     */
    public interface OnFailed{
        public void onFailed(int code);
    }

    /**
     * Returns the label sent as app_network: empty when no network is active and connected or
     * connecting, "wifi", a 2g/3g/4g class for mobile, or "unknown" for an unlisted mobile
     * subtype.
     */
    public static String getNetType(Context context) {
        String type = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnectedOrConnecting()) {
            return type;
        }
        // Network types other than Wi-Fi and mobile match no case and keep the empty string.
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                type = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE: {
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4g";
                        break;
                    default:
                        type = "unknown";
                        break;

                }
                break;
            }
        }
        return type;
    }

}
