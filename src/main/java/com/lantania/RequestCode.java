/*
 * Request codes that MannagerShare.executeAction passes to startActivityForResult. Only init,
 * login, get-token, get-code, pay and switch-account are assigned there.
 */
package com.lantania;

public class RequestCode {
	
	/*******************************************************
	 * 定义并向外提供请求码<br/>
	 *******************************************************/
	
	public static final int REQUEST_CODE_CANCLE=1000;
	
	
	public static final int REQUEST_CODE_LOGIN=1010;
	
	public static final int REQUEST_CODE_PAY=1011;
	
	public static final int REQUEST_CODE_CENTER=1012;
	
	public static final int REQUEST_CODE_INIT=1013;
	
	public static final int REQUEST_CODE_WALL=1014;
	
	public static final int REQUEST_CODE_SWITCH_ACCOUNT=1016;
	
	public static final int REQUEST_CODE_GETTOKEN=1017;
	
	public static final int REQUEST_CODE_GETCODE=1018;
	

}
