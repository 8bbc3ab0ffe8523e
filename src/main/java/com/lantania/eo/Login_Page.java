/*
 * Checks the two fields, posts them, and on success stores the returned account data through
 * AccountUtils and closes; on any failure it shows a toast and re-enables the button. The button
 * state set by setLogining guards against double submits. The third-party items only run a
 * ShareSDK authorization and toast its outcome.
 */
package com.lantania.eo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lantania.eo.adapter.LoginAdapter;
import com.lantania.eo.dao.Login_Bean;
import com.lantania.eo.login.LoginItem;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.PasswordActivity;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: account and password go to the server as "login" (as Login_register does after "reg");
 * the title button leads on to Login_register, and the list below offers the third-party logins.
 */
public class Login_Page extends SingleTitleActivity {
	private EditText mEditName;
	private EditText mPossWord;
	private Button mLogin_Button;
	/**
	 * Holds the last parsed login response.
	 */
	private Login_Bean login_bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		setTitle("登录");
		setThreeTitle("注册");
		// ShareSDK is initialised here, before any authorize call gets a platform from it.
		ShareSDK.initSDK(this);

		mEditName = (EditText) findViewById(R.id.login_number);
		mPossWord = (EditText) findViewById(R.id.login_passwd);
		SkinBuilder.setEditextBgColor(mEditName);
		SkinBuilder.setEditextBgColor(mPossWord);
		mLogin_Button = (Button) findViewById(R.id.login_button);
		mLogin_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		// The forget-password link reuses PasswordActivity, which the "type" extra tells which
		// flow to show.
		findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login_Page.this, PasswordActivity.class);
				intent.putExtra("type", "forget");
				startActivity(intent);
			}
		});

		// Six entries share one icon, each with a display name and a key; the adapter binds them
		// into the login_list grid.
		ArrayList<LoginItem> items = new ArrayList<LoginItem>();
		items.add(new LoginItem(R.drawable.login_platform, "豆瓣", "douban"));
		items.add(new LoginItem(R.drawable.login_platform, "Flyme", "Flyme"));
		items.add(new LoginItem(R.drawable.login_platform, "新浪微博", "weibo"));
		items.add(new LoginItem(R.drawable.login_platform, "QQ", "qq"));
		items.add(new LoginItem(R.drawable.login_platform, "小米", "xiaomi"));
		items.add(new LoginItem(R.drawable.login_platform, "微信", "weixin"));
		LoginAdapter adapter = new LoginAdapter(this, 0);
		adapter.addHolders(items);
		adapter.initializedSetters((GridView) findViewById(R.id.login_list));
	}

	/** 注册 */
	@Override
	public void onThreeClick(View v) {
		startActivity(new Intent(this, Login_register.class));
	}

	/** Back from a finished registration the user is logged in, so this screen is done too. */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (AccountUtils.isLogin(this)) {
			finish();
		}
	}

	private void login() {
		String name = mEditName.getText().toString();
		String pw = mPossWord.getText().toString();
		// Empty fields stop here with a toast and no request; whitespace-only input still passes.
		if (TextUtils.isEmpty(name)) {
			toast("请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(pw)) {
			toast("请输入密码");
			return;
		}
		// baseUrl starts the parameter map for the "login" action, and the user name and password
		// are added to it.
		HashMap<String, String> params = HttpUtils.baseUrl("login");
		params.put("username", name);
		params.put("password", pw);
		// The button is disabled before posting, so a second tap cannot send a duplicate request.
		setLogining(true);

		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String result) {
				try {
					login_bean = ParseJsonUtils.parseByGson(result, Login_Bean.class);
					// isError 0 means success; any other value shows the server's message.
					if (login_bean.getIsError() == 0) {
						AccountUtils.writeAccount(login_bean.getData(), Login_Page.this);
						toast("登录成功");
						Login_Page.this.finish();
					} else {
						toast("登录失败" + login_bean.getErrorMsg());
						setLogining(false);
					}
				} catch (Exception e) {
					// Reached when parsing or storing throws, for example on a body that is not
					// the expected JSON; the button is re-enabled as in the failure path.
					toast("登录出错了");
					setLogining(false);
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int errorCode) {
				// A network or HTTP failure; the error code is not shown, only a generic message.
				toast("登录出错了");
				setLogining(false);
			}
		};
		HttpUtils.post(this, "http://api.example/api/branch/", params, onSucess, onFailed);
	}

	void setLogining(boolean logining) {
		// Text and clickability switch together, so the two states stay in step.
		mLogin_Button.setText(logining ? "正在登录···" : "登录");
		mLogin_Button.setClickable(!logining);
	}

	/** Asks the platform to authorize and shows its answer; the server has no third-party login. */
	private void authorize(String platformName, final String name) {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// The platform callbacks go through toastOnUi, so they can toast from whatever
				// thread they arrive on.
				toastOnUi(name + "授权成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				toastOnUi(name + "授权失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				toastOnUi(name + "授权已取消");
			}
		});
		platform.authorize();
	}

	public void doubanLogin() {
		authorize(Douban.NAME, "豆瓣");
	}

	public void flymeLogin() {
		// Two platforms are looked up by literal names; the others use their platform class's NAME
		// constant.
		authorize("Flyme", "Flyme");
	}

	public void weiboLogin() {
		authorize(SinaWeibo.NAME, "新浪微博");
	}

	public void qqLogin() {
		authorize(QQ.NAME, "QQ");
	}

	public void xiaomiLogin() {
		authorize("Xiaomi", "小米");
	}

	public void weChatLogin() {
		authorize(Wechat.NAME, "微信");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each analytics pause call here is paired with a resume call in onResume.
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	private void toastOnUi(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(str);
			}
		});
	}

	private void toast(String str) {
		// Uses the application context so the toast does not hold this activity; it is centred and
		// shown for the long duration.
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
