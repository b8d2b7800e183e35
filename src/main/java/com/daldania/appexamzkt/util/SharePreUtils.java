/*
 * Stores app settings and the signed-in user in SharedPreferences, with the user kept as JSON text
 * that GsonUtils writes and reads back into a CustomEntity. Every value lives in its own
 * preferences file named after its key, so each getter must use the same key string as its setter.
 * Writes use commit, which saves before returning.
 */
package com.daldania.appexamzkt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldania.appexamzkt.application.BusiApplication;
import com.daldania.appexamzkt.bean.CustomEntity;

/**
 * 配置文件管理
 */
public class SharePreUtils {

	private static final String TAG = SharePreUtils.class.getSimpleName();
	/**
	 * Reassigned on every read and write to the file for the current key; it carries no state
	 * between calls.
	 */
	private static SharedPreferences preferences;
	/**
	 * These keys are public and not final; changing one at runtime makes later calls read and
	 * write a different file.
	 */
	public static String WELCOME_END = "welcomeEnd"; // 欢迎页是否结束
	public static String LOGIN = "login";
	public static String USER_INFO = "student";// 学生
	public static String SUBJECT_NO = "subjectno";//科目no

	/**
	 * Taken once when the class loads, so BusiApplication must already have its instance before
	 * any method here runs.
	 */
	static Context context = BusiApplication.getInstance()
			.getApplicationContext();// 获得上下文
	static GsonUtils<CustomEntity> userGson = new GsonUtils<CustomEntity>();

	public static void setSubjectNo(String subjectno) {
		setStringValue(SUBJECT_NO, subjectno);
	}
	
	public static String getSubjectNo() throws Exception {
		return getStringValue(SUBJECT_NO);
	}
	
	public static CustomEntity getUserinfo() throws Exception {
		CustomEntity custom;
		String json = getStringValue(USER_INFO);
		Log.i(TAG, "get user info:" + json);
		// An absent key, blank text or the word null means there is no saved user, giving null.
		if (StringUtils.isEmpty(json))
			custom = null;
		else
			custom = userGson.fromJsonToEntity(json, CustomEntity.class);
		return custom;
	}

	public static void clearUserInfo() {
		// Putting null removes the key, so a later getUserinfo returns null.
		setStringValue(USER_INFO, null);
	}

	public static void setUserinfo(CustomEntity custom) throws Exception {
		String json = GsonUtils.toJson(custom);
		setStringValue(USER_INFO, json);
	}

	/**
	 * 欢迎页是否结束了
	 * 
	 * @return
	 */
	public static boolean isWelcomeEnd() {
		return getBooleanValue(WELCOME_END);
	}

	public static void setWelcomeEnd(boolean value) {
		saveBoolean(WELCOME_END, value);
	}

	public static boolean isLogin() {
		return getBooleanValue(LOGIN);
	}

	public static void setLogin(boolean value) {
		saveBoolean(LOGIN, value);
	}

	/**
	 * 读取值
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringValue(String key) {
		preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);// 本应用的私有模式
		// Returns null when the key was never set.
		return preferences.getString(key, null);
	}

	/**
	 * 保存值
	 * 
	 * @param key
	 * @param value
	 */
	public static void setStringValue(String key, String value) {
		preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);// 本应用的私有模式
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * 读取值
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBooleanValue(String key) {
		preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);// 本应用的私有模式
		// Defaults to false, so isWelcomeEnd and isLogin are false on first run.
		return preferences.getBoolean(key, false);
	}

	/**
	 * 保存值
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveBoolean(String key, boolean value) {
		preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);// 本应用的私有模式
		preferences.edit().putBoolean(key, value).commit();
	}
}
