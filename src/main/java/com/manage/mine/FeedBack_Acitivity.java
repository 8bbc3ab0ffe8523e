/*
 * Collects a feedback message and a possibly empty phone or email, and sends them with app and
 * device details as one GET request to a fixed feedback endpoint. The title bar's third button
 * calls sendRequest through onThreeClick. A reply whose isError is "0" shows a thank-you toast and
 * closes the screen. Any other reply, a parse error or a network failure shows a failure toast and
 * keeps the typed text.
 */
package com.manage.mine;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantania.eo.R;
import com.lantania.eo.dao.FeedBack_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FeedBack_Acitivity extends SingleTitleActivity{
	private EditText mComment;
	private EditText mEmail;
	private FeedBack_Bean feedback_bean;
	private ProgressDialog dialog;
	private LinearLayout linear_layout;

	private void sendRequest(){
		// A blank comment stops here with a prompt and sends nothing; the contact field is not
		// checked.
		if(TextUtils.isEmpty(mComment.getText().toString())){
			Toast.makeText(FeedBack_Acitivity.this, "请输入内容", Toast.LENGTH_LONG).show();
		}else{
			String userid = AccountUtils.getUserId(FeedBack_Acitivity.this);
			String label = null;
			PackageInfo info = null;
			try {
				// The package info supplies both the app label and the version name sent below.
				info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			label = info.applicationInfo.loadLabel(getPackageManager()).toString();
			String app_Version = info.versionName; // 版本名
			String deviceModel = Build.MODEL; // 手机型号
			String phoneVersion = Build.VERSION.RELEASE; // android系统版本号
			
			
			HashMap<String, String> params = HttpUtils.baseUrl("feedback");
			params.put("app_Name", label);
			params.put("app_Version", app_Version);
			// versionCode stays 0 if the package lookup fails.
			int versionCode = 0;
			try {
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			params.put("app_build_Version", versionCode+"");
			params.put("phoneVersion",phoneVersion);
			params.put("deviceModel", deviceModel);
			params.put("uid", userid);
			params.put("telOrEmail", mEmail.getText().toString());
			params.put("feedback", mComment.getText().toString());
			// HttpUtils.url adds all collected parameters to the fixed base address.
			String url = HttpUtils.url("http://app.feedbackhost.example/api/branch/",params);
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
				@Override
				public void onSucess(String responseString) {
					try {
						feedback_bean = ParseJsonUtils.parseByGson(responseString, FeedBack_Bean.class);
						// isError is compared as the string "0", not as a number.
						if(feedback_bean.getIsError().equals("0")){
							Toast.makeText(FeedBack_Acitivity.this, "意见发送成功，谢谢!", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			};
			HttpUtils.get(this, url, sucess, new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status) {
					Toast.makeText(FeedBack_Acitivity.this, "意见发送失败，请重新输入", Toast.LENGTH_LONG).show();
				}
			});
		}

	}
	
	public void init(){
		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_line);
		SkinBuilder.setBackGround(ll);
		mComment = (EditText) findViewById(R.id.feed_et1);
		mComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping a field switches its text to the R.color.heise colour.
				mComment.setTextColor(getResources().getColor(R.color.heise));
			}
		});
		mEmail = (EditText) findViewById(R.id.feed_et2);
		mEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEmail.setTextColor(getResources().getColor(R.color.heise));
			}
		});
		feedback_bean = new FeedBack_Bean();
		
	}

	@Override
	public void onThreeClick(View v) {
		sendRequest();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setTitle("反馈建议");
		setThreeTitle("发送");
		init();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Both analytics agents are paused here and resumed in onResume, following the activity
		// lifecycle.
		MobclickAgent.onPause(this);
		StatService.onPause(FeedBack_Acitivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(FeedBack_Acitivity.this);
	}
}
