/*
 * Groups small Android helpers: a device identifier, the shared image loader set up on first use,
 * the screen size in pixels, and intents that place a call or open a link.
 */
package com.daldania.appexamzkt.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SystemUtils {

	/**
	 * 设备号，取不到IMEI时用ANDROID_ID
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImieStatus(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only an exception falls back to ANDROID_ID, for example a SecurityException when the
			// phone permission is missing; a null result from getDeviceId is returned as null.
			return tm.getDeviceId();
		} catch (Exception e) {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
	}

	public static ImageLoader getImageLoader(Activity activity) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Uses the same one-time default setup as DowdloadImage, so whichever code runs first
		// configures the shared loader.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(activity
					.getApplicationContext()));
		}
		return imageLoader;
	}

	public static int getScreenWidth(Activity activity) {
		// The size follows the current orientation, so width and height swap when the screen
		// rotates.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 拨打电话
	 * 
	 * @param phone
	 * @param activity
	 */
	@SuppressLint("MissingPermission")
	public static void callPhone(String phone, Activity activity) {
		// ACTION_CALL places the call at once, without the dialer confirmation, and needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * 用默认浏览器打开链接
	 * 
	 * @param url
	 * @param activity
	 * @param closeSelf 打开后关闭当前页面
	 */
	public static void openUrl4DefalutWeb(String url, Activity activity, boolean closeSelf) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// startActivity throws when no app can open the URL, and in that case finish is not
		// reached.
		activity.startActivity(intent);
		if (closeSelf) {
			activity.finish();
		}
	}
}
