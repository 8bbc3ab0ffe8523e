/*
 * Holds one LantaNiaOpParams in a static field; get returns null until set is first called.
 */
package com.lantania.util;

import com.lantania.common.LantaNiaOpParams;

/**
 * 全局保存当前的参数(含 action)
 */
public class ClientUtil {
	private static LantaNiaOpParams configMap;

	public static void setConfigMap(LantaNiaOpParams params) {
		configMap = params;
	}

	public static LantaNiaOpParams getConfigMap() {
		return configMap;
	}
}
