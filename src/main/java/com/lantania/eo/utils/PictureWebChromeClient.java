/*
 * Handles link taps in a WebView. A pic: link opens ShowPicActivity with the image url and the
 * page's image list, an http or https link opens through IntentUtils.toWebActivity, and returning
 * true means the WebView loads no link itself, so other schemes are ignored.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.manage.mine.ShowPicActivity;

import java.util.ArrayList;

public class PictureWebChromeClient  extends WebViewClient{

	private Context mContext;
	private ArrayList<String> imgUrl;
	
	public PictureWebChromeClient(Context context,ArrayList<String> imgUrl){
		 this.mContext=context;
		 this.imgUrl=imgUrl;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		PLog.e("shouldOverrideUrlLoading---Url"+url);
		if(url.startsWith("pic:")){
		    String img=url.replaceAll("pic:", "");
			Intent intent=new Intent(mContext, ShowPicActivity.class);
		    intent.putExtra("url", img.replaceAll("pic:", ""));
		    intent.putExtra("imgUrls", imgUrl);
		    mContext.startActivity(intent);
		    
		}else if(url.startsWith("http://") || url.startsWith("https://")){
			IntentUtils.toWebActivity(mContext, "", url);
		}
		return true;
	}
}
