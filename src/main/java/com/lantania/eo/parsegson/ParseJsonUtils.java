package com.lantania.eo.parsegson;

import com.google.gson.Gson;

/**
 * 用 Gson 把整个返回的 json 解析成对应的 bean
 */
public class ParseJsonUtils {

	/**
	 * Builds a new Gson on every call and returns null for null json. Malformed text throws
	 * JsonSyntaxException, which callers must catch.
	 */
	public static <T> T parseByGson(String json, Class<T> c) {
		return new Gson().fromJson(json, c);
	}
}
