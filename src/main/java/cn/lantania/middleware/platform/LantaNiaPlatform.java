/*
 * Connects the app to three Tencent SDKs: self-update, XG push, and QQ/Qzone sharing. It plugs
 * into the MannagerShare framework by naming MSMiddleWareActivity as its activity class. init must
 * run first, because it stores the Tencent instance used by every sharing method and the Handler
 * that most update callbacks post to. The onResume, onPause and onDestory hooks pass activity
 * lifecycle events on to the update and push SDKs. The selfupdateListener field is both registered
 * in init and unregistered in onDestory, so the same object is used for both.
 */
package cn.lantania.middleware.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.lantania.middleware.activity.MSMiddleWareActivity;

import com.lantania.MannagerShare;
import com.lantania.common.LantaNiaOpParams;
import com.lantania.common.MannagerShareCallbackHandler;
import com.lantania.eo.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tmassistantsdk.selfUpdateSDK.ITMSelfUpdateSDKListener;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDKUpdateInfo;

public class LantaNiaPlatform extends MannagerShare
{
	private String TAG = "Self update tag";
	
	private static LantaNiaPlatform instance=null;
	
	private Tencent mTencent;
		
	private Context ctx;
	
	private Handler mhandler;
	
	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards, so
	 * the fields set by init stay visible to later calls made through getInstance.
	 */
	public static LantaNiaPlatform getInstance()
	{
		if (instance==null)
		{
		  instance = new LantaNiaPlatform();
		}
	  return instance;
	}
	
	public void init(Context ctx,LantaNiaOpParams paramsMap,MannagerShareCallbackHandler hanler)
	{
		this.ctx=ctx;
		// Looper.myLooper() is null on a thread without a Looper, so init should be called from a
		// looper thread such as the main thread. Listener callbacks are posted back to that
		// thread.
		mhandler = new Handler(Looper.myLooper());
		TMSelfUpdateSDK mgr = TMSelfUpdateSDK.getInstance();
		// Errors from the update SDK are swallowed so that the Tencent instance on the next line
		// is still created when update setup fails.
		try {
			mgr.initTMSelfUpdateSDK(ctx, 101052944, "997911", selfupdateListener);
		} catch (Exception e) {
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx);
	}
	
	public void Xginit(Context context)
	{
		XGPushConfig.enableDebug(context, true);
		// Registration only logs its outcome: the token on success, or the error code and message
		// on failure. Nothing is stored or reported to callers.
		XGPushManager.registerPush(context, new XGIOperateCallback() {

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.e("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
			}

			@Override
			public void onSuccess(Object data, int flags) {
				Log.e("TPush", "+++ register push sucess. token:" + data);
			}
			});
	}
	@Override
	protected void initPlatformSdk(Context ctx,Intent intent,
			MannagerShareCallbackHandler handler) {
		// do nothing
		
	}
	@Override
	protected Class<?> getActivityClass() {
		return MSMiddleWareActivity.class;
	}
	
	public void login(Context ctx, Intent intent, LantaNiaOpParams paramsMap,MannagerShareCallbackHandler hanler)
	{
		
	}
	public void pay(Context ctx, Intent intent, LantaNiaOpParams paramsMap,MannagerShareCallbackHandler hanler)
	{
		
	}
	
	public void logout(Context ctx,MannagerShareCallbackHandler hanler)
	{
		
	}
	
	public void onResume(Context ctx)
	{
		TMSelfUpdateSDK mgr = TMSelfUpdateSDK.getInstance();
		mgr.onResume(ctx);
		// ctx is cast to Activity here and in onPause, so callers must pass an Activity or a
		// ClassCastException is thrown.
		XGPushManager.onActivityStarted((Activity)ctx);
	}
	
	public void onPause(Context ctx)
	{
		XGPushManager.onActivityStoped((Activity)ctx);
	}
	
