/*
 * Wraps one shared Gson instance that reads the server root object and typed entities and
 * serializes objects. It also has an org.json helper that appends one JSON array's elements to
 * another for paged lists.
 */
package com.daldania.appexamzkt.util;

import com.daldania.appexamzkt.communication.CommunBean;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonUtils<T> {

	static Gson gson = new Gson();

	/**
	 * 解析后台返回的根对象，为空或格式不对时返回null
	 * 
	 * @param json
	 * @return
	 */
	public static CommunBean parseJsonRoot(String json) {
		try {
			return gson.fromJson(json, CommunBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * JSON 转为实体
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public T fromJsonToEntity(String json, Class<T> clazz) {
		// Unlike parseJsonRoot, this lets parse errors reach the caller.
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 把JSON数组文本中的元素追加到array后面(分页加载)
	 * 
	 * @param array
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray addAll(JSONArray array, String json) throws JSONException {
		// Changes and returns the same array: [a,b] plus "[c]" gives [a,b,c]; malformed json
		// throws before anything is appended.
		JSONArray more = new JSONArray(json);
		for (int i = 0; i < more.length(); i++) {
			array.put(more.get(i));
		}
		return array;
	}
}
