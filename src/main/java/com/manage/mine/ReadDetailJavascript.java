/*
 * Object exposed to page JavaScript that opens ShowPicActivity for a tapped image, passing that
 * image's URL together with the image list set by setImageUrls.
 */
package com.manage.mine;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class ReadDetailJavascript {
	private Context mContext;
	private ArrayList<String> mImgs;
	
	public ReadDetailJavascript(Context context){
		mContext = context;
	}
	
	
	public void setImageUrls(ArrayList<String> imgs){
		mImgs = imgs;
	}
	
	/**
	 * Every "pic:" occurrence is removed as a regex match, so "pic:a.jpg" becomes "a.jpg"; any
	 * other URL passes through unchanged.
	 */
	@JavascriptInterface
	public void lookbigimage(String url){
		String urls = url;
		if(url.startsWith("pic:")){
			urls = url.replaceAll("pic:", "");
		}
		Intent i = new Intent(mContext, ShowPicActivity.class);
		i.putExtra("url", urls);
		i.putExtra("imgUrls", mImgs);
		mContext.startActivity(i);
	}
}
