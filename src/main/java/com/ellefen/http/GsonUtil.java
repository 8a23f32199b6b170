/*
 * One shared Gson instance parses and writes all JSON. The Type overload serves generic targets
 * such as a List of some model, which a plain Class cannot express.
 */
package com.ellefen.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * gson解析工具类
 */
public class GsonUtil {
	private static Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}

	public static <T> T getModel(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T getModel(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String getJson(Object obj) {
		return gson.toJson(obj);
	}
}
