/*
 * Routes an action handed to this middle activity to the platform singleton, passing the shared
 * config map, and then closes itself.
 */
package cn.lantania.middleware.activity;

import android.content.Context;
import android.content.Intent;

import cn.lantania.middleware.platform.LantaNiaPlatform;

import com.lantania.Constants;
import com.lantania.common.LantaNiaOpParams;
import com.lantania.common.view.LantaNiaActivity;
import com.lantania.util.ClientUtil;

/**
 * MannagerShare.executeAction 启动的中间页: 按 action 交给平台代码处理, 然后关闭
 */
public class MSMiddleWareActivity extends LantaNiaActivity {

	@Override
	public void checkSdkPlatform(Context ctx, Intent intent, String action) {
		LantaNiaPlatform platform = LantaNiaPlatform.getInstance();
		LantaNiaOpParams params = ClientUtil.getConfigMap();
		if (Constants.ACTION_INIT_SDK.equals(action)) {
			platform.init(ctx, params, null);
		} else if (Constants.ACTION_LOGIN_VIEW.equals(action)
				|| Constants.ACTION_SWITCH_ACCOUNT_VIEW.equals(action)
				|| Constants.ACTION_TOKEN_VIEW.equals(action)
				|| Constants.ACTION_CODE_VIEW.equals(action)) {
			// The login, switch-account, token and code view actions all share one login call,
			// which also receives the intent.
			platform.login(ctx, intent, params, null);
		} else if (Constants.ACTION_PAY_VIEW.equals(action)) {
			platform.pay(ctx, intent, params, null);
		}
		// Runs for every action, unmatched ones included, so the activity closes whatever the
		// action was.
		finish();
	}
}
