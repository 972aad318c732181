/*
 * Parses JSON into an instance of the given class with one shared Gson, and returns null for null
 * input or any parse exception.
 */
package com.zalvivel.youzi.util;

import com.google.gson.Gson;

/**
 * json解析工具
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 把json解析成对象，解析失败返回null
	 */
	public static <T> T parseToObject(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