	public void onDestory(Context ctx)
	{
		TMSelfUpdateSDK mgr = TMSelfUpdateSDK.getInstance();
		// Unregisters the same listener object that init registered, which is why it is kept in a
		// field rather than created anew.
		mgr.destroySelfUpdateSDK(selfupdateListener);
	}
	/**
	 * Every callback except OnCheckNeedUpdateInfo is posted to mhandler, so its body runs on the
	 * thread that called init. These callbacks therefore depend on init having set mhandler.
	 */
	public ITMSelfUpdateSDKListener selfupdateListener = new ITMSelfUpdateSDKListener()
	{
		@Override
		public void OnDownloadYYBStateChanged(final String url,final int state, final int errorCode, final String errorMsg)
		{
	        mhandler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	switch (state)
	            	{
						default:
							break;
					}
	            }
	        });
		}

	@Override
		public void OnDownloadYYBProgressChanged(final String url,final long receiveDataLen,  final long totalDataLen)
		{
	        mhandler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	Log.i(TAG,"sdk : url =" + url + "; receiveDataLen=" + receiveDataLen + "; totalDataLen=" + totalDataLen);	
	            }
	        });
		}

		@Override
		public void OnDownloadAppStateChanged(final int state, final int errorCode, final String errorMsg)
		{
			 mhandler.post(new Runnable()
			    {
			        @Override
			        public void run()
			        {
			        	Log.i(TAG,"yyb or app state: state =" + state + "; errorCode=" + errorCode + "; errorMsg=" + errorMsg);	
		            }
			    });
		}

		@Override
		public void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo updateInfo)
		{
		
			// Runs on whatever thread the SDK calls it on, with no hop through mhandler.
			// updateInfo is dereferenced right away for logging, so the SDK must not pass null.
			Log.i(TAG,"OnCheckNeedUpdateInfo: NewApkSize =" + updateInfo.getNewApkSize() + "; PatchSize=" + updateInfo.getPatchSize() 			
								+ "; status=" + updateInfo.getStatus() + ";UpdateMethod=" + updateInfo.getUpdateMethod() + "UpdateDownloadUrl=" + updateInfo.getUpdateDownloadUrl() );	
			try
			{
               TMSelfUpdateSDK mgr = TMSelfUpdateSDK.getInstance();
			   // Starts downloading the update described by updateInfo. Any exception ends the
			   // callback silently, with no retry.
			   mgr.downloadGenApk(updateInfo);
			}
			catch (Exception e)
			{
				return;
			}
		}

		@Override
		public void OnDownloadAppProgressChanged(final long receiveDataLen, final long totalDataLen)
		{
			mhandler.post(new Runnable()
		    {
		        @Override
		        public void run()
		        {
		        	Log.i(TAG,"yyb or app OnDownloadAppProgressChanged: rec =" + receiveDataLen + "; total=" + totalDataLen);
		        }
		    });		
		}
			
	};
	
	
	public void checkInstall(Context ctx)
	{
		TMSelfUpdateSDK mgr = TMSelfUpdateSDK.getInstance();
		
		// Hands the saved-update step to the SDK using the context given here, which can be a
		// different context from the one passed to init.
		mgr.startSaveUpdate(ctx);
	}
	
	public void center()
	{
		
	}
	
	public void share()
	{
		
	}
	
	public void push()
	{
		
	}
	
	
	
	public void shareQZoneApp(final Activity activity,final IUiListener l)
	{
		
		// Without a valid session, the user logs in with scope "all" first, and only a completed
		// login continues to onStory. Cancel and error are just logged, so l is never notified in
		// those cases.
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "all", new IUiListener() {

				@Override
				public void onCancel() {
					Log.i("shareQzone", "onCancel");
				}

				@Override
				public void onComplete(Object arg0) {
					Log.i("shareQzone", "onComplete");
					onStory(activity,l);
				}

				@Override
				public void onError(UiError arg0) {
					Log.i("shareQzone", "onError");
				}
			});

		} else {
			boolean ready = mTencent.isReady();
			// When the session is valid but isReady is false, nothing is shared and l receives no
			// callback.
			if (ready) {
				onStory(activity,l);
			} 
		}	
	}
	public void onStory(Activity sha,IUiListener l)
	{
		// Each value is read from the activity's string resources at call time, so the shared text
		// follows the device locale.
		Bundle params = new Bundle();
		  params.putString("title", sha.getResources().getString(R.string.social_title));
		  params.putString("description", sha.getResources().getString(R.string.social_comment));
		  params.putString("pics", sha.getResources().getString(R.string.social_image));
		  params.putString("summary", sha.getResources().getString(R.string.social_summary));
		  params.putString("playurl", sha.getResources().getString(R.string.social_play_url));
		  params.putString("act", sha.getResources().getString(R.string.social_act));
		 mTencent.story(sha, params, l);
	}
	
	public void shareQQFriendApp(Activity sha,IUiListener l)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 6);
		params.putString("appName",sha.getResources().getString(R.string.app_name));
		params.putString("summary",sha.getResources().getString(R.string.social_summary));
		params.putString("title",sha.getResources().getString(R.string.qq_share_title));
		params.putString("targetUrl",sha.getResources().getString(R.string.social_play_url));
		params.putString("imageUrl",sha.getResources().getString(R.string.social_image));
		// The result of the share goes directly to the caller's listener l.
		mTencent.shareToQQ(sha,params, l);
	}
}
