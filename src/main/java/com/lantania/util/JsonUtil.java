/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.lantania.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String Object2Json(Object object) {
		return new Gson().toJson(object);
	}
}
