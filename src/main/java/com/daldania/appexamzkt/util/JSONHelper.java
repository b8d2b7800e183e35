/*
 * Copies a JSONObject's top-level entries into a new HashMap with every value turned into a
 * string.
 */
package com.daldania.appexamzkt.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONHelper {

	/**
	 * JSONObject 转为 Map，值都转为字符串，整数不带".0"
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, String> parseJSON2Map(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value instanceof Number
					&& ((Number) value).doubleValue() == ((Number) value).longValue()) {
				map.put(key, String.valueOf(((Number) value).longValue()));
			} else {
				map.put(key, String.valueOf(value));
			}
		}
		return map;
	}
}
