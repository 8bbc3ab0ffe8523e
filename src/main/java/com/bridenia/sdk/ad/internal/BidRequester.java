/*
 * Sends one bid request per instance: the constructor gathers device, geo, app and ad unit data
 * into a JSON body, then starts a background thread that POSTs it. A 200 reply is parsed into an
 * AdResponse and handed to the caller's Handler as the message object, so parsing happens off the
 * Handler's thread and delivery happens on it. Other outcomes are only logged, and the caller gets
 * no message for them.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bridenia.sdk.ad.factories.HttpClientFactory;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bid request requester
 * 
 * 
 */
public final class BidRequester {
	
	private Context context;	
	private Handler handler;
	/**
	 * Starts as an empty object so it is non-null before the device data replaces it.
	 */
	private JSONObject deviceInfo = new JSONObject();
	private JSONObject insInfo;
	private JSONObject geoInfo;
	private JSONObject appInfo;
	private JSONObject bidJson;
	private AdLoader request;

	/**
	 * @param request
	 *            the request
	 * @param h
	 *            handler that receives the parsed ad response
	 */
	public BidRequester(AdLoader request, Handler h) {
		this.request = request;
		handler = h;
		context = request.adView.getContext();
		new DisplayMetrics();

		try {
			deviceInfo = AdUnitUtils.getDeviceInfo(context);			
			geoInfo = AdUnitUtils.getGeoInfo(context);
			insInfo = new JSONObject();
			insInfo.put("id", request.adView.adUnitid);
			insInfo.put("adunit_type", request.adView.type);
			appInfo = AdUnitUtils.getAppInfo(context);
			bidJson = new JSONObject();
			// The request id is the current time in milliseconds.
			bidJson.put("id", System.currentTimeMillis());
			bidJson.put("device", deviceInfo);
			bidJson.put("adunit", insInfo);
			bidJson.put("geo", geoInfo);
			bidJson.put("app", appInfo);			
		} catch (JSONException e) {
			Log.e("PYSDK_V1.6", "generate bid json data error!");
		}
		

		// Started last so run sees the fully assembled body; the thread reads bidJson and handler
		// from this instance.
		new Thread (new RequestTask()).start();
	}

	/**
	 * Returns false for a null context or no active network; a connection that is still being set
	 * up counts as available.
	 */
	private static boolean isNetWorkAvaiable(Context context) {
		if (context == null) {
			return false;
		}
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Each task owns a fresh client without timeouts, and the finally block shuts that client's
	 * connection manager down after the single request.
	 */
	private final class RequestTask implements Runnable {
		
		private HttpClient httpClient;
		
		RequestTask() {
			super();
			
			this.httpClient = HttpClientFactory.create();
		}
		
		@Override			
		public final void run() {
			// When offline the task logs and ends before any HTTP work.
			if(!isNetWorkAvaiable(context)){
				Log.e("PYSDK_V1.6", "无网络连接!!");
				return ;
			}
			try {
				String adUrl = "http://bid.example/fixed";
				HttpPost httpPost = new HttpPost(adUrl);
				httpPost.setEntity(new StringEntity(bidJson.toString()));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Only status 200 produces a message; 204 means the server had no ad, and any
				// other status is logged with its code.
				if(HttpStatus.SC_OK == statusCode)
				{
					String s = EntityUtils.toString(httpResponse.getEntity());
					JSONObject bidResponse = new JSONObject(s);
					AdResponse bidadResponse = new AdResponse(bidResponse);
					// obtainMessage reuses a pooled Message bound to this handler, so sendMessage
					// delivers it on the handler's looper thread.
					Message message = handler.obtainMessage();
					message.obj = bidadResponse;
					handler.sendMessage(message);
									
				}
				else if(HttpStatus.SC_NO_CONTENT == statusCode)
				{
					//服务器未返回广告内容
					Log.e("PYSDK_V1.6", "服务器未返回广告内容!");
				}
				else {
					Log.e("PYSDK_V1.6", "请求出错,http status code is " + statusCode);
				}
			} catch (IllegalArgumentException e) {
				Log.e("PYSDK_V1.6", "ad request url has error!");
			} catch (UnsupportedEncodingException e) {
				Log.e("PYSDK_V1.6", "bid request json data has wrong encoding!");
			} catch (ClientProtocolException e) {
				Log.e("PYSDK_V1.6", "when request to server ,get clientProtocolException!");
			} catch (Exception e) {
				Log.e("PYSDK_V1.6", "request ad server get ioexception!");
			} finally {
				if (httpClient != null) {
					ClientConnectionManager cm = httpClient.getConnectionManager();
					if (cm != null) {
						cm.shutdown();
					}
				}
			}	
		}

		
	}
}
