/*
 * Result codes for SDK requests: 0 and 1 mean plain failure and success, and codes from 1000 up
 * name specific outcomes such as cancel, network loss or a required update. CANCLE shares the
 * value 1000 with RequestCode.REQUEST_CODE_CANCLE.
 */
package com.lantania;

public class RespondCode {

	/*******************************************************
	 * * 定义并向外提供请求的响应码<br/>
	 *******************************************************/

	// 失败
	public static final int ERROR = 0;
	// 成功
	public static final int SUCCESS = 1;
	// 取消
	public static final int CANCLE = 1000;
	// SDK 初始化错误
	public static final int INIT_SDK_ERROR = 1001;
	// 内部异常
	public static final int ERROR_EXCEPTION = 1002;

	// 需要登陆（token无效或已过期，内存中的用户信息为空，无用户信息）
	public static final int NEED_LOGIN = 1003;
	// 退出
	public static final int EXIT = 1004;
	// 需要更新
	public static final int UPDATE = 1005;
	// 强制更新
	public static final int FORCE_UPDATE = 1006;
	// 提示用户可以创建或选择google账号
	public static final int ERROR_CANT_FIND_GOOGLE_ACCOUNT = 1007;
	//网络不通
	public static final int ERROR_NETWORK = 1008;
	//未知错误
	public static final int UNKNOWN_ERROR = 1009;

}
