// Stand-in for the QQ SDK's Tencent: a plain share service that takes the share and answers through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * 不调起QQ：记录分享内容，并以ret=0回复监听器
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i("Tencent", "shareToQQ appId=" + appId + " title=" + params.getString("title") + " targetUrl="
				+ params.getString("targetUrl"));
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onComplete(response);
	}
}
