/*
 * Holds the parameter names, action names and two fixed switches that the rest of the SDK shares.
 * MannagerShare.executeAction compares the incoming "action" value against these action names to
 * choose a request code.
 */
package com.lantania;

/**
 * 常量定义
 *
 */
public class Constants {
	public final static String SIGN_PARAM_NAME = "sign";
	public final static String TICKET = "ticket";

	/**
	 * Action 名称
	 */
	public final static String ACTION_LOGIN_VIEW = "action_login_view";
	/**
	 * The community, game center, BBS and logout actions have no branch in
	 * MannagerShare.executeAction, so they leave the previous request code in place.
	 */
	public final static String ACTION_COMMUNITY_VIEW = "action_community_view";
	public final static String ACTION_GAME_CENTER_VIEW = "action_game_center_view";
	public final static String ACTION_BBS_VIEW = "action_bbs_view";

	public final static String ACTION_LOGOUT_VIEW = "action_logout_view";
	public final static String ACTION_PAY_VIEW = "action_pay_view";
	public final static String ACTION_INIT_SDK = "action_init_sdk";
	public final static String ACTION_SWITCH_ACCOUNT_VIEW = "action_switch_account_view";
	public final static String ACTION_TOKEN_VIEW = "action_token_view";
	public final static String ACTION_CODE_VIEW = "action_code_view";

	/**
	 * 返回环境类型,1或0
	 * 
	 * @return 环境类型
	 */
	public static int getEnvironmentType() {
		// Fixed at compile time as 1; there is no setter, so the private constant has to be edited
		// to change it.
		return ENVIRONMENT_TYPE;
	}

	/**
	 * 判断是否打开日志
	 * 
	 * @return 是否打开日志
	 */
	public static boolean isLogOpen() {
		return B_LOG_OPEN;
	}

	/**
	 * 日志控制
	 */
	private static final boolean B_LOG_OPEN = true;
	/**
	 * 环境类型
	 */
	private static final int ENVIRONMENT_TYPE = 1;
}
