/*
 * Registers a new account from a name, email and password form, then logs in right away with the
 * same credentials. Clicking the register button runs sendRequest, which checks the input and
 * posts a registration. The reply is parsed into login_bean and handed to mHandler as message 0,
 * which either calls login or restores the button. A successful login stores the account, opens
 * OccupationChooseActivity, uploads locally saved favorites on a background thread and closes this
 * screen. setLogining and setCanClick switch the button between its busy and clickable states
 * around each request.
 */
package com.lantania.eo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantania.eo.dao.Login_Bean;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.utils.StringUtils;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Login_register extends SingleTitleActivity implements
		View.OnClickListener {
	// 填写id
	private EditText mEditName;
	private EditText mEmail;
	private EditText mPossWord;
	// 注册button
	private Button mLogin_Register;
	private String mName;
	private String mPW;
	private String mEmailText;
	private Button mLogin_Button;
	/**
	 * Holds the latest parsed server response, shared between the request callbacks and mHandler;
	 * init sets it to an empty bean, so it is not null before the first reply.
	 */
	private Login_Bean login_bean;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 reports the registration result: isError 0 goes on to log in with the
				// same name and password, and 1 shows the server's message and re-enables the
				// button.
				if (login_bean.getIsError() == 0) {
					login();
				} else if (login_bean.getIsError() == 1) {

					toast("注册失败" + login_bean.getErrorMsg());
					setCanClick();
				}
				break;
			case 100:
				String s = mLogin_Register.getText().toString();
				int len = s.indexOf("·");
				int lenght = s.length();
				String temp = s.substring(0, len);
				lenght = lenght - len;
				StringBuilder sb = new StringBuilder();
				if (lenght < 3) {
					PLog.e("len:" + lenght + ",suffix" + sb);
					lenght++;
					for (int i = 0; i < lenght; i++) {
						sb.append("·");
					}
				} else {
					sb.append("·");
					PLog.e("len:" + lenght + ",suffix" + sb);
				}
				String text = temp + sb.toString();
				mLogin_Register.setText(text);
				mHandler.sendEmptyMessageDelayed(100, 500);
				break;
			}
		}

	};

	/**
	 * Uploads favorites that were saved before the user had an account. Each key with a non-empty
	 * value in Collect_Baike is sent as a baike favorite, and each in Collect_post as a post
	 * favorite, using the user id that login writes just before calling this. A failure on one key
	 * is caught so the remaining keys are still sent.
	 */
	void syncLocalFavorites() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences pre = getSharedPreferences("Collect_Baike",
						MODE_PRIVATE);
				Map<String, String> allP = (Map<String, String>) pre.getAll();
				Set<String> keys = allP.keySet();

				for (String key : keys) {
					String value = allP.get(key);
					if (!TextUtils.isEmpty(value)) {
						try {
							collectWiki(key);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				SharedPreferences pre2 = getSharedPreferences("Collect_post", MODE_PRIVATE);
				Map<String, String> allP2 = (Map<String, String>) pre2.getAll();
				Set<String> keys2 = allP2.keySet();

				for (String key : keys2) {
					String value = allP2.get(key);
					if (!TextUtils.isEmpty(value)) {
						try {
							collectPost(key);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Both preference files are emptied after their loops finish, including keys whose
				// value was empty or whose call threw, so these favorites are not sent a second
				// time.
				SharedPreferences.Editor editor = pre2.edit();
				editor.clear();
				editor.apply();

				SharedPreferences.Editor editor_ = pre.edit();
				editor_.clear();
				editor_.apply();
			}
		}).start();
	}

	/**
	 * Sends a fav request with no callbacks, so nothing here looks at the response; collectPost
	 * differs only in the type parameter.
	 */
	private void collectWiki(String key) throws Exception {
		String uid = AccountUtils.getUserId(this);
		HashMap<String, String> params = HttpUtils.baseUrl("fav");
		params.put("uid", uid);
		params.put("type", "baike");
		params.put("object_id", key);
		String url = HttpUtils.url("http://api.example/api/branch/", params);
		HttpUtils.get((Context) this, url, (HttpUtils.OnSucess) null, (HttpUtils.OnFailed) null);
	}

	private void collectPost(String key) throws Exception {
		String uid = AccountUtils.getUserId(this);
		HashMap<String, String> params = HttpUtils.baseUrl("fav");
		params.put("uid", uid);
		params.put("type", "post");
		params.put("object_id", key);
		String url = HttpUtils.url("http://api.example/api/branch/", params);
		HttpUtils.get((Context) this, url, (HttpUtils.OnSucess) null, (HttpUtils.OnFailed) null);
	}

	/**
	 * Runs on the UI thread so it can be called from request callbacks; it disables the button so
	 * a second registration can't start while one is pending.
	 */
	void setLogining() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLogin_Register.setBackgroundResource(R.drawable.logining_bg);
				mLogin_Register.setText("正在注册···");
				mLogin_Register.setClickable(false);
				mLogin_Register.setTextColor(getResources().getColor(
						R.color.green));
			}
		});
	}

	/**
	 * Restores the idle button and cancels any queued message 100, which otherwise re-posts itself
	 * every 500 ms.
	 */
	void setCanClick() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mHandler.removeMessages(100);
				mLogin_Register
						.setBackgroundResource(R.drawable.green_rectangle);
				mLogin_Register.setText("注册");
				mLogin_Register.setClickable(true);
				mLogin_Register.setTextColor(getResources().getColor(
						R.color.white));
			}
		});
	}

	/**
	 * 注册
	 */
	private void sendRequest() {

		// The fields are copied into members because login later reuses mName and mPW after
		// registration succeeds.
		mName = mEditName.getText().toString();
		mEmailText = mEmail.getText().toString();
		mPW = mPossWord.getText().toString();
		if (TextUtils.isEmpty(mName)) {
			toast("请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(mEmailText)) {
			toast("请输入邮箱");
			return;
		}
		if (TextUtils.isEmpty(mPW)) {
			toast("请输入密码");
			return;
		}

		HashMap<String, String> params = HttpUtils.baseUrl("reg");

		params.put("username", mName);
		params.put("email", mEmailText);
		params.put("password", mPW);

		// The format check runs only after the three empty checks, so an empty email gets the
		// enter-email prompt rather than the format error.
		if (!StringUtils.isEmail(mEmailText)) {
			toast("邮箱格式不正确");
			return;
		}

		// The button is locked before posting; both callbacks unlock it on any failure, while
		// success passes control to mHandler.
		setLogining();
		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String result) {
				try {
					login_bean = ParseJsonUtils.parseByGson(result,
							Login_Bean.class);
					// The outcome is routed through mHandler instead of being acted on here, so
					// login and the failure toast run on the thread that created mHandler.
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					toast("注册出错了");
					setCanClick();
					e.printStackTrace();
				}
			}
		};

		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int errorCode) {
				toast("注册出错了");
				setCanClick();
			}
		};

		HttpUtils.post(this, "http://api.example/api/branch/", params, onSucess, onFailed);
	}

	public void init() {
		mEditName = (EditText) this.findViewById(R.id.login_number);
		mEmail = (EditText) this.findViewById(R.id.login_email);
		mPossWord = (EditText) this.findViewById(R.id.login_passwd);

		SkinBuilder.setEditextBgColor(mEditName);
		SkinBuilder.setEditextBgColor(mEmail);
		SkinBuilder.setEditextBgColor(mPossWord);

		mLogin_Button = (Button) this.findViewById(R.id.login_button);
		login_bean = new Login_Bean();
	}

	private void login() {
		setLogining();
		final HashMap<String, String> params = HttpUtils.baseUrl("login");

		params.put("username", mName.toString());
		params.put("password", mPW.toString());

		HttpUtils.OnSucess reg_onSucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String result) {
				try {
					login_bean = ParseJsonUtils.parseByGson(result,
							Login_Bean.class);
					// Only isError 1 stops here. On 0 the account is written first, because the
					// favorites sync and the next screen both read the stored user id.
					if (login_bean.getIsError() == 0) {
						toast("注册完成");
					} else if (login_bean.getIsError() == 1) {
						toast("登录失败" + login_bean.getErrorMsg());
						setCanClick();
						return;
					}
					Login_Item_Bean loginData = login_bean.getData();
					AccountUtils.writeAccount(loginData, Login_register.this);
					Intent i = new Intent(Login_register.this,
							OccupationChooseActivity.class);
					startActivity(i);
					syncLocalFavorites();

					Login_register.this.finish();
				} catch (Exception e) {
					setCanClick();
					System.out.println("登录出错");
					e.printStackTrace();
				}
			}
		};

		HttpUtils.OnFailed reg_onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int errorCode) {
				System.out.println("登录出错");
				setCanClick();
			}
		};

		HttpUtils.post(this, "http://api.example/api/branch/", params, reg_onSucess,
				reg_onFailed);
	}

	/**
	 * Only the back button is handled here; the register button has its own listener set in
	 * onCreate, and other ids go to the parent class.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_button)
			// 返回
			finish();
		else
			super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		this.setTitle("注册");
		// init must run first, because it binds the form fields and creates login_bean before any
		// click can reach sendRequest.
		init();

		mLogin_Register = (Button) findViewById(R.id.login_register);
		mLogin_Register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				sendRequest();
			}

		});

	}

	/**
	 * Pause and resume are reported to both analytics agents in matching pairs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	private void toast(String str) {
		Toast toast = Toast.makeText(Login_register.this.getApplicationContext(),
				str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
